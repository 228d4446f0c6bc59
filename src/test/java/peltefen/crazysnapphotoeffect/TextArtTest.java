/*
 * Robolectric tests of the text-art screen TextDemoActivity as the collage uses it. setUp builds a
 * collage, clicks its text-art tool and builds the art screen from the request it started, keeping
 * that request so a test can hand the outcome back to the collage. enter() types text through the
 * entry card; the tests then cover sizing, the cropped result left in the static
 * TextDemoActivity.resultBitmap, blank input, gradient and emboss, speech input and leaving with
 * back.
 */
package peltefen.crazysnapphotoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import peltefen.crazysnapphotoeffect.sticker_text.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextArtTest {

    private CollageEditingActivity collage;
    private Intent request;
    private TextDemoActivity art;
    private TextView text;

    @Before
    public void setUp() {
        MainActivity.bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        collage = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        collage.findViewById(R.id.lltextart).performClick();
        request = shadowOf(collage).getNextStartedActivityForResult().intent;
        art = Robolectric.buildActivity(TextDemoActivity.class, request).setup().get();
        text = art.findViewById(R.id.TV_Text);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The entry card must be visible before typing; idling after done runs whatever the screen
     * posts.
     */
    private void enter(String typed) {
        art.findViewById(R.id.iv_Enter_text).performClick();
        assertEquals(View.VISIBLE, art.findViewById(R.id.CV_TEXT).getVisibility());
        ((EditText) art.findViewById(R.id.ET_text)).setText(typed);
        art.findViewById(R.id.iv_done).performClick();
        idle();
    }

    private int stickerCount() {
        ViewGroup frame = collage.findViewById(R.id.save_layout);
        int count = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            count += frame.getChildAt(i) instanceof StickerView ? 1 : 0;
        }
        return count;
    }

    @Test
    public void textArtIsPlacedOnTheCollageCroppedToItsText() {
        enter("Hello");
        assertEquals("Hello", text.getText().toString());
        art.findViewById(R.id.iv_size).performClick();
        SeekBar size = art.findViewById(R.id.sizeseekBar);
        float before = text.getTextSize();
        // Progress 50 is expected to double the text size, within half a pixel.
        size.setProgress(50);
        assertEquals(before * 2, text.getTextSize(), 0.5);
        idle();

        art.findViewById(R.id.final_done).performClick();
        assertTrue(art.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(art).getResultCode());
        Bitmap result = TextDemoActivity.resultBitmap;
        View frame = art.findViewById(R.id.FLText);
        // The result must be smaller than the FLText frame in both sizes yet hold as many drawn
        // pixels as the whole frame, so only empty margin was cut away.
        assertTrue(result.getWidth() < frame.getWidth() && result.getHeight() < frame.getHeight());
        Bitmap whole = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(whole));
        assertEquals(ink(whole), ink(result));

        // Handing RESULT_OK back to the collage must add exactly one sticker.
        shadowOf(collage).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(1, stickerCount());
    }

    // How many pixels are drawn.
    private static int ink(Bitmap bitmap) {
        int count = 0;
        // Counts every pixel whose whole ARGB value is non-zero, scanning column by column with
        // getPixel.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) != 0 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void blankTextIsRefused() {
        // Whitespace-only input counts as blank: the field shows the error and the text view stays
        // empty.
        enter("   ");
        assertEquals("Please Enter Text", ((EditText) art.findViewById(R.id.ET_text)).getError().toString());
        assertEquals("", text.getText().toString());
    }

    @Test
    public void gradientToolPaintsTheTextAndEmbossSetsItsFilter() {
        enter("Shine");
        // The gradient tool shows its panel and an alert dialog; btn then sets a shader on the
        // text paint without changing the text.
        art.findViewById(R.id.iv_gradient).performClick();
        assertEquals(View.VISIBLE, art.findViewById(R.id.gradient).getVisibility());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        art.findViewById(R.id.btn).performClick();
        assertNotNull(text.getPaint().getShader());
        assertEquals("Shine", text.getText().toString());
        ((RadioButton) art.findViewById(R.id.rb_emboss)).setChecked(true);
        // The emboss option sets an EmbossMaskFilter, and the normal option clears the mask filter
        // back to null.
        assertTrue(text.getPaint().getMaskFilter() instanceof EmbossMaskFilter);
        ((RadioButton) art.findViewById(R.id.rb_normal)).setChecked(true);
        assertNull(text.getPaint().getMaskFilter());
        art.findViewById(R.id.iv_DoneGradiont).performClick();
        assertEquals(View.GONE, art.findViewById(R.id.gradient).getVisibility());
    }

    @Test
    public void spokenTextReplacesTheText() {
        enter("typed");
        art.findViewById(R.id.iv_Mic).performClick();
        Intent speech = shadowOf(art).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // Of the two recognised alternatives, only the first is expected to become the text.
        shadowOf(art).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("spoken words", "spoken word"))));
        assertEquals("spoken words", text.getText().toString());
    }

    @Test
    public void backPlacesNothing() {
        enter("Hello");
        // fback finishes with RESULT_CANCELED, and passing that to the collage adds no sticker.
        art.findViewById(R.id.fback).performClick();
        assertTrue(art.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(art).getResultCode());
        shadowOf(collage).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(0, stickerCount());
    }
}

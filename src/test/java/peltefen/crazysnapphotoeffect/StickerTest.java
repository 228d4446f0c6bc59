/*
 * Robolectric tests of placing stickers on the collage. The sticker tool starts AddStickerActivity
 * for result; grid taps toggle entries of the static Glob_Sticker.SelectedSticker, and once Done
 * returns RESULT_OK and the collage receives that result, it adds a StickerView per picked sticker
 * as a child of save_layout. The result is handed back with null data, so the picks travel only
 * through the static list. The last test checks that frame touches move a sticker under the finger
 * and pan the photo elsewhere.
 */
package peltefen.crazysnapphotoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static peltefen.crazysnapphotoeffect.CollageEditingActivityTest.touch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import peltefen.crazysnapphotoeffect.sticker_text.Glob_Sticker;
import peltefen.crazysnapphotoeffect.sticker_text.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    private CollageEditingActivity collage;
    private ViewGroup frame;

    @Before
    public void setUp() {
        MainActivity.bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        collage = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        frame = collage.findViewById(R.id.save_layout);
    }

    /**
     * Returns the request intent so the caller can build the picker from it and later hand the
     * result back for it.
     */
    private Intent openPicker() {
        collage.findViewById(R.id.llsticker).performClick();
        Intent intent = shadowOf(collage).getNextStartedActivityForResult().intent;
        assertEquals(AddStickerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void pick(AddStickerActivity picker, int position) {
        GridView grid = picker.findViewById(R.id.gridStickerList);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /**
     * Collects the StickerView children of save_layout in child order, skipping the other views.
     */
    private List<StickerView> stickers() {
        List<StickerView> found = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof StickerView) {
                found.add((StickerView) frame.getChildAt(i));
            }
        }
        return found;
    }

    /**
     * Draws one view alone into a bitmap of its own size, so pixels it does not paint stay fully
     * transparent.
     */
    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private List<StickerView> placeTwoStickers() {
        Intent intent = openPicker();
        AddStickerActivity picker = Robolectric.buildActivity(AddStickerActivity.class, intent).setup().get();
        // Picks 0, 1, 2 and then 1 again; the second tap on 1 unpicks it, leaving 0 and 2, so two
        // stickers are expected in that order.
        pick(picker, 0);
        pick(picker, 1);
        pick(picker, 2);
        pick(picker, 1);
        picker.findViewById(R.id.iv_Done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(collage).receiveResult(intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return stickers();
    }

    @Test
    public void pickedStickersArePlacedOnTheCollage() {
        List<StickerView> placed = placeTwoStickers();
        assertEquals(2, placed.size());
        int[] picked = {Glob_Sticker.List1.get(0), Glob_Sticker.List1.get(2)};
        // Sticker pixel (48, 48) is expected at the frame centre, and the border check looks 48 px
        // up and left of that centre; a pixel value of 0 means fully transparent.
        int corner = frame.getWidth() / 2 - 48;
        for (int i = 0; i < 2; i++) {
            Bitmap sticker = BitmapFactory.decodeResource(collage.getResources(), picked[i]);
            Bitmap shown = drawn(placed.get(i));
            assertEquals(sticker.getPixel(48, 48), shown.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
            // Only the last one is in edit mode, framed by its border.
            assertEquals(i == 1 ? Color.WHITE : 0, shown.getPixel(corner, frame.getHeight() / 2 - 48));
        }
    }

    @Test
    public void aPickedStickerIsUnpickedAndNoMoreThanNineArePicked() {
        AddStickerActivity picker = Robolectric.buildActivity(AddStickerActivity.class, openPicker()).setup().get();
        // Two taps on the same cell cancel out; then ten picks of positions 0 to 9 leave nine,
        // refusing the tenth with a toast.
        pick(picker, 3);
        pick(picker, 3);
        assertTrue(Glob_Sticker.SelectedSticker.isEmpty());
        for (int i = 0; i < 10; i++) {
            pick(picker, i);
        }
        assertEquals(9, Glob_Sticker.SelectedSticker.size());
        assertFalse(Glob_Sticker.SelectedSticker.contains(Glob_Sticker.List1.get(9)));
        assertEquals("You can pick at most 9 stickers", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingThePickerWithoutDoneAddsNothing() {
        Intent intent = openPicker();
        AddStickerActivity picker = Robolectric.buildActivity(AddStickerActivity.class, intent).setup().get();
        // One sticker is picked, but back without Done followed by a cancelled result must add
        // none.
        pick(picker, 0);
        picker.onBackPressed();
        shadowOf(collage).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(stickers().isEmpty());
    }

    @Test
    public void aDragOnAStickerMovesItAndATouchBesideItReachesThePhoto() {
        StickerView top = placeTwoStickers().get(1);
        Bitmap before = drawn(top);
        float cx = frame.getWidth() / 2f, cy = frame.getHeight() / 2f;
        // The drag starts at the frame centre, where the top sticker lies, and moves 60 px right;
        // its pixel from the centre must reappear 60 px further right.
        touch(frame, MotionEvent.ACTION_DOWN, cx, cy);
        touch(frame, MotionEvent.ACTION_MOVE, cx + 60, cy);
        touch(frame, MotionEvent.ACTION_UP, cx + 60, cy);
        Bitmap after = drawn(top);
        // Shifting by 24 keeps only the alpha byte; 0 means the spot 40 px left of centre is no
        // longer covered.
        assertEquals(0, after.getPixel((int) cx - 40, (int) cy) >>> 24);
        assertEquals(before.getPixel((int) cx, (int) cy), after.getPixel((int) cx + 60, (int) cy));

        ImageView touchView = collage.findViewById(R.id.mainTouchView);
        float[] values = new float[9];
        touchView.getImageMatrix().getValues(values);
        float x = values[Matrix.MTRANS_X];
        // A drag from (10, 10), away from the sticker, must reach the photo and shift its
        // translation by exactly 20 px.
        touch(frame, MotionEvent.ACTION_DOWN, 10, 10);
        touch(frame, MotionEvent.ACTION_MOVE, 30, 10);
        touch(frame, MotionEvent.ACTION_UP, 30, 10);
        touchView.getImageMatrix().getValues(values);
        assertEquals(x + 20, values[Matrix.MTRANS_X], 0.01);
    }
}

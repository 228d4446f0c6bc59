/*
 * Robolectric tests of text labels on the collage. addText drives the collage's textDialog and
 * returns the StickerTextView whose id is in the static CollageEditingActivity.id, which the tests
 * treat as the selected text; recolouring, font changes and edits are checked to reach only that
 * text. Strips are tapped through tapRow, and the main looper is idled where clicks post work. The
 * class runs in Robolectric's default graphics mode; only the border test switches to native
 * drawing, because it reads pixels.
 */
package peltefen.crazysnapphotoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static peltefen.crazysnapphotoeffect.CollageEditingActivityTest.tap;
import static peltefen.crazysnapphotoeffect.CollageEditingActivityTest.touch;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import peltefen.crazysnapphotoeffect.textHelper.stickerViewText.StickerTextView;

@RunWith(RobolectricTestRunner.class)
public class TextOnCollageTest {

    private CollageEditingActivity activity;
    private ViewGroup frame;

    @Before
    public void setUp() {
        MainActivity.bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
        frame = activity.findViewById(R.id.save_layout);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * After done, the new label is found inside save_layout by the static id the collage sets for
     * the text it adds.
     */
    private StickerTextView addText(String text) {
        activity.findViewById(R.id.lltext).performClick();
        idle();
        ((EditText) activity.textDialog.findViewById(R.id.edittext)).setText(text);
        activity.textDialog.findViewById(R.id.ll_donedialog).performClick();
        idle();
        return (StickerTextView) frame.findViewById(CollageEditingActivity.id);
    }

    private static TextView label(StickerTextView sticker) {
        return (TextView) sticker.getMainView();
    }

    // Taps a row of a horizontal strip (colours or fonts).
    private void tapRow(int stripId, int position) {
        // The strip is measured and laid out by hand at the frame's width and 200 px tall so its
        // children have bounds to tap; the child index is taken as the row.
        ViewGroup strip = activity.findViewById(stripId);
        strip.measure(View.MeasureSpec.makeMeasureSpec(frame.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, frame.getWidth(), 200);
        tap(strip, strip.getChildAt(position).getLeft() + 2, 10);
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(frame, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(frame, MotionEvent.ACTION_MOVE, toX, toY);
        touch(frame, MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    @Test
    public void touchedTextIsTheOneRecolouredRefontedAndEdited() {
        StickerTextView first = addText("first");
        StickerTextView second = addText("second");
        // Dividing by scaledDensity turns the pixel size back into sp: new texts start at 30 sp.
        assertEquals(30, label(first).getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
        float cx = frame.getWidth() / 2f, cy = frame.getHeight() / 2f;
        // The later text takes the touch at the centre and is dragged down by its own height, so
        // the next touch at the centre, a zero-length drag, selects the first and sets the static
        // id to it.
        drag(cx, cy, cx, cy + second.getHeight());
        assertNotEquals(first.getY(), second.getY());
        drag(cx, cy, cx, cy);
        assertEquals(first.getId(), CollageEditingActivity.id);

        activity.findViewById(R.id.iv_text_color).performClick();
        tapRow(R.id.text_picker, 3);
        // Row 3 recolours only the selected first text; the second keeps white.
        int colour = activity.colorModels.get(3).getTextColor();
        assertEquals(colour, label(first).getCurrentTextColor());
        assertEquals(Color.WHITE, label(second).getCurrentTextColor());

        activity.findViewById(R.id.iv_font).performClick();
        tapRow(R.id.hlv_font, 2);
        assertNotSame(label(second).getTypeface(), label(first).getTypeface());
        // The static currentText must be the very text object in the first label's model, which is
        // looked up by view id.
        assertSame(CollageEditingActivity.currentText, activity.textModels.get(first.getId()).getText());

        activity.findViewById(R.id.iv_edit).performClick();
        ((EditText) activity.textDialog.findViewById(R.id.edittext)).setText("edited");
        activity.textDialog.findViewById(R.id.ll_donedialog).performClick();
        idle();
        assertEquals("edited", label(first).getText().toString());
        assertEquals("second", label(second).getText().toString());
        // An edit replaces only the selected label's text and keeps the same view in its model.
        assertSame(first, activity.textModels.get(first.getId()).getStickerTextView());
    }

    @Test
    public void emptyTextIsRefused() {
        int children = frame.getChildCount();
        // Empty text brings a toast and adds no child; the dialog stays open, and the next text is
        // appended as the last child and closes it.
        addText("");
        assertEquals("add text first", ShadowToast.getTextOfLatestToast());
        assertEquals(children, frame.getChildCount());
        // The same dialog then takes the text typed next.
        ((EditText) activity.textDialog.findViewById(R.id.edittext)).setText("Hello Snap");
        activity.textDialog.findViewById(R.id.ll_donedialog).performClick();
        idle();
        assertEquals(children + 1, frame.getChildCount());
        assertEquals("Hello Snap", label((StickerTextView) frame.getChildAt(children)).getText().toString());
        assertFalse(activity.textDialog.isShowing());
    }

    @Test
    public void deleteRemovesTheTextAndBringsBackTheMainBar() {
        StickerTextView text = addText("gone");
        // While a text is selected the main bar is GONE; delete detaches the view and shows the
        // bar again.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom_main).getVisibility());
        activity.findViewById(R.id.btndelete).performClick();
        assertNull(text.getParent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_main).getVisibility());
    }

    @Test
    public void tapOnThePictureOutsideTheTextsClosesTheBars() {
        addText("hello");
        // The tap lands 5 px inside the frame's bottom-right corner, away from the text.
        tap(frame, frame.getWidth() - 5, frame.getHeight() - 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void secondTapOnASwatchOpensTheWheelAndOkAppliesItsColour() {
        StickerTextView text = addText("wheel");
        activity.findViewById(R.id.iv_text_bg).performClick();
        // The first tap on swatch 5 selects it and the second opens the colour wheel dialog.
        tapRow(R.id.text_picker, 5);
        tapRow(R.id.text_picker, 5);
        AlertDialog wheel = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ColorPickerView picker = findPicker(wheel.getWindow().getDecorView());
        // The wheel is given a 200 by 200 layout and touched at (190, 100), on its horizontal
        // midline near the right edge; OK must then apply the wheel's colour, not swatch 5's.
        picker.layout(0, 0, 200, 200);
        touch(picker, MotionEvent.ACTION_DOWN, 190, 100);
        touch(picker, MotionEvent.ACTION_UP, 190, 100);
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int picked = ((ColorDrawable) text.getBackground()).getColor();
        assertEquals(picker.getSelectedColor(), picked);
        assertNotEquals(activity.colorModels.get(5).getTextColor(), picked);
    }

    /**
     * Depth-first search of a view tree; returns the first ColorPickerView in child order, or null
     * when there is none.
     */
    private static ColorPickerView findPicker(View view) {
        if (view instanceof ColorPickerView) {
            return (ColorPickerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eachFlipMirrorsItsAxisAndASecondTapRestores() {
        StickerTextView text = addText("flip");
        // Each flip toggles the sign of one scale axis and leaves the other alone; a second tap
        // restores 1.
        activity.findViewById(R.id.iv_flip_hori).performClick();
        assertEquals(-1f, text.getScaleX(), 0);
        assertEquals(1f, text.getScaleY(), 0);
        activity.findViewById(R.id.iv_flip_vert).performClick();
        assertEquals(-1f, text.getScaleY(), 0);
        activity.findViewById(R.id.iv_flip_hori).performClick();
        activity.findViewById(R.id.iv_flip_vert).performClick();
        assertEquals(1f, text.getScaleY(), 0);
        assertEquals(1f, text.getScaleX(), 0);
    }

    @Test
    public void cornerDragTurnsTheTextAroundItsCentre() {
        StickerTextView text = addText("turn");
        int[] onScreen = new int[2];
        frame.getLocationOnScreen(onScreen);
        // Centre in screen coordinates: the frame's screen position plus the text's offset and
        // half its size. The touches on the corner use the same space, since an event from
        // MotionEvent.obtain reports raw coordinates equal to its x and y.
        float centreX = onScreen[0] + text.getX() + text.getWidth() / 2f;
        float centreY = onScreen[1] + text.getY() + text.getHeight() / 2f;
        View corner = text.findViewWithTag("iv_scale");
        // Relative to the centre the finger goes from (+30, +30) to (0, +40); the expected 90
        // degrees is the direction of the final point from the +x axis toward +y.
        touch(corner, MotionEvent.ACTION_DOWN, centreX + 30, centreY + 30);
        touch(corner, MotionEvent.ACTION_MOVE, centreX, centreY + 40);
        assertEquals(90f, text.getRotation(), 0.5);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTextsBorderIsDrawnAroundIt() {
        View border = addText("framed").findViewWithTag("iv_border");
        Bitmap drawn = Bitmap.createBitmap(border.getWidth(), border.getHeight(), Bitmap.Config.ARGB_8888);
        border.draw(new Canvas(drawn));
        // The pixel one column in from the left on the middle row must have white_trans's alpha,
        // while the border's centre stays fully transparent.
        assertEquals(Color.alpha(activity.getResources().getColor(R.color.white_trans)), Color.alpha(drawn.getPixel(1, border.getHeight() / 2)));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(border.getWidth() / 2, border.getHeight() / 2));
    }

    @Test
    public void aFontFromTheGridPreviewsTheTextAndClosesIt() {
        addText("preview");
        activity.findViewById(R.id.iv_font).performClick();
        android.widget.GridView grid = activity.findViewById(R.id.gv_font2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Row 4 of the font grid must preview the current text; idleFor advances the clock 400 ms
        // so delayed posts run before the visibility check.
        View row = grid.getAdapter().getView(4, null, grid);
        assertEquals("preview", ((TextView) row.findViewById(R.id.img_grid_item)).getText().toString());
        grid.performItemClick(row, 4, 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, grid.getVisibility());
    }
}

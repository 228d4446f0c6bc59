/*
 * Robolectric tests of the collage editor screen, each run on a fresh CollageEditingActivity built
 * after the static MainActivity.bitmap is set to a 120x90 blue picture. The static helpers touch,
 * tap and twoFingers build synthetic MotionEvents and dispatch them straight to one view, so every
 * gesture enters through that view's normal touch dispatch; other test classes import touch and
 * tap for the same purpose. Tests that read cell pictures call frame() first, and tap idles the
 * main looper so work a view posts has run before the asserts.
 */
package peltefen.crazysnapphotoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import peltefen.crazysnapphotoeffect.fragment.Collage_12;
import peltefen.crazysnapphotoeffect.fragment.Collage_6;
import peltefen.crazysnapphotoeffect.fragment.Collage_9;
import peltefen.crazysnapphotoeffect.mirror.MaskScrollImageViewTouch;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditingActivityTest {

    private CollageEditingActivity activity;

    @Before
    public void setUp() {
        // The field is static and survives between tests, so it is replaced here before the
        // activity is built.
        MainActivity.bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        MainActivity.bitmap.eraseColor(Color.BLUE);
        MainActivity.bitmap.setPixel(0, 0, Color.YELLOW);
        // setup() drives the activity through create, start, resume and visible, so its window is
        // laid out and views have the real sizes the coordinate maths below uses.
        activity = Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
    }

    /**
     * Coordinates are in the view's own space because the event goes straight to its
     * dispatchTouchEvent; the event is recycled only after that synchronous dispatch returns.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Idling after the release runs click and item-click work that views post instead of running
     * at once, so callers can assert right after a tap.
     */
    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Draws the screen once, as a frame of the device would.
    private void frame() {
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private Bitmap shown(int cellId) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(cellId)).getDrawable()).getBitmap();
    }

    @Test
    public void stripTapsSwapTheCollage() {
        View strip = activity.findViewById(R.id.hlv_Collage);
        View thumb2 = ((android.view.ViewGroup) strip).getChildAt(2);
        // The tap lands 5 px inside the third child's left edge at y = 10, and the strip routes it
        // to the child under that point.
        tap(strip, thumb2.getLeft() + 5, 10);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof Collage_12);

        // Position 8 lies past the right edge until the strip is dragged left.
        touch(strip, MotionEvent.ACTION_DOWN, 300, 10);
        // The drag runs from x = 300 to x = 20, 280 px left, in two MOVE steps; idling afterwards
        // lets any scrolling the strip queued finish before child bounds are read.
        touch(strip, MotionEvent.ACTION_MOVE, 200, 10);
        touch(strip, MotionEvent.ACTION_MOVE, 20, 10);
        touch(strip, MotionEvent.ACTION_UP, 20, 10);
        shadowOf(Looper.getMainLooper()).idle();
        View thumb8 = ((android.view.ViewGroup) strip).getChildAt(8);
        assertTrue(thumb8.getRight() <= strip.getWidth());
        tap(strip, thumb8.getLeft() + 5, 10);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof Collage_9);
    }

    @Test
    public void dragOnTheFirstCellPansThePhotoInEveryCell() {
        MaskScrollImageViewTouch touchView = activity.findViewById(R.id.mainTouchView);
        float[] before = new float[9];
        touchView.getImageMatrix().getValues(before);
        View cell = activity.findViewById(R.id.iv_Image1);
        // The gesture goes to the first cell, yet the check reads mainTouchView's matrix, so the
        // cell must pass its touches on; the finger moves by (+20, +15).
        touch(cell, MotionEvent.ACTION_DOWN, 10, 10);
        touch(cell, MotionEvent.ACTION_MOVE, 30, 25);
        touch(cell, MotionEvent.ACTION_UP, 30, 25);
        frame();
        float[] after = new float[9];
        touchView.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 20, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 15, after[Matrix.MTRANS_Y], 0.01);

        Bitmap rendered = shown(R.id.iv_Image1);
        // The cell shows a new bitmap, not the source picture, as wide as the touch view.
        assertNotSame(MainActivity.bitmap, rendered);
        assertEquals(touchView.getWidth(), rendered.getWidth());
        // The photo moved right, so the cell's left edge no longer shows it.
        assertEquals(Color.BLUE, rendered.getPixel(rendered.getWidth() / 2, rendered.getHeight() / 2));
        assertNotEquals(Color.BLUE, rendered.getPixel(5, rendered.getHeight() / 2));
        // assertSame checks identity: cells 2 to 5 must hold the very bitmap shown in cell 1, not
        // copies with equal pixels.
        for (int id : new int[]{R.id.iv_Image2, R.id.iv_Image3, R.id.iv_Image4, R.id.iv_Image5}) {
            assertSame(rendered, shown(id));
        }
    }

    /**
     * Pointers 0 and 1 lie on y = 40 at x = 40 and x = 40 + gap, so the finger distance equals
     * gap, and pointer 0 sits where the pinch test's single-finger DOWN landed.
     */
    public static void twoFingers(View view, int action, float gap) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 40 + i * gap;
            coords[i].y = 40;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void everyLayoutZoomsByTheFingerGapThenPansWithTheFingerLeft() throws Exception {
        AdapterView<?> strip = activity.findViewById(R.id.hlv_Collage);
        // performItemClick with a null view selects each adapter position without scrolling the
        // strip; idling commits the fragment swap before the container is queried.
        for (int position = 0; position < strip.getAdapter().getCount(); position++) {
            strip.performItemClick(null, position, position);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment layout = activity.getFragmentManager().findFragmentById(R.id.container);
            String name = layout.getClass().getSimpleName();
            MaskScrollImageViewTouch touchView = activity.findViewById(R.id.mainTouchView);
            View cell = activity.findViewById(R.id.iv_Image1);
            touch(cell, MotionEvent.ACTION_DOWN, 40, 40);
            // The index bits of ACTION_POINTER_DOWN name pointer 1, which lands 20 px right of the
            // first; the MOVE then widens the gap to 25, so the expected scale is 25 / 20 = 1.25.
            twoFingers(cell, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20);
            twoFingers(cell, MotionEvent.ACTION_MOVE, 25);
            assertEquals(name, 25f / 20f, touchView.getScale(), 0.01);

            float[] before = new float[9];
            touchView.getImageMatrix().getValues(before);
            // Lifting pointer 1 leaves pointer 0 down at (40, 40). The expected shift of +10, +7
            // is that of the second MOVE alone, (45, 40) to (55, 47); the 5 px of the first MOVE
            // after the lift is not expected to move the photo.
            twoFingers(cell, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 25);
            touch(cell, MotionEvent.ACTION_MOVE, 45, 40);
            touch(cell, MotionEvent.ACTION_MOVE, 55, 47);
            touch(cell, MotionEvent.ACTION_UP, 55, 47);
            float[] after = new float[9];
            touchView.getImageMatrix().getValues(after);
            assertEquals(name, before[Matrix.MTRANS_X] + 10, after[Matrix.MTRANS_X], 0.01);
            assertEquals(name, before[Matrix.MTRANS_Y] + 7, after[Matrix.MTRANS_Y], 0.01);

            // A null picture leaves the cells' current one intact.
            frame();
            Bitmap rendered = shown(R.id.iv_Image1);
            // Reflection is used because the layouts are separate classes with no common type in
            // this code; getMethod throws for a layout without the public method, failing the
            // test. The (Object) cast passes null as the one argument instead of as the varargs
            // array.
            layout.getClass().getMethod("setMirrorImageBitmap", Bitmap.class).invoke(layout, (Object) null);
            assertFalse(name, rendered.isRecycled());
        }
    }

    @Test
    public void sepiaCellKeepsItsEffectWhenThePictureChanges() {
        View strip = activity.findViewById(R.id.hlv_Collage);
        tap(strip, ((android.view.ViewGroup) strip).getChildAt(5).getLeft() + 5, 10);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof Collage_6);
        ImageView fifth = activity.findViewById(R.id.iv_Image5);
        // The fifth cell carries a colour filter from the start; after a redraw it shares cell 1's
        // bitmap and still has the filter, so the effect sits on the ImageView, not in the bitmap.
        assertNotNull(fifth.getColorFilter());
        frame();
        assertSame(shown(R.id.iv_Image1), shown(R.id.iv_Image5));
        assertNotNull(fifth.getColorFilter());
    }

    @Test
    public void flipTwiceRestoresTheCollageAndAFlippedOneSavesMirrored() {
        View frame = activity.findViewById(R.id.save_layout);
        activity.findViewById(R.id.llflip).performClick();
        // The second flip may leave 360 or 0, so the check takes the rotation modulo 360.
        assertEquals(180f, frame.getRotationY(), 0);
        activity.findViewById(R.id.llflip).performClick();
        assertEquals(0f, frame.getRotationY() % 360f, 0);

        View cell = activity.findViewById(R.id.iv_Image1);
        touch(cell, MotionEvent.ACTION_DOWN, 10, 10);
        touch(cell, MotionEvent.ACTION_MOVE, 30, 25);
        touch(cell, MotionEvent.ACTION_UP, 30, 25);
        frame();
        Bitmap plain = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(plain));
        // Scans the middle row inward from both edges for the first column whose pixel differs
        // from its mirror column width - 1 - x; the assert requires one inside the left half.
        int width = plain.getWidth(), row = plain.getHeight() / 2, asymmetric = 0;
        while (asymmetric < width / 2 && plain.getPixel(asymmetric, row) == plain.getPixel(width - 1 - asymmetric, row)) {
            asymmetric++;
        }
        assertTrue(asymmetric < width / 2);
        // Saving while flipped must swap those two mirror columns in the static finalBitmap.
        activity.findViewById(R.id.llflip).performClick();
        activity.findViewById(R.id.iv_save).performClick();
        Bitmap saved = CollageEditingActivity.finalBitmap;
        assertEquals(plain.getPixel(width - 1 - asymmetric, row), saved.getPixel(asymmetric, row));
        assertEquals(plain.getPixel(asymmetric, row), saved.getPixel(width - 1 - asymmetric, row));
    }

    @Test
    public void saveWritesTheJpegAndShowsAndSharesIt() throws Exception {
        View frame = activity.findViewById(R.id.save_layout);
        // The save writes a JPEG whose path is left in ImageEditingActivity.urlForShareImage, at
        // the save_layout frame's size, then finishes the collage.
        activity.findViewById(R.id.iv_save).performClick();
        File saved = new File(ImageEditingActivity.urlForShareImage);
        assertTrue(saved.getName().endsWith(".jpeg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());
        assertTrue(activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        ImageEditingActivity result = Robolectric.buildActivity(ImageEditingActivity.class, next).setup().get();
        ImageView shown = result.findViewById(R.id.iv_result);
        assertSame(CollageEditingActivity.finalBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        result.findViewById(R.id.btn_share).performClick();
        // The started intent carries the ACTION_SEND intent as EXTRA_INTENT; its EXTRA_STREAM URI
        // is opened through the content resolver and decoded to confirm it holds the saved
        // picture.
        Intent share = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        InputStream in = result.getContentResolver().openInputStream((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(frame.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        in.close();
    }

    @Test
    public void exitDialogYesLeavesForTheLauncherNoStays() {
        // The back icon and onBackPressed both raise the exit dialog, fetched again after the back
        // press. The negative button keeps the activity running; the positive one finishes it and
        // starts MainActivity.
        activity.findViewById(R.id.iv_Back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

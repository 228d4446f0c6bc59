/*
 * Drives MirrorView inside a real activity on a fixed 360x640 dp screen, checking what each layout
 * type puts into its child ImageViews, looked up by id. Every test starts from the fresh view and
 * the 200x150 solid-green photo built in setUp. A test then usually sets a layout type, hands over
 * the photo and idles the main looper so that posted work runs. Only then does it draw, touch or
 * read bitmaps. Slice bitmaps are checked after a draw pass, and touches on a slice are checked
 * through the main touch view's image matrix.
 */
package peltefen.crazysnapphotoeffect.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static peltefen.crazysnapphotoeffect.CollageEditingActivityTest.twoFingers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import peltefen.crazysnapphotoeffect.R;

/**
 * Native graphics mode makes Canvas really paint, so getPixel returns drawn colours, and the size
 * qualifier keeps the view widths the same from run to run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MirrorViewTest {

    private MirrorView mirror;
    /**
     * Solid green, so any pixel taken from the photo, at any scale, reads as Color.GREEN.
     */
    private Bitmap photo;

    @Before
    public void setUp() {
        // setup() takes the activity through its lifecycle to resumed, so the content view set
        // next gets measured and laid out once the looper is idled.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        mirror = new MirrorView(screen);
        screen.setContentView(mirror);
        photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // Runs the pending layout pass; without it getWidth() is still 0 and drawScreen() would
        // fail, because createBitmap rejects a zero size.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the bitmap behind an ImageView child, or null when it has no drawable; a drawable of
     * another class throws ClassCastException here.
     */
    private Bitmap shown(int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) mirror.findViewById(id)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    /**
     * Paints the whole view into a throwaway bitmap of its own size; the tests read slice bitmaps
     * only after this, so they check the state after a draw pass.
     */
    private void drawScreen() {
        mirror.draw(new Canvas(Bitmap.createBitmap(mirror.getWidth(), mirror.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void sixSlicesShowTheRenderedPicture() {
        mirror.setLayoutType(MirrorView.LayoutType.SIXLEFTRIGHT);
        mirror.setPictureImageBitmap(photo);
        shadowOf(Looper.getMainLooper()).idle();
        drawScreen();
        Bitmap rendered = shown(R.id.img_try_use);
        assertNotNull(rendered);
        // One rendered bitmap spans the full view width, and its centre comes from the green
        // photo.
        assertEquals(mirror.getWidth(), rendered.getWidth());
        assertEquals(Color.GREEN, rendered.getPixel(rendered.getWidth() / 2, rendered.getHeight() / 2));
        for (int id : new int[]{R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5}) {
            // The four other slices must hold the very same bitmap object, not copies.
            assertSame(rendered, shown(id));
        }

        mirror.setMirrorStyle(0, 0);
        // The main touch view still holds the original photo object, wrapped in a
        // FastBitmapDrawable.
        assertSame(photo, ((FastBitmapDrawable) ((ImageView) mirror.findViewById(R.id.mainTouchView)).getDrawable()).getBitmap());
        mirror.setLayoutType(MirrorView.LayoutType.TOPBOTTOM);
        drawScreen();
        // After a switch to TOPBOTTOM and a redraw, this slice has no drawable left.
        assertNull(shown(R.id.img_try_use));

        // A cleared picture is no longer painted.
        MaskScrollImageViewTouch main = mirror.findViewById(R.id.mainTouchView);
        main.setImageBitmap(null);
        Bitmap drawn = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
        main.draw(new Canvas(drawn));
        assertNotEquals(Color.GREEN, drawn.getPixel(main.getWidth() / 2, main.getHeight() / 2));
    }

    @Test
    public void pressOnThePictureClicksAndHoldingItLongClicks() throws InterruptedException {
        MaskScrollImageViewTouch main = mirror.findViewById(R.id.mainTouchView);
        // Both slots start at -1, so a listener called with index 0 can be told apart from one
        // never called.
        int[] clicked = {-1, -1};
        main.setIndex(4);
        main.mClickListener = index -> clicked[0] = index;
        main.setCustomeLongClickListener(index -> clicked[1] = index);
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent before the check, so the click is expected on press, carrying
        // the index set above (4).
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, clicked[0]);
        // Waits in real time, up to 50 rounds of a 100 ms sleep and a looper idle (about five
        // seconds), and stops once the long-click slot leaves -1.
        for (int wait = 0; wait < 50 && clicked[1] < 0; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, clicked[1]);
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void heartShowsItsMaskAtTheViewsWidth() {
        ImageView mask = mirror.findViewById(R.id.imgShapeMask);
        mirror.setLayoutType(MirrorView.LayoutType.THREE_HEART);
        mirror.setShapeMask();
        assertEquals(View.VISIBLE, mask.getVisibility());
        Bitmap heart = ((BitmapDrawable) mask.getDrawable()).getBitmap();
        // The heart mask bitmap is as wide as the mirror view, and the alpha passed to
        // setShapeAlpha becomes the mask's image alpha.
        assertEquals(mirror.getWidth(), heart.getWidth());
        mirror.setShapeAlpha(128);
        assertEquals(128, mask.getImageAlpha());

        mirror.setLayoutType(MirrorView.LayoutType.LEFTRIGHT);
        mirror.setShapeMask();
        // Switching to LEFTRIGHT and calling setShapeMask again leaves the heart bitmap in place.
        assertSame(heart, ((BitmapDrawable) mask.getDrawable()).getBitmap());
    }

    @Test
    public void dragOnASliceMovesThePictureTheMirroredWay() {
        mirror.setLayoutType(MirrorView.LayoutType.LEFTRIGHT);
        mirror.setPictureImageBitmap(photo);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView main = mirror.findViewById(R.id.mainTouchView);
        float[] before = new float[9];
        main.getImageMatrix().getValues(before);
        View slice = mirror.findViewById(R.id.img_try_use);
        long now = SystemClock.uptimeMillis();
        slice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        slice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 70, 60, 0));
        float[] after = new float[9];
        main.getImageMatrix().getValues(after);
        // The move from (50,50) to (70,60) is dx +20, dy +10; on this slice the picture shifts by
        // -20 in x and +10 in y, so horizontal drags are reversed and vertical ones are not.
        assertEquals(before[Matrix.MTRANS_X] - 20, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 10, after[Matrix.MTRANS_Y], 0.01);

        // A pinch zooms by the finger gap; with one finger left, dragging pans again.
        twoFingers(slice, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20);
        // The finger gap goes from 20 to 25, so the expected scale is 25/20 = 1.25.
        twoFingers(slice, MotionEvent.ACTION_MOVE, 25);
        assertEquals(25f / 20f, ((MaskScrollImageViewTouch) main).getScale(), 0.01);
        twoFingers(slice, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 25);
        main.getImageMatrix().getValues(before);
        slice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 45, 40, 0));
        slice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 55, 47, 0));
        main.getImageMatrix().getValues(after);
        // The moves from x 45 to x 55 are 10 apart, and the expected total shift is -10. So the
        // first move after the finger is lifted only sets a new starting point; y is not checked
        // here.
        assertEquals(before[Matrix.MTRANS_X] - 10, after[Matrix.MTRANS_X], 0.01);
    }

    @Test
    public void bitmapHelpers() {
        // A missing asset gives null rather than an exception.
        assertNull(MirrorView.getImageFromAssetsFile(mirror.getResources(), "shape/none.png"));
        Bitmap tile = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        tile.setPixel(0, 0, Color.RED);
        Bitmap tiled = mirror.createBgImage(tile, 100);
        assertEquals(100, tiled.getWidth());
        // The tile is 30x20 with red at (0,0); (90,80) is 3 tiles across and 4 down, so it is a
        // copy of that top-left pixel.
        assertEquals(Color.RED, tiled.getPixel(90, 80));
        Bitmap zoomed = MirrorView.zoomImg(photo, 100, 100);
        assertEquals(100, zoomed.getWidth());
        // The size is exactly 100x100 even though the photo is 4:3.
        assertEquals(100, zoomed.getHeight());
        Bitmap sampled = MirrorView.sampeMinZoomFromBitmap(photo, 75);
        assertEquals(100, sampled.getWidth());
        // The smaller side, 150, is brought to 75, a factor of 0.5, so the width becomes 200*0.5 =
        // 100.
        assertEquals(75, sampled.getHeight());
    }
}

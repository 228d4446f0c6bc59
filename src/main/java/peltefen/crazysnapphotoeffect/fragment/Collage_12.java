/*
 * Shows one source picture in a six-cell collage and lets the user pan and pinch it by touching
 * the first cell. The picture from MainActivity.bitmap is given to a MaskScrollImageViewTouch and
 * to the first cell. One-finger drags on that cell become PostTranslate deltas and two-finger
 * pinches become Zoom ratios on the touch view. The touch view's move callback passes back a
 * bitmap that setMirrorImageBitmap puts into all six cells, recycling the bitmap it replaces.
 * touchMode, lastPoint and lastSpacing keep gesture state between touch events.
 */
package peltefen.crazysnapphotoeffect.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import peltefen.crazysnapphotoeffect.MainActivity;
import peltefen.crazysnapphotoeffect.R;
import peltefen.crazysnapphotoeffect.mirror.MaskScrollImageViewTouch;

public class Collage_12 extends Fragment {
    /**
     * All six cells get the same bitmap, and iv_Image1 alone takes touches.
     */
    private ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5,iv_Image6;
    /**
     * The bitmap currently shown in the cells, swapped and recycled only in setMirrorImageBitmap.
     */
    Bitmap mirrorBitmap;
    Bitmap sourceBitmap;

    /**
     * Null-checked before each call, so the fragment works without a listener.
     */
    public OnfocusChangedListener mFocusListener;


    View rootView;

    /**
     * Holds the finger angle in degrees, taken when a second finger touches down.
     */
    float rotation;         //旋转角度


    /**
     * Pointer distance, used only as a ratio. A gap of (30, 40) gives 50, and a doubled gap gives
     * 100.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Converts the vector from pointer 1 to pointer 0 into degrees between -180 and 180. Pointer 0
     * at (-10, 0) and pointer 1 at (0, 0) give atan2(0, -10), which is 180.
     */
    private float rotation(MotionEvent event) {
        double delta_x = event.getX(0) - event.getX(1);
        double delta_y = event.getY(0) - event.getY(1);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    public interface OnfocusChangedListener {
        void onFocusChange(boolean state);
    }


    int touchMode = 0;       // 0 untouch, 1 one finger, 2 finger lifted, 3 two-finger zoom

    /**
     * The reference point for panning, which each one-finger move replaces after using it.
     */
    PointF lastPoint = new PointF();     //(x,y)
    /**
     * The gap measured at the last pinch event, against which the next gap forms the zoom ratio.
     */
    float lastSpacing = 5;
    PointF midPointValue = new PointF();

    MaskScrollImageViewTouch touchView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.collage_12, container, false);
        // This must precede setImages and applyTouch, which would otherwise see null cell fields.
        bindView();
        // Only the first cell uses this copy, because bindView already gave the touch view
        // MainActivity.bitmap.
        sourceBitmap = MainActivity.bitmap;
        setImages();
        applyTouch();
        return rootView;
    }

    private void bindView() {
        iv_Image1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
        iv_Image2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
        iv_Image3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
        iv_Image4 = (ImageView) rootView.findViewById(R.id.iv_Image4);
        iv_Image5 = (ImageView) rootView.findViewById(R.id.iv_Image5);
        iv_Image6 = (ImageView) rootView.findViewById(R.id.iv_Image6);
        // Wiring these callbacks lets the touch view signal clicks and send back a bitmap after it
        // is moved.
        touchView = (MaskScrollImageViewTouch) rootView.findViewById(R.id.mainTouchView);
        touchView.setImageBitmap(MainActivity.bitmap);
        touchView.mClickListener = new ClickFocusListener();
        touchView.mMoveListener = new MoveListener();
        touchView.setDoubleTapToZoomEnabled(false);
    }

    private void applyTouch() {
        iv_Image1.setOnTouchListener(new ImageViewOnTouchListener());
    }

    /**
     * Interprets touches on the first cell as one-finger pans or two-finger zooms of the touch
     * view, switching by touchMode.
     */
    private class ImageViewOnTouchListener implements View.OnTouchListener {
        // In the OnTouchListener we can control touch events
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Sent for each event of the gesture, not once per touch.
            if (mFocusListener != null) {
                mFocusListener.onFocusChange(true);
            }
            try {
                // Without the mask, a second or later finger's down and up actions would carry
                // index bits and miss their cases.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchMode = 1;
                        lastPoint.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1) {
                            //Previous position + current x position subtracted to get the difference
                            //Similarly for y coordinate
                            if (view == iv_Image1) {
                                // Pans by how far pointer 0 moved since the last event: from (20,
                                // 30) to (25, 30) pans by (5, 0).
                                touchView.PostTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                            }
                            lastPoint.set(event.getX(), event.getY());
                        }
                        // The first move after a finger lifts only updates lastPoint, so the stale
                        // point from before the pinch causes no jump.
                        if (touchMode == 2) {
                            touchMode = 1;
                            lastPoint.set(event.getX(), event.getY());
                        }
                        if (touchMode == 3) {    //两指放大模式
                            float newSpacing = spacing(event);
                            // The spacing ratio makes the zoom follow the gap change. A gap going
                            // from 50 to 100 gives 2.
                            float Scale = newSpacing / lastSpacing;
                            if (event.getPointerCount() > 1) {
                                touchView.Zoom(Scale);

                            } else {
                                touchMode = 1;
                            }
                            // Each zoom applies only the change since the last event, so gaps of
                            // 100, 50 and 25 give 0.5 and then 0.5 again.
                            lastSpacing = newSpacing;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Mode 2 makes the next move re-anchor instead of panning.
                        touchMode = 2;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The baseline gap is taken where the fingers landed, so the first ratio
                        // of a new pinch starts near 1.
                        lastSpacing = spacing(event);
                        rotation = rotation(event);
                        touchMode = 3;
                        midPoint(midPointValue, event);
                        break;
                }
            } catch (Exception ex) {
                // Exceptions are printed and swallowed, and the event is still marked as handled.
                System.out.println("error:" + ex.getMessage());
            }
            // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this listener.
            return true;

        }
    }

    private void midPoint(PointF point, MotionEvent event) {
    }

    private void setImages() {
        iv_Image1.setImageBitmap(sourceBitmap);
    }

    /**
     * Reports the touch view's custom click to the focus listener, and the cell number goes
     * unused.
     */
    class ClickFocusListener implements MaskScrollImageViewTouch.OnCustomeClickListener {
        @Override
        public void CustomeClick(int cell_number) {
            if (mFocusListener != null) {
                mFocusListener.onFocusChange(true);
            }
        }
    }

    /**
     * Forwards the bitmap that the touch view produces after a move to the cells.
     */
    class MoveListener implements MaskScrollImageViewTouch.OnMoveListener {
        @Override
        public void onMove(Bitmap bitmap) {
            setMirrorImageBitmap(bitmap);
        }
    }

    /**
     * A different non-null bitmap recycles the previous one, unless it is already recycled, and
     * then fills all six cells. Passing the same bitmap again skips recycling and just sets it on
     * the cells again.
     */
    public void setMirrorImageBitmap(Bitmap mirrorBitmap) {
        if (this.mirrorBitmap != mirrorBitmap && mirrorBitmap != null) {
            if (this.mirrorBitmap != null) {
                if (!this.mirrorBitmap.isRecycled()) {
                    this.mirrorBitmap.recycle();
                }
            }
        }
        // Cleared before the null check; a null argument recycles nothing, since the cells still
        // show the old bitmap.
        this.mirrorBitmap = null;
        if (mirrorBitmap != null) {
            this.mirrorBitmap = mirrorBitmap;

            iv_Image1.setImageBitmap(mirrorBitmap);
            iv_Image2.setImageBitmap(mirrorBitmap);
            iv_Image3.setImageBitmap(mirrorBitmap);
            iv_Image4.setImageBitmap(mirrorBitmap);
            iv_Image5.setImageBitmap(mirrorBitmap);
            iv_Image6.setImageBitmap(mirrorBitmap);
        }
    }
}

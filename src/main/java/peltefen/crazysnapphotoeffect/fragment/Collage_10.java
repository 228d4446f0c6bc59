/*
 * Shows one source picture in a six-cell collage and lets the user pan and pinch it from the first
 * cell. MainActivity.bitmap goes into a MaskScrollImageViewTouch and into the first cell. Touch
 * events on the first cell drive the touch view's PostTranslate and Zoom, and the touch view's
 * move callback returns a bitmap that is copied into all six cells. touchMode, lastPoint and
 * lastSpacing carry gesture state between events, and setMirrorImageBitmap manages the shown
 * bitmap, recycling the old one when a new one replaces it.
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

public class Collage_10 extends Fragment {
    /**
     * The six collage cells all show the same bitmap, but only iv_Image1 receives touches.
     */
    private ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5,iv_Image6;
    /**
     * Only setMirrorImageBitmap replaces this bitmap, and that is also the only place the previous
     * one is recycled.
     */
    Bitmap mirrorBitmap;
    Bitmap sourceBitmap;

    /**
     * Assigned from outside and null-checked at each use, so an unset listener just means no focus
     * notices.
     */
    public OnfocusChangedListener mFocusListener;


    View rootView;

    /**
     * Filled on each second-finger down from rotation(MotionEvent).
     */
    float rotation;         //旋转角度


    /**
     * Returns the distance between the first two pointers. A gap of (30, 40) gives 50, so zoom
     * ratios are the distance ratio.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Gives the angle from pointer 1 to pointer 0 in degrees, from -180 to 180. Pointer 0 at (0,
     * 10) and pointer 1 at (0, 0) give atan2(10, 0), which is 90.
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
     * The anchor for one-finger panning: each move pans by the distance from it and then replaces
     * it.
     */
    PointF lastPoint = new PointF();     //(x,y)
    /**
     * The gap at the previous pinch event, so each zoom ratio is measured against it.
     */
    float lastSpacing = 5;
    PointF midPointValue = new PointF();

    MaskScrollImageViewTouch touchView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.collage_10, container, false);
        // bindView must run first, because setImages and applyTouch read the cell fields it fills.
        bindView();
        // Read after bindView, and only setImages uses it, since the touch view was already given
        // MainActivity.bitmap directly.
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
        // The callbacks wired here let the touch view report clicks and hand back a moved bitmap
        // for the cells.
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
     * Maps touch events on the first cell to pan and zoom calls on the touch view, with touchMode
     * telling a one-finger drag from a two-finger pinch.
     */
    private class ImageViewOnTouchListener implements View.OnTouchListener {
        // In the OnTouchListener we can control touch events
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Sent on every event, moves included, not just the first touch.
            if (mFocusListener != null) {
                mFocusListener.onFocusChange(true);
            }
            try {
                // Masking strips the pointer index, so the pointer cases match whichever finger
                // went down or up.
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
                                // The pan is the change since the previous event: pointer 0 moving
                                // from (50, 50) to (47, 60) pans by (-3, 10).
                                touchView.PostTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                            }
                            lastPoint.set(event.getX(), event.getY());
                        }
                        // lastPoint is stale after a pinch, so the first move after a lift only
                        // re-anchors it. Otherwise the picture would jump by the whole drift of
                        // the pinch.
                        if (touchMode == 2) {
                            touchMode = 1;
                            lastPoint.set(event.getX(), event.getY());
                        }
                        if (touchMode == 3) {    //两指放大模式
                            float newSpacing = spacing(event);
                            // lastSpacing starts at 5 and is reset on every second-finger down. A
                            // spacing going from 50 to 100 gives a Zoom of 2.
                            float Scale = newSpacing / lastSpacing;
                            if (event.getPointerCount() > 1) {
                                touchView.Zoom(Scale);

                            } else {
                                touchMode = 1;
                            }
                            // Each Zoom call is relative to the previous event, so gaps of 80, 100
                            // and 120 give 1.25 and then 1.2.
                            lastSpacing = newSpacing;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Mode 2 tells the next move to re-anchor instead of panning.
                        touchMode = 2;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // This resets the baseline so the first pinch ratio is measured from where
                        // the fingers landed, not from an earlier pinch.
                        lastSpacing = spacing(event);
                        rotation = rotation(event);
                        touchMode = 3;
                        midPoint(midPointValue, event);
                        break;
                }
            } catch (Exception ex) {
                // Any exception inside the switch is printed and swallowed, leaving touchMode
                // unchanged.
                System.out.println("error:" + ex.getMessage());
            }
            // Returning true on ACTION_DOWN is what makes Android deliver the rest of the gesture,
            // including moves and second-finger events, to this listener.
            return true;

        }
    }

    private void midPoint(PointF point, MotionEvent event) {
    }

    private void setImages() {
        iv_Image1.setImageBitmap(sourceBitmap);
    }

    /**
     * Forwards the touch view's custom click to the focus listener and ignores the cell number.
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
     * Gets the bitmap the touch view builds after a move and hands it to the cells.
     */
    class MoveListener implements MaskScrollImageViewTouch.OnMoveListener {
        @Override
        public void onMove(Bitmap bitmap) {
            setMirrorImageBitmap(bitmap);
        }
    }

    /**
     * Recycles the previous bitmap when a different one arrives, then shows the new one in all six
     * cells. Passing null only clears the field; the cells keep the old bitmap, so it is not
     * recycled.
     */
    public void setMirrorImageBitmap(Bitmap mirrorBitmap) {
        // Recycling is skipped when the same bitmap comes back, because the cells would still be
        // showing it.
        if (this.mirrorBitmap != mirrorBitmap && mirrorBitmap != null) {
            if (this.mirrorBitmap != null) {
                if (!this.mirrorBitmap.isRecycled()) {
                    this.mirrorBitmap.recycle();
                }
            }
        }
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

/*
 * Shows one source picture in a five-cell collage and lets the user pan and pinch it from the
 * first cell. The picture from MainActivity.bitmap goes into a MaskScrollImageViewTouch and into
 * the first cell. Touches on the first cell become pan deltas and zoom ratios for the touch view,
 * and its move callback hands back a bitmap that is put into all five cells. touchMode, lastPoint
 * and lastSpacing carry gesture state from one touch event to the next, and any focus listener is
 * told of every touch and custom click.
 */
package peltefen.crazysnapphotoeffect.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import peltefen.crazysnapphotoeffect.MainActivity;
import peltefen.crazysnapphotoeffect.R;
import peltefen.crazysnapphotoeffect.mirror.MaskScrollImageViewTouch;

public class Collage_1 extends Fragment {
    /**
     * The five collage cells all receive the same bitmap from the touch view's move callback, but
     * only the first one takes touches.
     */
    private ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5;

    Bitmap sourceBitmap;
    ImageView img;
    /**
     * Assigned from outside. Every use checks for null, so leaving it unset just skips the focus
     * notices.
     */
    public OnfocusChangedListener mFocusListener;
    View rootView;
    /**
     * The angle in degrees between the two pointers, captured when a second finger lands.
     */
    float rotation;

    int touchMode = 0;       // 0 untouch, 1 one finger, 2 finger lifted, 3 two-finger zoom

    /**
     * The last pointer-0 position seen in one-finger mode. Each move pans by the difference from
     * it and then overwrites it.
     */
    PointF lastPoint = new PointF();     //(x,y)
    /**
     * The finger gap at the previous pinch event. Every second-finger down overwrites the starting
     * 5 before any zoom ratio is computed.
     */
    float lastSpacing = 5;
    PointF midPointValue = new PointF();

    MaskScrollImageViewTouch touchView;
    /**
     * The last bitmap handed over by the touch view's move callback. A null argument leaves it
     * unchanged.
     */
    Bitmap mirrorBitmap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.collage_1, container, false);

        Log.e("****** Collage_1", "OnCreate ");

        // In this class sourceBitmap is read before bindView, but the touch view is fed straight
        // from MainActivity.bitmap either way.
        sourceBitmap = MainActivity.bitmap;


        Log.e("****** Collage_1", "OnCreate BitMAP is : " + MainActivity.bitmap);

        // The order matters: setImages and applyTouch use the cell fields that bindView fills, and
        // would throw a NullPointerException if run first.
        bindView();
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
        Log.e("***************", "Clg1***********");

        // The touch view holds the picture being moved. Its click and move callbacks are wired
        // here so that a pan or zoom can push a bitmap back into the cells.
        touchView = (MaskScrollImageViewTouch) rootView.findViewById(R.id.mainTouchView);
        touchView.setImageBitmap(MainActivity.bitmap);
        touchView.mClickListener = new ClickFocusListener();
        touchView.mMoveListener = new MoveListener();
        touchView.setDoubleTapToZoomEnabled(false);
    }

    private void setImages() {
        iv_Image1.setImageBitmap(sourceBitmap);
    }

    public interface OnfocusChangedListener {
        void onFocusChange(boolean state);
    }

    /**
     * Stores the average of the first two pointers in point, so pointers at (0, 0) and (100, 40)
     * give (50, 20). It needs two pointers, which holds on ACTION_POINTER_DOWN.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Gives the angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180.
     * Pointer 0 at (10, 10) and pointer 1 at (0, 0) give atan2(10, 10), which is 45.
     */
    private float rotation(MotionEvent event) {
        double delta_x = event.getX(0) - event.getX(1);
        double delta_y = event.getY(0) - event.getY(1);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private void applyTouch() {
        // Only the first cell listens for touches, so panning and pinching start there.
        iv_Image1.setOnTouchListener(new ImageViewOnTouchListener());
    }

    /**
     * Returns the distance between the first two pointers. For a gap of (30, 40) it returns 50,
     * and doubling the gap doubles it.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Turns raw touch events on the first cell into touchView.PostTranslate and touchView.Zoom
     * calls, using touchMode to tell a one-finger drag from a two-finger pinch.
     */
    private class ImageViewOnTouchListener implements View.OnTouchListener {
        // In the OnTouchListener we can control touch events
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // This fires on every event of a gesture, not only on the first down.
            if (mFocusListener != null) {
                mFocusListener.onFocusChange(true);
            }
            try {
                // The mask drops the pointer index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever finger changed.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchMode = 1;
                        // getX() and getY() read pointer 0, which is the pointer behind every pan
                        // delta.
                        lastPoint.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (touchMode == 1) {
                            //Previous position + current x position subtracted to get the difference
                            //Similarly for y coordinate
                            if (view == iv_Image1) {
                                // Pans by the change since the last event: a move from (100, 200)
                                // to (110, 195) pans by (10, -5).
                                touchView.PostTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);

                            }
                            lastPoint.set(event.getX(), event.getY());
                        }
                        // After a finger lifts, the first move only re-anchors lastPoint without
                        // panning. lastPoint was not updated during the pinch, so a delta from it
                        // would make the picture jump.
                        if (touchMode == 2) {
                            touchMode = 1;
                            lastPoint.set(event.getX(), event.getY());
                        }
                        if (touchMode == 3) {    //两指放大模式
                            float newSpacing = spacing(event);
                            // The scale is the ratio of the spacings, so it follows the finger
                            // gap. A gap going from 50 to 100 gives a scale of 2.
                            float Scale = newSpacing / lastSpacing;
                            if (event.getPointerCount() > 1) {
                                touchView.Zoom(Scale);

                            } else {
                                touchMode = 1;
                            }
                            // Saving the new gap makes each Zoom call relative to the last event,
                            // so gaps of 50, 60 and 75 give ratios of 1.2 and then 1.25.
                            lastSpacing = newSpacing;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Mode 2 makes the next move re-anchor before panning resumes.
                        touchMode = 2;
                        break;
                    // A second finger starts zoom mode from the current spacing and angle.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastSpacing = spacing(event);
                        rotation = rotation(event);
                        touchMode = 3;
                        midPoint(midPointValue, event);
                        break;
                }
            } catch (Exception ex) {
                // An exception thrown while handling an event is printed and dropped, touchMode
                // keeps its value, and the event is still reported as handled.
                System.out.println("error:" + ex.getMessage());
            }


			/*
             * onTouch returns a boolean value.
			 * If true, then we indicated that we have handled the
			 * event and it should stop here;
			 * If false, the event will be propogated on.
			 */
            return true;

        }
    }

    /**
     * Passes the touch view's custom click on to the focus listener. cell_number is not used.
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
     * Receives the bitmap the touch view produces after a move and sends it on to every cell.
     */
    class MoveListener implements MaskScrollImageViewTouch.OnMoveListener {
        @Override
        public void onMove(Bitmap bitmap) {
            setMirrorImageBitmap(bitmap);
        }
    }

    /**
     * A non-null bitmap becomes the stored mirror and is shown in all five cells. A null argument
     * changes neither the field nor the cells.
     */
    public void setMirrorImageBitmap(Bitmap mirrorBitmap) {
        if (this.mirrorBitmap != mirrorBitmap) {
            if (this.mirrorBitmap != null) {
                if (!this.mirrorBitmap.isRecycled()) {
                    // the previous bitmap is kept, not recycled
                }
            }
        }

        if (mirrorBitmap != null) {
            this.mirrorBitmap = mirrorBitmap;

            iv_Image1.setImageBitmap(null);
            iv_Image2.setImageBitmap(null);
            iv_Image3.setImageBitmap(null);
            iv_Image4.setImageBitmap(null);
            iv_Image5.setImageBitmap(null);

            iv_Image1.setImageBitmap(mirrorBitmap);
            iv_Image2.setImageBitmap(mirrorBitmap);
            iv_Image3.setImageBitmap(mirrorBitmap);
            iv_Image4.setImageBitmap(mirrorBitmap);
            iv_Image5.setImageBitmap(mirrorBitmap);
        }
    }

}

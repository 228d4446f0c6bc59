/*
 * Shows one photo in a touch view and mirrors the bitmap it reports into six image views of
 * another collage layout. onCreateView inflates the layout and binds all views. It gives the
 * static MainActivity.bitmap to both the touch view and the first image view, then attaches a
 * gesture handler to that first view. One-finger drags on it pan the touch view via PostTranslate,
 * and two-finger pinches zoom it via Zoom. When the touch view reports a moved bitmap,
 * setMirrorImageBitmap recycles the prior bitmap and fills all six image views with the new one,
 * while touches and clicks report focus to mFocusListener if one is set.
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

public class Collage_5 extends Fragment {

    /**
     * Set from outside; each call in this class passes true and is skipped when this is null.
     */
    public OnfocusChangedListener mFocusListener;
    private ImageView iv_Image1;
    private ImageView iv_Image2;
    private ImageView iv_Image3;
    private ImageView iv_Image4;
    private ImageView iv_Image5;
    private ImageView iv_Image6;
    View rootView;
    PointF touchMidPoint = new PointF();
    /**
     * Where the finger was at the previous event; drag moves pan by the difference from it.
     */
    PointF lastPoint = new PointF();
    /**
     * Each second-finger touch-down overwrites this before a pinch move can divide by it, so the
     * 5.0 start value is never used for a zoom.
     */
    float lastSpacing = 5.0f;
    float rotationAngle;
    /**
     * Shared gesture state: 0 before any touch, 1 drag, 2 a finger just left a multi-touch, 3
     * pinch.
     */
    int mode = 0;
    Bitmap originalBitmap;
    /**
     * Most recent bitmap from the touch view, kept so it can be recycled once a different one
     * replaces it.
     */
    Bitmap mirrorBitmap;
    MaskScrollImageViewTouch touchView;

    private float rotation(MotionEvent event) {
        // Result lies between -180 and 180 degrees; first pointer at (0, 0) and second at (10, 0)
        // give atan2(0, -10) = 180.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    // Distance between the first two pointers
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Pointers at (2, 2) and (8, 10) give sqrt(36 + 64) = 10.
        return (float) Math.sqrt((x * x) + (y * y));
    }

    private void midPoint(PointF point, MotionEvent event) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.collage_5, container, false);
        // Binding comes first because setImages and applyTouch read the image view fields it sets.
        bindView();
        originalBitmap = MainActivity.bitmap;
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
        touchView = (MaskScrollImageViewTouch) rootView.findViewById(R.id.mainTouchView);
        touchView.setImageBitmap(MainActivity.bitmap);
        touchView.mClickListener = new Collage5ClickListener();
        touchView.mMoveListener = new Collage5MoveListener();
        // Double tap zoom stays disabled for the touch view in this layout.
        touchView.setDoubleTapToZoomEnabled(false);
    }

    private void setImages() {
        // Only the first image view starts with the photo; the other five keep their layout
        // content until the touch view reports a moved bitmap.
        iv_Image1.setImageBitmap(originalBitmap);
    }

    private void applyTouch() {
        // Only the first image view carries the gesture handler, so the view == iv_Image1 test in
        // onTouch holds for every event it gets.
        iv_Image1.setOnTouchListener(new ImageViewOnTouchListener());
    }

    public void setMirrorImageBitmap(Bitmap mirrorbitmap) {
        // The previous bitmap is recycled only if the replacement is different and non-null and
        // the previous one is not already recycled; resending the same bitmap keeps it intact.
        if (mirrorBitmap != mirrorbitmap && mirrorbitmap != null && mirrorBitmap != null && !mirrorBitmap.isRecycled()) {
            mirrorBitmap.recycle();
        }
        // A null argument only clears the field; nothing is recycled and all views keep their last
        // picture.
        mirrorBitmap = null;
        if (mirrorbitmap != null) {
            mirrorBitmap = mirrorbitmap;
            // Overwrites the first view's original photo too, so every one of the six views ends
            // up on the same bitmap.
            iv_Image1.setImageBitmap(mirrorBitmap);
            iv_Image2.setImageBitmap(mirrorBitmap);
            iv_Image3.setImageBitmap(mirrorBitmap);
            iv_Image4.setImageBitmap(mirrorBitmap);
            iv_Image5.setImageBitmap(mirrorBitmap);
            iv_Image6.setImageBitmap(mirrorBitmap);
        }
    }

    public interface OnfocusChangedListener {
        void onFocusChange(boolean hasFocus);
    }

    private class ImageViewOnTouchListener implements View.OnTouchListener {
        private ImageViewOnTouchListener() {
        }

        @Override
        public boolean onTouch(View view,MotionEvent motionEvent) {
            // Called for every event, moves included, ahead of the gesture handling.
            if (mFocusListener != null) {
                mFocusListener.onFocusChange(true);
            }
            try {
                // Masking with ACTION_MASK keeps the action code and drops the pointer index.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch-down always begins a drag anchored at the finger, whatever mode
                        // was left over.
                        mode = 1;
                        lastPoint.set(motionEvent.getX(), motionEvent.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        // Mode is not changed here; ACTION_DOWN resets it at the next gesture.
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == 1) {
                            if (view == iv_Image1) {
                                // A finger moving from (30, 40) to (36, 32) pans the touch view by
                                // (6, -8).
                                touchView.PostTranslate(motionEvent.getX() - lastPoint.x, motionEvent.getY() - lastPoint.y);
                            }
                            lastPoint.set(motionEvent.getX(), motionEvent.getY());
                        }
                        // The first move after a finger leaves a pinch only re-anchors to the
                        // remaining finger, so its distance from lastPoint is not applied as a
                        // pan.
                        if (mode == 2) {
                            mode = 1;
                            lastPoint.set(motionEvent.getX(), motionEvent.getY());
                        }
                        if (mode == 3) {
                            float spacing = spacing(motionEvent);
                            // The ratio of the spacings is the distance ratio. Fingers going from
                            // 10 px to 20 px apart give 20 / 10 = 2.
                            float scale = spacing / lastSpacing;
                            // lastSpacing is updated on every move, so Zoom gets per-step ratios:
                            // 80 to 40 to 20 px gives 0.5 twice. If the two fingers went down at
                            // one point, lastSpacing is 0 and the float division gives Infinity or
                            // NaN without throwing.
                            if (motionEvent.getPointerCount() > 1) {
                                touchView.Zoom(scale);
                            } else {
                                // Only one pointer remains, so the pinch reverts to a drag.
                                mode = 1;
                            }
                            lastSpacing = spacing;
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Captures the two fingers' starting distance and angle as the base for
                        // the pinch now beginning.
                        lastSpacing = spacing(motionEvent);
                        rotationAngle = rotation(motionEvent);
                        mode = 3;
                        midPoint(touchMidPoint, motionEvent);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Holds until the next move, which re-anchors the drag to the finger still
                        // on the screen.
                        mode = 2;
                        break;
                }
            } catch (Exception e) {
                // Any exception is printed and discarded; the event is still returned as handled.
                System.out.println("error:" + e.getMessage());
            }
            // Returning true consumes every event, so this view keeps getting the rest of each
            // gesture it saw start.
            return true;
        }
    }

    class Collage5MoveListener implements MaskScrollImageViewTouch.OnMoveListener {
        Collage5MoveListener() {
        }

        @Override
        public void onMove(Bitmap bitmap) {
            // Every bitmap the touch view reports is passed straight through; setMirrorImageBitmap
            // then owns recycling the previous one.
            setMirrorImageBitmap(bitmap);
        }
    }

    class Collage5ClickListener implements MaskScrollImageViewTouch.OnCustomeClickListener {
        Collage5ClickListener() {
        }

        @Override
        public void CustomeClick(int index) {
            // The index goes unused; every click only signals focus gained.
            if (mFocusListener != null) {
                mFocusListener.onFocusChange(true);
            }
        }
    }
}

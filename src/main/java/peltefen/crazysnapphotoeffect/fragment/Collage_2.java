/*
 * Shows one photo in a five-view collage layout and lets the user drag and pinch it through the
 * first image view. onCreateView inflates the layout and calls bindView, which finds the views and
 * routes the touch view's click and move callbacks back here. MainActivity's bitmap goes into
 * iv_Image1, and a touch listener there drives PostTranslate and Zoom on the touch view. Each
 * bitmap the touch view reports on move is copied into all five image views, with the previous one
 * recycled.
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

public class Collage_2 extends Fragment {
    /**
     * May be null; every call site checks before notifying.
     */
    public OnfocusChangedListener mFocusListener;
    /**
     * 0 before any touch, 1 dragging, 2 after a finger lifted, 3 pinching. Only the touch listener
     * changes it.
     */
    int touchMode = 0;
    MaskScrollImageViewTouch touchView;
    /**
     * Last finger position, used to compute each drag step.
     */
    PointF lastPoint = new PointF();
    /**
     * The pinch distance from the previous event. It is reset on every second-finger down.
     */
    float oldDistance = 5f;
    PointF centerPoint = new PointF();
    View rootView;
    Bitmap mirrorBitmap, originalBitmap;
    float rotationAngle;
    private ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5;

    public interface OnfocusChangedListener {
        void onFocusChange(boolean focusState);
    }

    /**
     * The listener goes on iv_Image1 only, and only after bindView has found it.
     */
    private void applyTouch() {
        ImageViewOnTouchListener imageViewOnTouchListener = new ImageViewOnTouchListener();
        iv_Image1.setOnTouchListener(imageViewOnTouchListener);
    }

    private void bindView() {
        iv_Image1 = (ImageView) rootView.findViewById(R.id.iv_Image1);
        iv_Image2 = (ImageView) rootView.findViewById(R.id.iv_Image2);
        iv_Image3 = (ImageView) rootView.findViewById(R.id.iv_Image3);
        iv_Image4 = (ImageView) rootView.findViewById(R.id.iv_Image4);
        iv_Image5 = (ImageView) rootView.findViewById(R.id.iv_Image5);

        // The touch view shows the same MainActivity bitmap and reports clicks and moves back
        // through the two listeners set here.
        touchView = (MaskScrollImageViewTouch) rootView.findViewById(R.id.mainTouchView);
        touchView.setImageBitmap(MainActivity.bitmap);
        touchView.mClickListener = new FocusClickListener();
        touchView.mMoveListener = new MirrorMoveListener();
        touchView.setDoubleTapToZoomEnabled(false);
    }

    private void midPoint(PointF pointF, MotionEvent motionEvent) {
    }

    /**
     * Uses atan2 of the y and x offsets between the first two pointers, converted to degrees.
     * Pointers level with each other give 0 or 180.
     */
    private float rotation(MotionEvent motionEvent) {
        double d = motionEvent.getX(0) - motionEvent.getX(1);
        double y = motionEvent.getY(0) - motionEvent.getY(1);
        double degrees = Math.toDegrees(Math.atan2(y, d));
        return (float) degrees;
    }

    private void setImages() {
        iv_Image1.setImageBitmap(originalBitmap);

    }

    /**
     * Needs two pointers; an offset of 6 by 8 gives 10.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Steps run in this order so the views exist before they are filled and given a listener.
        rootView = inflater.inflate(R.layout.collage_2, container, false);
        bindView();
        originalBitmap = MainActivity.bitmap;
        setImages();
        applyTouch();
        return rootView;
    }

    public void setMirrorImageBitmap(final Bitmap bitmap) {
        // Recycles the old bitmap only if a different non-null bitmap replaces it and it is still
        // live.
        if (mirrorBitmap != bitmap && bitmap != null && mirrorBitmap != null && !mirrorBitmap.isRecycled()) {
            mirrorBitmap.recycle();
        }
        mirrorBitmap = null;
        // A null argument leaves all five views as they were.
        if (bitmap != null) {
            mirrorBitmap = bitmap;
            iv_Image1.setImageBitmap(bitmap);
            iv_Image2.setImageBitmap(bitmap);
            iv_Image3.setImageBitmap(bitmap);
            iv_Image4.setImageBitmap(bitmap);
            iv_Image5.setImageBitmap(bitmap);
        }
    }

    class FocusClickListener implements MaskScrollImageViewTouch.OnCustomeClickListener {
        FocusClickListener() {
        }

        /**
         * Any click id maps to a focus-true notification.
         */
        public void CustomeClick(int clickId) {
            if (mFocusListener != null) {
                mFocusListener.onFocusChange(true);
            }
        }
    }

    class MirrorMoveListener implements MaskScrollImageViewTouch.OnMoveListener {
        MirrorMoveListener() {
        }

        public void onMove(Bitmap bitmap) {
            setMirrorImageBitmap(bitmap);
        }
    }

    private class ImageViewOnTouchListener implements View.OnTouchListener {
        private ImageViewOnTouchListener() {
        }

        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (mFocusListener != null) {
                mFocusListener.onFocusChange(true);
            }
            try {
                // With the pointer bits masked off, any second finger's down or up reaches the
                // POINTER cases.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchMode = 1;
                        lastPoint.set(motionEvent.getX(), motionEvent.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            if (view == iv_Image1) {
                                touchView.PostTranslate(motionEvent.getX() - lastPoint.x, motionEvent.getY() - lastPoint.y);
                            }
                            lastPoint.set(motionEvent.getX(), motionEvent.getY());
                        }
                        // The first move after a finger lifts only resets lastPoint, so the image
                        // does not jump.
                        if (touchMode == 2) {
                            touchMode = 1;
                            lastPoint.set(motionEvent.getX(), motionEvent.getY());
                        }
                        if (touchMode == 3) {
                            float spacing = spacing(motionEvent);
                            // The ratio is taken against the last event; 80 to 100 pixels posts
                            // Zoom(1.25), and the next step starts from 100.
                            float f = spacing / oldDistance;
                            if (motionEvent.getPointerCount() > 1) {
                                touchView.Zoom(f);
                            } else {
                                touchMode = 1;
                            }
                            oldDistance = spacing;
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Entering pinch mode records the start distance so the first pinch move
                        // has a base.
                        oldDistance = spacing(motionEvent);
                        rotationAngle = rotation(motionEvent);
                        touchMode = 3;
                        midPoint(centerPoint, motionEvent);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 2;
                        break;
                }
            } catch (Exception e) {
                System.out.println("error:" + e.getMessage());
            }
            // Consuming every event keeps the rest of the gesture coming to this listener.
            return true;
        }
    }
}

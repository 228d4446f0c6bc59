/*
 * Builds a five-cell collage fragment on top of a MaskScrollImageViewTouch. The layout is inflated
 * and bound, then the first cell and the touch view both show MainActivity's shared bitmap.
 * Gestures on the first cell pan and zoom the touch view. Each bitmap the touch view reports on
 * move is set on all five cells, replacing and recycling the previous one. Any touch or click on
 * these views also tells mFocusListener that focus was gained.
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

public class Collage_8 extends Fragment {

    /**
     * Five cells filled with one shared bitmap; iv_Image1 alone receives touch input.
     */
    private ImageView iv_Image1,iv_Image2,iv_Image3,iv_Image4,iv_Image5;
    /**
     * mirrorBitmap tracks what the cells currently show so the next different bitmap can recycle
     * it.
     */
    Bitmap  originalBitmap,mirrorBitmap;
    MaskScrollImageViewTouch touchView;
    float rotationAngle;
    View rootView;

    /**
     * Mode per event: 0 untouched, 1 drag, 2 after a finger lifted, 3 pinch.
     */
    int touchMode=0;
    PointF lastPoint = new PointF();
    float lastSpacing = 5.0f;
    PointF midPointValue = new PointF();

    /**
     * Host-assigned; null disables the focus callbacks.
     */
    public OnfocusChangedListener mFocusListener;

    /**
     * Public no-argument constructor required for Android to recreate the fragment.
     */
    public Collage_8() {
        super();
    }
    public interface OnfocusChangedListener {
        public void onFocusChange(boolean hasFocus);
    }
    private void applyTouch() {
        iv_Image1.setOnTouchListener(new ImageViewOnTouchListener());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.collage_8, container, false);
        // Must precede setImages and applyTouch, which both need iv_Image1 bound.
        bindView();
        originalBitmap= MainActivity.bitmap;
        setImages();
        applyTouch();

        return rootView;
    }
    private void bindView() {
        iv_Image1= (ImageView) rootView.findViewById(R.id.iv_Image1);
        iv_Image2= (ImageView) rootView.findViewById(R.id.iv_Image2);
        iv_Image3= (ImageView) rootView.findViewById(R.id.iv_Image3);
        iv_Image4= (ImageView) rootView.findViewById(R.id.iv_Image4);
        iv_Image5= (ImageView) rootView.findViewById(R.id.iv_Image5);
        touchView = (MaskScrollImageViewTouch) rootView.findViewById(R.id.mainTouchView);
        touchView.setImageBitmap(MainActivity.bitmap);
        // Click and move callbacks of the touch view route into this fragment through these
        // fields.
        touchView.mClickListener=new Collage8ClickListener();
        touchView.mMoveListener=new Collage8MoveListener();
        touchView.setDoubleTapToZoomEnabled(false);
    }

    private void setImages() {
        iv_Image1.setImageBitmap(originalBitmap);
    }
    class Collage8ClickListener implements MaskScrollImageViewTouch.OnCustomeClickListener{
        @Override
        public void CustomeClick(int id) {
            if(mFocusListener!=null){
                mFocusListener.onFocusChange(true);
            }
        }
    }
    class Collage8MoveListener implements MaskScrollImageViewTouch.OnMoveListener{

        @Override
        public void onMove(Bitmap bitmap) {
            setMirrorImageBitmap(bitmap);

        }

    }
    public void setMirrorImageBitmap(Bitmap mBitmap) {

        // The previous bitmap is recycled only if it differs from the new one, the new one is
        // non-null and it is not already recycled.
        if(mirrorBitmap != mBitmap && mBitmap != null && mirrorBitmap!=null && !mirrorBitmap.isRecycled()){
            mirrorBitmap.recycle();
        }
        // A null argument leaves mirrorBitmap null and the five views unchanged.
        mirrorBitmap = null;
        if(mBitmap!=null) {
            mirrorBitmap=mBitmap;
            iv_Image1.setImageBitmap(mirrorBitmap);
            iv_Image2.setImageBitmap(mirrorBitmap);
            iv_Image3.setImageBitmap(mirrorBitmap);
            iv_Image4.setImageBitmap(mirrorBitmap);
            iv_Image5.setImageBitmap(mirrorBitmap);


                }
    }


    private class ImageViewOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Notifies on each event, not just once per gesture.
            if (mFocusListener != null) {
                mFocusListener.onFocusChange(true);
            }


            try {
                // Masking keeps the action type only, so pointer events from any finger index
                // match.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        touchMode = 1;
                        lastPoint.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE: {

                        // Drag: the pointer 0 offset since the previous event goes to
                        // PostTranslate, and lastPoint advances so moves do not accumulate.
                        if (touchMode == 1) {
                            if(v==iv_Image1)
                                touchView.PostTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                            lastPoint.set(event.getX(), event.getY());
                        }
                        // The first move after a lift only re-anchors lastPoint, so the remaining
                        // finger's position is not treated as a drag step.
                        if (touchMode == 2) {
                            touchMode = 1;
                            lastPoint.set(event.getX(), event.getY());
                        }

                        if (touchMode == 3) {
                            float space = spacing(event);

                            // Incremental ratio: gaps of 100 then 90 px give a Zoom of 0.9, and
                            // lastSpacing then becomes 90.
                            float scale = (space / lastSpacing);
                            // The zoom needs two pointers; with fewer, the gesture falls back to
                            // dragging.
                            if (event.getPointerCount() > 1) {
                                touchView.Zoom(scale);
                            } else {
                                touchMode = 1;
                            }

                            lastSpacing = space;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts zoom mode, so the next move zooms instead of
                        // panning.
                        lastSpacing = spacing(event);
                        // Degrees between the two fingers at the moment the second one touches
                        // down.
                        rotationAngle = rotation(event);
                        touchMode = 3;
                        midPoint(midPointValue, event);
                        break;

                    // Lifting any finger ends the pinch; the next move resumes dragging from a
                    // fresh anchor.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 2;
                        break;
                }
            } catch (Exception ex) {
                // Exceptions are printed and swallowed.
                System.out.println("error:" + ex.getMessage());
            }

            // Consuming each event keeps the rest of the gesture flowing to this listener.
            return true;
        }
    }
    /**
     * Returns the distance between pointers 0 and 1. Going from 100 px to 200 px apart gives a
     * zoom factor of 2.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        float value = (float) Math.sqrt(x * x + y * y);

        return value;
    }

    private void midPoint(PointF point, MotionEvent event) {
    }


    /**
     * atan2 of the pointer 0 minus pointer 1 offset in degrees, from -180 to 180; an offset of
     * (-100, 0) gives 180.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        float rotation = (float) Math.toDegrees(radians);
        return rotation;
    }

}

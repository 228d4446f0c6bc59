/*
 * Builds a ten-cell collage fragment around one MaskScrollImageViewTouch. onCreateView inflates
 * the layout and binds the cells. It then shows MainActivity's shared bitmap in the first cell and
 * in the touch view, and attaches a drag-and-pinch listener to the first cell. Drags and pinches
 * on that cell go to the touch view as translate and zoom calls. Whenever the touch view reports a
 * new bitmap through its move listener, setMirrorImageBitmap puts that one bitmap into all ten
 * cells, and touches and clicks also notify mFocusListener when one is set.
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

import peltefen.crazysnapphotoeffect.Effects;
import peltefen.crazysnapphotoeffect.MainActivity;
import peltefen.crazysnapphotoeffect.R;
import peltefen.crazysnapphotoeffect.mirror.MaskScrollImageViewTouch;

public class Collage_6 extends Fragment {

    /**
     * Cells of the collage; setMirrorImageBitmap fills every one with the same bitmap, and only
     * iv_Image1 gets a touch listener.
     */
    private ImageView iv_Image1,iv_Image2,iv_Image3,iv_Image4,iv_Image5,iv_Image6,iv_Image7,iv_Image8,iv_Image9,iv_Image10;
    /**
     * originalBitmap holds MainActivity.bitmap as read at view creation; mirrorBitmap is the
     * bitmap last spread over the cells, which a later call may recycle.
     */
    Bitmap  originalBitmap,mirrorBitmap;
    MaskScrollImageViewTouch touchView;
    float rotationAngle;
    View rootView;

    /**
     * Gesture state: 0 before any touch, 1 dragging with one finger, 2 just after a finger lifted,
     * 3 pinching with two fingers.
     */
    int touchMode=0;
    PointF lastPoint = new PointF();
    float lastSpacing = 5.0f;
    PointF midPointValue = new PointF();

    /**
     * Set by the host; when null, focus callbacks are skipped. Every shown call passes true.
     */
    public OnfocusChangedListener mFocusListener;

    /**
     * Android recreates fragments through a public no-argument constructor, so setup happens in
     * onCreateView instead.
     */
    public Collage_6() {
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
        rootView=inflater.inflate(R.layout.collage_6, container, false);
        // bindView must run first, because setImages and applyTouch dereference iv_Image1, which
        // is null until bound.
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
        iv_Image6= (ImageView) rootView.findViewById(R.id.iv_Image6);
        iv_Image7= (ImageView) rootView.findViewById(R.id.iv_Image7);
        iv_Image8= (ImageView) rootView.findViewById(R.id.iv_Image8);
        iv_Image9= (ImageView) rootView.findViewById(R.id.iv_Image9);
        iv_Image10= (ImageView) rootView.findViewById(R.id.iv_Image10);
        // Applied once to the fifth cell while binding, before any bitmap is set on it.
        Effects.applyEffect12(iv_Image5);
        touchView = (MaskScrollImageViewTouch) rootView.findViewById(R.id.mainTouchView);
        touchView.setImageBitmap(MainActivity.bitmap);
        // The touch view calls back through these fields: a click raises the focus callback, and
        // onMove hands over a bitmap for the cells.
        touchView.mClickListener=new Collage6ClickListener();
        touchView.mMoveListener=new Collage6MoveListener();
        touchView.setDoubleTapToZoomEnabled(false);
    }

    private void setImages() {
        iv_Image1.setImageBitmap(originalBitmap);
    }
    class Collage6ClickListener implements MaskScrollImageViewTouch.OnCustomeClickListener{
        @Override
        public void CustomeClick(int id) {
            if(mFocusListener!=null){
                mFocusListener.onFocusChange(true);
            }
        }
    }
    class Collage6MoveListener implements MaskScrollImageViewTouch.OnMoveListener{

        @Override
        public void onMove(Bitmap bitmap) {
            setMirrorImageBitmap(bitmap);

        }

    }
    public void setMirrorImageBitmap(Bitmap mBitmap) {

        // Passing the same bitmap again skips recycling and just re-sets all ten views to it.
        if(mirrorBitmap != mBitmap && mBitmap != null && mirrorBitmap!=null && !mirrorBitmap.isRecycled()){
            mirrorBitmap.recycle();
        }
        // After a null argument the field stays null while the cells keep their previous bitmap,
        // so a later call will not recycle that bitmap.
        mirrorBitmap = null;
        if(mBitmap!=null) {
            mirrorBitmap=mBitmap;
            iv_Image1.setImageBitmap(mirrorBitmap);
            iv_Image2.setImageBitmap(mirrorBitmap);
            iv_Image3.setImageBitmap(mirrorBitmap);
            iv_Image4.setImageBitmap(mirrorBitmap);
            iv_Image5.setImageBitmap(mirrorBitmap);
            iv_Image6.setImageBitmap(mirrorBitmap);
            iv_Image7.setImageBitmap(mirrorBitmap);
            iv_Image8.setImageBitmap(mirrorBitmap);
            iv_Image9.setImageBitmap(mirrorBitmap);
            iv_Image10.setImageBitmap(mirrorBitmap);


                }
    }


    private class ImageViewOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Fires on every event, including each ACTION_MOVE of a drag.
            if (mFocusListener != null) {
                mFocusListener.onFocusChange(true);
            }


            try {
                // Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP from any
                // finger reach their cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        touchMode = 1;
                        lastPoint.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE: {

                        if (touchMode == 1) {
                            // applyTouch attaches this listener only to iv_Image1, so this check
                            // holds for every event it receives.
                            if(v==iv_Image1)
                                touchView.PostTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
                            lastPoint.set(event.getX(), event.getY());
                        }
                        // The first move after a finger lifts only resyncs lastPoint to the
                        // remaining pointer and returns to drag mode, so the jump in position is
                        // not applied as a pan.
                        if (touchMode == 2) {
                            touchMode = 1;
                            lastPoint.set(event.getX(), event.getY());
                        }

                        if (touchMode == 3) {
                            float space = spacing(event);

                            // The ratio is per event because lastSpacing is updated below: gaps of
                            // 100, 110 and 121 px give two Zoom calls of 1.1 each, 1.21 overall.
                            float scale = (space / lastSpacing);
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
                        rotationAngle = rotation(event);
                        touchMode = 3;
                        midPoint(midPointValue, event);
                        break;

                    // Any finger lifting leaves pinch mode; the next move turns mode 2 back into
                    // dragging.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 2;
                        break;
                }
            } catch (Exception ex) {
                // Failures are printed and swallowed, so onTouch still returns true.
                System.out.println("error:" + ex.getMessage());
            }

            // Returning true consumes each event, so this view keeps receiving the rest of the
            // gesture.
            return true;
        }
    }
    /**
     * Returns the distance between pointers 0 and 1. Fingers 100 px apart and then 120 px apart
     * give a zoom factor of 1.2.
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
     * Converts atan2 of the pointer 0 minus pointer 1 offset to degrees between -180 and 180;
     * pointer 0 at (100, 200) and pointer 1 at (100, 100) give 90.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        float rotation = (float) Math.toDegrees(radians);
        return rotation;
    }

}

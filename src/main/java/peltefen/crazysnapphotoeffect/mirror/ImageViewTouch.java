package peltefen.crazysnapphotoeffect.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view whose picture can be panned and zoomed. The base matrix fits the bitmap into the
 * view; the user's pans and zooms go to a second matrix; their product, the display matrix, is
 * kept as the ImageView's image matrix. A drag pans, a pinch zooms and a double tap zooms in or
 * back out.
 */
public class ImageViewTouch extends ImageView {

    /**
     * The largest user zoom, relative to the fitted picture.
     */
    private static final float DEFAULT_MAX_ZOOM = 3.0f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();
    private float mMaxZoom = DEFAULT_MAX_ZOOM;
    private boolean mFitToScreen = false;
    private boolean mDoubleTapToZoomEnabled = true;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    public boolean flipHorizontal = false;
    public boolean flipVertical = false;

    public ImageViewTouch(Context context) {
        super(context);
        initView();
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        // The image matrix is used for drawing only under the MATRIX scale type; any other type
        // ignores it.
        setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    public void setFitToScreen(boolean fitToScreen) {
        // The base matrix is rebuilt only when the setting actually changes.
        if (fitToScreen != mFitToScreen) {
            mFitToScreen = fitToScreen;
            updateBaseMatrix();
        }
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setIsHorizontalMirror(boolean mirror) {
        flipHorizontal = mirror;
        invalidate();
    }

    public void setIsVerticalMirror(boolean mirror) {
        flipVertical = mirror;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Each new bitmap resets the user's pan and zoom and sets the largest zoom back to the
        // default.
        setImageBitmap(bitmap, mFitToScreen, null, -1);
    }

    /**
     * Shows the bitmap through a FastBitmapDrawable. The matrix, if given, starts the user's
     * pan and zoom; a maxZoom of zero or less keeps the default.
     */
    public void setImageBitmap(Bitmap bitmap, boolean fitToScreen, Matrix matrix, float maxZoom) {
        mFitToScreen = fitToScreen;
        mMaxZoom = maxZoom > 0 ? maxZoom : DEFAULT_MAX_ZOOM;
        // The reset comes first, so a null matrix leaves no pan or zoom from the previous bitmap.
        mSuppMatrix.reset();
        if (matrix != null) {
            mSuppMatrix.set(matrix);
        }
        // Wrapped in FastBitmapDrawable, which getDispalyImage needs. A null bitmap clears the
        // view.
        applyDrawable(bitmap == null ? null : new FastBitmapDrawable(bitmap));
        updateBaseMatrix();
    }

    protected void applyDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    // Clears the picture and both matrices.
    public void ResetImageView() {
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        super.setImageDrawable(null);
        applyDisplayMatrix();
    }

    public void resetDisplayMatrix() {
        mSuppMatrix.reset();
        applyDisplayMatrix();
    }

    // Fits the picture into the view, centred; without fitToScreen it is only made smaller.
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        mBaseMatrix.reset();
        // Before the first layout the view is 0 wide. The base matrix then stays identity, and
        // onLayout computes it later.
        if (drawable != null && getWidth() > 0 && getHeight() > 0) {
            // A 2000 x 1000 picture in a 500 x 500 view gets a scale of 0.25 and is moved down 125
            // px. A 400 x 200 picture without fitToScreen stays at 1.
            float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                    (float) getHeight() / drawable.getIntrinsicHeight());
            if (!mFitToScreen) {
                scale = Math.min(1.0f, scale);
            }
            mBaseMatrix.setScale(scale, scale);
            mBaseMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                    (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        }
        applyDisplayMatrix();
    }

    private void applyDisplayMatrix() {
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    public Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        // postConcat applies the user's matrix after the fit, so pans are in view pixels and zooms
        // centre on view points.
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    // The user's zoom: 1 is the fitted picture.
    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Only MSCALE_X is read; this assumes equal scales on both axes and no rotation.
        return values[Matrix.MSCALE_X];
    }

    public void panBy(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        applyDisplayMatrix();
    }

    // Zooms about the view's centre, kept between 1 and the largest zoom.
    public void zoomTo(float scale) {
        // Out-of-range requests are clamped, so a pinch past the limits stops at 1 or at mMaxZoom.
        scale = Math.max(1.0f, Math.min(scale, mMaxZoom));
        // delta turns the target into a step from the current zoom: at 1.5, zoomTo(3) posts 2.
        float delta = scale / getScale();
        mSuppMatrix.postScale(delta, delta, getWidth() / 2f, getHeight() / 2f);
        applyDisplayMatrix();
    }

    /**
     * The picture as it shows in the view, drawn into a width x height bitmap.
     */
    public Bitmap getDispalyImage(int width, int height) {
        // Returns null when there is no bitmap or before layout, since the scale below divides by
        // the view size.
        if (!(getDrawable() instanceof FastBitmapDrawable) || getWidth() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix(getImageViewMatrix());
        // Maps view pixels to output pixels: saving a 500 x 500 view at 1000 x 1000 doubles
        // everything.
        matrix.postScale((float) width / getWidth(), (float) height / getHeight());
        new Canvas(bitmap).drawBitmap(((FastBitmapDrawable) getDrawable()).getBitmap(), matrix, null);
        return bitmap;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The fit depends on the view size, so it is recomputed only when the bounds change.
        if (changed) {
            updateBaseMatrix();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event so it can track the pointers. During a pinch the
        // gesture detector is skipped, so the pinch does not also scroll.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Always true, so this view receives the rest of every gesture it sees.
        return true;
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the old position minus the new one, so the sign is flipped to make the
            // picture follow the finger.
            panBy(-distanceX, -distanceY);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mDoubleTapToZoomEnabled) {
                // If zoomed in at all, it goes back to 1. Otherwise it goes to 2, or to the
                // largest zoom if that is smaller.
                zoomTo(getScale() > 1.0f ? 1.0f : Math.min(2.0f, mMaxZoom));
            }
            return true;
        }
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomTo(getScale() * detector.getScaleFactor());
            return true;
        }
    }
}

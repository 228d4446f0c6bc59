/*
 * A touch image view that paints its bitmap through a shader clipped to a rounded rectangle, with
 * optional inset, inner blur, flips and a colored outline. Each draw also renders a copy of the
 * visible area into a new bitmap and passes it to the move listener. A press and a release go as
 * messages to a handler; the press reports a click and starts a thread that counts 200 ms ticks.
 * Once enough ticks pass, that thread posts a long-click message back to the handler. The handler
 * and the thread share the volatile keyUpDown and timer fields.
 */
package peltefen.crazysnapphotoeffect.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MaskScrollImageViewTouch
        extends ImageViewTouch {
    int currentEvent;
    /**
     * Read by the timer thread together with currentEvent; a pending long click is skipped only
     * while both show a move.
     */
    private boolean isMoved;
    private int mLastMotionX;
    private int mLastMotionY;
    private Runnable mLongPressRunnable;
    private Path path;
    public OnMoveListener mMoveListener;
    private static final int TOUCH_SLOP = 10;
    private static final String TAG = "MaskScrollImageViewTouch";
    private Bitmap mMask;
    private Paint mPaint;
    private Shader mBmpShader;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so its
     * callbacks run on that thread.
     */
    private Handler clickHandler = new ClickHandler();
    private int index = 0;
    public Boolean isDrowRect = false;
    public MaskScrollImageViewTouch.OnCustomeClickListener mClickListener;
    public MaskScrollImageViewTouch.OnCustomeLongClickListener mLongClickListener;
    /**
     * Set by the handler and read by the timer thread; volatile so the loop sees a release and
     * exits.
     */
    private volatile boolean keyUpDown = false;
    private Boolean longclickEnable = false;
    private RectF mFrame = new RectF();
    private Boolean mIsUsingShadow = false;
    private Boolean mIsUstingLongclick = true;
    private volatile int timer = 0;

    public MaskScrollImageViewTouch(Context context) {
        super(context);
    }

    public MaskScrollImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * CLAMP repeats the edge pixels beyond the bitmap; a null bitmap yields null, which removes
     * the shader from the paint.
     */
    private Shader createShader(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    /**
     * The thread sleeps 200 ms before its first tick, so the value returned is the one set just
     * before the call.
     */
    private int keyUpDownListener() {
        new KeyUpDownListener().start();
        return this.timer;
    }

    /**
     * Paints a rounded rectangle and then the bitmap over it, so the result keeps only the pixels
     * inside the rounded corners.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels)
    {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the rounded rectangle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public void PostTranslate(float deltaX, float deltaY)
    {
        this.panBy(deltaX, deltaY);
    }

    /**
     * Clears the mask, shader, path, radius, padding, shadow and flips, then rebuilds the paint as
     * initView does; the path is recreated on the next draw.
     */
    @Override
    public void ResetImageView() {
        super.ResetImageView();
        this.mFrame = new RectF();
        this.padding = 0;
        this.mPaint = null;
        this.mMask = null;
        this.mBmpShader = null;
        this.path = null;
        this.isDrowRect = false;
        this.mradius = 0;
        this.mIsUsingShadow = false;
        super.initView();
        setFitToScreen(true);
        this.mPaint = new Paint();
        this.mPaint.setFilterBitmap(true);
        this.flipHorizontal = false;
        this.flipVertical = false;
    }

    /**
     * Multiplies the current scale, so a scale of 1.5 and a factor of 2 zoom to 3.
     */
    public void Zoom(float scale)
    {
        this.zoomTo(getScale() * scale);
    }

    @Override
    protected void initView()
    {
        super.initView();
        setFitToScreen(true);
        this.mPaint = new Paint();
        this.mPaint.setFilterBitmap(true);
    }

    /**
     * The drawable is cast to FastBitmapDrawable, so any other non-null type throws
     * ClassCastException. A null drawable clears the shader, so the old picture is no longer
     * painted.
     */
    @Override
    protected void applyDrawable(Drawable drawable)
    {
        if (drawable == null) {
            this.mBmpShader = null;
        } else {
            this.mBmpShader = createShader(((FastBitmapDrawable)drawable).getBitmap());
        }
        this.mPaint.setShader(this.mBmpShader);
        super.applyDrawable(drawable);
    }
    /**
     * Corner radius in view pixels; export scales it by the output-to-view ratio.
     */
    private int mradius = 0;

    public void changeRadius(int radius)
    {
        path = null;
        this.mradius = radius;
        invalidate();
    }

    /**
     * Inset of the frame on every side; setIsUsingShadow sets it to 3 or 0.
     */
    private int padding = 0;

    @Override
    public Bitmap getDispalyImage(int width, int height)
    {
        try
        {
            // Ratio of output to view width; a 1080 px export of a 540 px view gives 2, so a
            // radius of 20 becomes 40.
            float scale = (float) width / getWidth();
            Bitmap targetBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas targetCanvas = new Canvas(targetBitmap);
            // The flips and scale below are posted onto this matrix and undone after the draw in
            // reverse order.
            Matrix reverseMatrix = getImageMatrix();

            // Both flips together are a 180 degree turn about the view center; a horizontal flip
            // alone is a vertical mirror followed by that turn.
            if(flipHorizontal&&flipVertical) {
                reverseMatrix.postRotate(180, getWidth()/2, getHeight()/2);
            } else {
                if(flipHorizontal){
                    reverseMatrix.postScale(1, -1, getWidth() / 2, getHeight() / 2);
                    reverseMatrix.postRotate(180, getWidth() / 2, getHeight() / 2);
                }
                if(flipVertical) {
                    reverseMatrix.postScale(1, -1, getWidth() / 2, getHeight() / 2);
                }
            }

            // Applied after the flips, so the flips use view coordinates and only then scale to
            // the output size.
            reverseMatrix.postScale(scale, scale);
            Bitmap sourceBitmap = ((FastBitmapDrawable) getDrawable()).getBitmap();

            // Padding is not scaled, so the inset is in output pixels.
            RectF rect = new RectF(padding, padding, width - padding, height - padding);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            int color = 0xff424242;
            targetCanvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            Path path = new Path();
            int radius = (int) (mradius * scale);

            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            targetCanvas.drawPath(path, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            targetCanvas.drawBitmap(sourceBitmap, reverseMatrix, paint);

            // Each flip step is its own inverse and the scale is undone first, so the matrix ends
            // as it began.
            float rescaleFactor = 1.0F / scale;
            reverseMatrix.postScale(rescaleFactor, rescaleFactor);
            if(flipHorizontal&&flipVertical) {
                reverseMatrix.postRotate(-180, getWidth()/2, getHeight()/2);
            } else {
                if(flipHorizontal){
                    reverseMatrix.postScale(1, -1, getWidth() / 2, getHeight() / 2);
                    reverseMatrix.postRotate(180, getWidth() / 2, getHeight() / 2);
                }
                if(flipVertical) {
                    reverseMatrix.postScale(1, -1, getWidth() / 2, getHeight() / 2);
                }
            }
            return targetBitmap;
        }
        catch (Exception e)
        {
            Log.e("aaa",
                    e.getMessage()
                            + e.getStackTrace().toString());
        }
        return null;
    }

    public int getIndex()
    {
        return this.index;
    }

    public Boolean getIsLongclick() {
        return this.mIsUstingLongclick;
    }

    public Bitmap getMask()
    {
        return this.mMask;
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas)
    {
        // The frame is reset from padding on every draw, overriding the full-size frame set in
        // onLayout.
        this.mFrame.set(this.padding, this.padding, getWidth() - this.padding, getHeight() - this.padding);
        if (this.mBmpShader != null)
        {
            // A copy, so the flips change only the shader's mapping and not the view matrix.
            Matrix matrix = new Matrix(getImageViewMatrix());
            if (this.flipHorizontal) {
                matrix.postScale(1, -1, getWidth() / 2, getHeight() / 2);
                matrix.postRotate(180, getWidth() / 2, getHeight() / 2);

            }
            if (this.flipVertical) {
                matrix.postScale(1, -1, getWidth() / 2, getHeight() / 2);
            }
            this.mBmpShader.setLocalMatrix(matrix);
        }

        // The path is built only when null; changeRadius, setRadius, setIsUsingShadow and
        // ResetImageView clear it.
        if (this.path == null)
        {
            this.path = new Path();
            this.path.addRoundRect(this.mFrame, this.mradius, this.mradius, Path.Direction.CW);
        }
        this.mPaint.setAntiAlias(true);
        canvas.drawPath(this.path, this.mPaint);
        if (this.isDrowRect)
        {
            Path outline = new Path();
            RectF outlineRect = new RectF();
            // The outline sits 3 px inside the frame. It is red while long click is enabled and
            // green otherwise.
            outlineRect.set(this.mFrame.left + 3.0f, this.mFrame.top + 3.0f, this.mFrame.right - 3.0f, this.mFrame.bottom - 3.0F);
            outline.addRoundRect(outlineRect, this.mradius, this.mradius, Path.Direction.CW);
            outline.close();
            Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            outlinePaint.setStyle(Paint.Style.STROKE);
            if (this.longclickEnable) {
                outlinePaint.setColor(Color.RED);
            } else {
                outlinePaint.setColor(Color.GREEN);
            }
            canvas.drawPath(outline, outlinePaint);
        }
        // Renders a view-sized copy on each draw so the listener receives the current visible
        // image.
        Bitmap displayImage = getDispalyImage(getWidth(), getHeight());
        if ((this.mMoveListener != null) && (displayImage != null)) {
            this.mMoveListener.onMove(displayImage);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Sets the frame to the view's full size in local coordinates, right minus left by bottom
        // minus top.
        this.mFrame.set(0.0F, 0.0F, right - left, bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A press and a release go to the click handler, which fires the click and times the
        // long click.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                clickHandler.sendEmptyMessage(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clickHandler.sendEmptyMessage(1);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setCustomeLongClickListener(MaskScrollImageViewTouch.OnCustomeLongClickListener listener)
    {
        this.mLongClickListener = listener;
    }

    /**
     * Resets the long-click flag, so the outline is drawn green until another long click.
     */
    public void setDrowRectangle(Boolean drawRect)
    {
        this.isDrowRect = drawRect;
        setlongclickEnable(false);
        invalidate();
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setIsLongclick(boolean isLongclick) {
        this.mIsUstingLongclick = isLongclick;
    }

    /**
     * With the shadow on, padding becomes 3 and an inner blur of radius 4 is set. No invalidate is
     * done here, so the change shows on the next draw, which rebuilds the path.
     */
    public void setIsUsingShadow(boolean usingShadow)
    {
        this.path = null;
        this.mIsUsingShadow = usingShadow;
        if (this.mIsUsingShadow)
        {
            this.padding = 3;
            this.mPaint.setMaskFilter(new BlurMaskFilter(4.0F,
                    BlurMaskFilter.Blur.INNER));
        }
        else
        {
            this.padding = 0;
            this.mPaint.setMaskFilter(null);
        }
    }

    /**
     * Only the reference changes; the previous bitmap is not recycled here.
     */
    public void setMask(Bitmap mask)
    {
        if ((this.mMask != null) && (!this.mMask.isRecycled())) {
            this.mMask = null;
        }
        this.mMask = mask;
    }

    /**
     * Unlike changeRadius, this does not invalidate; the new radius shows on the next draw.
     */
    public void setRadius(int i)
    {
        this.path = null;
        this.mradius = i;
    }

    public void setlongclickEnable(Boolean enable)
    {
        this.longclickEnable = enable;
        invalidate();
    }

    public interface OnCustomeLongClickListener
    {
        void CustomeLongClick(int index);
    }

    public interface OnCustomeClickListener
    {
        void CustomeClick(int index);
    }

    public interface OnMoveListener
    {
        void onMove(Bitmap bitmap);
    }

    /**
     * Counts a tick every 200 ms while keyUpDown is true. Once timer passes 2 without a move and a
     * long-click listener is set, it posts message 10 and stops.
     */
    class KeyUpDownListener
            extends Thread
    {
        KeyUpDownListener() {}

        @Override
        public void run() {
            while (MaskScrollImageViewTouch.this.keyUpDown)
            {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
                timer += 1;
                Log.d("info", "timing:timer=" + timer + "  currentEvent" + currentEvent);
                // A pending long click is held while the shared event state shows a move.
                if ((
                        (currentEvent != 0)
                                && (isMoved))) {
                    continue;
                }
                // The check passes on the third tick, about 600 ms after the press.
                if (timer <= 2) {
                    continue;
                }
                if (mLongClickListener == null) {
                    continue;
                }
                // After posting, the loop breaks, so each press yields at most one long-click
                // message.
                clickHandler.sendEmptyMessage(10);
                isMoved = false;
                break;
            }
        }
    }

    class ClickHandler
            extends Handler
    {
        ClickHandler() {}

        @Override
        public void handleMessage(Message msg) {
            // Message 0 is a press, 1 a release or cancel, and 10 the long click posted by the
            // timer thread.
            if (msg.what == 0)
            {
                // Set before the thread starts so its loop condition is true on entry.
                MaskScrollImageViewTouch.this.keyUpDown = true;
                timer = 0;
                keyUpDownListener();
                if (mClickListener != null) {
                    mClickListener.CustomeClick(index);
                }
            }
            else if (msg.what == 1)
            {
                MaskScrollImageViewTouch.this.keyUpDown = false;
                timer = 0;
            } else if (msg.what == 10) {
                // Fires only while long click is enabled through setIsLongclick; the outline then
                // turns red.
                if(mLongClickListener != null && mIsUstingLongclick) {
                    mLongClickListener.CustomeLongClick(index);
                    setlongclickEnable(true);
                }
                timer = 0;
            }

        }
    }
}

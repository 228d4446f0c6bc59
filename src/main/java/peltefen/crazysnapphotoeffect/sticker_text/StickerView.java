/*
 * Draws one bitmap through a translation matrix, centres it once the view has a size, and moves it
 * by drag deltas. setBitmap recentres the bitmap, and centring waits for onSizeChanged while the
 * view has no width yet. setInEdit only toggles the border.
 */
package peltefen.crazysnapphotoeffect.sticker_text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker laid over the whole collage. It starts centred; a drag that starts on the
 * bitmap moves it, and a touch anywhere else is left to the views below. In edit mode a border is
 * drawn around it.
 */
public class StickerView extends View {

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isInEdit;
    private boolean isCentred;
    private boolean isDragging;
    /**
     * Position of the previous event, used for the drag delta.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Cleared so a new bitmap is centred again, not left where the old one was dragged.
        isCentred = false;
        centre();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    // The bitmap's place on this view.
    private RectF getBitmapRect() {
        // Needs mBitmap set; both callers check it first.
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    private void centre() {
        if (!isCentred && mBitmap != null && getWidth() > 0) {
            // Example: in a 1000 x 800 view, a 200 x 100 bitmap is placed at 400, 350.
            matrix.setTranslate((getWidth() - mBitmap.getWidth()) / 2f, (getHeight() - mBitmap.getHeight()) / 2f);
            isCentred = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centre();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            canvas.drawRect(getBitmapRect(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Decided once, on the first finger down, so a drag that starts off the bitmap
                // never moves it.
                isDragging = mBitmap != null && getBitmapRect().contains(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        // Stored for every event, DOWN included, so the first move is measured from the touch-down
        // point.
        lastX = event.getX();
        lastY = event.getY();
        // Returning false on a down outside the bitmap makes the system send the rest of that
        // gesture to the views below.
        return isDragging;
    }
}

/*
 * Provides a draggable, rotatable sticker container: a subclass supplies the content view, and
 * this class stacks that view under a border and four corner icons. One touch listener serves both
 * the sticker and the icons. A press on the sticker drags it by raw screen deltas, while a press
 * on an icon also turns the sticker to face the finger around its center. Any press hides the
 * border and icons until the finger lifts, notifies the OnTouchSticker listener, and records this
 * sticker's id in CollageEditingActivity.
 */
package peltefen.crazysnapphotoeffect.textHelper.stickerViewText;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import peltefen.crazysnapphotoeffect.CollageEditingActivity;
import peltefen.crazysnapphotoeffect.R;

public abstract class StickerView2 extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    public static final String TAG = "com.stickerViewText";
    /**
     * Converted to pixels once in init; half of that value insets the border on every side.
     */
    private final static int BUTTON_SIZE_DP = 10;
    /**
     * Default sticker width in dp; the height is fixed at 70 dp in init.
     */
    private static final int SELF_SIZE_DP = 100;
    private BorderView iv_border;
    private ImageView scaleIcon1, scaleIcon2, scaleIcon3, scaleIcon4;
    /**
     * Last raw touch point of a drag, updated on every move so each step adds only the change
     * since the previous event.
     */
    private float move_orgX = -1, move_orgY = -1;
    private float rotate_newX = -1, rotate_newY = -1, rotate_orgX = -1, rotate_orgY = -1;
    private double scale_orgWidth = -1, scale_orgHeight = -1;
    private float this_orgX = -1, this_orgY = -1;
    /**
     * The sticker's center in screen coordinates, taken when a corner icon is pressed; rotation is
     * measured around it.
     */
    private double centerX, centerY;
    private int motionaction;

    /**
     * Uses densityDpi, so on a 480 dpi screen 10 dp gives 30 px and 100 dp gives 300 px; the int
     * cast drops any fraction.
     */
    private static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (dp * (metrics.densityDpi / 160f));
    }

    OnTouchSticker stickerListener;

    /**
     * init runs inside this constructor, before subclass field initializers, so getMainView must
     * build its view lazily. stickerListener is set only after init returns.
     */
    public StickerView2(Context context, OnTouchSticker sticker) {
        super(context);
        init(context);
        this.stickerListener = sticker;
    }

    /**
     * Straight-line distance between two points; for example, (0,0) to (3,4) gives 5.
     */
    private double getLength(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    /**
     * Converts raw coordinates by subtracting the parent's own getX and getY, so with the parent
     * at x 40 a raw x of 100 maps to 60. It requires the sticker to have a View parent.
     */
    private float[] getRelativePos(float absX, float absY) {
        Log.v("viewpos", "getRelativePos getX:" + ((View) getParent()).getX());
        Log.v("viewpos", "getRelativePos getY:" + ((View) getParent()).getY());

        float[] ret = new float[]{
                absX - ((View) getParent()).getX(),
                absY - ((View) getParent()).getY()};
        Log.v(TAG, "getRelativePos absY:" + absY);
        Log.v(TAG, "getRelativePos relativeY:" + ret[1]);
        return ret;
    }

    /**
     * Later children draw on top, so the order of the addView calls below puts the icons above the
     * border and the border above the content.
     */
    private void init(Context context) {
        iv_border = new BorderView(this, context);
        scaleIcon1 = new ImageView(context);
        scaleIcon2 = new ImageView(context);
        scaleIcon3 = new ImageView(context);
        scaleIcon4 = new ImageView(context);
        // The zoom and control icon

        scaleIcon1.setImageResource(R.mipmap.rotate4);
        scaleIcon2.setImageResource(R.mipmap.rotate2);
        scaleIcon3.setImageResource(R.mipmap.rotate3);
        scaleIcon4.setImageResource(R.mipmap.rotate1);

        // Set the control item sign for touch
        this.setTag("DraggableViewGroup");
        iv_border.setTag("iv_border");
        // The touch listener tells icons from the sticker only by these tag strings, so all four
        // icons share one tag and are handled the same way.
        scaleIcon1.setTag("iv_scale");
        scaleIcon2.setTag("iv_scale");
        scaleIcon3.setTag("iv_scale");
        scaleIcon4.setTag("iv_scale");

        int buttonSize = convertDpToPixel(BUTTON_SIZE_DP, this.getContext());
        int borderMargin = buttonSize / 2;

        int container_width = convertDpToPixel(SELF_SIZE_DP, this.getContext());

        // Size of the sticker itself
        int container_height = convertDpToPixel(70, this.getContext());
        // At 480 dpi the sticker starts at 300 by 210 px, centered in its parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(container_width, container_height);
        params.gravity = Gravity.CENTER;

        // Lay out the main content
        FrameLayout.LayoutParams mainContentParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mainContentParams.gravity = Gravity.CENTER;

        // Lay out of control boundary layout
        FrameLayout.LayoutParams ivBorderParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ivBorderParams.gravity = Gravity.CENTER;
        ivBorderParams.setMargins(borderMargin, borderMargin, borderMargin, borderMargin);

        // 调整大小(bottom right)图标的布局
        FrameLayout.LayoutParams layoutParams_des = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_des.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // 调整大小(top right)图标的布局
        FrameLayout.LayoutParams layoutParams2_des = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2_des.gravity = Gravity.TOP | Gravity.RIGHT;
        // 调整大小(top left)图标的布局
        FrameLayout.LayoutParams layoutParams3_des = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3_des.gravity = Gravity.TOP | Gravity.LEFT;
        // 调整大小(bottom left)图标位置的布局
        FrameLayout.LayoutParams layoutParams4_des = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4_des.gravity = Gravity.BOTTOM | Gravity.LEFT;

        // These params go with the sticker into whichever parent it is added to, and the icon
        // handler reads the width and height back from them.
        this.setLayoutParams(params);
        // getMainView is called once here, and its view fills the whole sticker beneath the border
        // and icons.
        this.addView(getMainView(), mainContentParams);
        this.addView(iv_border, ivBorderParams);
        this.addView(scaleIcon1, layoutParams_des);
        this.addView(scaleIcon2, layoutParams2_des);
        this.addView(scaleIcon3, layoutParams3_des);
        this.addView(scaleIcon4, layoutParams4_des);
        // One listener instance handles the sticker body and all four icons; it reads the touched
        // view's tag to tell which one was pressed.
        this.setOnTouchListener(mTouchListener);
        this.setOnClickListener(this);
        scaleIcon1.setOnTouchListener(mTouchListener);
        scaleIcon2.setOnTouchListener(mTouchListener);
        scaleIcon3.setOnTouchListener(mTouchListener);
        scaleIcon4.setOnTouchListener(mTouchListener);
    }

    protected abstract View getMainView();

    /**
     * Java runs this initializer right after the FrameLayout constructor returns and before init,
     * so the listener already exists when init registers it.
     */
    private View.OnTouchListener mTouchListener = new StickerTouchListener(this);

    // Called after the sticker has been rotated; subclasses may override
    protected void onRotate() {
    }

    /**
     * Handles all of the sticker `onTouch` event
     */
    class StickerTouchListener implements View.OnTouchListener {
        final StickerView2 stickerView;

        StickerTouchListener(StickerView2 stickerView2) {
            this.stickerView = stickerView2;
        }

        /**
         * Every view passed here must carry a tag, since getTag().equals is called on it. Icon
         * events pass through the rotation block and then the drag block below, so an icon press
         * both rotates and moves the sticker. Returning true consumes every event.
         */
        public boolean onTouch(View v, MotionEvent event) {
            if (!v.getTag().equals("DraggableViewGroup")) {
                // Only when the control is pressed
                if (v.getTag().equals("iv_scale")) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Log.v(TAG, "iv_scale action down");
                            this_orgX = StickerView2.this.getX();
                            this_orgY = StickerView2.this.getY();
                            scale_orgWidth = StickerView2.this.getLayoutParams().width;
                            scale_orgHeight = StickerView2.this.getLayoutParams().height;
                            rotate_orgX = event.getRawX();
                            rotate_orgY = event.getRawY();
                            int[] parentOnScreen = new int[2];
                            ((View) StickerView2.this.getParent()).getLocationOnScreen(parentOnScreen);
                            // The center is rebuilt in screen terms (parent screen position plus
                            // sticker offset plus half its size) to match getRawX and getRawY. For
                            // example, a parent at (0,100) and a 300 by 210 sticker at (50,20)
                            // give (200,225). Rotation pivots on the view's center by default, so
                            // this point stays fixed while the sticker turns.
                            centerX = parentOnScreen[0] + StickerView2.this.getX() + StickerView2.this.getWidth() / 2f;
                            centerY = parentOnScreen[1] + StickerView2.this.getY() + StickerView2.this.getHeight() / 2f;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            Log.v(TAG, "iv_scale action move");
                            rotate_newX = event.getRawX();
                            rotate_newY = event.getRawY();
                            // Rotate toward the touch point around the stored center
                            double angle = Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX) * 180.0 / Math.PI;
                            Log.v(TAG, "log angle: " + angle);
                            // The angle replaces the current rotation rather than adding to it: a
                            // finger straight right of the center gives 0°, straight below gives
                            // 90° because screen y grows downward, and straight left gives 180°.
                            StickerView2.this.setRotation((float) angle);
                            Log.v(TAG, "getRotation(): " + StickerView2.this.getRotation());
                            onRotate();

                            rotate_orgX = rotate_newX;
                            rotate_orgY = rotate_newY;
                            // Redraw and re-layout so the new rotation shows at once.
                            StickerView2.this.postInvalidate();
                            StickerView2.this.requestLayout();

                            break;
                        case MotionEvent.ACTION_UP:
                            Log.v(TAG, "iv_scale action up");
                            break;
                    }
                }
            }
            // Sets a static field, so only the most recently touched sticker's id is kept across
            // all stickers; it is this sticker's id even when the touch is on a corner icon.
            CollageEditingActivity.id = StickerView2.this.getId();
            switch (event.getAction()) {
                // Control icons are hidden while dragging and shown again on ACTION_UP or
                // ACTION_CANCEL.
                case MotionEvent.ACTION_DOWN:
                    StickerView2.this.setControlItemsHidden(true);
                    // Fires on every press, including presses that start on a corner icon.
                    stickerListener.onTouchedSticker();
                    move_orgX = event.getRawX();
                    move_orgY = event.getRawY();

                    break;
                case MotionEvent.ACTION_MOVE:

                    float movedY = event.getRawY() - move_orgY;

                    // Raw coordinates are screen based, so they do not shift as the sticker moves
                    // or rotates under the finger. With the sticker at x 50 and the finger moving
                    // from raw 200 to 230, the new x is 80.
                    StickerView2.this.setX(event.getRawX() - move_orgX + StickerView2.this.getX());
                    StickerView2.this.setY(movedY + StickerView2.this.getY());

                    // Resetting the reference on each event makes the next move add only its own
                    // increment.
                    move_orgX = event.getRawX();
                    move_orgY = event.getRawY();

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    StickerView2.this.setControlItemsHidden(false);

                    break;
            }
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Shows the border and icons again.
        this.setControlItemsHidden(false);
    }

    /**
     * Draws the translucent frame around the content and keeps a reference to its sticker.
     */
    private class BorderView extends View {

        final StickerView2 stickerView;


        public BorderView(StickerView2 stickerView2, Context context) {
            super(context);
            this.stickerView = stickerView2;
        }

        public BorderView(StickerView2 stickerView2, Context context, AttributeSet attrs) {
            super(context, attrs);
            this.stickerView = stickerView2;
        }


        public BorderView(StickerView2 stickerView2, Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.stickerView = stickerView2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The cast relies on the FrameLayout params given to this view in init through
            // addView.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
            Log.v(TAG, "params.leftMargin: " + params.leftMargin);
            Rect rect = new Rect();
            // With equal margins the rectangle is the border view's own bounds, which sit inset
            // under the corner icons.
            rect.left = this.getLeft() - params.leftMargin;
            rect.top = this.getTop() - params.topMargin;
            rect.right = this.getRight() - params.rightMargin;
            rect.bottom = this.getBottom() - params.bottomMargin;
            Paint paintBorder = new Paint();
            paintBorder.setStrokeWidth(7);
            paintBorder.setColor(getResources().getColor(R.color.white_trans));
            // STROKE draws only the 7 px outline of the rectangle, not a fill.
            paintBorder.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paintBorder);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the border and icons in the layout, so the sticker's size
     * and content position stay the same while they are hidden.
     */
    public void setControlItemsHidden(boolean isHidden) {
        if (isHidden) {
            iv_border.setVisibility(View.INVISIBLE);
            scaleIcon1.setVisibility(View.INVISIBLE);
            scaleIcon2.setVisibility(View.INVISIBLE);
            scaleIcon3.setVisibility(View.INVISIBLE);
            scaleIcon4.setVisibility(View.INVISIBLE);
        } else {
            iv_border.setVisibility(View.VISIBLE);
            scaleIcon1.setVisibility(View.VISIBLE);
            scaleIcon2.setVisibility(View.VISIBLE);
            scaleIcon3.setVisibility(View.VISIBLE);
            scaleIcon4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The sticker registers mTouchListener as its touch listener, not itself, so this method
        // sees events only if other code registers the sticker; returning false leaves such events
        // unconsumed.
        return false;
    }

    /**
     * Called on every press down on the sticker or its icons, right after the controls are hidden.
     */
    public interface OnTouchSticker {
        void onTouchedSticker();
    }


}

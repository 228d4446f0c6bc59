package peltefen.crazysnapphotoeffect.textHelper.stickerViewText;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * Sticker whose content is a single TextView. The setters below reach tv_main directly, so they
 * rely on getMainView having run first; the StickerView2 constructor does that through init.
 */
public class StickerTextView extends StickerView2 {

    private TextView tv_main;

    public StickerTextView(Context context,
                           OnTouchSticker listener) {
        super(context, listener);
    }

    @Override
    public View getMainView() {
        // The lazy creation is needed because the super constructor calls getMainView before this
        // class's fields are initialised.
        if (tv_main == null) {
            tv_main = new TextView(getContext());
        }
        return tv_main;
    }

    private int convertDpToPx(float dp) {
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    public void setText(CharSequence text) {
        tv_main.setText(text);
    }

    public void setTypeface(Typeface typeface) {
        tv_main.setTypeface(typeface);
    }

    /**
     * Returns the TextView's current text, which may differ from the text stored in TextModel.
     */
    public String getText() {
        return tv_main.getText().toString();
    }

    public void setTextColor(int color) {
        tv_main.setTextColor(color);
    }

    /**
     * The size is in sp, the unit TextView.setTextSize uses when none is given.
     */
    public void setTextSize1(float text_Size) {
        tv_main.setTextSize(text_Size);
    }

    public void setGravity(int gravity) {
        tv_main.setGravity(gravity);
    }
}

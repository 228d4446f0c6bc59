package peltefen.crazysnapphotoeffect.textHelper.stickerViewText;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * Sticker whose content is a single TextView. The setters below reach iv_main directly, so they
 * rely on getMainView having run first; the StickerView2 constructor does that through init.
 */
public class StickerTextView extends StickerView2 {

    private TextView iv_main;

    public StickerTextView(Context context,
                           OnTouchSticker listener) {
        super(context, listener);
    }

    @Override
    public View getMainView() {
        // The lazy creation is needed because the super constructor calls getMainView before this
        // class's fields are initialised.
        if (iv_main == null) {
            iv_main = new TextView(getContext());
        }
        return iv_main;
    }

    private int convertDpToPx(float dp) {
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    public void setText(CharSequence text) {
        iv_main.setText(text);
    }

    public void setTypeface(Typeface typeface) {
        iv_main.setTypeface(typeface);
    }

    /**
     * Returns the TextView's current text, which may differ from the text stored in TextModel.
     */
    public String getText() {
        return iv_main.getText().toString();
    }

    public void setTextColor(int color) {
        iv_main.setTextColor(color);
    }

    /**
     * The size is in sp, the unit TextView.setTextSize uses when none is given.
     */
    public void setTextSize1(float text_Size) {
        iv_main.setTextSize(text_Size);
    }

    public void setGravity(int gravity) {
        iv_main.setGravity(gravity);
    }
}

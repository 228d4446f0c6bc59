/*
 * Groups an integer id, a StickerTextView and a CharSequence into one record with getters and
 * setters. The text is stored on its own, so changing it here does not change the text shown by
 * the sticker.
 */
package peltefen.crazysnapphotoeffect.textHelper.model;

import peltefen.crazysnapphotoeffect.textHelper.stickerViewText.StickerTextView;

public class TextModel {

    StickerTextView stickerTextView;
    int id;
    CharSequence text;

    public TextModel(int id,StickerTextView stickerTextView, CharSequence text) {
        this.stickerTextView = stickerTextView;
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public StickerTextView getStickerTextView() {
        return stickerTextView;
    }

    public CharSequence getText() {
        return text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStickerTextView(StickerTextView stickerTextView) {
        this.stickerTextView = stickerTextView;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }
}

/*
 * Pairs a text color with either a thumbnail color or a drawable, depending on which constructor
 * built it; the field that constructor skips keeps its default of 0 or null.
 */
package peltefen.crazysnapphotoeffect.textHelper.model;

import android.graphics.drawable.Drawable;

public class ColorModel {
    int thumbColor;
    int textColor;
    Drawable transImage;

    public ColorModel(int thumbColor, int textColor) {
        this.thumbColor = thumbColor;
        this.textColor = textColor;
    }

    /**
     * thumbColor stays 0 here, so getThumbColor returns 0 for models built from a drawable.
     */
    public ColorModel(Drawable transImage, int textColor) {
        this.textColor = textColor;
        this.transImage = transImage;
    }


    public int getTextColor() {
        return textColor;
    }

    public int getThumbColor() {
        return thumbColor;
    }

    public Drawable getTransImage() {
        return transImage;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
    }

    public void setTransImage(Drawable transImage) {
        this.transImage = transImage;
    }
}

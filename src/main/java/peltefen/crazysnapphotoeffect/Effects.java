package peltefen.crazysnapphotoeffect;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for collage cells. They are colour filters on the ImageView, so they stay when
 * the cell is given a new bitmap.
 */
public class Effects {

    // Sepia: grey first, then warmed towards brown.
    public static void applyEffect12(ImageView imageView) {
        // The matrix starts as identity; setSaturation(0) turns it into a grey conversion.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrix warm = new ColorMatrix();
        warm.setScale(1.0f, 0.85f, 0.6f, 1.0f);
        // postConcat runs warm after the grey step, so a grey of 200 comes out as red 200, green
        // 170, blue 120.
        matrix.postConcat(warm);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}

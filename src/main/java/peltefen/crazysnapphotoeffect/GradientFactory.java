package peltefen.crazysnapphotoeffect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Makes the three gradients of the text art, each spanning the given size. The context is not
 * needed (callers may pass null).
 */
public class GradientFactory {

    private final int width;
    private final int height;

    public GradientFactory(Context context, Point size) {
        // Sizes of zero or less become 1, so no gradient spans zero length; a 0 x 300 size gives 1
        // x 300.
        this.width = Math.max(1, size.x);
        this.height = Math.max(1, size.y);
    }

    // Left to right.
    public Shader createFirstGradient() {
        // With null positions the colours are spread evenly: red at 0, yellow at the middle, blue
        // at the width.
        return new LinearGradient(0, 0, width, 0,
                new int[]{Color.RED, Color.YELLOW, Color.BLUE}, null, Shader.TileMode.CLAMP);
    }

    // Top to bottom.
    public Shader createSecondGradient() {
        return new LinearGradient(0, 0, 0, height,
                new int[]{Color.GREEN, Color.CYAN, Color.MAGENTA}, null, Shader.TileMode.CLAMP);
    }

    // From the centre out.
    public Shader createThirdGradient() {
        // The radius is half the longer side. For 400 x 300 it is 200 px, so the corners, 250 px
        // out, get the clamped last colour.
        return new RadialGradient(width / 2f, height / 2f, Math.max(width, height) / 2f,
                new int[]{Color.WHITE, Color.rgb(255, 152, 0), Color.rgb(156, 39, 176)}, null, Shader.TileMode.CLAMP);
    }
}

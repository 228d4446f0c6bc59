// Stand-in for the nikads ad library (paradva.nikunj.nikads), which no registry here serves; it shows no ads.
package paradva.nikunj.nikads.view.util.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// A layer that slides in from the right; it starts closed.
public class SlidingLayer extends FrameLayout {

    private boolean opened = false;

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    public void closeLayer(boolean smoothAnim) {
        opened = false;
        if (smoothAnim) {
            animate().translationX(getWidth());
        } else {
            setTranslationX(getWidth());
        }
    }
}

// Stand-in for the nikads ad library (paradva.nikunj.nikads), which no registry here serves; it shows no ads.
package paradva.nikunj.nikads.view.handling;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

public class Banner {
    // No banner: the container is hidden.
    public static void Admob(Activity activity, RelativeLayout container) {
        container.setVisibility(View.GONE);
    }
}

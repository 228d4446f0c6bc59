// Stand-in for the nikads ad library (paradva.nikunj.nikads), which no registry here serves; it shows no ads.
package paradva.nikunj.nikads.view.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import paradva.nikunj.nikads.view.model.AdsResponce;

public class Util {
    public static List<AdsResponce> getallAdsApps(Context context) {
        return new ArrayList<>();
    }
}

// Stand-in for the nikads ad library (paradva.nikunj.nikads), which no registry here serves; it shows no ads.
package paradva.nikunj.nikads.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import paradva.nikunj.nikads.view.model.AdsResponce;

public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.Holder> {

    private final Context context;
    private final List<AdsResponce> ads;

    public AdsAdapter(Context context, List<AdsResponce> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new TextView(context));
    }

    /**
     * Empty in this stub, so every row stays a blank TextView instead of showing an ad from the
     * list.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}

/*
 * Feeds drawable ids of collage layout thumbnails to a list, one ImageView per id, and frames the
 * item at selectedPosition. The host passes the tapped position to background and then calls
 * notifyDataSetChanged, which moves the frame.
 */
package peltefen.crazysnapphotoeffect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import peltefen.crazysnapphotoeffect.R;

/**
 * Thumbnails of the collage layouts; the selected one is framed in the accent colour.
 */
public class HLCollageAdpter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Integer> thumbs;
    /**
     * Starts at 0, so the first layout is framed before any tap.
     */
    private int selectedPosition = 0;

    public HLCollageAdpter(Context context, ArrayList<Integer> thumbs) {
        this.context = context;
        this.thumbs = thumbs;
    }

    // Marks the thumb at this position as selected; notifyDataSetChanged redraws the strip.
    public void background(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return thumbs.size();
    }

    @Override
    public Object getItem(int position) {
        return thumbs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast, so only views this adapter made may come back as convertView.
        ImageView thumb = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // 64 dp in pixels: at density 2.0 that is 128 px, with 12 px of padding on each side.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        thumb.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        thumb.setPadding(size / 10, size / 10, size / 10, size / 10);
        thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thumb.setImageResource(thumbs.get(position));
        // Set on every call, since a reused view may still carry the frame of another position.
        thumb.setBackgroundResource(position == selectedPosition ? R.color.colorAccent : android.R.color.transparent);
        return thumb;
    }
}

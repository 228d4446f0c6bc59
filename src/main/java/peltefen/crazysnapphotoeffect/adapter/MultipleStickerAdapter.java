/*
 * Feeds sticker drawable ids to a grid as square ImageViews and colours every id found in the
 * shared Glob_Sticker.SelectedSticker list. The adapter keeps no selection of its own, so after
 * that list changes the grid must be redrawn for the colours to follow.
 */
package peltefen.crazysnapphotoeffect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import peltefen.crazysnapphotoeffect.R;
import peltefen.crazysnapphotoeffect.sticker_text.Glob_Sticker;

/**
 * Rows of the sticker grid; a sticker that is in Glob_Sticker.SelectedSticker shows on the
 * selection colour.
 */
public class MultipleStickerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Integer> stickers;

    public MultipleStickerAdapter(Context context, ArrayList<Integer> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView sticker = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // 80 dp in pixels: at density 1.5 that is 120 px, with 15 px of padding on each side.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        // AbsListView.LayoutParams, the kind a grid expects for its cells.
        sticker.setLayoutParams(new AbsListView.LayoutParams(size, size));
        sticker.setPadding(size / 8, size / 8, size / 8, size / 8);
        sticker.setImageResource(stickers.get(position));
        // contains compares the Integer ids by equals, so the same id anywhere in the list colours
        // this cell.
        sticker.setBackgroundResource(Glob_Sticker.SelectedSticker.contains(stickers.get(position))
                ? R.color.selected : android.R.color.transparent);
        return sticker;
    }
}

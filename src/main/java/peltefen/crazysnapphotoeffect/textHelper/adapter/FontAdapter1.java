/*
 * Fills a font list where each row previews one typeface loaded from an asset path and shows a
 * caption from a parallel list. Both lists are indexed by row position, and the row count comes
 * from the font paths alone, so the caption list needs at least that many entries. Every bind
 * loads the font afresh and stores it in the row's holder.
 */
package peltefen.crazysnapphotoeffect.textHelper.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import peltefen.crazysnapphotoeffect.R;

public class FontAdapter1 extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;

    private int selectedPosition = 0;
    String[] fontPaths;
    private ArrayList<String> sub_font = new ArrayList<>();

    public FontAdapter1(Context context, String[] fontPaths, ArrayList<String> subFont) {
        this.context = context;
        this.fontPaths = fontPaths;
        this.sub_font = subFont;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not a font path, so callers use it as an index into
        // their own arrays.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared with FontAdapter2, which fills the same three fields from its own layout.
     */
    static class RecordHolder {
        TextView previewText;
        Typeface typeface;
        TextView subFontText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        if (convertView == null) {
            // The context must be an Activity here, because it is cast to one to get its inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Passing parent with false gives the row layout parameters suited to the parent
            // without attaching it; the list adds the row itself.
            convertView = inflater.inflate(R.layout.item_font_1, parent, false);
            holder = new RecordHolder();
            holder.previewText = ((TextView) convertView.findViewById(R.id.img_grid_item));
            holder.subFontText = ((TextView) convertView.findViewById(R.id.sub_font));
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        // A new Typeface is read from assets on every bind, including for recycled rows, and kept
        // in the holder next to the views.
        holder.typeface = Typeface.createFromAsset(context.getAssets(), fontPaths[position]);
        holder.previewText.setTypeface(holder.typeface);
        holder.subFontText.setText(sub_font.get(position));
        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}

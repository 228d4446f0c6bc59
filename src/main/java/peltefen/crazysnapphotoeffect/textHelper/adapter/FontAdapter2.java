/*
 * Binds a list of font rows in which each row renders the static
 * CollageEditingActivity.currentText in the font at that position, with a caption from a list in
 * matching order. The font count alone sets the row count. Rows reuse FontAdapter1's holder class
 * and are refilled in full on every bind, so a recycled row carries nothing over.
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

import peltefen.crazysnapphotoeffect.CollageEditingActivity;
import peltefen.crazysnapphotoeffect.R;

/**
 * Same as FontAdapter1 but with a different row layout, and the preview shows the shared
 * CollageEditingActivity.currentText (the selected text) instead of the layout's own text.
 */
public class FontAdapter2 extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;

    private int selectedPosition = 0;
    String[] fontPaths;
    private ArrayList<String> sub_font = new ArrayList<>();

    public FontAdapter2(Context context, String[] fontPaths, ArrayList<String> sub_font) {
        this.context = context;
        this.fontPaths = fontPaths;
        this.sub_font = sub_font;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position boxed as an Integer, not a font path or caption.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontAdapter1.RecordHolder holder;
        if (convertView == null) {
            // Casts the context to Activity, so an adapter built with any other Context fails as
            // soon as its first row is inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_font_2, parent, false);
            holder = new FontAdapter1.RecordHolder();
            holder.previewText = (TextView) convertView.findViewById(R.id.img_grid_item);
            holder.subFontText = (TextView) convertView.findViewById(R.id.sub_font);
            convertView.setTag(holder);
        } else {
            holder = (FontAdapter1.RecordHolder) convertView.getTag();
        }
        holder.typeface = Typeface.createFromAsset(context.getAssets(), fontPaths[position]);
        // currentText is read at bind time, so rows already on screen keep the old text until the
        // list rebinds them, for example after notifyDataSetChanged.
        holder.previewText.setText(CollageEditingActivity.currentText);
        holder.previewText.setTypeface(holder.typeface);
        // Indexed the same way as fontPaths; if the caption list is shorter than fontPaths, the
        // trailing rows throw IndexOutOfBoundsException.
        holder.subFontText.setText(sub_font.get(position));
        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}

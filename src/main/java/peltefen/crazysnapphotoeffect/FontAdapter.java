/*
 * Feeds an AdapterView with one item per Typeface in the given list, inflating each item from
 * item_font and drawing its menu_item_title text in that typeface.
 */
package peltefen.crazysnapphotoeffect;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FontAdapter extends BaseAdapter {

    Context context;
    ArrayList<Typeface> typefaces;
    TextView titleView;
    /**
     * Fetched once in the constructor from the given context and reused by every getView call.
     */
    private LayoutInflater inflater;

    public FontAdapter(Context context,ArrayList<Typeface> typefaces) {
        this.context=context;
        this.typefaces=typefaces;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return typefaces.size();
    }

    @Override
    public Object getItem(int i) {
        return typefaces.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is kept as it is and only its typeface is reset, so a new layout is
        // inflated only when none is passed in.
        if(view==null)
        {
            view = inflater.inflate(R.layout.item_font,null);
        }
        // titleView is overwritten on each call, so it only holds the title of the row bound last.
        titleView = (TextView)view.findViewById(R.id.menu_item_title);
        titleView.setTypeface(typefaces.get(i));
        System.gc();
        return view;
    }
}

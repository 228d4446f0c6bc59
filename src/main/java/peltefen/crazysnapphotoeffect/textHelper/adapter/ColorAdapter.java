/*
 * Supplies the rows of a color picker list: each row is a colored block taken from a list of
 * ColorModel, except row 0, which shows a transparent-pattern image instead of a color. The row at
 * selectedPosition is drawn taller and shows its extra icon. Callers change that row through
 * setSelectedPosition and must refresh the list themselves for the change to appear.
 */
package peltefen.crazysnapphotoeffect.textHelper.adapter;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import peltefen.crazysnapphotoeffect.CollageEditingActivity;
import peltefen.crazysnapphotoeffect.R;
import peltefen.crazysnapphotoeffect.textHelper.model.ColorModel;

public class ColorAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;

    /**
     * Starts at 1, so the row just after the transparent entry at 0 is highlighted before any call
     * to setSelectedPosition.
     */
    private int selectedPosition = 1;

    ArrayList<ColorModel> colorList;

    public ColorAdapter(Context context, ArrayList<ColorModel> colorList) {
    }

    public ColorAdapter(CollageEditingActivity context, ArrayList<ColorModel> colorList) {
        this.context = context;
        this.colorList = colorList;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return colorList.size();
    }

    @Override
    public Object getItem(int position) {
        return colorList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled, so each branch below sets the block size, icon visibility and background
     * again instead of relying on what a reused row last showed.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the root layout parameters in item_color are not
            // applied; the block's size is set explicitly below.
            convertView = inflater.inflate(R.layout.item_color,
                    null);
            holder = new ViewHolder();
            holder.colorLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_color);
            holder.moreIcon = (ImageView) convertView
                    .findViewById(R.id.iv_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The selected row is 80 dp tall against 70 dp for the others, and both are 50 dp wide
        // with layout weight 17. Below Jelly Bean, neither the size nor the icon is changed.
        if (position == selectedPosition) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                convertDpToPx( 50), convertDpToPx( 80), 17.0F);
                holder.colorLayout.setGravity( Gravity.CENTER);

                holder.colorLayout.setLayoutParams( layoutParams);
                holder.moreIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        convertDpToPx( 50), convertDpToPx( 70), 17.0F);
                holder.colorLayout.setGravity( Gravity.CENTER);

                holder.colorLayout.setLayoutParams( layoutParams);
                holder.moreIcon.setVisibility(View.GONE);
            }
        }
        // Row 0 always shows the transparent image, whatever its ColorModel holds; every other row
        // takes its thumb color as a flat background.
        if (position != 0) {
            holder.colorLayout.setBackgroundColor(colorList.get(position).getThumbColor());
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.colorLayout.setBackground(context.getResources().getDrawable(R.mipmap.transparrent));
            }
        }
        System.gc();
        return convertView;
    }

    /**
     * Scales by horizontal pixels per inch over 160, so with an xdpi of 320, 50 dp gives 100 px
     * and 80 dp gives 160 px.
     */
    private int convertDpToPx( int dp) {
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    /**
     * Only stores the index; rows pick it up on their next getView call, so call
     * notifyDataSetChanged afterwards for an immediate change.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Kept in each row's tag so getView looks up the block and icon only once per inflated row.
     */
    public static class ViewHolder {
        LinearLayout colorLayout;
        ImageView moreIcon;
    }

}

/*
 * Lets the user pick up to nine stickers from a grid, keeping all picks in static state on
 * Glob_Sticker. onCreate builds the sticker lists and hands Glob_Sticker.StickerList to a
 * MultipleStickerAdapter. Each tap adds or removes an entry in Glob_Sticker.SelectedSticker and
 * then redraws the grid. A side drawer opens from a header view, and Back closes it before Back
 * can leave the screen. The done button returns RESULT_OK and finishes.
 */
package peltefen.crazysnapphotoeffect;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import peltefen.crazysnapphotoeffect.adapter.MultipleStickerAdapter;
import peltefen.crazysnapphotoeffect.sticker_text.Glob_Sticker;

public class AddStickerActivity extends AppCompatActivity
{
    private RelativeLayout iv_Drawer_Open;
    private DrawerLayout drawer;
    private TextView tv_Stickers;
    private GridView gridSticker;

    /**
     * Built in setUpGrid; the item click listener reaches it through the activity to refresh the
     * grid after each change.
     */
    private MultipleStickerAdapter stickerAdapter;
    private ImageView iv_Done;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, because window features can only be requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_add_sticker);

        tv_Stickers=findViewById(R.id.tv_Stickers);
        // The count is read once here from shared static state, so picks from an earlier visit
        // show at once; with 3 already picked the text reads 3/9 Stickers Selected.
        tv_Stickers.setText(Glob_Sticker.SelectedSticker.size()+"/9 Stickers Selected");

        iv_Done=findViewById(R.id.iv_Done);
        iv_Done.setOnClickListener(new DoneClickListener(AddStickerActivity.this));

        setUpStickerLists();
        setUpDrawers();
    }

    private void setUpDrawers()
    {
        iv_Drawer_Open = (RelativeLayout) findViewById(R.id.iv_Drawer_Open);
        iv_Drawer_Open.setOnClickListener(new DrawerOpenListener(AddStickerActivity.this));
        // DrawerOpenListener and onBackPressed both read this field, so setUpDrawers must run in
        // onCreate before either can fire.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    }

    private void setUpGrid()
    {
        // The grid shows the list that setStickers chose.
        stickerAdapter = new MultipleStickerAdapter(this, Glob_Sticker.StickerList);
        gridSticker.setAdapter(stickerAdapter);
    }

    private void setUpStickerLists()
    {
        // setLists runs before setStickers, and both run before setUpGrid, because the adapter and
        // the click listener read Glob_Sticker.StickerList from here on.
        Glob_Sticker.setLists();
        Glob_Sticker.setStickers(Glob_Sticker.List1);

        // The grid has to be found before setUpGrid, which sets its adapter.
        gridSticker = (GridView) findViewById(R.id.gridStickerList);

        setUpGrid();
        gridSticker.setOnItemClickListener(new StickerItemClickListener(AddStickerActivity.this));
    }

    class StickerItemClickListener implements AdapterView.OnItemClickListener
    {
        final AddStickerActivity activity;

        StickerItemClickListener(AddStickerActivity activity) {
            this.activity = activity;
        }

        // A tap picks the sticker, or unpicks a picked one; at most 9 are picked.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // position indexes the same StickerList the adapter was given, so the tapped cell and
            // the looked-up sticker match.
            Integer sticker = Glob_Sticker.StickerList.get(position);
            if (Glob_Sticker.SelectedSticker.contains(sticker)) {
                // Keeping sticker boxed as an Integer makes remove match by value; on a List, an
                // int argument would choose removal by index instead.
                Glob_Sticker.SelectedSticker.remove(sticker);
            } else if (Glob_Sticker.SelectedSticker.size() < 9) {
                Glob_Sticker.SelectedSticker.add(sticker);
            } else {
                // Reached only when the sticker is new and 9 are already picked; the selection
                // stays unchanged.
                Toast.makeText(activity, "You can pick at most 9 stickers", Toast.LENGTH_SHORT).show();
            }
            // Runs on every branch, including the refused one, so the grid redraws its cells from
            // the current state.
            activity.stickerAdapter.notifyDataSetChanged();
        }
    }

    class DrawerOpenListener implements View.OnClickListener
    {
        final AddStickerActivity activity;

        DrawerOpenListener(AddStickerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            // Opens the drawer on the start edge, the same edge onBackPressed checks and closes.
            activity.drawer.openDrawer(GravityCompat.START);
        }
    }

    class DoneClickListener implements View.OnClickListener
    {
        final AddStickerActivity activity;

        DoneClickListener(AddStickerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view)
        {
            // No data Intent is attached; the selection itself stays in
            // Glob_Sticker.SelectedSticker.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open start drawer, and it only leaves the screen when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }
}

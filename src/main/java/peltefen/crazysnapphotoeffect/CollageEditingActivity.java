/*
 * Runs the collage editor: a strip of thirteen layout thumbnails swaps the fragment shown in the
 * container, and text stickers, bitmap stickers and text art are layered over save_layout, which
 * is the view captured on save. onCreate wires things in a fixed order (bindView, addText, the
 * save_layout tap handler, the banner, the first layout fragment, the sliding panel), because
 * addText and the tap handler need save_layout already bound. Text stickers are tracked in
 * textModels, where each model's list index equals its view id, and the static id names the
 * sticker that the font, color, flip, front, delete and edit buttons act on. Two pending-action
 * strings, set through animationBottomBar, decide what the shared done and close buttons do.
 * Saving draws save_layout into a bitmap, writes it as a JPEG on external storage and hands off to
 * ImageEditingActivity.
 */
package peltefen.crazysnapphotoeffect;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import paradva.nikunj.nikads.view.adapter.AdsAdapter;
import paradva.nikunj.nikads.view.handling.Banner;
import paradva.nikunj.nikads.view.i.DialogClicker;
import paradva.nikunj.nikads.view.model.AdsResponce;
import paradva.nikunj.nikads.view.util.Util;
import paradva.nikunj.nikads.view.util.sliding.SlidingLayer;
import paradva.nikunj.nikads.view.view.SureExitDialog;

import peltefen.crazysnapphotoeffect.Glob.Globals;
import peltefen.crazysnapphotoeffect.adapter.HLCollageAdpter;
import peltefen.crazysnapphotoeffect.fragment.Collage_1;
import peltefen.crazysnapphotoeffect.fragment.Collage_10;
import peltefen.crazysnapphotoeffect.fragment.Collage_12;
import peltefen.crazysnapphotoeffect.fragment.Collage_13;
import peltefen.crazysnapphotoeffect.fragment.Collage_14;
import peltefen.crazysnapphotoeffect.fragment.Collage_2;
import peltefen.crazysnapphotoeffect.fragment.Collage_3;
import peltefen.crazysnapphotoeffect.fragment.Collage_4;
import peltefen.crazysnapphotoeffect.fragment.Collage_5;
import peltefen.crazysnapphotoeffect.fragment.Collage_6;
import peltefen.crazysnapphotoeffect.fragment.Collage_7;
import peltefen.crazysnapphotoeffect.fragment.Collage_8;
import peltefen.crazysnapphotoeffect.fragment.Collage_9;
import peltefen.crazysnapphotoeffect.sticker_text.Glob_Sticker;
import peltefen.crazysnapphotoeffect.sticker_text.StickerView;
import peltefen.crazysnapphotoeffect.textHelper.adapter.ColorAdapter;
import peltefen.crazysnapphotoeffect.textHelper.adapter.FontAdapter1;
import peltefen.crazysnapphotoeffect.textHelper.adapter.FontAdapter2;
import peltefen.crazysnapphotoeffect.textHelper.model.ColorModel;
import peltefen.crazysnapphotoeffect.textHelper.model.TextModel;
import peltefen.crazysnapphotoeffect.textHelper.stickerViewText.StickerTextView;
import peltefen.crazysnapphotoeffect.textHelper.stickerViewText.StickerView2;
import peltefen.crazysnapphotoeffect.view.HorizontalListView;

@SuppressWarnings({"deprecation", "ResultOfMethodCallIgnored"})
public class CollageEditingActivity extends AppCompatActivity implements View.OnClickListener {

    // Request codes that onActivityResult uses to tell a sticker pick from a text art result; the
    // hand-off to ImageEditingActivity uses the literal 11 instead.
    private static final int FROM_STICKER = 12;
    private static final int FROM_TEXT_ART = 13;
    // Static list of thumbnail resource ids, rebuilt by CollageListIcon_1 on each call; its
    // positions are the collageIndex values that loadFragment understands.
    private static ArrayList<Integer> collageArraylist;
    // Public and static so the captured collage stays reachable after this activity finishes,
    // which happens right after saving.
    public static Bitmap finalBitmap;
    // Text of the sticker picked last; the edit button prefills the text dialog with it.
    public static CharSequence currentText;
    // Static view id of the text sticker the toolbar acts on; since ids are handed out in add
    // order it is also the sticker's index in textModels. It starts at 0 before any sticker
    // exists.
    public static int id;
    private HorizontalListView hlv_Collage;
    private FrameLayout save_layout;
    private int stickerId;
    private HLCollageAdpter collageAdapter;
    // Position in the thumbnail strip; 0 by default, so onCreate's loadFragment call shows
    // Collage_1.
    int collageIndex = 0;
    private ImageView iv_save;
    private LinearLayout ll_bottom;
    private HorizontalListView colorPicker;
    private ColorAdapter colorAdapter;


    // Asset paths passed to Typeface.createFromAsset; a tap at position i in either the font strip
    // or the font grid loads fontFiles[i].
    String fontFiles[] = {"BLANCH_CONDENSED.otf", "MavenProLight-200.otf", "Sullivan-Regular.otf", "vevey.ttf", "font22.ttf",
            "4.ttf","font26.ttf","font27.ttf","font30.ttf","font31.otf","font36.TTF","font2.ttf","3.ttf","font9.ttf","font12.ttf",
            "font16.TTF","font20.ttf"};
    private HorizontalListView hlv_font;
    private FontAdapter1 fontAdapter1;
    private Typeface type;
    // Id the next new text sticker gets; it is only incremented, never reused, so it also equals
    // the index the new TextModel lands at.
    int nextTextId = 0;
    // One model per text sticker ever added; delete removes the view but not its model, which
    // keeps every later index equal to its id.
    ArrayList<TextModel> textModels = new ArrayList<>();
    // Together with lastTouchedId, decides whether touching a sticker has to slide the two text
    // toolbars in again.
    private boolean textBarsClosed = true;
    private int lastTouchedId;
    private GridView gv_font2;
    private FontAdapter2 fontAdapter2;
    ArrayList<String> fontNames;
    private LinearLayout ll_dialog1;
    private SeekBar seek_text_size;
    Dialog textDialog;
    EditText textInput;
    private ImageView iv_align;
    // Alignment state for the text dialog: 1 center, 2 right, 0 left; it starts at 1 because the
    // dialog input starts centered.
    private int flagForAlign = 1;
    private LinearLayout ll_bottom2, ll_drwr;
    private LinearLayout ll_closedialog;
    private LinearLayout ll_donedialog;
    // flagForBG and flagforText choose whether color strip taps change a sticker's background or
    // its text color.
    private boolean flagForBG = false;
    // Armed after a preset color is applied, so a second tap on the same preset opens the full
    // color wheel instead.
    private boolean flagForTextColorPicker = false;
    private boolean flagForBgColorPicker = false;
    StickerTextView currentTextView;
    // While true the next drawer tap slides the font grid away; while false it slides the grid in.
    private boolean flagForDrwr = true;
    private boolean flagForEdit = false;
    private boolean flagForFlip = true;
    // A single vertical-flip toggle shared by every text sticker, not kept per sticker.
    private boolean flagForFlipText = true;
    int selectedColor;
    private boolean flagforText = false;
    ArrayList<ColorModel> colorModels = new ArrayList<>();
    // Strip position of the last preset applied; compared with the next tap to spot a repeat tap.
    int selectedColorPosition = 0;
    // pendingDoneAction and pendingCloseAction are the action names ll_done_Click and the ll_close
    // handler compare against; barTitle is the text shown in tv_text.
    String pendingDoneAction = "";
    String pendingCloseAction = "";
    String barTitle = "";
    private StickerTextView selectedTextView;
    private TextView tv_text;
    // Set to true when a text sticker is added or touched, and to false when the bars are closed
    // or a sticker is deleted.
    private static boolean flagForTextNew = false;


    private LinearLayout ll_abc;









    // Refills the static thumbnail list with thirteen entries in strip order; the list is replaced
    // rather than appended to, so calling it again never duplicates entries.
    public static void CollageListIcon_1() {
        collageArraylist = new ArrayList<>();
        collageArraylist.add(R.mipmap.thum1);
        collageArraylist.add(R.mipmap.thum2);
        collageArraylist.add(R.mipmap.thum3);
        collageArraylist.add(R.mipmap.thum4);
        collageArraylist.add(R.mipmap.thum5);
        collageArraylist.add(R.mipmap.thum6);
        collageArraylist.add(R.mipmap.thum7);
        collageArraylist.add(R.mipmap.thum8);
        collageArraylist.add(R.mipmap.thum9);
        collageArraylist.add(R.mipmap.thum10);
        collageArraylist.add(R.mipmap.thum11);
        collageArraylist.add(R.mipmap.thum12);
        collageArraylist.add(R.mipmap.thum13);
    }

    // Captures the collage as a static bitmap, saves it as a JPEG, opens ImageEditingActivity on it,
    // then finishes this activity, so the request code 11 result branch here only runs if the
    // activity is still alive.
    private void Create_save_image() {
        // Captured before anything is written; save_layout must already be laid out, because a
        // zero width or height makes Bitmap.createBitmap throw.
        finalBitmap = getMainFrameBitmap(save_layout);
        saveImage(finalBitmap);

        // Request code 11 is the one onActivityResult answers by passing RESULT_OK up and
        // finishing.
        startActivityForResult(new Intent(this, ImageEditingActivity.class), 11);
        finish();
    }
    // Writes the bitmap as a quality-100 JPEG named from the current time with the pattern
    // yyyyMMdd_HHmmss into Globals.Edit_Folder_name under external storage, stores a path string
    // in ImageEditingActivity.urlForShareImage, and then asks the media scanner to index the file.
    @SuppressLint("SimpleDateFormat")
    private void saveImage(Bitmap img) {

        File dir = Environment.getExternalStorageDirectory();
        File myDir = new File(dir.getAbsolutePath() + "/" + Globals.Edit_Folder_name);
        // Creates the folder and any missing parents; its boolean result is ignored, so a folder
        // that already exists is not an error.
        myDir.mkdirs();

        // Names resolve to the second, so two saves within the same second build the same file
        // name, and the second FileOutputStream truncates and overwrites the first file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date()) + ".jpeg";

        File file = new File(myDir, currentDateandTime);
        file.renameTo(file);
        String curentUri = "file://" + dir.getAbsolutePath() + "/"
                + Globals.Edit_Folder_name + currentDateandTime;
        ImageEditingActivity.urlForShareImage = dir.getAbsolutePath() + "/"
                + Globals.Edit_Folder_name + currentDateandTime;

        Log.d("cache uri=", curentUri);
        // Any failure while writing is only printed; Create_save_image still goes on to open
        // ImageEditingActivity.
        try {
            FileOutputStream out = new FileOutputStream(file);
            img.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .fromFile(new File(curentUri))));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Returns the smallest sub-bitmap that holds every pixel with alpha above zero, or null when
    // all pixels are fully transparent. Example: in a 10x10 bitmap whose only opaque pixels are at
    // (2,3) and (5,7), the bounds end as left 2, right 5, top 3, bottom 7, giving a 4x5 crop that
    // starts at (2,3).
    Bitmap cropToContent(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        // The bounds start inverted, left at width and right at -1, so the first visible pixel
        // sets all four; if none is found they stay inverted and the check below returns null.
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        // Every pixel is read once through getPixel, so the cost grows with width times height.
        for (int x = 0; x < width ; x++) {
            for (int y = 0; y < height ; y++) {
                // The alpha is the top byte of the ARGB int; the mask drops the sign bits that the
                // arithmetic shift copies in, so an opaque pixel gives 255 rather than -1.
                int alpha = (src.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) { // pixel is not 100% transparent
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < left || bottom < top) return null; // no content
        return Bitmap.createBitmap(src, left, top, right - left + 1, bottom - top + 1);
    }

    // Builds the text-editing UI once: toolbar icons, the seventeen color presets, the font names,
    // the reusable text dialog and every text toolbar click handler. It relies on bindView having
    // already found save_layout, since several handlers look stickers up in it.
    private void addText() {
        findViewById(R.id.hello).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_add_text)).setImageResource(R.mipmap.ic_add_text2);
        ((ImageView) findViewById(R.id.iv_edit)).setImageResource(R.mipmap.ic_edit);
        ((ImageView) findViewById(R.id.iv_flip_vert)).setImageResource(R.mipmap.ic_flip_vert);
        ((ImageView) findViewById(R.id.iv_flip_hori)).setImageResource(R.mipmap.ic_flip_hori);
        ((ImageView) findViewById(R.id.iv_front)).setImageResource(R.mipmap.ic_flip_to_front);
        ((ImageView) findViewById(R.id.btndelete)).setImageResource(R.mipmap.ic_delete);
        ((ImageView) findViewById(R.id.iv_font)).setImageResource(R.mipmap.ic_font_new);

        // Position 0 is built from an icon drawable and R.integer.trans, and positions 1 to 16
        // pass the same integer twice. List order is strip order, and ColorItemClickListener reads
        // getTextColor() at the tapped position.
        colorModels = new ArrayList<>();
        colorModels.add(new ColorModel(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.ic_add_text2), getResources().getInteger(R.integer.trans)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c3), getResources().getInteger(R.integer.c3)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c1), getResources().getInteger(R.integer.c1)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c2), getResources().getInteger(R.integer.c2)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c4), getResources().getInteger(R.integer.c4)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c5), getResources().getInteger(R.integer.c5)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c6), getResources().getInteger(R.integer.c6)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c7), getResources().getInteger(R.integer.c7)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c8), getResources().getInteger(R.integer.c8)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c9), getResources().getInteger(R.integer.c9)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c10), getResources().getInteger(R.integer.c10)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c11), getResources().getInteger(R.integer.c11)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c12), getResources().getInteger(R.integer.c12)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c13), getResources().getInteger(R.integer.c13)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c14), getResources().getInteger(R.integer.c14)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c15), getResources().getInteger(R.integer.c15)));
        colorModels.add(new ColorModel(getResources().getInteger(R.integer.c16), getResources().getInteger(R.integer.c16)));


        // Display names handed to both font adapters alongside fontFiles.
        fontNames = new ArrayList<>();
        fontNames.add("AbrahamLincoln");
        fontNames.add("Airship 27-Regular");
        fontNames.add("Arvil_Sans");
        fontNames.add("Bender-Inline");
        fontNames.add("BLANCH_CONDENSED");
        fontNames.add("cubano-regular-webfont");
        fontNames.add("Franchise-Bold");
        fontNames.add("GearedSlab");
        fontNames.add("governor");
        fontNames.add("Haymaker");
        fontNames.add("Liberator");
        fontNames.add("MavenProLight-200");
        fontNames.add("mensch");
        fontNames.add("Muncie");
        fontNames.add("Sullivan-Regular");
        fontNames.add("Tommaso");
        fontNames.add("ValenciaRegular");
        fontNames.add("vevey");



        // One dialog is created here and reused by every openTextDialog call; it has no title and
        // a transparent window background, and openTextDialog stretches it to fill the screen each
        // time it is shown.
        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.dialog);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // The align button lives inside the dialog's layout, so it is looked up on the dialog
        // rather than on the activity.
        iv_align = (ImageView) textDialog.findViewById(R.id.iv_align);
        iv_align.setOnClickListener(new AlignClickListener(this));

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom2 = (LinearLayout) findViewById(R.id.ll_bottom2);
        colorPicker = (HorizontalListView) findViewById(R.id.text_picker);
        hlv_font = (HorizontalListView) findViewById(R.id.hlv_font);
        gv_font2 = (GridView) findViewById(R.id.gv_font2);
        ll_drwr = (LinearLayout) findViewById(R.id.ll_drwr);
        tv_text = (TextView) findViewById(R.id.tv_text);

        // ll_dialog1 and the size bar are also looked up in the dialog's view tree, not the
        // activity's.
        ll_dialog1 = (LinearLayout) textDialog.findViewById(R.id.dialog1);
        seek_text_size = (SeekBar) textDialog.findViewById(R.id.seek_text_size);
        // Progress 30 is set before the max; the bar's default max is already 100, so 30 is not
        // clamped, and no listener is attached yet, so nothing fires.
        seek_text_size.setProgress(30);
        seek_text_size.setMax(100);
        seek_text_size.setOnSeekBarChangeListener(new TextSizeChangeListener(this));

        colorAdapter = new ColorAdapter(this, colorModels);
        colorPicker.setAdapter(colorAdapter);
        // Color taps go through ColorItemClickListener, which reads flagforText and flagForBG to
        // pick what they change.
        colorPicker.setOnItemClickListener(new ColorItemClickListener(this));

        fontAdapter1 = new FontAdapter1(this, fontFiles, fontNames);
        hlv_font.setAdapter(fontAdapter1);
        hlv_font.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                fontAdapter1.setSelectedPosition(i);
                fontAdapter1.notifyDataSetChanged();
                // Each tap reloads the typeface from assets; selectedTextView must already point at
                // a sticker or this throws.
                type = Typeface.createFromAsset(getAssets(), fontFiles[i]);
                selectedTextView.setTypeface(type);

            }
        });

        fontAdapter2 = new FontAdapter2(this, fontFiles, fontNames);
        gv_font2.setAdapter(fontAdapter2);
        // The grid does what the strip does and then also slides itself and the drawer away; the
        // grid is hidden only after 300 ms, so the slide-out can play first.
        gv_font2.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                fontAdapter2.setSelectedPosition(i);
                fontAdapter2.notifyDataSetChanged();
                type = Typeface.createFromAsset(getAssets(), fontFiles[i]);
                selectedTextView.setTypeface(type);

                // Cleared so that the next drawer tap slides the grid back in instead of out.
                flagForDrwr = false;
                gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gv_font2.setVisibility(View.GONE);
                    }
                }, 300);

            }
        });




        // The drawer handle first hides every panel, then shows itself and the font strip, and
        // toggles the grid on flagForDrwr: true plays push_up_in and hides the grid after 300 ms,
        // false shows it with push_up_out.
        ll_drwr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.VISIBLE);
                hlv_font.setVisibility(View.VISIBLE);
                if (flagForDrwr) {
                    flagForDrwr = false;
                    gv_font2.setVisibility(View.VISIBLE);
                    gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gv_font2.setVisibility(View.GONE);
                        }
                    }, 300);

                } else {
                    flagForDrwr = true;
                    gv_font2.setVisibility(View.VISIBLE);
                    gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                    ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                }
            }
        });



        // Opens the font panels and sets the fontclose and fontdone actions. It reads
        // textModels.get(id), so at least one text sticker must exist; with an empty list this
        // throws.
        findViewById(R.id.iv_font).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                colorPicker.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                animationBottomBar("fontclose", "fontdone", "Font");
                fontAdapter1.notifyDataSetChanged();
                fontAdapter2.notifyDataSetChanged();
                currentText = textModels.get(id).getText();
                hlv_font.setVisibility(View.VISIBLE);
                gv_font2.setVisibility(View.VISIBLE);
                ll_drwr.setVisibility(View.VISIBLE);
                hlv_font.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                gv_font2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                ll_drwr.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));

            }
        });


        // Removes the view with the current id from save_layout while leaving its TextModel in
        // place, which keeps later indexes equal to their ids.
        findViewById(R.id.btndelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View itemToRemove = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);

                save_layout.removeView(itemToRemove);
                removeBorderText();
                // The same test as in BottomBarCloseListener: the text bars are hidden when they
                // are marked open, or when the deleted sticker is the one touched last.
                if (!textBarsClosed || id == lastTouchedId) {
                    textBarsClosed = true;
                    ll_bottom.setVisibility(View.GONE);
                    colorPicker.setVisibility(View.GONE);
                    ll_bottom2.setVisibility(View.GONE);
                }
                ll_dialog1.setVisibility(View.GONE);
                flagForTextNew = false;
                // With the text bars gone, the main bottom bar comes back.
                findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
            }
        });



        // Clearing edit mode makes the next done create a new sticker instead of rewriting the one
        // at id.
        findViewById(R.id.iv_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);

                flagForEdit = false;
                openTextDialog("");
            }
        });





        // The Bg and text color buttons open the same color strip; the tapped button chooses
        // what the color taps change.
        View.OnClickListener colorStripListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                colorAdapter.notifyDataSetChanged();
                boolean forText = view.getId() == R.id.iv_text_color;
                if (forText) {
                    animationBottomBar("TextColorclose", "TextColordone", "Text Color");
                } else {
                    animationBottomBar("BgColorclose", "BgColordone", "Bg Color");
                }
                // Setting flagForBG and clearing flagforText sends color taps to the sticker
                // background instead of its text color, and the other way round.
                flagForBG = !forText;
                flagforText = forText;
                colorPicker.setVisibility(View.VISIBLE);
                colorPicker.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));

            }
        };
        findViewById(R.id.iv_text_bg).setOnClickListener(colorStripListener);
        findViewById(R.id.iv_text_color).setOnClickListener(colorStripListener);

        // bringToFront moves the sticker to the end of save_layout's child order, so it draws
        // above the others. This handler and the flip and delete handlers all act on the view
        // found by the shared id, and a missing view gives null here.
        findViewById(R.id.iv_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View itemToEdit = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                itemToEdit.bringToFront();

            }
        });
        // Unlike the vertical flip, the horizontal flip keeps no flag; negating the view's own
        // scaleX toggles each sticker on its own.
        findViewById(R.id.iv_flip_hori).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View itemToEdit = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                // Each tap mirrors the sticker left to right or back.
                itemToEdit.setScaleX(-itemToEdit.getScaleX());
            }
        });
        findViewById(R.id.iv_flip_vert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View itemToEdit = save_layout.findViewById(id);
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                // The first tap turns the sticker upside down with scaleY -1; the second tap
                // restores it.
                if (flagForFlipText) {
                    flagForFlipText = false;
                    itemToEdit.setScaleY(-1.0f);
                } else {
                    flagForFlipText = true;
                    itemToEdit.setScaleY(1.0f);
                }

            }
        });
        findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);

                // Edit mode makes ll_done_Click update currentTextView in place instead of adding
                // a new sticker.
                flagForEdit = true;
                openTextDialog(currentText);
            }
        });
        // Hides the font and color panels and leaves every other decision, including the dialog
        // panel, to ll_done_Click and the pending done action.
        findViewById(R.id.ll_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
                ll_done_Click();

            }
        });
        // Every branch resets the bar with empty actions, which hides the close and done icons;
        // only the text dialog branch also leaves edit mode and slides the dialog panel away.
        // matches() is a full regex match, and these names contain no regex characters, so it
        // works like equals here.
        findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPicker.setVisibility(View.GONE);
                hlv_font.setVisibility(View.GONE);
                gv_font2.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);

                if (pendingCloseAction.matches("textDialogclose")) {
                    flagForEdit = false;
                    animationBottomBar("", "", "Text");
                    ll_dialog1.setVisibility(View.GONE);
                    ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                } else if (pendingCloseAction.matches("fontclose")) {
                    animationBottomBar("", "", "Text");
                } else {
                    animationBottomBar("", "", "Text");
                }
            }
        });

    }
    // Closes the bottom toolbars and hides the controls of every text sticker. The
    // textBarsClosed/lastTouchedId test matches the one in the delete handler.
    class BottomBarCloseListener implements View.OnClickListener {
        final CollageEditingActivity activity;

        BottomBarCloseListener(CollageEditingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);

            activity.removeBorderText();
            // Same hiding as the delete handler, but it runs on a tap on bare save_layout, so no
            // sticker is removed.
            flagForTextNew = false;
            colorPicker.setVisibility(View.GONE);
            hlv_font.setVisibility(View.GONE);
            gv_font2.setVisibility(View.GONE);
                ll_dialog1.setVisibility(View.GONE);
                ll_drwr.setVisibility(View.GONE);
            // Example: bars open (textBarsClosed false) means they are hidden and marked closed;
            // bars already marked closed but with id still equal to lastTouchedId means they are
            // hidden again anyway.
            if (!activity.textBarsClosed || id == activity.lastTouchedId) {
                activity.textBarsClosed = true;
                activity.ll_bottom.setVisibility(View.GONE);
                activity.colorPicker.setVisibility(View.GONE);
                activity.ll_bottom2.setVisibility(View.GONE);
            }

        }
    }


    // Stores the close action, the done action and the title, shows the title with an animation,
    // and sets the visibility of the close and done icons. Only the close action is tested, so an
    // empty from1 hides both icons even when from2 is set.
    private void animationBottomBar(String from1, String from2, String title) {
        pendingCloseAction = from1;
        pendingDoneAction = from2;
        barTitle = title;
        tv_text.setText(barTitle);
        tv_text.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
        // Only the empty string matches the empty pattern; INVISIBLE keeps the icons' space in the
        // layout, so the bar does not shift.
        if (pendingCloseAction.matches("")) {
            findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_done).setVisibility(View.INVISIBLE);

        } else {
            findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_done).setVisibility(View.VISIBLE);
        }


    }


    // Finds save_layout, the thumbnail strip and the save button; it must run before addText,
    // whose handlers use save_layout. Only iv_save is given this activity as its click listener
    // here.
    private void bindView() {

        ll_abc = (LinearLayout) findViewById(R.id.ll_abc);


        save_layout = (FrameLayout) findViewById(R.id.save_layout);
        hlv_Collage = (HorizontalListView) findViewById(R.id.hlv_Collage);

        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_save.setOnClickListener(this);

        callCollage1();
    }

    // Rebuilds the thumbnail list and gives it to a new adapter, so the strip always starts from
    // the full set of thirteen thumbnails.
    private void callCollage1() {
        CollageListIcon_1();
        Log.e("****** CollageEditing", "callCollage1 " + collageArraylist);

        collageAdapter = new HLCollageAdpter(this, collageArraylist);
        hlv_Collage.setAdapter(collageAdapter);
        hlv_Collage.setOnItemClickListener(new CollageItemClickListener(this));
    }
    // Marks the tapped thumbnail in the adapter, records its position as collageIndex and swaps
    // the layout fragment to match.
    class CollageItemClickListener implements AdapterView.OnItemClickListener {
        final CollageEditingActivity activity;

        CollageItemClickListener(CollageEditingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            activity.collageAdapter.background(i);
            activity.collageAdapter.notifyDataSetChanged();
            activity.collageIndex = i;
            activity.loadFragment();
        }
    }

    // Draws the view into a new ARGB_8888 bitmap of the view's current size, so transparent areas
    // keep their alpha. The view's own transform, such as the flip, is applied as on screen.
    private  Bitmap getMainFrameBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.concat(view.getMatrix());
        view.draw(canvas);
        return bitmap;
    }

    // Runs the pending done action. For the text dialog it either rewrites the sticker at index id
    // (edit mode) or builds a new StickerTextView, gives it the next id, adds it to save_layout
    // and appends its model; either way it then sets the sticker's click listener. Any other
    // action only resets the bar, since fonts and colors apply as soon as they are tapped.
    private void ll_done_Click() {
        if (pendingDoneAction.matches("textdialogdone"))
        {
            // Empty input only shows a toast; the dialog stays open, still pending, and nothing is
            // added.
            if (textInput.getText().toString().equals("")) {
                Toast.makeText(this, "add text first", Toast.LENGTH_SHORT).show();
            } else {
                animationBottomBar("", "", "Text");
                flagForTextNew = true;
                textDialog.dismiss();
                ll_dialog1.setVisibility(View.GONE);
                ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                // Read once and shared by both paths, so the sticker text and its model hold the
                // same string.
                String newText = textInput.getText().toString();
                if (flagForEdit) {
                    flagForEdit = false;
                    // The sticker being edited is the one last touched, at index id.
                    currentTextView = textModels.get(id).getStickerTextView();
                    // The sticker takes the EditText's current measured width and height and is
                    // centered in save_layout.
                    currentTextView.setLayoutParams(new FrameLayout.LayoutParams(textInput.getWidth(), textInput.getHeight(), Gravity.CENTER));
                    currentTextView.setText(newText);
                    currentTextView.setGravity(textInput.getGravity());
                    // Progress 15 or less is raised to 16 on the bar itself before it is used, the
                    // same floor TextSizeChangeListener shows in the preview; progress 40 is used
                    // as is.
                    if (seek_text_size.getProgress() <= 15) {
                        seek_text_size.setProgress(16);
                    }
                    currentTextView.setTextSize1(seek_text_size.getProgress());
                    // Edit mode also resets the text color to white, just as a new sticker gets.
                    currentTextView.setTextColor(Color.WHITE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_bottom2.setVisibility(View.VISIBLE);

                    ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                    ll_bottom2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                    // The model is replaced at the same index, so the index still matches the id,
                    // and the text stored there is the new one.
                    textModels.set(id, new TextModel(id, currentTextView, newText));
                    currentText = textModels.get(id).getText();
                    selectedTextView = textModels.get(id).getStickerTextView();
                } else {
                    // Controls of the existing stickers are hidden before the new one is added.
                    removeBorderText();
                    // touchListener makes a touch on the new sticker run StickerTouchListener.
                    currentTextView = new StickerTextView(getApplicationContext(), touchListener);

                    currentTextView.setLayoutParams(new FrameLayout.LayoutParams(textInput.getWidth(), textInput.getHeight(), Gravity.CENTER));

                    currentTextView.setText(newText);
                    currentTextView.setGravity(textInput.getGravity());
                    if (seek_text_size.getProgress() <= 15) {
                        seek_text_size.setProgress(16);
                    }
                    currentTextView.setTextSize1(seek_text_size.getProgress());
                    currentTextView.setTextColor(Color.WHITE);
                    // Example: the first sticker gets id 0 at index 0 and nextTextId becomes 1;
                    // the second gets id 1 at index 1, so the textModels.get(id) calls just below
                    // read the model that was just added.
                    currentTextView.setId(nextTextId);
                    id = nextTextId;
                    save_layout.addView(currentTextView);
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_bottom2.setVisibility(View.VISIBLE);
                    ll_bottom.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    ll_bottom2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    currentTextView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
                    textModels.add(new TextModel(nextTextId, currentTextView, newText));
                    currentText = textModels.get(id).getText();
                    selectedTextView = textModels.get(id).getStickerTextView();
                    nextTextId++;


                }

                // A tap on a sticker shows the first toolbar and points the shared id, currentText
                // and selectedTextView at that sticker, so later toolbar actions target it.
                currentTextView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        ll_bottom.setVisibility(View.VISIBLE);
                        ll_bottom.startAnimation(AnimationUtils.loadAnimation(CollageEditingActivity.this.getApplicationContext(), R.anim.push_up_out));
                        id = view.getId();
                        currentText = textModels.get(id).getText();
                        selectedTextView = textModels.get(id).getStickerTextView();
                    }
                });
            }
        }
        else if(pendingDoneAction.matches("fontdone"))
        {
            animationBottomBar("", "", "Text");
        }
        else
        {
            animationBottomBar("", "", "Text");
        }

    }

    // Cycles the dialog input's alignment on each tap: center to right, right to left, left to
    // center. flagForAlign holds the state just set, so from the initial 1 the first tap gives
    // right.
    class AlignClickListener implements View.OnClickListener {

        final CollageEditingActivity  activity;

        AlignClickListener(CollageEditingActivity  activity) {

            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            if (activity.flagForAlign == 0) {
                activity.flagForAlign = 1;
                activity.iv_align.setImageResource(R.mipmap.ic_align_center);
                activity.textInput.setGravity(Gravity.CENTER);
            } else if (activity.flagForAlign == 1) {
                activity.flagForAlign = 2;
                activity.iv_align.setImageResource(R.mipmap.ic_align_right);
                activity.textInput.setGravity(Gravity.RIGHT);
            } else {
                activity.flagForAlign = 0;
                activity.iv_align.setImageResource(R.mipmap.ic_align_left);
                activity.textInput.setGravity(Gravity.LEFT);
            }
        }
    }

    // Puts the fragment for collageIndex into R.id.container with the platform fragment manager,
    // tagged with its class name. Positions do not match class numbers: 0 and 1 give Collage_1 and
    // Collage_2, 2 and 3 give Collage_12 and Collage_13, 4 to 9 give Collage_5 to Collage_10, 10
    // and 11 give Collage_3 and Collage_4, and 12 gives Collage_14. Any other index, or a release
    // before Honeycomb, leaves the container unchanged.
    private void loadFragment() {
        if (collageIndex == 0) {
            // Each branch first requests a garbage collection before the new layout is built; the
            // runtime is free to ignore the request.
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_1(), "Collage_1").commit();

            }

        } else if (collageIndex == 1) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_2(), "Collage_2").commit();
            }
        } else if (collageIndex == 2) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_12(), "Collage_12").commit();
            }
        } else if (collageIndex == 3) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_13(), "Collage_13").commit();
            }
        } else if (collageIndex == 4) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_5(), "Collage_5").commit();
            }

        } else if (collageIndex == 5) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_6(), "Collage_6").commit();
            }
        } else if (collageIndex == 6) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_7(), "Collage_7").commit();
            }
        } else if (collageIndex == 7) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_8(), "Collage_8").commit();
            }

        } else if (collageIndex == 8) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_9(), "Collage_9").commit();
            }
        } else if (collageIndex == 9) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_10(), "Collage_10").commit();
            }

        } else if (collageIndex == 10) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_3(), "Collage_3").commit();
            }

        } else if (collageIndex == 11) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_4(), "Collage_4").commit();
            }
        } else if (collageIndex == 12) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction().replace(R.id.container, new Collage_14(), "Collage_14").commit();
            }

        }

    }

    // Request code 11 passes RESULT_OK back to this activity's caller and finishes it.
    // FROM_STICKER adds one sticker view per entry in Glob_Sticker.SelectedSticker, FROM_TEXT_ART
    // one for TextDemoActivity.resultBitmap. Other results are ignored.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11: {
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
                case FROM_STICKER: {
                    // Each selected resource id is decoded and added as its own sticker; the list
                    // is cleared right before AddStickerActivity starts, so only this pick's
                    // stickers are added.
                    for (int i = 0; i < Glob_Sticker.SelectedSticker.size(); i++) {
                        addSticker(BitmapFactory.decodeResource(getResources(), Glob_Sticker.SelectedSticker.get(i)));
                    }
                    break;

                }
                case FROM_TEXT_ART:
                    // The text art comes back through TextDemoActivity's static resultBitmap field
                    // rather than through the Intent.
                    addSticker(TextDemoActivity.resultBitmap);
                    break;
            }
        }

    }

    // Lays a StickerView showing the bitmap over the whole collage.
    private void addSticker(Bitmap bitmap) {
        StickerView mCurrentView = new StickerView(this);
        mCurrentView.setBitmap(bitmap);
        // addView with params sets them on the child, so the 200x200 params set on the next line
        // are replaced and the sticker fills save_layout.
        FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);

        mCurrentView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
        save_layout.addView(mCurrentView, relativeParams);
        // Bitmap stickers are kept in mStickers, and setCurrentEdit moves edit mode to the newest
        // one.
        mStickers.add(mCurrentView);
        setCurrentEdit(mCurrentView);

        removeBorderText();
    }

    // Updates only the dialog's EditText size while the bar moves; the sticker itself is sized
    // later in ll_done_Click. Progress 0 to 15 shows as 16: progress 12 shows 16, progress 45
    // shows 45.
    class TextSizeChangeListener implements SeekBar.OnSeekBarChangeListener {
        final CollageEditingActivity activity;

        TextSizeChangeListener(CollageEditingActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            int size;
            if (i <= 15) {
                size = 16;
            } else {
                size = i;
            }
            activity.textInput.setTextSize(size);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }


        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    // A first tap on a preset applies its color, to the selected sticker's text or to the sticker
    // view's background depending on flagforText and flagForBG, and arms a repeat tap. A second
    // tap on the same preset opens the color wheel instead, and its ok button applies the chosen
    // color. Taps on one preset therefore alternate: apply, wheel, apply, wheel.
    class ColorItemClickListener implements AdapterView.OnItemClickListener {
        final CollageEditingActivity activity;

        ColorItemClickListener(CollageEditingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            activity.colorAdapter.setSelectedPosition(i);
            activity.colorAdapter.notifyDataSetChanged();

            // a second tap on the same color opens the full color picker
            if ((activity.flagForTextColorPicker || activity.flagForBgColorPicker) && i == activity.selectedColorPosition) {
                if (activity.flagforText && i == activity.selectedColorPosition) {
                    ColorPickerDialogBuilder
                            .with(CollageEditingActivity.this).setTitle("Choose color")
                            .initialColor(activity.selectedColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12).setOnColorSelectedListener(new TextColorSelectedListener(this)).setPositiveButton("ok", new TextColorPickedListener(this))
                            .setNegativeButton("cancel", new TextColorCancelListener(this))
                            .build().show();
                    // Disarmed, so the next tap on the same preset applies it again instead of
                    // reopening the wheel.
                    activity.flagForTextColorPicker = false;
                } else if (activity.flagForBG && i == activity.selectedColorPosition) {
                    ColorPickerDialogBuilder
                            .with(CollageEditingActivity.this).setTitle("Choose color")
                            .initialColor(activity.selectedColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12).setOnColorSelectedListener(new BgColorSelectedListener(this)).setPositiveButton("ok", new BgColorPickedListener(this))
                            .setNegativeButton("cancel", new BgColorCancelListener(this))
                            .build().show();

                    activity.flagForBgColorPicker = false;
                }
            } else {
                if (activity.flagforText) {
                    // In text mode the preset's color goes to selectedTextView, which must already
                    // be set, and its position is stored for the repeat test.
                    activity.selectedColor = activity.colorModels.get(i).getTextColor();
                    activity.selectedTextView.setTextColor(activity.selectedColor);
                    activity.flagForTextColorPicker = true;
                    activity.selectedColorPosition = i;
                } else if (activity.flagForBG) {
                    // The background branch also reads getTextColor() and paints the whole view
                    // found by the shared id in save_layout.
                    activity.selectedColor = activity.colorModels.get(i).getTextColor();
                    activity.save_layout.findViewById(id).setBackgroundColor(activity.selectedColor);
                    activity.flagForBgColorPicker = true;
                    activity.selectedColorPosition = i;
                }
            }
        }

        /**
         * Ignores live moves on the wheel, so the background changes only when ok is pressed.
         */
        class BgColorSelectedListener implements OnColorSelectedListener {
            final ColorItemClickListener owner;

            BgColorSelectedListener(ColorItemClickListener owner) {
                this.owner = owner;
            }

            @Override
            public void onColorSelected(int i) {

            }
        }

        /**
         * The ok button paints the background of the view found by the shared id at the time of
         * the click, not at the time the dialog opened.
         */
        class BgColorPickedListener implements ColorPickerClickListener {
            final ColorItemClickListener owner;

            BgColorPickedListener(ColorItemClickListener owner) {
                this.owner = owner;
            }


            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                owner.activity.save_layout.findViewById(id).setBackgroundColor(selectedColor);
            }
        }

        /**
         * Cancel leaves the background as it was.
         */
        class BgColorCancelListener implements DialogInterface.OnClickListener {
            final ColorItemClickListener owner;

            BgColorCancelListener(ColorItemClickListener owner) {
                this.owner = owner;
            }


            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }

        /**
         * The ok button sets the text color of selectedTextView as it stands when the button is
         * pressed.
         */
        class TextColorPickedListener implements ColorPickerClickListener {
            final ColorItemClickListener owner;

            TextColorPickedListener(ColorItemClickListener owner) {
                this.owner = owner;
            }

            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                owner.activity.selectedTextView.setTextColor(selectedColor);

            }
        }

        /**
         * Cancel leaves the text color as it was.
         */
        class TextColorCancelListener implements DialogInterface.OnClickListener {
            final ColorItemClickListener owner;

            TextColorCancelListener(ColorItemClickListener owner) {
                this.owner = owner;
            }


            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }

        /**
         * Ignores live moves on the wheel, so the text color changes only when ok is pressed.
         */
        class TextColorSelectedListener implements OnColorSelectedListener {
            final ColorItemClickListener owner;

            TextColorSelectedListener(ColorItemClickListener owner) {
                this.owner = owner;
            }

            @Override
            public void onColorSelected(int selectedColor) {

            }
        }
    }

    // Plays the anim_bottom animation on ll_abc; the collage, flip, sticker and text art menu
    // entries call it, while the text entry does not.
    private void openAnimation() {
        ll_abc.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bottom));
    }

    // Shows the full-screen text dialog with the given text, caret at the end, centered, at size
    // 30, and sets the textDialogclose and textdialogdone actions so that the bar's done button,
    // the dialog's done button and Enter all run ll_done_Click. Both dialog button listeners are
    // set again on each call, replacing the earlier ones.
    private void openTextDialog(CharSequence text) {
        ll_dialog1.setVisibility(View.VISIBLE);
        ll_dialog1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
        // Back to 30; the size listener fires only when the value changes, and on the first open
        // the bar is already at 30 from addText.
        seek_text_size.setProgress(30);
        ll_closedialog = (LinearLayout) textDialog.findViewById(R.id.ll_closedialog);
        ll_closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the main bar stays hidden when the dialog is closed; for a new
                // sticker it comes back.
                if (flagForEdit) {
                    findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                }
                textDialog.dismiss();
            }
        });
        ll_donedialog = (LinearLayout) textDialog.findViewById(R.id.ll_donedialog);
        ll_donedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_done_Click();
            }
        });
        animationBottomBar("textDialogclose", "textdialogdone", "Text");
        textInput = (EditText) textDialog.findViewById(R.id.edittext);
        // Size 30 matches the bar's reset value, so the preview and the bar agree when the dialog
        // opens.
        textInput.setTextSize(30);
        textInput.requestFocus();
        textInput.setGravity(Gravity.CENTER);
        textInput.setText(text);
        textInput.setSelection(textInput.getText().length());


        textInput.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter on key down submits like the done button; back on key down only shows the
                // main bar, and returning true consumes the key.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_ENTER) {
                    ll_done_Click();
                    return true;
                } else if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (i == KeyEvent.KEYCODE_BACK)) {
                    findViewById(R.id.ll_bottom_main).setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });


        // The window attributes are copied after show() and widened to fill the screen in both
        // directions.
        textDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        tv_text.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
        save_layout.invalidate();
    }
    // Hides the controls of every tracked text sticker still in save_layout; a deleted sticker
    // gives null from findViewById, fails the instanceof test and is skipped.
    private void removeBorderText() {
        View tempView;
        for (int i = 0; i < textModels.size(); i++) {
            tempView = save_layout.findViewById(textModels.get(i).getId());
            if (tempView instanceof StickerTextView) {
                ((StickerTextView) tempView).setControlItemsHidden(true);
            }
        }

    }

    // Dispatches clicks by view id; any id without a case is ignored.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_Back:
                // Back in the top bar asks for confirmation; only yes finishes this activity and
                // opens MainActivity, and no does nothing.
                new SureExitDialog().createRateDialog(this).setColor(R.color.colorAccent).setButtonListner(new DialogClicker() {
                    @Override
                    public void yesClicked() {
                        Intent i = new Intent(CollageEditingActivity.this,MainActivity.class);
                        finish();
                        startActivity(i);

                    }

                    @Override
                    public void noClicked() {

                    }
                }).show();
                break;

            case R.id.iv_save:
                Log.e("*/*/*//*/*/*/*/*/***//", "now save in CollageEditing");
                Create_save_image();
                break;

            case R.id.llcollage:
                openAnimation();
                break;

            // Alternates the whole collage between 180 and 360 degrees around the Y axis; 360
            // draws the same as 0, so every second tap undoes the mirror.
            case R.id.llflip:
                openAnimation();
                if (flagForFlip) {
                    save_layout.setRotationY(180.0f);
                    flagForFlip = false;
                } else {
                    save_layout.setRotationY(360.0f);
                    flagForFlip = true;
                }
                break;

            case R.id.llsticker:
                openAnimation();
                // Cleared before launch so the result handler sees only this pick's stickers.
                Glob_Sticker.SelectedSticker.clear();
                startActivityForResult(new Intent(this, AddStickerActivity.class), FROM_STICKER);
                break;


            case R.id.lltext:
                selectText();
                break;

            case R.id.lltextart:
                openAnimation();
                startActivityForResult(new Intent(this, TextDemoActivity.class), FROM_TEXT_ART);
                break;
        }
    }

    // Hides the main bar and every panel, then opens the text dialog empty for a new sticker.
    private void selectText() {
        findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);

        colorPicker.setVisibility(View.GONE);
        hlv_font.setVisibility(View.GONE);
        gv_font2.setVisibility(View.GONE);
        ll_drwr.setVisibility(View.GONE);
        flagForEdit = false;
        openTextDialog("");
    }


    // Bitmap stickers added by addSticker; mCurrentView is the one that is currently in edit mode.
    private ArrayList<View> mStickers = new ArrayList<View>();
    private StickerView mCurrentView;

    // The order matters: bindView finds save_layout, which addText and the tap listener need, and
    // loadFragment then shows the layout for collageIndex 0.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editing);

        bindView();
        addText();
        // A tap on bare collage area closes the text toolbars and hides every sticker's controls.
        save_layout.setOnClickListener(new BottomBarCloseListener(this));
        Banner.Admob(this, (RelativeLayout) findViewById(R.id.ad_container));
        loadFragment();
        Sliding_Setup();
    }

    // Sets up the sliding panel that shows the list returned by Util.getallAdsApps; taps on its
    // top or bottom strip close it if it is open, and an empty list hides the whole panel.
    public void Sliding_Setup() {
        final View mView = findViewById(R.id.sliding_nikssads);
        RelativeLayout mLayoutTop = (RelativeLayout) mView.findViewById(R.id.lay_top);
        RelativeLayout mLayoutBottom = (RelativeLayout) mView.findViewById(R.id.lay_bottom);

        mLayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners cast mView, the root of the included layout, to SlidingLayer.
                if (((SlidingLayer) mView).isOpened()) {
                    ((SlidingLayer) mView).closeLayer(true);
                }


            }
        });
        mLayoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (((SlidingLayer) mView).isOpened()) {
                    ((SlidingLayer) mView).closeLayer(true);
                }

            }
        });

        RecyclerView mRecycler = (RecyclerView) mView.findViewById(R.id.ads_recyler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        List<AdsResponce> mAdslist = Util.getallAdsApps(CollageEditingActivity.this);
        if (mAdslist.size() == 0) {
            mView.setVisibility(View.GONE);
        } else {
            mRecycler.setAdapter(new AdsAdapter(CollageEditingActivity.this, mAdslist));
        }
    }

    // showing dialog while clicking back
    @Override
    public void onBackPressed() {
        // Back never leaves directly: only the dialog's yes button finishes this activity and
        // opens MainActivity.
        new SureExitDialog().createRateDialog(this).setColor(R.color.colorAccent).setButtonListner(new DialogClicker() {
            @Override
            public void yesClicked() {
                Intent i = new Intent(CollageEditingActivity.this,MainActivity.class);
                finish();
                startActivity(i);

            }

            @Override
            public void noClicked() {

            }
        }).show();
    }

    // Keeps at most one bitmap sticker in edit mode: the previous one, if any, leaves edit mode
    // before the new one enters it; on the first call there is no previous one.
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        this.mCurrentView = stickerView;
        stickerView.setInEdit(true);

    }
    // Built as a field initializer during construction, so it is ready before onCreate and before
    // ll_done_Click hands it to any sticker.
    StickerView2.OnTouchSticker touchListener = new StickerTouchListener(this);

    // Runs when a text sticker is touched. It uses the shared id as it stands when the touch
    // arrives, hides the main bar, opens both text toolbars only when needed, and then hides the
    // controls of every text sticker.
    class StickerTouchListener implements StickerView2.OnTouchSticker {
        final CollageEditingActivity activity;

        StickerTouchListener(CollageEditingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTouchedSticker() {
            // Any exception in here, such as textModels.get failing on an empty list, is caught
            // and dropped, so a touch then does nothing further.
            try {
                flagForTextNew = true;

                currentText = activity.textModels.get(id).getText();
                activity.selectedTextView = activity.textModels.get(id).getStickerTextView();
                activity.findViewById(R.id.ll_bottom_main).setVisibility(View.GONE);

                // Example: with the bars closed, the first touch opens them and records the id;
                // touching the same sticker again while they are open skips the slide-in; a
                // sticker with a different id plays it again.
                if (activity.textBarsClosed || id != activity.lastTouchedId) {
                    activity.textBarsClosed = false;
                    activity.lastTouchedId = id;
                    activity.ll_bottom2.setVisibility(View.VISIBLE);
                    activity.ll_bottom.setVisibility(View.VISIBLE);
                    activity.ll_bottom.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.push_up_out));
                    activity.ll_bottom2.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.push_up_out));
                }
                activity.removeBorderText();
            } catch (Exception e) {
            }
        }
    };
}

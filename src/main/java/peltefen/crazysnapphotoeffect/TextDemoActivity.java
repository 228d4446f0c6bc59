/*
 * Runs a text editing screen where the user types or dictates a line of text, styles it with a
 * font, size, color, random gradient or emboss effect, and exports it as a trimmed bitmap. Toolbar
 * clicks go to onClick, which shows one bottom panel (text card, size seek bar, font grid or
 * gradient panel) and hides the others. The inner listener classes apply each style directly to
 * the shared static textView and its paint. The last typed or dictated text is kept in speechText,
 * and the gradient listener writes it back into the view. On final done, cropToContent renders the
 * text frame and cuts away its transparent margins; the activity then stores the result in the
 * static resultBitmap and finishes with RESULT_OK but no result Intent, so the image is handed
 * over through that field.
 */
package peltefen.crazysnapphotoeffect;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Acts as the single click listener for every toolbar button that bindViews registers; onClick
 * dispatches on the clicked view's id.
 */
public class TextDemoActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText textInput;
    private ImageView doneButton;
    private ImageView enterTextButton;
    private ImageView sizeButton;
    private FrameLayout mainFrame;
    /**
     * Static and reassigned in each bindViews call, so it refers to the view of the most recently
     * created instance; the inner listeners reach it both through their activity reference and
     * directly.
     */
    static TextView textView;
    /**
     * Set by the final done button to the trimmed render of the text frame, or to null when that
     * render has zero width; it stays set after the activity finishes.
     */
    public  static Bitmap resultBitmap;
    private DiscreteSeekBar sizeSeekBar;
    private Random random = new Random();
    private LinearLayout sizeLayout, enterTextLayout ,colorLayout ,sizeSeekLayout,styleLayout,gradientLayout;
    private GridView fontGrid;
    private ImageView colorButton ,doneSizeButton,gradientDoneButton, styleButton ,finalDoneButton,backButton;
    private FrameLayout textFrame;
    private CardView textCard;
    /**
     * Filled once in onCreate with whatever text the layout gives textView at start; nothing else
     * in this class writes it.
     */
    public static  String currentText;
    /**
     * Typefaces in grid order; FontItemClickListener maps positions 0 to 31 to the same loader
     * calls, so the two sequences must change together.
     */
    ArrayList<Typeface> fonts;
    /**
     * Starting seek bar value; the seek bar listener passes its value to the float setTextSize,
     * which treats it as scaled pixels.
     */
    int defaultSize = 25;

    private RadioGroup effectGroup;
    /**
     * Measured size of textView at the moment of a gradient click, used as the extent of the
     * gradient.
     */
    private int textWidth;
    private int textHeight;
    /**
     * Last gradient created; once installed on the paint it stays there until another gradient
     * click replaces it.
     */
    private Shader shader;
    private GradientFactory shaderFactory;
    private Context context;
    private TextView randomGradientButton;
    private ImageView micButton;
    /**
     * Holds the text from the last accepted typed entry or the first speech result; it is null
     * until one of those happens.
     */
    private String speechText;
    /**
     * Request code for the speech activity, matched again in onActivityResult.
     */
    private final int speechRequestCode = 100;
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_demo);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before the next line, because textView is only assigned inside bindViews.
        bindViews();
        currentText = textView.getText().toString();
        initFonts();
        // The adapter gets the list built by initFonts, so initFonts has to run first.
        fontGrid.setAdapter(new FontAdapter(TextDemoActivity.this,fonts));
        randomGradientButton.setOnClickListener(new GradientClickListener(TextDemoActivity.this));
        effectGroup.setOnCheckedChangeListener(new EffectCheckListener(TextDemoActivity.this));
        fontGrid.setOnItemClickListener(new FontItemClickListener(TextDemoActivity.this));
        // The seek bar starts at defaultSize (25); its changes set the text size.
        sizeSeekBar.setProgress(defaultSize);
        // Registered after setProgress, so the starting value 25 does not itself reach the text
        // size; only later moves change it.
        sizeSeekBar.setOnProgressChangeListener(new SizeChangeListener());
    }

    /**
     * Loads 32 typefaces from FontLoader, skipping some loader numbers; the index of each entry
     * equals the grid position that FontItemClickListener handles with the same loader.
     */
    private void initFonts(){
        fonts = new ArrayList<>();
        fonts.add(FontLoader.loadFont2(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont3(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont4(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont5(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont6(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont7(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont8(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont9(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont10(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont11(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont16(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont17(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont18(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont19(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont20(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont22(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont23(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont24(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont25(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont26(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont27(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont28(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont30(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont31(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont32(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont33(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont34(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont35(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont36(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont37(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont38(TextDemoActivity.this));
        fonts.add(FontLoader.loadFont39(TextDemoActivity.this));
    }

    /**
     * Looks up every view and registers this activity as the click listener for the toolbar
     * buttons; the seek bar, font grid, radio group and gradient text button get their own
     * listeners in onCreate instead.
     */
    private void bindViews(){
        textInput=(EditText)findViewById(R.id.ET_text);
        doneButton =(ImageView)findViewById(R.id.iv_done);
        doneButton.setOnClickListener(this);
        enterTextLayout=(LinearLayout)findViewById(R.id.llEnter_text);
        enterTextButton=(ImageView)findViewById(R.id.iv_Enter_text);
        enterTextButton.setOnClickListener(this);
        sizeLayout=(LinearLayout)findViewById(R.id.llSize);
        sizeButton=(ImageView)findViewById(R.id.iv_size);
        sizeButton.setOnClickListener(this);
        textView =(TextView)findViewById(R.id.TV_Text);
        textCard = (CardView)findViewById(R.id.CV_TEXT);
        mainFrame =(FrameLayout)findViewById(R.id.mainFrame);
        colorLayout = (LinearLayout)findViewById(R.id.llcolor);
        colorButton = (ImageView)findViewById(R.id.iv_color);
        colorButton.setOnClickListener(this);
        doneSizeButton = (ImageView)findViewById(R.id.iv_DoneSize);
        doneSizeButton.setOnClickListener(this);
        sizeSeekLayout =(LinearLayout)findViewById(R.id.llSizeSeek);
        sizeSeekBar =(DiscreteSeekBar)findViewById(R.id.sizeseekBar);
        fontGrid = (GridView)findViewById(R.id.grid_font);
        styleButton = (ImageView)findViewById(R.id.iv_style);
        styleButton.setOnClickListener(this);
        styleLayout = (LinearLayout)findViewById(R.id.llstyle);
        backButton =(ImageView)findViewById(R.id.fback);
        backButton.setOnClickListener(this);
        finalDoneButton =(ImageView)findViewById(R.id.final_done);
        finalDoneButton.setOnClickListener(this);
        textFrame =(FrameLayout)findViewById(R.id.FLText);
        randomGradientButton =(TextView)findViewById(R.id.btn);
        effectGroup =(RadioGroup)findViewById(R.id.rg);
        gradientDoneButton =(ImageView)findViewById(R.id.iv_DoneGradiont);
        gradientDoneButton.setOnClickListener(this);
        gradientLayout =(LinearLayout)findViewById(R.id.gradient);
        micButton =(ImageView)findViewById(R.id.iv_Mic);
        micButton.setOnClickListener(this);
        findViewById(R.id.iv_gradient).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_done:
                // Empty or whitespace-only input shows an error on the field and keeps the text
                // card open.
                if (textInput.getText().toString().trim().isEmpty()) {
                    textInput.setError("Please Enter Text");
                    return;
                }
                // Hides the soft keyboard opened for the input field before the card slides away.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(doneButton.getWindowToken(), 0);
                textCard.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                // Copies the input into textView and clears the field before the card is hidden.
                applyTextFromInput();
                textCard.setVisibility(View.GONE);
                break;
            case R.id.iv_Enter_text:
                // Opening the text card hides the size, font and gradient panels, so only one
                // panel is visible at a time.
                textCard.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                textCard.setVisibility(View.VISIBLE);
                sizeSeekLayout.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                gradientLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_size:
                // The size, style, gradient and final done buttons do nothing while textView holds
                // only whitespace.
                if (textView.getText().toString().trim().isEmpty()) {
                    return;
                }
                sizeSeekLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                sizeSeekLayout.setVisibility(View.VISIBLE);
                textCard.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                gradientLayout.setVisibility(View.GONE);

                break;
            case R.id.iv_DoneSize:
                sizeSeekLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                sizeSeekLayout.setVisibility(View.GONE);
                // Closing the size panel also hides the gradient panel.
                gradientLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_color:
                // Only the positive button applies a color; the live selection listener and the
                // cancel button do nothing, so cancelling keeps the previous color.
                ColorPickerDialogBuilder
                        .with(TextDemoActivity.this)
                        .setTitle("Choose color")
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                textView.setTextColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
                // These run as soon as show() returns, because the dialog does not block, so the
                // panels close while the picker is still open.
                sizeSeekLayout.setVisibility(View.GONE);
                textCard.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                gradientLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_style:
                if (textView.getText().toString().trim().isEmpty()) {
                    return;
                }
                fontGrid.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                fontGrid.setVisibility(View.VISIBLE);
                sizeSeekLayout.setVisibility(View.GONE);
                textCard.setVisibility(View.GONE);
                gradientLayout.setVisibility(View.GONE);
                break;
            case R.id.fback:
                sizeSeekLayout.setVisibility(View.GONE);
                textCard.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                gradientLayout.setVisibility(View.GONE);
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED and
                // resultBitmap is left as it was.
                finish();
                break;
            case R.id.final_done:
                if (textView.getText().toString().trim().isEmpty()) {
                    return;
                }
                sizeSeekLayout.setVisibility(View.GONE);
                textCard.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                gradientLayout.setVisibility(View.GONE);
                // The bitmap is stored before setResult and finish so that it is already in place
                // when the result is delivered.
                resultBitmap = cropToContent() ;
                setResult(RESULT_OK);
                finish();
                break ;
            case R.id.iv_gradient:
                if (textView.getText().toString().trim().isEmpty()) {
                    return;
                }
                gradientLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                gradientLayout.setVisibility(View.VISIBLE);
                sizeSeekLayout.setVisibility(View.GONE);
                textCard.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                // The hint dialog appears every time the gradient panel opens.
                showGradientHint();
                break ;
            case R.id.iv_DoneGradiont:
                gradientLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down));
                gradientLayout.setVisibility(View.GONE);
                break ;
            case R.id.iv_Mic:
                sizeSeekLayout.setVisibility(View.GONE);
                textCard.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                gradientLayout.setVisibility(View.GONE);
                // Closes every panel first so that the recognized text is visible when it arrives.
                startVoiceInput();
                break ;
            default:
                break;
        }
    }

    /**
     * Builds a free-form speech recognition request in the device's default locale; if no app can
     * handle it, a toast reports that speech is not supported instead of the activity crashing.
     * The answer arrives in onActivityResult under speechRequestCode.
     */
    private void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),

                    Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Builds a plain message dialog each time it is called; its OK button dismisses it.
     */
    private void showGradientHint(){
        final AlertDialog hintDialog = new AlertDialog.Builder(this).create();
        hintDialog.setMessage("Mutiple Click to apply different gradient text");
        hintDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                hintDialog.dismiss();
            }
        });
        hintDialog.show();

    }

    /**
     * Saves the typed text in speechText so that a later gradient click re-sets the same text,
     * shows it in textView, then empties the field for the next entry.
     */
    private void applyTextFromInput(){
        speechText = textInput.getText().toString();
        textView.setText(textInput.getText().toString());
        textInput.getText().clear();
    }

    // Renders the text frame and trims the transparent margins around the content
    private Bitmap cropToContent(){
        // The cache must be enabled for getDrawingCache to render the frame; it is switched off
        // again once the bitmap has been taken from it.
        textFrame.setDrawingCacheEnabled(true);
        Bitmap croppedBitmap = Bitmap.createBitmap(textFrame.getDrawingCache()) ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            croppedBitmap.setConfig(Bitmap.Config.ARGB_8888);
        textFrame.setDrawingCacheEnabled(false);
        int height = croppedBitmap.getHeight() ;
        int width  = croppedBitmap.getWidth() ;
        Log.e("width", String.valueOf(width)) ;
        Log.e("hight", String.valueOf(height)) ;

        // A render with zero width skips the scan and returns null.
        if (width > 0){
            int startWidth = 0;
            int startHeight = 0;

            // Each margin starts at the full size and can only shrink, so after the scan each one
            // is the distance from that edge to the nearest content pixel.
            int configTop = height;
            int configBot = height;
            int configLeft = width;
            int configRight = width;

            // Scans column by column over every pixel; startWidth and startHeight are zero, so
            // they add nothing to the offsets.
            for (int i = startWidth; i < width; i++)
            {
                for (int j = startHeight; j < height; j++)
                {
                    // Only a pixel whose ARGB value is exactly 0 counts as empty; any other value,
                    // even a faint edge pixel, counts as content.
                    if (croppedBitmap.getPixel(i, j)!= Color.TRANSPARENT)
                    {
                        if ((i + startWidth)< configLeft)
                            configLeft = i + startWidth;
                        // For example, with width 100 and the last opaque column at 89, right
                        // becomes 100 - 89 - 1 = 10.
                        if ((width - i - 1 + startWidth)< configRight)
                            configRight = width - i - 1 + startWidth;
                        // For example, with height 50 and content in rows 5 to 44, top becomes 5
                        // and bottom becomes 50 - 44 - 1 = 5, so the crop is 40 rows tall.
                        if ((j + startHeight)< configTop)
                            configTop = j + startHeight;
                        if ((height - j - 1 + startHeight)< configBot)
                            configBot = height - j - 1 + startHeight;
                    }
                }
            }

            Log.d("Trimed bitmap", "left:" + configLeft + " right:" + configRight + " top:" + configTop + " bottom:" + configBot);
            // The crop size is the full size minus both margins. With width 100, left 10 and right
            // 10, the crop is 100 - 20 = 80 pixels wide, columns 10 to 89.
            return Bitmap.createBitmap(croppedBitmap,configLeft,configTop,width-(configLeft+configRight),height-(configTop+configBot)) ;

        }

        // Reached only when the rendered frame has zero width.
        return null ;
    }


    /**
     * Handles only the speech request; a cancelled result or a missing Intent leaves the text
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case speechRequestCode: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Takes the first entry of the recognizer's result list and stores it in
                    // speechText as well, so a later gradient click keeps the spoken text.
                    speechText = result.get(0);
                    textView.setText(speechText);
                }
                break;
            }
        }
    }


    /**
     * Each click sizes a new gradient to textView's current measured width and height, picks one
     * of three gradients at random, re-sets the text to speechText, and installs the gradient as
     * the paint's shader.
     */
    class GradientClickListener implements View.OnClickListener {
        final TextDemoActivity activity;

        GradientClickListener(TextDemoActivity activity) {
            this.activity = activity;
        }
       @Override
       public void onClick(View view) {
           this.activity.textWidth = this.activity.textView.getWidth();
           this.activity.textHeight = this.activity.textView.getHeight();
           // A new factory is made on every click, so the gradient follows any change in text size
           // or content since the last click.
           this.activity.shaderFactory = new GradientFactory(this.activity.context, new Point(this.activity.textWidth, this.activity.textHeight));
           // nextInt(3) returns 0, 1 or 2 with equal chance, and each value selects one of the
           // three factory gradients.
           int nextInt = this.activity.random.nextInt(3);
           if (nextInt == 0) {
               this.activity.shader = this.activity.shaderFactory.createFirstGradient();
               this.activity.textView.setText(this.activity.speechText);
           } else if (nextInt == 1) {
               this.activity.shader = this.activity.shaderFactory.createSecondGradient();
               this.activity.textView.setText(this.activity.speechText);
           } else {
               this.activity.shader = this.activity.shaderFactory.createThirdGradient();
               this.activity.textView.setText(this.activity.speechText);
           }
           // From the first gradient click on, the view draws on a software layer; the shader set
           // on the next line then stays on the paint for every later draw.
           this.activity.textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
           this.activity.textView.getPaint().setShader(this.activity.shader);
       }
      }

      /**
       * Passes every progress change straight to the text size, whether it came from the user or
       * from code, since fromUser is not checked.
       */
      class SizeChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            textView.setTextSize(value);
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        }
      }

      /**
       * Maps the checked radio button to a paint mask filter: none for normal, one emboss filter
       * for emboss, and another for deboss.
       */
      class EffectCheckListener implements RadioGroup.OnCheckedChangeListener {
        final TextDemoActivity activity;

        EffectCheckListener(TextDemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (i == R.id.rb_normal) {
                this.activity.textView.getPaint().setMaskFilter(null);
            } else if (i == R.id.rb_emboss) {
                // EmbossMaskFilter takes a light direction, ambient light, specular strength and
                // blur radius; the deboss filter below differs in its light direction and uses a
                // specular value of 13 instead of 8.
                this.activity.textView.getPaint().setMaskFilter(new EmbossMaskFilter(new float[]{1.0f, 5.0f, 1.0f}, 0.8f, 8.0f, 7.0f));
            } else if (i == R.id.rb_deboss) {
                this.activity.textView.getPaint().setMaskFilter(new EmbossMaskFilter(new float[]{0.0f, -1.0f, 0.5f}, 0.8f, 13.0f, 7.0f));
            }
        }
    }

      /**
       * Its onClick ignores the dialog and the button index, so a dialog button using it gets only
       * the dialog's own default handling.
       */
      class NoOpDialogClickListener implements DialogInterface.OnClickListener {
        final TextDemoActivity activity;

        NoOpDialogClickListener(TextDemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
        }
     }

    /**
     * Applies the typeface for the clicked grid position, then closes the grid.
     */
    class FontItemClickListener implements AdapterView.OnItemClickListener {
        final TextDemoActivity activity;

        FontItemClickListener(TextDemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            // Each position loads the same typeface as the entry at that index in fonts, through
            // FontLoader again rather than from the list; positions past 31 change nothing.
            if (i == 0) {
                this.activity.textView.setTypeface(FontLoader.loadFont2(this.activity.getApplicationContext()));
            } else if (i == 1) {
                this.activity.textView.setTypeface(FontLoader.loadFont3(this.activity.getApplicationContext()));
            } else if (i == 2) {
                this.activity.textView.setTypeface(FontLoader.loadFont4(this.activity.getApplicationContext()));
            } else if (i == 3) {
                this.activity.textView.setTypeface(FontLoader.loadFont5(this.activity.getApplicationContext()));
            } else if (i == 4) {
                this.activity.textView.setTypeface(FontLoader.loadFont6(this.activity.getApplicationContext()));
            } else if (i == 5) {
                this.activity.textView.setTypeface(FontLoader.loadFont7(this.activity.getApplicationContext()));
            } else if (i == 6) {
                this.activity.textView.setTypeface(FontLoader.loadFont8(this.activity.getApplicationContext()));
            } else if (i == 7) {
                this.activity.textView.setTypeface(FontLoader.loadFont9(this.activity.getApplicationContext()));
            } else if (i == 8) {
                this.activity.textView.setTypeface(FontLoader.loadFont10(this.activity.getApplicationContext()));
            } else if (i == 9) {
                this.activity.textView.setTypeface(FontLoader.loadFont11(this.activity.getApplicationContext()));
            } else if (i == 10) {
                this.activity.textView.setTypeface(FontLoader.loadFont16(this.activity.getApplicationContext()));
            } else if (i == 11) {
                this.activity.textView.setTypeface(FontLoader.loadFont17(this.activity.getApplicationContext()));
            } else if (i == 12) {
                this.activity.textView.setTypeface(FontLoader.loadFont18(this.activity.getApplicationContext()));
            } else if (i == 13) {
                this.activity.textView.setTypeface(FontLoader.loadFont19(this.activity.getApplicationContext()));
            } else if (i == 14) {
                this.activity.textView.setTypeface(FontLoader.loadFont20(this.activity.getApplicationContext()));
            } else if (i == 15) {
                this.activity.textView.setTypeface(FontLoader.loadFont22(this.activity.getApplicationContext()));
            } else if (i == 16) {
                this.activity.textView.setTypeface(FontLoader.loadFont23(this.activity.getApplicationContext()));
            } else if (i == 17) {
                this.activity.textView.setTypeface(FontLoader.loadFont24(this.activity.getApplicationContext()));
            } else if (i == 18) {
                this.activity.textView.setTypeface(FontLoader.loadFont25(this.activity.getApplicationContext()));
            } else if (i == 19) {
                this.activity.textView.setTypeface(FontLoader.loadFont26(this.activity.getApplicationContext()));
            } else if (i == 20) {
                this.activity.textView.setTypeface(FontLoader.loadFont27(this.activity.getApplicationContext()));
            } else if (i == 21) {
                this.activity.textView.setTypeface(FontLoader.loadFont28(this.activity.getApplicationContext()));
            } else if (i == 22) {
                this.activity.textView.setTypeface(FontLoader.loadFont30(this.activity.getApplicationContext()));
            } else if (i == 23) {
                this.activity.textView.setTypeface(FontLoader.loadFont31(this.activity.getApplicationContext()));
            } else if (i == 24) {
                this.activity.textView.setTypeface(FontLoader.loadFont32(this.activity.getApplicationContext()));
            } else if (i == 25) {
                this.activity.textView.setTypeface(FontLoader.loadFont33(this.activity.getApplicationContext()));
            } else if (i == 26) {
                this.activity.textView.setTypeface(FontLoader.loadFont34(this.activity.getApplicationContext()));
            } else if (i == 27) {
                this.activity.textView.setTypeface(FontLoader.loadFont35(this.activity.getApplicationContext()));
            } else if (i == 28) {
                this.activity.textView.setTypeface(FontLoader.loadFont36(this.activity.getApplicationContext()));
            } else if (i == 29) {
                this.activity.textView.setTypeface(FontLoader.loadFont37(this.activity.getApplicationContext()));
            } else if (i == 30) {
                this.activity.textView.setTypeface(FontLoader.loadFont38(this.activity.getApplicationContext()));
            } else if (i == 31) {
                this.activity.textView.setTypeface(FontLoader.loadFont39(this.activity.getApplicationContext()));
            }
            // Runs after any click, including one that matches no position, so the grid always
            // slides down and hides.
            this.activity.fontGrid.startAnimation(AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.slide_down));
            this.activity.fontGrid.setVisibility(View.GONE);
        }
    }
}

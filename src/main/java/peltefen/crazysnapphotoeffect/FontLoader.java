/*
 * Loads bundled font files from the app's assets, with one static method per file under font/,
 * each returning a fresh Typeface from Typeface.createFromAsset. The class keeps no state and
 * caches nothing, so every call reads the file and builds the face again. Callers that show the
 * same font many times can keep the returned object.
 */
package peltefen.crazysnapphotoeffect;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {
    /**
     * createFromAsset throws a RuntimeException when the named asset is absent, so a renamed or
     * removed file fails only when its method is called.
     */
    public static Typeface loadFont2(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f2.ttf");
    }
    public static Typeface loadFont3(Context context){
        // Asset lookup matches names exactly, so the upper-case .TTF here must match the packaged
        // file; writing .ttf instead would not find it.
        return Typeface.createFromAsset(context.getAssets(),"font/f3.TTF");
    }
    public static Typeface loadFont4(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f4.TTF");
    }
    public static Typeface loadFont5(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f5.ttf");
    }
    public static Typeface loadFont6(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f6.ttf");
    }
    /**
     * The Context is used only for getAssets(), so an Activity or the application context both
     * work.
     */
    public static Typeface loadFont7(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f7.ttf");
    }
    public static Typeface loadFont8(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f8.ttf");
    }
    public static Typeface loadFont9(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f9.TTF");
    }
    public static Typeface loadFont10(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f10.TTF");
    }
    public static Typeface loadFont11(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f11.ttf");
    }
    /**
     * The number in a method name matches the number in its file name; for example, loadFont16
     * reads font/f16.ttf.
     */
    public static Typeface loadFont16(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f16.ttf");
    }
    public static Typeface loadFont17(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f17.TTF");
    }
    public static Typeface loadFont18(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f18.TTF");
    }
    public static Typeface loadFont19(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f19.TTF");
    }
    public static Typeface loadFont20(Context context){
        // This one loads an OpenType .otf file, which createFromAsset accepts through the same
        // call as the TrueType files.
        return Typeface.createFromAsset(context.getAssets(),"font/f20.otf");
    }
    public static Typeface loadFont22(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f22.TTF");
    }
    public static Typeface loadFont23(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f23.ttf");
    }
    public static Typeface loadFont24(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f24.TTF");
    }
    public static Typeface loadFont25(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f25.ttf");
    }
    public static Typeface loadFont26(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f26.TTF");
    }
    public static Typeface loadFont27(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f27.TTF");
    }
    public static Typeface loadFont28(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f28.TTF");
    }
    /**
     * The extension case changes from file to file, as with .TTF here, so copy the exact name when
     * adding or editing a loader.
     */
    public static Typeface loadFont30(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f30.TTF");
    }
    public static Typeface loadFont31(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f31.TTF");
    }
    public static Typeface loadFont32(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f32.TTF");
    }
    public static Typeface loadFont33(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f33.ttf");
    }
    public static Typeface loadFont34(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f34.ttf");
    }
    /**
     * Every call opens the asset again, so calling these inside a list's getView would rebuild a
     * Typeface for each row.
     */
    public static Typeface loadFont35(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f35.ttf");
    }
    public static Typeface loadFont36(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f36.ttf");
    }
    public static Typeface loadFont37(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f37.ttf");
    }
    public static Typeface loadFont38(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f38.ttf");
    }
    /**
     * A new font needs its own method like this one, holding its exact asset path.
     */
    public static Typeface loadFont39(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/f39.TTF");
    }
}

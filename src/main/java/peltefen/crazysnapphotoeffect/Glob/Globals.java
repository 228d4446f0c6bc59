package peltefen.crazysnapphotoeffect.Glob;

/**
 * Static setting, read without an instance.
 */
public class Globals {
    // Folder under external storage for saved collages; it ends in "/" because saveImage appends
    // the file name to it directly.
    public static String Edit_Folder_name = "MirrorCollage/";
}

package peltefen.crazysnapphotoeffect.sticker_text;

import java.util.ArrayList;

import peltefen.crazysnapphotoeffect.R;

/**
 * Sticker drawable ids shared by the sticker picker and the collage: List1 is the sticker set,
 * StickerList the set the grid shows and SelectedSticker the stickers picked in it.
 */
public class Glob_Sticker {

    public static ArrayList<Integer> List1 = new ArrayList<>();
    public static ArrayList<Integer> StickerList = new ArrayList<>();
    public static ArrayList<Integer> SelectedSticker = new ArrayList<>();

    public static void setLists() {
        // A new list on each call, so a second call does not add the twelve ids twice; anyone
        // holding the old list keeps it.
        List1 = new ArrayList<>();
        List1.add(R.drawable.sticker1);
        List1.add(R.drawable.sticker2);
        List1.add(R.drawable.sticker3);
        List1.add(R.drawable.sticker4);
        List1.add(R.drawable.sticker5);
        List1.add(R.drawable.sticker6);
        List1.add(R.drawable.sticker7);
        List1.add(R.drawable.sticker8);
        List1.add(R.drawable.sticker9);
        List1.add(R.drawable.sticker10);
        List1.add(R.drawable.sticker11);
        List1.add(R.drawable.sticker12);
    }

    public static void setStickers(ArrayList<Integer> stickers) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show here.
        StickerList = stickers;
    }
}

package peltefen.crazysnapphotoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import peltefen.crazysnapphotoeffect.fragment.Collage_1;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Clicks the pick button and returns the shadow that records the activities it starts.
     */
    private ShadowActivity pick(MainActivity activity) {
        activity.findViewById(R.id.btn_pick).performClick();
        return shadowOf(activity);
    }

    @Test
    public void pickedPhotoOpensTheCollageWithIt() throws Exception {
        // A 40x30 red PNG; PNG is lossless, so the decoded picture keeps exactly that width and
        // colour.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = folder.newFile("photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = pick(main);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // Delivers the chosen file's URI as the chooser's successful result.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        assertEquals(40, MainActivity.bitmap.getWidth());
        assertEquals(Color.RED, MainActivity.bitmap.getPixel(5, 5));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(CollageEditingActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the launcher started, the collage opens on Collage_1 with the red
        // photo at the first cell's centre.
        CollageEditingActivity collage = Robolectric.buildActivity(CollageEditingActivity.class, next).setup().get();
        assertTrue(collage.getFragmentManager().findFragmentById(R.id.container) instanceof Collage_1);
        ImageView cell = collage.findViewById(R.id.iv_Image1);
        Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void cancelOrUndecodableFileStaysOnTheLauncher() throws Exception {
        // Cleared first, so any decoded bitmap would show up in the final null check.
        MainActivity.bitmap = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = pick(main);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // This also removes the chooser from the started-activity record, so the last check sees
        // only activities started after the two results.
        assertSame(chooser, shadow.getNextStartedActivity());
        shadow.receiveResult(chooser, Activity.RESULT_CANCELED, null);
        File text = folder.newFile("notes.txt");
        FileOutputStream out = new FileOutputStream(text);
        // Bytes that are not a picture, so decoding this file yields nothing.
        out.write("not a picture".getBytes("UTF-8"));
        out.close();
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertNull(MainActivity.bitmap);
        assertNull(shadow.getNextStartedActivity());
    }
}

/*
 * Lets the user pick a picture from any app that answers ACTION_GET_CONTENT, decodes it at full
 * size into the static bitmap, and then opens CollageEditingActivity. The collage fragments read
 * that static field directly, so it is set before the editor starts. A pick that cannot be decoded
 * shows a toast and leaves the field as it was.
 */
package peltefen.crazysnapphotoeffect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;

/**
 * Launcher: picks a photo, keeps it in the static bitmap that the collage fragments read, and opens
 * the collage editor.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The same code is checked in onActivityResult to tell this result from any other.
     */
    private static final int PICK_IMAGE = 1;
    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.pick_photo)), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns for another request code, a cancelled pick, or no URI coming back.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap picked = null;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            picked = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // decodeStream gives null for data it cannot decode, and the catch leaves picked null when
        // the stream fails to open, so both cases end here.
        if (picked == null) {
            Toast.makeText(this, "This file is not a picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only on success, so a failed pick keeps the earlier photo.
        bitmap = picked;
        startActivity(new Intent(this, CollageEditingActivity.class));
    }
}

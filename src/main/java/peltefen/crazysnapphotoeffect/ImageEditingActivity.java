/*
 * Shows the collage bitmap that CollageEditingActivity keeps in a static field, and shares the
 * JPEG at urlForShareImage. The share button wraps that path in a FileProvider content URI, grants
 * read access and hands it to a chooser, so the path must be set before the button is pressed.
 */
package peltefen.crazysnapphotoeffect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the collage just saved (CollageEditingActivity.finalBitmap) and shares the saved file.
 */
public class ImageEditingActivity extends AppCompatActivity {

    // Path of the saved JPEG, written by CollageEditingActivity.saveImage.
    public static String urlForShareImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        ((ImageView) findViewById(R.id.iv_result)).setImageBitmap(CollageEditingActivity.finalBitmap);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The authority must match the one the FileProvider is declared with in the
                // manifest, here the package name plus ".fileprovider".
                Uri uri = FileProvider.getUriForFile(ImageEditingActivity.this,
                        getPackageName() + ".fileprovider", new File(urlForShareImage));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this grant, the app picked in the chooser could not open the content
                // URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }
}

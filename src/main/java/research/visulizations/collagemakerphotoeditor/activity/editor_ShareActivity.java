/*
 * Shows the image whose URI string arrives in the "uri" extra and, on a button tap, offers it to
 * other apps through the share chooser.
 */
package research.visulizations.collagemakerphotoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.flow.cross.radiance.R;

/** Shows the saved collage (the "uri" string extra) with a button that shares it. */
public class editor_ShareActivity extends AppCompatActivity {

    public Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        String uri = getIntent().getStringExtra("uri");
        // A missing extra leaves imageUri null; the preview stays empty and share() does nothing.
        imageUri = uri == null ? null : Uri.parse(uri);
        if (imageUri != null) {
            ((ImageView) findViewById(R.id.share_image)).setImageURI(imageUri);
        }
        findViewById(R.id.share_button).setOnClickListener(v -> share());
    }

    /** Sends the picture through the system chooser (ACTION_SEND, image/jpeg). */
    public void share() {
        if (imageUri == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Lets the receiving app read the content URI, which it could not open otherwise.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, "Share"));
    }
}

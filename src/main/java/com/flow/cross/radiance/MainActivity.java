/*
 * Lets the user pick one or more images from any content provider and opens one of two collage
 * editors with them. Each button starts the system picker with its own request code, and
 * onActivityResult uses that code to choose the editor and gathers the picked URIs into the "uris"
 * string-list extra. Back either leaves at once or shows a rating dialog first, depending on a
 * stored preference.
 */
package com.flow.cross.radiance;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;

import research.visulizations.collagemakerphotoeditor.activity.editor_FreeCollageActivity;
import unnamed.EditorActivity;
import unnamed.PrefsHelper;
import unnamed.RatingDialog;

/** Launcher: pick photos for a template collage or a free collage. */
public class MainActivity extends AppCompatActivity {
   /**
    * The request code decides which editor opens: PICK_TEMPLATE leads to EditorActivity and
    * PICK_FREE to editor_FreeCollageActivity.
    */
   static final int PICK_TEMPLATE = 1;
   static final int PICK_FREE = 2;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main);
      // Share saves the collage in the public pictures folder.
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
         // Uses request code 0, which is distinct from both pick codes, so onActivityResult
         // ignores any result for it.
         ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
      }
      findViewById(R.id.btn_template).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            pickPhotos(PICK_TEMPLATE);
         }
      });
      findViewById(R.id.btn_free).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            pickPhotos(PICK_FREE);
         }
      });
   }

   void pickPhotos(int requestCode) {
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("image/*");
      // With EXTRA_ALLOW_MULTIPLE, a picker that supports it returns several images in ClipData;
      // otherwise a single image comes back in getData().
      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
      startActivityForResult(intent, requestCode);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Cancelled picks, empty results and foreign request codes all end here, so only the two
      // pick codes reach the editor launch below.
      if (resultCode != RESULT_OK || data == null
            || (requestCode != PICK_TEMPLATE && requestCode != PICK_FREE)) {
         return;
      }
      ArrayList<String> uris = new ArrayList<>();
      // ClipData is checked first because a multi-select result carries its items there; a single
      // pick falls through to getData().
      if (data.getClipData() != null) {
         for (int i = 0; i < data.getClipData().getItemCount(); i++) {
            // Items without a URI are skipped, so the list holds only usable entries.
            if (data.getClipData().getItemAt(i).getUri() != null) {
               uris.add(data.getClipData().getItemAt(i).getUri().toString());
            }
         }
      } else if (data.getData() != null) {
         uris.add(data.getData().toString());
      }
      // When nothing usable was picked, the user stays on this screen.
      if (uris.isEmpty()) {
         return;
      }
      Class<?> screen = requestCode == PICK_FREE ? editor_FreeCollageActivity.class : EditorActivity.class;
      startActivity(new Intent(this, screen).putStringArrayListExtra("uris", uris));
   }

   @Override
   public void onBackPressed() {
      // Once the user has chosen to rate (RatingDialog's SetRateUs), Back just leaves.
      if (PrefsHelper.getBoolean(this, "SetRateUs", false)) {
         finish();
         return;
      }
      // Once the dialog is dismissed, for any reason, the activity finishes, so Back always ends
      // up leaving.
      RatingDialog dialog = new RatingDialog.Builder(this).build();
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public void onDismiss(DialogInterface d) {
            finish();
         }
      });
      dialog.show();
   }
}

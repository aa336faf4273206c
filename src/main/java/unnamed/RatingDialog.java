/*
 * Shows a borderless two-button dialog that asks for a store rating and stores the answer in the
 * "SetRateUs" preference through PrefsHelper. The positive button also opens the app's store page,
 * and either button then closes the dialog. Builder only carries the context into the constructor.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.R;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

public class RatingDialog extends AppCompatDialog implements View.OnClickListener {

    public Builder builder;
    public Context context;
    public TextView negativeButton;
    public TextView positiveButton;

    public RatingDialog(Context context, Builder builder) {
        super(context);
        this.context = context;
        this.builder = builder;
    }

    /**
     * Runs from onCreate after both buttons are found; before that the button fields are null.
     */
    public final void initButtons() {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, tv, true);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // App resource ids are written in full because the imported R is the support design
        // library's.
        if (v.getId() == com.flow.cross.radiance.R.id.dialog_rating_button_negative) {
            // Only the two buttons write this flag; closing the dialog any other way writes
            // nothing here.
            PrefsHelper.saveBoolean(context, "SetRateUs", false);
            dismiss();
        } else if (v.getId() == com.flow.cross.radiance.R.id.dialog_rating_button_positive) {
            PrefsHelper.saveBoolean(context, "SetRateUs", true);
            openPlayStore(context);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects feature requests once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(com.flow.cross.radiance.R.layout.dialog_rating);

        negativeButton = (TextView) findViewById(com.flow.cross.radiance.R.id.dialog_rating_button_negative);
        positiveButton = (TextView) findViewById(com.flow.cross.radiance.R.id.dialog_rating_button_positive);
        initButtons();
    }


    public final void openPlayStore(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName() + "&hl=en");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no app handles market: links, startActivity throws ActivityNotFoundException and a
        // toast is shown instead; onClick still dismisses the dialog afterwards.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public static class Builder {

        public final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public RatingDialog build() {
            return new RatingDialog(context, this);
        }

    }

}

/*
 * Gold-styled dialog whose button texts and primary action can be overridden by intent extras.
 * onCreate reads the extras, onPrimaryAction opens either the supplied intent or a welcome screen
 * and then closes, and onPostCreate applies the colours and the secondary text.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

public class PremiumDialogActivity extends BaseDialogActivity {
    private Intent secondaryIntent;
    private String secondaryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String okText = getIntent().getStringExtra("okButtonText");
        secondaryText = getIntent().getStringExtra("secondaryActionText");
        secondaryIntent = getIntent().getParcelableExtra("secondaryActionIntent");
        // Without an okButtonText extra, the base dialog's label stays.
        if (okText != null) {
            okButton.setText(okText);
        }
    }

    @Override
    public final void onPrimaryAction() {
        // A missing secondaryActionIntent falls back to the gold welcome screen; the dialog
        // finishes either way.
        if (secondaryIntent != null) {
            startActivity(secondaryIntent);
        } else {
            startActivity(WelcomeIntents.create(this, "gold_welcome_existing", "welcome_dialog"));
        }
        finish();
    }

    @Override
    public final void onDismiss() {
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        card.setBorderColor(getResources().getColor(AppResources.color.gold));
        header.setBackgroundColor(getResources().getColor(AppResources.color.accent_gold));
        // This runs after onCreate, so secondaryText has already been read; a null or empty value
        // falls back to the learn_more string without the gold colour.
        if (!TextUtils.isEmpty(secondaryText)) {
            secondaryView.setText(secondaryText);
            secondaryView.setTextColor(ContextCompat.getColor(this, AppResources.color.accent_gold));
        } else {
            secondaryView.setText(AppResources.string.learn_more);
        }
    }
}

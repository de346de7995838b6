/*
 * Shows a dialog on a card built from the dialog_base layout and leaves both of its actions to
 * subclasses. onCreate binds the protected views, which stay null until it has run, and sends
 * clicks on the OK button and the secondary text to onPrimaryAction. Back calls onDismiss in place
 * of the default finish.
 */
package app.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog screen on a card: a header, an OK button and a secondary text below it, which both run
 * the primary action; back dismisses it.
 */
public abstract class BaseDialogActivity extends Activity {
    protected DialogCard card;
    protected View header;
    protected TextView okButton;
    protected TextView secondaryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base);
        card = (DialogCard) findViewById(R.id.dialog_base_card);
        header = findViewById(R.id.dialog_base_header);
        okButton = (TextView) findViewById(R.id.dialog_base_ok);
        secondaryView = (TextView) findViewById(R.id.dialog_base_secondary);
        View.OnClickListener primaryListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPrimaryAction();
            }
        };
        okButton.setOnClickListener(primaryListener);
        secondaryView.setOnClickListener(primaryListener);
    }

    @Override
    public void onBackPressed() {
        onDismiss();
    }

    public abstract void onPrimaryAction();

    public abstract void onDismiss();
}

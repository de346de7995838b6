package app.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The white card that a dialog's views sit on, with a border in the colour that the dialog sets.
 */
public class DialogCard extends LinearLayout {
    public DialogCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(Math.round(3 * getResources().getDisplayMetrics().density), color);
        setBackgroundDrawable(background);
    }
}

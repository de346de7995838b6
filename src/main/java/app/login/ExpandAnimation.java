/*
 * Grows an AdChoices badge from fromWidth to toWidth. It writes both the badge width and the inner
 * text width directly into their layout params on each frame.
 */
package app.login;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {
    final AdChoicesView.AdChoicesLabel label;
    final int fromWidth;
    final int toWidth;

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // For example, fromWidth 40, toWidth 108 and interpolatedTime 0.5 give 74px for the badge
        // and 34px for the text.
        int width = (int) (fromWidth + (toWidth - fromWidth) * interpolatedTime);
        label.getLayoutParams().width = width;
        label.requestLayout();
        // The text gets only the space added beyond the start width, so it grows from 0 while the
        // icon area keeps its size.
        label.labelView.getLayoutParams().width = width - fromWidth;
        label.labelView.requestLayout();
    }

    ExpandAnimation(AdChoicesView.AdChoicesLabel label, int fromWidth, int toWidth) {
        this.label = label;
        this.fromWidth = fromWidth;
        this.toWidth = toWidth;
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}

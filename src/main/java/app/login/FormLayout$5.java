/*
 * One-shot layout listener: once the form's header exists, it unregisters itself, sets the body's
 * height to the header's measured height, then calls FormLayout.access$4200 on the form.
 */
package app.login;

import android.view.ViewTreeObserver;

final class FormLayout$5 implements ViewTreeObserver.OnGlobalLayoutListener {
    final FormLayout owner;

    @Override
    public final void onGlobalLayout() {
        if (owner.views.header != null) {
            // Removing itself first means later layout passes do not resize the body again.
            owner.views.header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            owner.views.body.getLayoutParams().height = owner.views.header.getHeight();
            FormLayout.access$4200(owner);
        }
    }

    FormLayout$5(final FormLayout formLayout) {
        owner = formLayout;
    }
}

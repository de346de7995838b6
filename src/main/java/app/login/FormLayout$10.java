/*
 * Error action that reports a name error to the form's listener, but only while the name field
 * shows errors.
 */
package app.login;

final class FormLayout$10 extends FormLayout.ErrorAction {
    final FormLayout owner;

    @Override
    public final void apply() {
        if (owner.views.name.isErrorEnabled()) {
            owner.listener.onNameError();
        }
    }

    FormLayout$10(final FormLayout formLayout) {
        super((byte) 0);
        owner = formLayout;
    }
}

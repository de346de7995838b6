/*
 * Error action that reports a password error to the form's listener, but only when the password
 * field has errors enabled.
 */
package app.login;

final class FormLayout$4 extends FormLayout.ErrorAction {
    final FormLayout owner;

    @Override
    public final void apply() {
        if (owner.views.password.isErrorEnabled()) {
            owner.listener.onPasswordError();
        }
    }

    FormLayout$4(final FormLayout formLayout) {
        super((byte) 0);
        owner = formLayout;
    }
}

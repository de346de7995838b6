/*
 * Error action that reports an email error to the form's listener, but only while the email field
 * has error display enabled.
 */
package app.login;

final class FormLayout$1 extends FormLayout.ErrorAction {
    final FormLayout owner;

    @Override
    public final void apply() {
        if (owner.views.email.isErrorEnabled()) {
            owner.listener.onEmailError();
        }
    }

    FormLayout$1(final FormLayout formLayout) {
        super((byte) 0);
        owner = formLayout;
    }
}

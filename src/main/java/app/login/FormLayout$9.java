/*
 * Error action that reports a birthday error to the form's listener, but only while the birthday
 * field has error display enabled.
 */
package app.login;

final class FormLayout$9 extends FormLayout.ErrorAction {
    final FormLayout owner;

    @Override
    public final void apply() {
        if (owner.views.birthday.isErrorEnabled()) {
            owner.listener.onBirthdayError();
        }
    }

    FormLayout$9(final FormLayout formLayout) {
        super((byte) 0);
        owner = formLayout;
    }
}

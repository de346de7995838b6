/*
 * Drives a registration form: it keeps a RegistrationData draft, checks form input with the
 * model's validators and sends valid drafts through the model's register call, whose outcome comes
 * back on a subscription opened in the constructor. The constructor subscribes, seeds an empty
 * draft of type 1 and posts the register event. attachView binds the UI and fills it from initial
 * or user data. setData copies the form into the draft, validates it, and then hands the draft
 * back, registers, or asks for terms. submit registers after a confirmation, and destroy ends the
 * subscription.
 */
package app.login;

import com.dradatro.android.login.registration.RegistrationContract;
import com.dradatro.android.login.registration.RegistrationData;

import app.login.im;
import app.login.ip;
import app.login.nI;

/**
 * Presenter for Registration.
 */
public final class RegistrationPresenter extends RegistrationContract.Presenter {
    /**
     * Opened in the constructor and disposed only in destroy; until then, results keep reaching
     * the view.
     */
    private final ip dataSubscription;

    /**
     * Despite its name, this holds the model passed to the constructor; validation, registration
     * and event calls go through it, while getView() reaches the attached UI.
     */
    private RegistrationContract.Model view;

    /**
     * The type decides the flow. Type 1 needs a password and registers over the network; types 2
     * and 6 are handed back through onDataCompleted; types 2, 5 and 6 get the prefilled layout in
     * applyData.
     */
    private RegistrationData currentData;

    @Override
    public final void bindView(final MvpView view) {
        attachView((RegistrationContract.View) view);
    }


    /**
     * Creates and instantiates presenter.
     *
     * @param model        model that handles retrieving and storing data.
     */
    public RegistrationPresenter(final RegistrationContract.Model model) {
        this.view = model;
        // Results are subscribed on one scheduler and observed on another. Every outcome except
        // SUCCEEDED hides the progress indicator and shows a title and message pair;
        // USER_ALREADY_EXISTS also reports onRegistrationError to the model.
        this.dataSubscription = this.view.observeRegistrationResult()
            .subscribeOn(nI.ˋ())
            .observeOn(im.ॱ())
            .subscribe(it -> {
                //what to do after result of server interaction
                switch (it) {
                    case USER_ALREADY_EXISTS:
                        getView().showProgress(false);
                        getView().showError(R.string.registration_error_dradatro_server_generic_title, R.string.registration_error_user_already_exists);
                        view.onRegistrationError();
                        break;
                    case SERVER_ERROR:
                        getView().showProgress(false);
                        getView().showError(R.string.registration_error_dradatro_server_generic_title, R.string.login_error_dradatro_server_generic_message);
                        break;
                    case NO_INTERNET:
                        getView().showProgress(false);
                        getView().showError(R.string.login_error_no_connection_title, R.string.login_error_no_connection_message);
                        break;
                    // On success the draft's email and password go to the view and the progress
                    // indicator is left as it is; a type 1 draft also reports
                    // onRegistrationStarted again.
                    case SUCCEEDED:
                        getView().onRegistered(currentData.email, currentData.password);
                        if (currentData != null && currentData.type == 1) {
                            view.onRegistrationStarted();
                        }
                        break;
                    default:
                        break;

                }
            });

        //create empty data for screen
        this.currentData = new RegistrationData();
        // Type 1 by default, so a fresh screen goes through password validation and the network
        // registration path in setData.
        this.currentData.type = 1;

        // Posted after the subscription is set up, so any result it leads to has a subscriber.
        view.postRegisterEvent();
    }

    /**
     * Applies data to viewstate.
     *
     * @param data additional form data.
     */
    private void applyData(final RegistrationData data) {
        currentData = data;
        // Types 2, 5 and 6 count as prefilled. The password field is hidden, a valid email is
        // locked and any other email is opened for entry, and an invalid birthday or gender is
        // asked for. Example: type 5 with a valid email and a null birthday locks the email and
        // shows the birthday input.
        if (2 == data.type
            || 5 == data.type
            || 6 == data.type) {
            getView().showData(data);
            getView().hidePasswordInput();
            getView().adaptToPrefilledData();
            if (StringUtils.isValidEmail(data.email)) {
                getView().lockEmailInput();
            } else {
                getView().showEmailInput();
            }
            if (!StringUtils.isValidBirthday(data.birthday)) {
                getView().showBirthdayInput();
            }
            if (!StringUtils.isValidGender(data.gender)) {
                getView().showGenderError(true);
            }
        } else {
            // For other types, all fields stay visible except the gender and birthday inputs whose
            // values are already valid.
            if (StringUtils.isValidGender(data.gender)) {
                getView().hideGenderInput();
            }
            if (StringUtils.isValidBirthday(data.birthday)) {
                getView().hideBirthdayInput();
            }
            getView().showData(data);
        }

    }

    /**
     * Handles checking input of form on error and refreshes data.
     *
     * @param data new data from UI.
     */
    public final void setData(final RegistrationData data) {
        // Only form fields are copied, so the type set by the constructor or applyData keeps
        // choosing the flow. Because applyData stores the object it was given, these writes change
        // that object too.
        currentData.firstName = data.firstName;
        currentData.lastName = data.lastName;
        currentData.email = data.email;
        currentData.password = data.password;
        currentData.birthday = data.birthday;
        currentData.gender = data.gender;
        currentData.avatarUrl = data.avatarUrl;

        if (currentData != null && currentData.type == 1) {
            view.onRegistrationStarted();
        }

        final RegistrationData actualData = currentData;

        boolean isValid = true;

        // Every check runs even after one fails, so each invalid field shows its error at once and
        // each failure reports onRegistrationError.
        if (!view.isFirstNameValid(actualData.firstName)) {
            isValid = false;
            getView().showFirstNameError(true);
            view.onRegistrationError();
        }
        if (!view.isLastNameValid(actualData.lastName)) {
            isValid = false;
            getView().showLastNameError(true);
            view.onRegistrationError();
        }
        if (!view.isEmailValid(actualData.email)) {
            isValid = false;
            getView().showEmailError(true);
            if (actualData.email != null && !actualData.email.isEmpty()) {
                view.onRegistrationError();
            } else {
                view.onRegistrationError();
            }
        }
        // The password is checked only for type 1, because the prefilled types hide the password
        // input.
        if (actualData.type == 1
            && !view.isPasswordValid(actualData.password)) {
            isValid = false;
            getView().showPasswordError(true);
            view.onRegistrationError();
        }

        if (!view.isGenderValid(actualData.gender)) {
            isValid = false;
            getView().showGenderError(true);
            view.onRegistrationError();
        }
        if (!view.isBirthdayValid(actualData.birthday)) {
            isValid = false;
            getView().showBirthdayError(true);
            if (actualData.birthday != null && actualData.birthday != 0L) {
                view.onRegistrationError();
            } else {
                view.onRegistrationError();
            }
        }


        if (!isValid) {
            getView().onValidationFailed();
        }

        //submit data when valid
        if (isValid) {
            // A valid type 2 or 6 draft is not registered here but returned to the view. Type 5 is
            // not in this test, so it goes down the network path like type 1.
            if ((6 == currentData.type || 2 == currentData.type)) {
                getView().onDataCompleted(this.currentData);
            } else if (view.isNetworkAvailable()) {
                // Terms must be accepted before registering; otherwise a dialog is shown, and a
                // later submit(true) performs the registration.
                if (view.areTermsAccepted()) {
                    getView().showProgress(true);
                    view.register(this.currentData);
                } else {
                    getView().showTermsDialog(true);
                }
            } else {
                getView().showError(R.string.login_error_no_connection_title, R.string.login_error_no_connection_message);
            }
        }
    }

    public final void refresh() {
        viewProxy.refresh();
    }

    /**
     * Registers after confirmation has happened on view
     *
     * @param confirmed true if submit should be done. Mostly used in combination with confirmation dialog.
     */
    public final void submit(final boolean confirmed) {
        // submit(false) does nothing. Validation is not repeated, so the draft is sent exactly as
        // setData last left it.
        if (confirmed) {
            getView().showProgress(true);
            view.register(this.currentData);
        }
    }

    @Override
    public final void destroy() {
        dataSubscription.dispose();
    }

    /**
     * Each clear method hides the error of the field in its name.
     */
    public final void clearEmailError() {
        getView().showEmailError(false);
    }


    public final void clearPasswordError() {
        getView().showPasswordError(false);
    }

    public final void clearBirthdayError() {
        getView().showBirthdayError(false);
    }

    public final void clearNameError() {
        getView().showFirstNameError(false);
        getView().showLastNameError(false);
    }


    /**
     * @param view attach view and instantiate data to populate this view.
     */
    public final void attachView(final RegistrationContract.View view) {
        // The view is bound first so that getView() inside applyData returns this view.
        super.bindView(view);
        final RegistrationData registrationData = this.view.getUserRegistrationData();
        final RegistrationData oldData = this.view.getInitialRegistrationData();
        //initially passed data has priority over data built from the user
        if (oldData != null) {
            applyData(oldData);
        } else if (registrationData != null) {
            applyData(registrationData);
        }
    }
}

/*
 * Backs the registration presenter. It checks each form field with StringUtils, builds a
 * RegisterUserRequest from submitted form data and runs it on a RegistrationRequestTask, with
 * itself as the task's listener. Task callbacks push a RegistrationResult into resultSubject,
 * which observeRegistrationResult exposes to the presenter. It also supplies the starting form
 * data: either the data passed in, or data built from existing user data. register must run before
 * onRegistrationSucceeded, because the success path reads the data that register stored.
 */
package app.login;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.login.registration.RegistrationContract;
import com.dradatro.android.login.registration.RegistrationData;

import java.util.Locale;
import java.util.TimeZone;

import app.login.ia;
import app.login.nH;
import app.login.nM;
import app.login.nN;

import org.greenrobot.eventbus.EventBus;

/**
 * Model providing and processing data from model to presenter.
 */
public final class RegistrationModel implements RegistrationContract.Model, RegistrationRequestTask.RegistrationRequestListener {

    /**
     * Set by register and read by onRegistrationSucceeded to record the registration type.
     */
    private RegistrationData submittedData;

    private RegisterUserRequest registerRequest;

    /**
     * Application instance taken from RtApplication when the model is constructed; used for the
     * country code and the request task.
     */
    private Application application = RtApplication.getInstance();

    /**
     * Created in the constructor; receives every result the task reports through the
     * onRegistration callbacks.
     */
    private nN<RegistrationResult> resultSubject;

    /**
     * Starting form data exactly as passed in; may be null, and the presenter then falls back to
     * getUserRegistrationData.
     */
    private final RegistrationData registrationData;
    private final UserData userData;

    /**
     * General model for registration.
     * Takes care of network requests, eventbus calls and such
     *
     * @param registerData instantly given data
     * @param userData existing user data to prefill the form.
     */
    public RegistrationModel(final RegistrationData registerData, final UserData userData) {
        resultSubject = new nM<>(nH.ॱ());
        this.registrationData = registerData;
        this.userData = userData;
    }


    @Override
    public final void register(final RegistrationData data) {
        // The birthday is a UTC + 00:00 timestamp; convert it to a local timestamp of type UTC + offset.
        Long birthday = null;
        if (data.birthday != null) {
            // getOffset takes the offset in effect at that instant, including daylight saving; for
            // example, birthday 0 in a UTC+1 zone gets offset 3,600,000 and is sent as 3,600,000.
            long offset = TimeZone.getDefault().getOffset(data.birthday);
            birthday = data.birthday + offset;
        }

        String countryCode = DisplayUtils.getCountryCode(application);

        //convert registration data to basic userdata
        UserData newData = new UserData();
        newData.setFirstName(data.firstName);
        newData.setLastName(data.lastName);
        newData.setGender(data.gender);
        newData.setAvatarUrl(data.avatarUrl);
        newData.setBirthday(birthday);
        newData.setLocale(Locale.getDefault().toString());
        newData.setCountryCode(countryCode);
        // The unit is 0 for a metric country code and 1 for any other.
        newData.setUnit((byte) (StringUtils.isMetricCountry(countryCode) ? 0 : 1));
        newData.setAcquisitionSource(AcquisitionSource.INSTANCE.get());
        // Terms acceptance is always sent as true in this request.
        newData.setAgbAccepted(true);
        newData.setTimeZone(TimeZone.getDefault().getID());

        RegisterUserRequest request = new RegisterUserRequest();
        request.setEmail(data.email);
        request.setPassword(data.password);
        request.setUserData(newData);

        // Stored before the task starts so the success callback can read the submitted data.
        this.registerRequest = request;
        this.submittedData = data;

        // All task fields are set before execute; with listener set to this, the task reports back
        // through this model's onRegistration methods.
        RegistrationRequestTask task = new RegistrationRequestTask(application);
        task.avatarUrl = data.avatarUrl;
        task.request = registerRequest;
        task.listener = this;
        task.execute();
    }

    @Override
    public final boolean isFirstNameValid(final String value) {
        return StringUtils.isValidName(value);
    }

    @Override
    public final boolean isLastNameValid(final String value) {
        return StringUtils.isValidName(value);
    }

    @Override
    public final boolean isEmailValid(final CharSequence value) {
        return StringUtils.isValidEmail(value);
    }

    @Override
    public final boolean isPasswordValid(final String password) {
        return StringUtils.isValidPassword(password);
    }

    @Override
    public final boolean isGenderValid(final String gender) {
        return StringUtils.isValidGender(gender);
    }

    @Override
    public final boolean isBirthdayValid(final Long birthday) {
        return StringUtils.isValidBirthday(birthday);
    }

    @Override
    public final ia<RegistrationResult> observeRegistrationResult() {
        return resultSubject.hide();
    }

    @Override
    public final boolean isNetworkAvailable() {
        final ConnectivityManager connManager = (ConnectivityManager) RtApplication
            .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo means there is no active network, which yields false.
        final NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        // überprüfung, ob wir verbunden sind oder uns im >connecting< state befinden
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public final void postRegisterEvent() {
        // Posts a RegisterEvent to the default EventBus for any subscriber of that event type.
        EventBus.getDefault().post(new RegisterEvent("register"));
        RegistrationTracker tracker = RegistrationTracker.INSTANCE;
    }

    /**
     * @return registration data built from the given user data, or null if there is none.
     */
    @Override
    public final RegistrationData getUserRegistrationData() {
        // Type 1 is the type for which the presenter checks the password and calls
        // onRegistrationStarted.
        if (userData != null) {
            final RegistrationData regData = RegistrationData.fromUserData(userData);
            regData.type = 1;
            return regData;
        } else {
            return null;
        }
    }

    @Override
    public final RegistrationData getInitialRegistrationData() {
        return registrationData;
    }

    /**
     * Returns the current user's stored terms acceptance; when false, the presenter shows the
     * terms dialog instead of registering.
     */
    @Override
    public final boolean areTermsAccepted() {
        //allow register when T&C have been agreed before
        return User.getInstance().agbAccepted.get();
    }

    @Override
    public final void onRegistrationError() {
        RegistrationTracker tracker = RegistrationTracker.INSTANCE;
    }

    @Override
    public final void onRegistrationStarted() {
        RegistrationTracker tracker = RegistrationTracker.INSTANCE;
    }

    @Override
    public final void onRegistrationSucceeded() {
        // Creates the LoginState singleton lazily so the type can be stored even if nothing else
        // has created it yet.
        if (LoginState.instance == null) {
            LoginState.instance = new LoginState();
        }
        // Depends on register having stored submittedData earlier.
        LoginState.instance.registrationType.set(submittedData.type);
        UserProperties.put("registration", "User", true);
        resultSubject.onNext(RegistrationResult.SUCCEEDED);
    }


    @Override
    public final void onRegistrationFailed(final int errorCode, final RegistrationResult registrationResult) {
        // The error code is tracked, then the given result is forwarded unchanged, so, for
        // example, USER_ALREADY_EXISTS selects the presenter's matching message.
        AuthTracker.trackRegistrationError(errorCode, "dradatro");
        resultSubject.onNext(registrationResult);
    }


}

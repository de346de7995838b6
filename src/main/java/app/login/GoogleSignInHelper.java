package app.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import app.login.nH;
import app.login.nM;
import app.login.nN;

/**
 * Handles logic around GoogleApiClient.
 */
public final class GoogleSignInHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Tag passed to AppLogger by every log call in this class.
     */
    private static final String LOG_TAG = "GoogleSignInHelper";

    public final AppCompatActivity activity;
    public GoogleApiClient apiClient;
    public boolean signInStarted = false;
    public boolean signInPending = false;
    boolean credentialSaving = false;

    /**
     * Subject to listen for results of retrieving and saving credentials.
     */
    public nN<CredentialResult> credentialResults;

    public nN<CredentialEvent> saveResults;

    /**
     * Static, so a request made before any helper exists still reaches the next helper whose
     * client connects.
     */
    public static boolean shouldDisableAutoSignIn = false;


    /**
     * Marks disabling autosignin when apiclient is connected.
     */
    public static void markAutoSignInDisable() {
        shouldDisableAutoSignIn = true;
    }

    /**
     * Initializes subjects and builds GoogleApiClient for use with Google sign-in and Credentials API.
     */
    public GoogleSignInHelper(final AppCompatActivity activity) {
        this.activity = activity;

        // Both streams are created before the client, so callbacks fired during connect always
        // find a non-null subject.
        this.credentialResults = new nM<>(nH.ॱ());
        this.saveResults = new nM<>(nH.ॱ());

        final String clientId = activity.getString(R.string.flavor_google_server_client_id);

        //create options to use with GoogleApiClient
        final GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/user.birthday.read"))
                .build();

        // Always false on a fresh instance, because apiClient is still unset at this point.
        if (apiClient != null) {
            apiClient.stopAutoManage(activity);
        }

        //create apiclient for use with credentials and google signin and add this as connection callback.
        this.apiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .enableAutoManage(activity, this)
                .addApi(Auth.CREDENTIALS_API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();
    }


    @Override
    public final void onConnected(@Nullable final Bundle bundle) {
        // Consumes the one-shot flag, so a later connect does not disable auto sign-in again
        // unless markAutoSignInDisable is called again.
        if (shouldDisableAutoSignIn) {
            //disables auto sign in once, then resets the mark
            Auth.CredentialsApi.disableAutoSignIn(apiClient);
            shouldDisableAutoSignIn = false;
        }
    }

    @Override
    public final void onConnectionSuspended(final int cause) {
        AppLogger.forTag(LOG_TAG).debug("googleApiClient onConnectionSuspended");
    }


    @Override
    public final void onConnectionFailed(@NonNull final ConnectionResult connectionResult) {
        AppLogger.forTag(LOG_TAG).debug("googleApiClient onConnectionFailed");
    }


    /**
     * Handles a credential retrieved from smartlock.
     *
     * @param credential retrieved credential, may be null.
     */
    public final void handleCredential(final Credential credential) {
        // A null credential is only logged; subscribers receive no event for it.
        if (credential != null) {
            // Logs the account type and id, never the password.
            AppLogger.forTag(LOG_TAG).debug("onCredentialRetrieved > handling " + credential.getAccountType() + " credential: " + credential.getId());
            credentialResults.onNext(new CredentialResult(CredentialResult.CredentialResultType.RETRIEVE_CREDETIAL_SUCCESS, credential.getAccountType(), credential.getId(), credential.getPassword()));
        } else {
            AppLogger.forTag(LOG_TAG).debug("credential is null!");
        }
    }
}

/*
 * Turns the outcome of a credential save into a CredentialResult of the matching type and pushes
 * it to the helper's credentialResults, logging the status first. Success and unresolvable failure
 * are the two cases handled here. Failures that can be resolved are left to
 * ResolvingResultCallbacks, which uses the activity and request code passed to its constructor.
 */
package app.login;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Status;

/**
 * Callback for handling when saving credential was successful (or not).
 */
public final class GoogleSignInHelper$3 extends ResolvingResultCallbacks<Status> {

    final GoogleSignInHelper helper;

    public GoogleSignInHelper$3(final GoogleSignInHelper helper, final Activity activity) {
        // 1853 is the request code under which a resolution result comes back to the activity's
        // onActivityResult.
        super(activity, 1853);
        this.helper = helper;
    }


    @Override
    public final void onSuccess(@NonNull final Status status) {
        AppLogger.forTag("GoogleSignInHelper").debug("saveCredential > SUCCESS:" + status);
        helper.credentialResults.onNext(new CredentialResult(CredentialResult.CredentialResultType.SAVE_CREDENTIAL_SUCCESS));
    }


    @Override
    public final void onUnresolvableFailure(@NonNull final Status status) {
        AppLogger.forTag("GoogleSignInHelper").error("saveCredential > FAILURE:" + status);
        helper.credentialResults.onNext(new CredentialResult(CredentialResult.CredentialResultType.SAVE_CREDENTIAL_FAILED));
    }
}

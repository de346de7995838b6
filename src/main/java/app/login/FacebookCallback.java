/*
 * Callback with one method per outcome of a Facebook operation: success with a result, error, or
 * cancel.
 */
package app.login;

import com.facebook.FacebookException;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onError(FacebookException error);

    void onCancel();
}

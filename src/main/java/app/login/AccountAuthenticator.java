/*
 * Implements the Android account authenticator so that accounts cannot be added through the system
 * account screens and only already cached tokens are handed out. addAccount always answers with an
 * error bundle carrying code 1 and posts a toast with the same message through a handler.
 * getAuthToken serves only the "dradatro" token type, returning the token cached in AccountManager
 * or null when none is cached. The remaining operations return null, echo the token type as its
 * label, or report that no feature is supported.
 */
package app.login;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradatro.android.common.util.logging.Logger;

public final class AccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Created on the thread that constructs the authenticator and bound to that thread's looper,
     * so the toast posted from addAccount runs there and not on the thread that called addAccount.
     */
    final private Handler handler = new Handler();

    Context context;

    public AccountAuthenticator(final Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final Bundle addAccount(final AccountAuthenticatorResponse response, final String accountType, final String authTokenType, final String[] requiredFeatures, final Bundle options) throws NetworkErrorException {
        final String msgText;
        boolean existError = false;

        // When an account already exists on the device it is stored in the handler's account
        // field, and the message switches to the one-account-per-device text.
        DeviceAccountHandler accountHandler = DeviceAccountHandler.getInstance(context);
        Account existingAccount = accountHandler.findAccount();

        if (existingAccount != null) {
            accountHandler.account = existingAccount;
            existError = true;
        }

        if (existError) {
            msgText = context.getString(R.string.sso_only_one_account_per_device_allowed);
        } else {
            msgText = context.getString(R.string.sso_use_dradatro_apps_to_add_an_account);
        }

        // The toast is posted rather than shown directly because a toast must be shown from a
        // looper thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msgText, Toast.LENGTH_SHORT).show();
            }
        });

        // Both branches end here with error code 1, so no account is ever created through this
        // path; the error message is the same text the toast shows.
        Bundle result = new Bundle();
        result.putInt(AccountManager.KEY_ERROR_CODE, 1);
        result.putString(AccountManager.KEY_ERROR_MESSAGE, msgText);
        return result;
    }

    @Override
    public final Bundle confirmCredentials(final AccountAuthenticatorResponse response, final Account account, final Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public final Bundle editProperties(final AccountAuthenticatorResponse response, final String accountType) {
        return null;
    }

    @Override
    public final Bundle getAuthToken(final AccountAuthenticatorResponse response, final Account account, final String authTokenType, final Bundle options) throws NetworkErrorException {
        // account and authTokenType must be non-null; account.name is read here and authTokenType
        // is compared below, before any check.
        Logger.forTag("SSO AccountAuthenticator").debug("getAccessToken called for " + account.name + " authTokenType: " + authTokenType);
        Bundle result = new Bundle();
        // Only the "dradatro" token type is served; others get an error message bundle.
        if (!authTokenType.equals("dradatro")) {
            result.putString(AccountManager.KEY_ERROR_MESSAGE, authTokenType + " != dradatro");
            return result;
        }

        AccountManager am = AccountManager.get(context);

        // Peek into the AccountManager's cache for an existing token.
        Logger.forTag("SSO AccountAuthenticator").debug("peekAuthToken for " + account.name + " authTokenType: " + authTokenType);
        // peekAuthToken only reads the AccountManager cache and never triggers a fetch, so this
        // method never contacts a server.
        String authToken = am.peekAuthToken(account, authTokenType);
        Logger.forTag("SSO AccountAuthenticator").debug("peekAuthToken returned: " + (TextUtils.isEmpty(authToken) ? "no token" : "a token"));

        // For example, a cached token "abc" for the account produces a bundle with the account's
        // name, its type and "abc" as the token.
        if (!TextUtils.isEmpty(authToken)) {
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }

        // Reached only when nothing is cached; the method logs a warning and returns null instead
        // of obtaining a token.
        Logger.forTag("SSO AccountAuthenticator").warning("AccountAuthenticator getAUthToken called! DeviceAccountHandler is handling getAccessToken logic and this should not have happened.");

        return null;
    }

    @Override
    public final String getAuthTokenLabel(final String authTokenType) {
        // The label shown to the user is the raw token type string.
        return authTokenType;
    }

    @Override
    public final Bundle hasFeatures(final AccountAuthenticatorResponse response, final Account account, final String[] features) throws NetworkErrorException {
        final Bundle result = new Bundle();
        // Every feature query is answered false, whatever features are requested.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    @Override
    public final Bundle updateCredentials(final AccountAuthenticatorResponse response, final Account account, final String authTokenType, final Bundle options) throws NetworkErrorException {
        return null;
    }
}

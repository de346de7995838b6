package app.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * The device's single sign-on account, which the makers' apps share: one at most on a device.
 */
public final class DeviceAccountHandler {
    static final String ACCOUNT_TYPE = "com.dradatro.android";

    private static DeviceAccountHandler instance;
    private final Context context;
    public Account account;

    private DeviceAccountHandler(Context context) {
        this.context = context;
    }

    public static DeviceAccountHandler getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceAccountHandler(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The account on the device, or null when there is none.
     */
    public Account findAccount() {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }
}

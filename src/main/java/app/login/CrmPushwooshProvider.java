/*
 * Implements CrmProvider on top of the Pushwoosh SDK, and init must run first. It stores the
 * application context and the Pushwoosh singleton, turns on multi-notification mode and registers
 * for pushes. sendAttributes and postEvent wrap Pushwoosh callbacks in a Completable that
 * completes on success or fails with the SDK exception. setUserId2 and logout set the in-app user
 * id, falling back to the HWID. setPushToken and processPushMessage forward FCM tokens and
 * messages using the stored context.
 */
package app.login;

import android.app.Application;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.PushwooshFcmHelper;
import com.pushwoosh.exception.PostEventException;
import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.inapp.PushwooshInApp;
import com.pushwoosh.notification.PushwooshNotificationSettings;

public final class CrmPushwooshProvider implements CrmProvider {

    // <editor-fold defaultstate="collapsed" desc="Companion">

    public static final class Companion {
        /**
         * The private constructor leaves the static Companion field as the only instance.
         */
        private Companion() {
        }
    }

    // </editor-fold>

    public static final Companion Companion = new Companion();

    // <editor-fold defaultstate="collapsed" desc="Variables - private">

    private Context appContext;
    /**
     * Null until init runs; it also serves as the initialized flag read by init and toString.
     */
    private Pushwoosh pushManager;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="CrmProvider - implementation">

    @Override
    public void init(Application app) {
        String msg;
        // A second init call only logs and returns, so context capture and registration happen
        // once.
        if (pushManager != null) {
            msg = "Ignoring CrmPushwooshProvider.init() as it is already initialized";
            AppLogger.forTag("CrmPushwooshProvider").ignoreAndLogImportant(msg);
            return;
        }
        Context context = app.getApplicationContext();
        appContext = context;
        Pushwoosh instance = Pushwoosh.getInstance();
        pushManager = instance;
        // A static SDK setting, applied globally rather than through the pushManager instance.
        PushwooshNotificationSettings.setMultiNotificationMode(true);
        // Reads back the field assigned two lines above; this local shadows the field.
        Pushwoosh pushManager = getPushManager(this);
        pushManager.registerForPushNotifications();
    }

    @Override
    public Completable sendAttributes(final CrmAttributes attributes) {
        // The tags are sent inside subscribe, so the work is tied to subscription rather than to
        // this call.
        Completable create = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(final CompletableEmitter emitter) {
                // attributes.tags are converted by AttributeMapper before sending, and the
                // callback result decides whether the emitter completes or fails.
                getPushManager(CrmPushwooshProvider.this).sendTags(AttributeMapper.toMap(attributes.tags), new Callback<Void, PushwooshException>() {
                    @Override
                    public final void process(Result<Void, PushwooshException> result) {
                        if (result.isSuccess()) {
                            AppLogger.forTag("CrmPushwooshProvider").log(
                                    "Attributes " + attributes.toString() + " sent successfully");

                            emitter.onComplete();
                        } else {
                            Throwable exception = result.getException();
                            AppLogger.forTag("CrmPushwooshProvider").log(exception, "Exception while sending attributes! ");
                            CompletableEmitter completableEmitter = emitter;
                            Throwable error = result.getException();
                            // Ensures onError always gets a non-null Throwable, even when a failed
                            // result carries no exception.
                            if (error == null) {
                                error = new Exception("Unexpected error!");
                            }
                            completableEmitter.onError(error);
                        }
                    }
                });
            }

        });
        return create;
    }

    @Override
    public Completable postEvent(final CrmEvent event) {
        Completable create = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(final CompletableEmitter emitter) {
                // The event name and its mapped attributes go to the in-app module. Unlike
                // sendAttributes, neither outcome is logged.
                PushwooshInApp.getInstance().postEvent(event.getName(), AttributeMapper.toMap(event.getAttributes()), new Callback<Void, PostEventException>() {

                    @Override
                    public final void process(Result<Void, PostEventException> result) {
                        if (result.isSuccess()) {
                            emitter.onComplete();
                        } else {
                            CompletableEmitter completableEmitter = emitter;
                            Throwable error = result.getException();
                            if (error == null) {
                                error = new Exception("Unexpected error!");
                            }
                            completableEmitter.onError(error);
                        }
                    }

                });
            }

        });
        return create;
    }

    @Override
    public Completable setUserId2(final String userIdForTracking) {
        Completable fromAction = Completable.fromAction(new Action() {
            @Override
            public final void run() {
                // Expects a non-null id. An empty string means no logged-in user, so the Pushwoosh
                // HWID becomes the user id.
                if (userIdForTracking.length() > 0) {
                    PushwooshInApp.getInstance().setUserId(userIdForTracking);
                    AppLogger.forTag("CrmPushwooshProvider").log(
                            "Login: User id for tracking is set to: " + userIdForTracking);

                } else {
                    AppLogger.forTag("CrmPushwooshProvider").log(
                            "Login: User id for tracking is set to: <HWID> (not logged in)");

                    PushwooshInApp.getInstance().setUserId(getPushManager(CrmPushwooshProvider.this).getHwid());
                }
            }

        });
        return fromAction;
    }

    @Override
    public Completable logout() {
        Completable fromAction = Completable.fromAction(new Action() {
            @Override
            public final void run() {
                AppLogger.forTag("CrmPushwooshProvider").log("Logout: User id for tracking is set to: <HWID> (not logged in)");

                // Same fallback as an empty id in setUserId2: the user id is replaced by the HWID
                // rather than cleared.
                PushwooshInApp.getInstance().setUserId(getPushManager(CrmPushwooshProvider.this).getHwid());
            }
        });
        return fromAction;
    }

    @Override
    public void setPushToken(String token) {
        AppLogger.forTag("CrmPushwooshProvider").log("#PushToken: set Pushwoosh push token");
        // Any Throwable is caught and logged, so a token failure never reaches the caller.
        try {
            PushwooshFcmHelper.onTokenRefresh(appContext, token);
        } catch (Throwable th) {
            AppLogger.forTag("CrmPushwooshProvider").log(th, "Set push token failed!");
        }
    }

    @Override
    public boolean processPushMessage(RemoteMessage remoteMessage) {
        // Returns true only for Pushwoosh messages; false tells the caller the message was not
        // handled here.
        if (PushwooshFcmHelper.isPushwooshMessage(remoteMessage)) {
            PushwooshFcmHelper.onMessageReceived(appContext, remoteMessage);
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        boolean pushManager;
        pushManager = this.pushManager != null;
        // Example: before init this gives "CrmPushwooshProvider(isInitialized=false)".
        return "CrmPushwooshProvider(isInitialized=" + pushManager + ')';
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Functions">

    public static final Pushwoosh getPushManager(CrmPushwooshProvider provider) {
        // Returns null until init has run, so each method that uses it needs init first.
        Pushwoosh pushManager = provider.pushManager;
        return pushManager;
    }

    // </editor-fold>

}

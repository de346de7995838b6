/*
 * Holds one process-wide instance that keeps a Session, unit and notification settings, the
 * application context and a low-density flag. getInstance creates it lazily with double-checked
 * locking, from the application object of the base application class.
 */
package app.login;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.pushup.data.Session;

public class SessionHolder {

    private static volatile SessionHolder instance;
    public Session session;
    public int unitSystem;
    public boolean metricsEnabled;
    public boolean notifyEnabled;
    private Context appContext;
    private boolean lowDensity;

    public static SessionHolder getInstance() {
        if (instance == null) {
            synchronized (SessionHolder.class) {
                if (instance == null) {
                    instance = new SessionHolder(DradatroBaseApplication.getInstance());
                }
            }
        }
        return instance;
    }

    private SessionHolder(Context context) {
        appContext = context.getApplicationContext();
        session = new Session();
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The flag is set only when densityDpi is exactly 120, the Android DENSITY_LOW value.
        if (dm.densityDpi == 120) {
            lowDensity = true;
        }
    }
}

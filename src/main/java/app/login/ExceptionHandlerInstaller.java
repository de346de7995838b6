/*
 * Installs a CrashHandler as the process-wide default uncaught exception handler, at most once and
 * only when AppUtils.isEnabled approves the context. getInstance lazily creates the single
 * instance holding the application context. installHandler then wraps the previous default handler
 * in the CrashHandler it installs.
 */
package app.login;

import android.content.Context;
import android.util.Log;

/**
 * Singleton that installs a crash handler as the default uncaught exception handler, once, if enabled.
 **/

public class ExceptionHandlerInstaller {
    
    // <editor-fold defaultstate="collapsed" desc="Variables - private">
    
    private static final String TAG = ExceptionHandlerInstaller.class.getName();
    
    /**
     * Static and set even when disabled or when installing fails, so later calls never retry.
     */
    private static boolean installed = false;
    
    private static ExceptionHandlerInstaller instance = null;
    
    private Context context;
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Constructor">
    
    private ExceptionHandlerInstaller(Context context) {
        this.context = context;
    }
    
    public static ExceptionHandlerInstaller getInstance(Context context) {
        if (instance == null) {
            synchronized (context.getApplicationContext()) {
                // The second null check stops two threads that both saw null from creating two
                // instances.
                if (instance == null) {
                    // The application context is stored whatever kind of context was passed in.
                    instance = new ExceptionHandlerInstaller(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Functions">
    
    public synchronized void installHandler() {
        if (!installed) {

            if (AppUtils.isEnabled(context)) {
                try {
                    // The previous default, possibly null, is handed to CrashHandler before being
                    // replaced.
                    final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    final CrashHandler crashHandler = new CrashHandler(handler, context);

                    Thread.setDefaultUncaughtExceptionHandler(crashHandler);

                } catch (final SecurityException e) {
                    // Only logs; installed still becomes true below.
                    Log.e(TAG, "No permissions to set the default uncaught exception handler", e);
                }
            }
            installed = true;

        }
    }

    // </editor-fold>
    
}

/*
 * Receives a callback result as a MeResponse, hands it to the shared ProjectConfiguration
 * instance, then refreshes the UI with the application captured at construction.
 */
package app.login;

import at.dradatro.server.comm.resources.data.apps.MeResponse;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.DradatroBaseApplication;

public final class MeResponseHandler implements ResultCallback {
    private final DradatroBaseApplication application;

    @Override
    public final void onResult(Object result) {
        DradatroBaseApplication application = this.application;
        // A result of any other non-null type throws ClassCastException here.
        MeResponse response = (MeResponse) result;
        ProjectConfiguration instance = ProjectConfiguration.getInstance();
        instance.handleUsersMeResponse(response);
        // Runs after the response is handled.
        instance.updateUi(application);
    }

    public MeResponseHandler(DradatroBaseApplication application) {
        this.application = application;
    }
}

/*
 * Reports one named app event with a timestamp; the server's reply is not parsed.
 */
package app.login;

import at.dradatro.server.comm.resources.data.appevents.ReportAppEventRequest;

public final class ReportAppEventCall implements RequestSpec {
    final String action;
    final long date;
    final String parameters;

    public ReportAppEventCall(String action, long date) {
        this.action = action;
        this.date = date;
        // Fixed to null, so the events built here never carry parameters.
        this.parameters = null;
    }

    @Override
    public final Object parseResponse(String response) {
        // The response text is ignored, and null is returned for every reply.
        return null;
    }

    @Override
    public final Object buildRequest() {
        ReportAppEventRequest reportAppEventRequest = new ReportAppEventRequest();
        reportAppEventRequest.setAction(this.action);
        reportAppEventRequest.setDate(this.date);
        reportAppEventRequest.setParameters(this.parameters);
        return reportAppEventRequest;
    }
}

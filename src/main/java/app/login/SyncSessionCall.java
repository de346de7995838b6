/*
 * Builds a session sync request that asks for changes since a timestamp and can attach sessions to
 * upload, then parses the sync response. The only constructor sets just lastUpdatedAt. The trace
 * options, paging, syncedUntil and the three session lists stay null, and buildRequest copies
 * those nulls into the request as they are.
 */
package app.login;

import at.dradatro.server.comm.resources.data.sportsession.part.IncludeTraceData;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionRequest;
import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionResponse;

import java.util.LinkedList;
import java.util.List;

public final class SyncSessionCall implements RequestSpec {
    final Long lastUpdatedAt;
    final Long syncedUntil;
    final Integer perPage;
    final Integer page;
    final IncludeTraceData includeGpsTrace;
    final IncludeTraceData includeHeartRateTrace;
    final IncludeTraceData includeElevationTrace;
    final IncludeTraceData includeCadenceTrace;
    final IncludeTraceData includeStepTrace;
    final IncludeTraceData includeSpeedTrace;
    /**
     * These lists are untyped, so their elements go into the upload list unchecked.
     */
    final List sessions;
    final List moreSessions;
    final List otherSessions;

    public SyncSessionCall(Long lastUpdatedAt) {
        this.includeGpsTrace = null;
        this.includeHeartRateTrace = null;
        this.includeElevationTrace = null;
        this.includeCadenceTrace = null;
        this.includeStepTrace = null;
        this.includeSpeedTrace = null;
        this.lastUpdatedAt = lastUpdatedAt;
        this.syncedUntil = null;
        this.perPage = null;
        this.page = null;
        this.sessions = null;
        this.otherSessions = null;
        this.moreSessions = null;
    }

    @Override
    public final Object parseResponse(String response) {
        return (SyncSessionResponse) ResponseParser.unmarshall(response, SyncSessionResponse.class);
    }

    @Override
    public final Object buildRequest() {
        SyncSessionRequest request = new SyncSessionRequest();
        request.setIncludeCadenceTrace(this.includeCadenceTrace);
        request.setIncludeElevationTrace(this.includeElevationTrace);
        request.setIncludeGpsTrace(this.includeGpsTrace);
        request.setIncludeHeartRateTrace(this.includeHeartRateTrace);
        request.setIncludeSpeedTrace(this.includeSpeedTrace);
        request.setIncludeStepTrace(this.includeStepTrace);
        request.setLastUpdatedAt(this.lastUpdatedAt);
        request.setSyncedUntil(this.syncedUntil);
        request.setPerPage(this.perPage);
        request.setPage(this.page);
        // The three lists are merged into one new list in the order sessions, otherSessions,
        // moreSessions. For example, lists of 2, none and 1 give 3 entries in that order.
        List arrayList = new LinkedList();
        if (this.sessions != null) {
            arrayList.addAll(this.sessions);
        }
        if (this.otherSessions != null) {
            arrayList.addAll(this.otherSessions);
        }
        if (this.moreSessions != null) {
            arrayList.addAll(this.moreSessions);
        }
        // The upload list is set only when something was merged, so an empty merge leaves it
        // unset. With this constructor that is always the case.
        if (!arrayList.isEmpty()) {
            request.setUploadSessions(arrayList);
        }
        return request;
    }
}

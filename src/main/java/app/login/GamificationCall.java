/*
 * Puts a long user id into a gamification request and parses the gamification response. A null or
 * unparsable response gives null.
 */
package app.login;

import at.dradatro.server.comm.resources.data.gamification.GamificationRequest;
import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;

public final class GamificationCall implements RequestSpec {
    final long userId;

    public GamificationCall(long userId) {
        this.userId = userId;
    }

    @Override
    public final Object parseResponse(String response) {
        return (GamificationResponse) ResponseParser.unmarshall(response, GamificationResponse.class);
    }

    @Override
    public final Object buildRequest() {
        return new GamificationRequest(this.userId);
    }
}

/*
 * Builds a connect request from an access token and parses the matching connect response.
 */
package app.login;

import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpRequest;
import at.dradatro.server.comm.resources.data.ext.mfp.ConnectMfpResponse;

public final class ConnectMfpCall implements RequestSpec {
    /**
     * This is always null, so every request built here sets no authorization code and carries only
     * the token from the constructor.
     */
    final String authorizationCode = null;
    final String accessToken;

    public ConnectMfpCall(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public final Object parseResponse(String response) {
        return (ConnectMfpResponse) ResponseParser.unmarshall(response, ConnectMfpResponse.class);
    }

    @Override
    public final Object buildRequest() {
        ConnectMfpRequest connectMfpRequest = new ConnectMfpRequest();
        connectMfpRequest.setAuthorizationCode(this.authorizationCode);
        connectMfpRequest.setAccessToken(this.accessToken);
        return connectMfpRequest;
    }
}

/*
 * Defines a social media post call: buildRequest copies an item model's id and extras into a
 * combined request, and parseResponse turns the JSON reply into a combined post response. The item
 * model is fixed at construction and read again on each build.
 */
package app.login;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;

public final class SocialMediaPostCall implements RequestSpec {
    final ItemModel itemModel;

    public SocialMediaPostCall(ItemModel itemModel) {
        this.itemModel = itemModel;
    }

    @Override
    public final Object parseResponse(String response) {
        // unmarshall returns null on empty or bad input; that null is returned as is.
        CombinedSocialMediaPostResponse combinedSocialMediaPostResponse = ResponseParser.unmarshall(response, CombinedSocialMediaPostResponse.class);
        if (combinedSocialMediaPostResponse == null) {
            return null;
        }
        // Keeps the unparsed JSON text alongside the parsed fields.
        combinedSocialMediaPostResponse.setRawResponse(response);
        return combinedSocialMediaPostResponse;
    }

    @Override
    public final Object buildRequest() {
        CombinedSocialMediaRequest combinedSocialMediaRequest = new CombinedSocialMediaRequest();
        // The item's id becomes the post key.
        combinedSocialMediaRequest.setPostKey(this.itemModel.id);
        combinedSocialMediaRequest.setParameters(this.itemModel.extras);
        return combinedSocialMediaRequest;
    }
}

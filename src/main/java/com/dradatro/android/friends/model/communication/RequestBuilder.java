/*
 * Builds request bodies that each hold one friendship resource in their data list. A new request
 * names initiator and receiver and has no id; accept and decline carry the existing friendship's
 * id and only a new status.
 */
package com.dradatro.android.friends.model.communication;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.social.data.friendship.FriendshipAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the bodies of the friendship requests sent to the social service.
 */
public class RequestBuilder {

    private static final String TYPE = "friendship";
    /**
     * Status value an accepted friendship has in Friendship.
     */
    private static final int STATUS_ACCEPTED = 4;
    /**
     * Status value a declined friendship has in Friendship.
     */
    private static final int STATUS_DECLINED = 8;

    /**
     * A new friendship request from friendship.userId to friendship.friendId.
     */
    public static FriendshipStructure getRequestFriendshipRequest(Friend friend) {
        FriendshipAttributes attributes = new FriendshipAttributes();
        attributes.status = friend.friendship.status;
        // Turns the one-sided view back into the two parties: userId "a", friendId "b", initiator
        // true gives initiator "a" and receiver "b"; initiator false swaps them.
        attributes.initiatorId = friend.friendship.initiator ? friend.friendship.userId : friend.friendship.friendId;
        attributes.receiverId = friend.friendship.initiator ? friend.friendship.friendId : friend.friendship.userId;
        // Null id, unlike accept and decline, which name an existing friendship.
        return structureOf(null, attributes);
    }

    /**
     * Accepts the friendship of the given id.
     */
    public static FriendshipStructure getAcceptFriendshipRequest(Friend friend) {
        FriendshipAttributes attributes = new FriendshipAttributes();
        attributes.status = STATUS_ACCEPTED;
        // Only the status is set; the other attributes keep their defaults.
        return structureOf(friend.friendship.id, attributes);
    }

    /**
     * Declines the friendship request of the given id.
     */
    public static FriendshipStructure getDeclineFriendshipRequest(Friend friend) {
        FriendshipAttributes attributes = new FriendshipAttributes();
        attributes.status = STATUS_DECLINED;
        return structureOf(friend.friendship.id, attributes);
    }

    /**
     * Sets only the data list, with the given id, the friendship type and the attributes; nothing
     * is included.
     */
    private static FriendshipStructure structureOf(String id, FriendshipAttributes attributes) {
        Resource<FriendshipAttributes> resource = new Resource<>();
        resource.setId(id);
        resource.setType(TYPE);
        resource.setAttributes(attributes);
        List<Resource<FriendshipAttributes>> data = new ArrayList<>();
        data.add(resource);
        FriendshipStructure structure = new FriendshipStructure();
        structure.setData(data);
        return structure;
    }
}

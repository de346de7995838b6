/*
 * Builds one Friend per friendship resource of a page, seen from the given user. For each
 * resource, the side other than the user is taken as the friend, and that user's profile is looked
 * up among the page's included resources by id, with a bare profile when it is absent.
 */
package com.dradatro.android.friends.model;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.social.data.friendship.FriendshipAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.social.data.friendship.UserAttributes;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a page of friendships into the friends of one user: the other side of each friendship,
 * with that user's profile from the page's included users.
 */
public class FriendshipConverter {

    public static List<Friend> toFriends(FriendshipStructure structure, String userId) {
        List<Friend> friends = new ArrayList<>();
        for (Resource<FriendshipAttributes> resource : structure.getData()) {
            FriendshipAttributes attributes = resource.getAttributes();
            // The user initiated when their id equals initiatorId; for example user "a" with
            // initiator "b" and receiver "a" gives false and friendId "b".
            boolean initiator = userId.equals(attributes.initiatorId);
            String friendId = initiator ? attributes.receiverId : attributes.initiatorId;

            Friendship friendship = new Friendship(resource.getId(), attributes.status, userId, friendId, initiator);
            friendship.createdAt = attributes.createdAt;
            friendship.updatedAt = attributes.updatedAt;
            // The profile is the friend's, not the user's own.
            friends.add(new Friend(toFriendsUser(structure, friendId), friendship));
        }
        return friends;
    }

    private static FriendsUser toFriendsUser(FriendshipStructure structure, String id) {
        // A page may have no included users at all.
        if (structure.getIncluded() != null) {
            for (Resource<UserAttributes> user : structure.getIncluded()) {
                if (id.equals(user.getId())) {
                    UserAttributes a = user.getAttributes();
                    return new FriendsUser(id, a.firstName, a.lastName, a.avatarUrl, a.countryCode, a.cityName, a.profileUrl);
                }
            }
        }
        // Only the id is known; every profile field stays null.
        return new FriendsUser(id, null, null, null, null, null, null);
    }
}

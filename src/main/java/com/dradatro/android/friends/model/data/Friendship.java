package com.dradatro.android.friends.model.data;

/**
 * A friendship seen from one user: friendId is the other user, initiator tells whether userId sent
 * the request. Status 2 is a pending request, 4 an accepted friendship, 8 a declined and 16 a
 * deleted one.
 */
public class Friendship {

    public final String id;
    public final int status;
    public final String userId;
    public final String friendId;
    public final boolean initiator;
    public long updatedAt;
    public long createdAt;

    public Friendship(String id, int status, String userId, String friendId, boolean initiator) {
        this.id = id;
        this.status = status;
        this.userId = userId;
        this.friendId = friendId;
        this.initiator = initiator;
    }
}

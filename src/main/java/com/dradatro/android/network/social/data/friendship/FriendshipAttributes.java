package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.base.data.Attributes;

/**
 * A friendship between the user who asked for it and the user who received the request.
 */
public class FriendshipAttributes extends Attributes {

    public Integer status;
    public String initiatorId;
    public String receiverId;
    public Long createdAt;
    public Long updatedAt;
}

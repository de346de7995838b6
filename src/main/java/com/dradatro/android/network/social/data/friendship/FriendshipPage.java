package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.base.data.QueryMap;

/**
 * Paging of getFriendshipsV1: how many friendships one page holds.
 */
public class FriendshipPage extends QueryMap {

    private static final String KEY = "page";

    private Integer size;

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    protected String getKey() {
        return KEY;
    }
}

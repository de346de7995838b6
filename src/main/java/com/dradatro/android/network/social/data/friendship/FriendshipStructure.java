package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.base.data.Resource;

import java.util.List;

/**
 * A page of friendships as the social service sends and takes them: the friendships, the users they
 * name and the page's meta data.
 */
public class FriendshipStructure {

    private List<Resource<FriendshipAttributes>> data;
    private List<Resource<UserAttributes>> included;
    private Meta meta;

    public List<Resource<FriendshipAttributes>> getData() {
        return data;
    }

    public void setData(List<Resource<FriendshipAttributes>> data) {
        this.data = data;
    }

    public List<Resource<UserAttributes>> getIncluded() {
        return included;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class Meta {
        /**
         * The updatedAt of the last friendship on this page; the next page starts after it.
         */
        public Long lastUpdatedAt;
        public boolean moreDataAvailable;
    }
}

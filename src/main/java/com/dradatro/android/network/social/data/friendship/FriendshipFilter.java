/*
 * Holds optional criteria for filtering friendships (status, initiator, last update time and an
 * unscoped flag) and supplies "filter" as its key through the getKey override that QueryMap
 * requires.
 */
package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.base.data.QueryMap;

public class FriendshipFilter extends QueryMap {

    private static final String KEY = "filter";

    private String status;
    /**
     * Boxed types leave each criterion null until its setter is called, so unset criteria stay
     * distinguishable from false or zero.
     */
    private Boolean initiator;
    private Long updatedSince;
    private Boolean unscoped;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getInitiator() {
        return initiator;
    }

    public void setInitiator(Boolean initiator) {
        this.initiator = initiator;
    }

    public Long getUpdatedSince() {
        return updatedSince;
    }

    public void setUpdatedSince(Long updatedSince) {
        this.updatedSince = updatedSince;
    }

    public Boolean getUnscoped() {
        return unscoped;
    }

    public void setUnscoped(Boolean unscoped) {
        this.unscoped = unscoped;
    }

    /**
     * Returns the fixed KEY constant, the same for every instance.
     */
    @Override
    protected String getKey() {
        return KEY;
    }
}

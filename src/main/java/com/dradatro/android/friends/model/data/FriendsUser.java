/*
 * Immutable profile of one user; any field but id may be null, as the converter builds users with
 * only an id when a page lacks their profile.
 */
package com.dradatro.android.friends.model.data;

/**
 * The public profile of a user who is, or may become, a friend.
 */
public class FriendsUser {

    /**
     * Equals the friendship's friendId, and keys the stored users row.
     */
    public final String id;
    public final String firstName;
    public final String lastName;
    public final String avatarUrl;
    public final String countryCode;
    public final String cityName;
    public final String profileUrl;

    public FriendsUser(String id, String firstName, String lastName, String avatarUrl, String countryCode, String cityName, String profileUrl) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatarUrl = avatarUrl;
        this.countryCode = countryCode;
        this.cityName = cityName;
        this.profileUrl = profileUrl;
    }
}

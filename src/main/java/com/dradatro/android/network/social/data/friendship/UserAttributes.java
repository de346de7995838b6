package com.dradatro.android.network.social.data.friendship;

import com.dradatro.android.network.base.data.Attributes;

/**
 * The public profile of a user that a friendship names.
 */
public class UserAttributes extends Attributes {

    public String firstName;
    public String lastName;
    public String avatarUrl;
    public String countryCode;
    public String cityName;
    public String profileUrl;
}

/*
 * Captures the user's Facebook access token from the shared User at the moment from is called; a
 * session made earlier keeps the token it read then.
 */
package com.dradatro.android.content;

import android.content.Context;

import com.dradatro.android.common.viewmodel.User;

/**
 * The Facebook session of the app's user.
 */
public class FacebookSession {

    private final String token;

    private FacebookSession(String token) {
        this.token = token;
    }

    public static FacebookSession from(Context context) {
        return new FacebookSession(User.getInstance().fbAccessToken.get());
    }

    public String getToken() {
        return token;
    }
}

/*
 * Answers whether the user signed in with Facebook, reading the shared User, which must report
 * both a Facebook login and a Facebook access token.
 */
package com.dradatro.android.content;

import android.content.Context;

import com.dradatro.android.common.viewmodel.User;

/**
 * Whether the app's user signed in with Facebook.
 */
public class FacebookLoginState {

    private static final FacebookLoginState INSTANCE = new FacebookLoginState();

    public static FacebookLoginState getInstance() {
        return INSTANCE;
    }

    public static boolean isLoggedIn(Context context) {
        return User.getInstance().isFacebookLogin() && User.getInstance().hasFacebookAccessToken();
    }
}

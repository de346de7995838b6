package com.dradatro.android.friends.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences of the friends sync: when it last synced and when the next full sync is due.
 */
public class FriendsPreferences {

    public static FriendsPreferences instance;

    public final SharedPreferences preferences;

    public FriendsPreferences(Context context) {
        preferences = context.getSharedPreferences("friends", Context.MODE_PRIVATE);
    }
}

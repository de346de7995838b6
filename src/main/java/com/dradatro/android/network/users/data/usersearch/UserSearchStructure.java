package com.dradatro.android.network.users.data.usersearch;

/**
 * The users that a user search found.
 */
public class UserSearchStructure {
}

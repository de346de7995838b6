/*
 * Defines the SQLite schema and URI routing for users and friendships behind a content provider
 * facade. The constructor registers three paths with their codes, then builds the static content
 * URIs from an authority derived from the package name. Those static URI fields stay null until
 * the first instance is created. Two tables are created. The third path, friend, has no table of
 * its own and is served by getTable as a join of friendships with users. The facade reports schema
 * version 2, and onUpgrade from version 1 adds a column and zeroes the stored sync timestamps.
 */
package com.dradatro.android.friends.model.facade;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.common.contentProvider.TableBuilder;
import com.dradatro.android.friends.model.FriendsPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UsersFacade extends ContentProviderFacade {

    public static final String FRIENDSHIPS_PATH = "friendships";
    public static final String USERS_PATH = "users";
    public static final String FRIENDS_PATH = "friend";
    public static final int USERS_CODE = 1;
    public static final int FRIENDSHIPS_CODE = 2;
    public static final int FRIENDS_CODE = 3;
    public static Uri CONTENT_URI_USERS;
    public static Uri CONTENT_URI_FRIENDSHIPS;
    public static Uri CONTENT_URI_FRIENDS;
    /**
     * Shared across instances and filled by the first getAuthority call on an instance whose own
     * authorityResolved flag is still false.
     */
    private static String cachedAuthority;
    private boolean authorityResolved = false;

    public UsersFacade(Context context) {
        super(context);
        Context applicationContext = context.getApplicationContext();
        // Registers each path with its code for matchesUri, which getType relies on; these codes
        // must stay in step with the switch cases in getType and getTable.
        addUri(USERS_PATH, USERS_CODE);
        addUri(FRIENDSHIPS_PATH, FRIENDSHIPS_CODE);
        addUri(FRIENDS_PATH, FRIENDS_CODE);
        CONTENT_URI_USERS = Uri.parse("content://" + getAuthority(applicationContext) + '/' + USERS_PATH);
        CONTENT_URI_FRIENDSHIPS = Uri.parse("content://" + getAuthority(applicationContext) + '/' + FRIENDSHIPS_PATH);
        CONTENT_URI_FRIENDS = Uri.parse("content://" + getAuthority(applicationContext) + '/' + FRIENDS_PATH);
    }

    @Override
    public String getAuthority(Context context) {
        if (!authorityResolved) {
            cachedAuthority = context.getPackageName() + ".contentProvider.SQLite";
            authorityResolved = true;
        }
        return cachedAuthority;
    }

    @Override
    public List<String> getCreateTableStatements() {
        TableBuilder usersTable = new TableBuilder(USERS_PATH)
                .addColumn("_id", "text", false, false, null)
                .addColumn("firstName", "text", false, false, null)
                .addColumn("lastName", "text", false, false, null)
                .addColumn("avatarUrl", "text", false, false, null)
                .addColumn("countryCode", "text", false, false, null)
                .addColumn("cityName", "text", false, false, null)
                .addColumn("profileUrl", "text", false, false, null)
                .addColumn("updatedAt", "numeric", false, false, "0")
                .addColumn("createdAt", "numeric", false, false, "0");
        // close the column list
        usersTable.statement.append(")");

        TableBuilder friendshipsTable = new TableBuilder(FRIENDSHIPS_PATH)
                .addColumn("_id", "text", false, false, null)
                .addColumn("status", "numeric", false, false, "2")
                .addColumn("userId", "numeric", false, false, null)
                .addColumn("friendId", "numeric", false, false, null)
                .addColumn("initiator", "numeric", false, false, null)
                .addColumn("updatedAt", "numeric", false, false, "0")
                .addColumn("createdAt", "numeric", false, false, "0");
        friendshipsTable.statement.append(")");

        String[] strings = {
                usersTable.statement.toString(),
                friendshipsTable.statement.toString()
        };
        return Arrays.asList(strings);
    }

    @Override
    public List<String> getCreateIndexStatements() {
        return new ArrayList<>(0);
    }

    @Override
    public List<String> getCreateInitialDataStatements() {
        return new ArrayList<>();
    }

    @Override
    public String getType(Uri uri) {
        // Returns the bare path as the type string; a URI that matches none of the three codes
        // falls out of the switch and reaches the exception.
        switch (matchesUri(uri)) {
            case USERS_CODE:
                return USERS_PATH;
            case FRIENDSHIPS_CODE:
                return FRIENDSHIPS_PATH;
            case FRIENDS_CODE:
                return FRIENDS_PATH;
        }
        throw new IllegalArgumentException("uri does not match");
    }

    @Override
    public String getTable(int code) {
        switch (code) {
            case UsersFacade.USERS_CODE:
                return USERS_PATH;
            case UsersFacade.FRIENDSHIPS_CODE:
                return FRIENDSHIPS_PATH;
            case UsersFacade.FRIENDS_CODE:
                // For FRIENDS_CODE this yields friendships INNER JOIN users ON
                // (friendships.friendId = users._id), so each row pairs a friendship with the user
                // on its friendId side.
                return String.format(
                        "%s INNER JOIN %s ON (%s.%s = %s.%s)",
                        FRIENDSHIPS_PATH, USERS_PATH, FRIENDSHIPS_PATH, "friendId", USERS_PATH,
                        "_id");
            default:
                // Unknown codes give null here, whereas getType throws for them.
                return null;
        }
    }

    @Override
    public List<String> onUpgrade(int oldVersion, int newVersion) {
        ArrayList<String> statements = new ArrayList<>(0);

        // Only an old version of 1 produces work: going from 1 to 2 returns one ALTER statement,
        // and any other old version returns an empty list.
        switch (oldVersion) {
            case 1:
                statements.add("ALTER TABLE " + USERS_PATH + " ADD COLUMN " + "profileUrl" + " text");
                // The preferences singleton may not exist yet during a database upgrade, so it is
                // created here from the facade's context before use.
                if (FriendsPreferences.instance == null) {
                    FriendsPreferences.instance = new FriendsPreferences(this.context);
                }
                // Zeroing both keys makes the next sync read friendsNextFullSync as 0, which is
                // not later than the current time, so it runs a full sync and refills every row,
                // including the new profileUrl column.
                FriendsPreferences.instance.preferences.edit().putLong("friendsUpdatedAt", 0).apply();
                FriendsPreferences.instance.preferences.edit().putLong("friendsNextFullSync", 0).apply();
                break;
            default:
                break;
        }
        return statements;
    }

    @Override
    public String getName() {
        return "UsersFacade";
    }

    @Override
    public int getCurrentVersion() {
        // Version 2 matches onUpgrade, whose only case migrates from 1; a higher value needs a
        // matching case there for the previous version.
        return 2;
    }
}

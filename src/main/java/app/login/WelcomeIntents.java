package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.content.ContentActivity;

/**
 * Intents for the welcome screens, which are content screens: the one of a welcome key, told which
 * part of the app opened it.
 */
public final class WelcomeIntents {
    public static Intent create(Context context, String welcomeKey, String uiSource) {
        Bundle navigationArgs = new Bundle();
        navigationArgs.putString("uiSource", uiSource);
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("screenName", welcomeKey);
        intent.putExtra("navigationArgs", navigationArgs);
        return intent;
    }
}

package com.dradatro.android.friends.deeplinking;

import android.content.Context;
import android.content.Intent;

import com.dradatro.android.deeplinking.engine.navigation.NavigationStep;
import com.dradatro.android.friends.FriendsActivity;

import java.util.List;

/**
 * The friend suggestions' step. The app has no source of suggestions, so the step adds nothing:
 * the friends overview before it stays on top.
 */
public class SuggestionsNavigationStep implements NavigationStep<FriendsActivity> {

    @Override
    public void addTo(Context context, List<Intent> intents) {
    }
}

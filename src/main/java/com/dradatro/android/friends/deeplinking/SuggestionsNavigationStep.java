package com.dradatro.android.friends.deeplinking;

import android.content.Context;
import android.content.Intent;

import com.dradatro.android.deeplinking.engine.navigation.NavigationStep;
import com.dradatro.android.friends.FriendsActivity;

import java.util.List;

/**
 * Has the friends screen before it show the friend suggestions.
 */
public class SuggestionsNavigationStep implements NavigationStep<FriendsActivity> {

    @Override
    public void addTo(Context context, List<Intent> intents) {
        intents.get(intents.size() - 1).putExtra(FriendsActivity.EXTRA_SHOW_SUGGESTIONS, true);
    }
}

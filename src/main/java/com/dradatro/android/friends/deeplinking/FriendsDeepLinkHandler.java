/*
 * Turns friends deep links into screen navigation. Each public method carries host, optional path
 * and scheme annotations plus a user_id query parameter, and builds an ordered list of
 * NavigationStep that it hands to the DeepLinkNavigator singleton. The friends screen step is made
 * by createFriendsScreen, which writes the user id and a sync flag into the shared configuration
 * and wraps it in a Bundle for FriendsActivity. Intermediate pages passed to the constructor are
 * put in front of the list, except for the two notification-inbox links, which open the friends
 * screen alone.
 */
package com.dradatro.android.friends.deeplinking;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dradatro.android.deeplinking.engine.BaseDeepLinkHandler;
import com.dradatro.android.deeplinking.engine.DeepLinkNavigator;
import com.dradatro.android.deeplinking.engine.annotations.DeepLinkHost;
import com.dradatro.android.deeplinking.engine.annotations.DeepLinkPath;
import com.dradatro.android.deeplinking.engine.annotations.DeepLinkQueryParam;
import com.dradatro.android.deeplinking.engine.annotations.DeepLinkSchemeType;
import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;
import com.dradatro.android.deeplinking.engine.navigation.NavigationStep;
import com.dradatro.android.deeplinking.engine.navigation.ScreenNavigationStep;
import com.dradatro.android.friends.FriendsActivity;
import com.dradatro.android.friends.FriendsConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link BaseDeepLinkHandler} to handle friends deeplinks.
 */
public class FriendsDeepLinkHandler extends BaseDeepLinkHandler {
    /**
     * One instance is held for the handler's lifetime and rewritten by createFriendsScreen on
     * every link, so its fields always hold the values of the most recent call.
     */
    private final FriendsConfiguration configuration;

    /**
     * intermediatePages may be empty; the base class keeps it as intermediatePages, which the open
     * methods put ahead of their own steps.
     */
    public FriendsDeepLinkHandler(@NonNull Context context, @NonNull FriendsConfiguration configuration, @Nullable NavigationStep<?>... intermediatePages) {
        super(context, intermediatePages);
        this.configuration = configuration;
    }

    /**
     * Resulting order: intermediate pages first, then the friends screen, because addAll at index
     * 0 shifts the already added screen to the end.
     */
    private void openFriendsScreen(String userId, boolean syncFriendsWhenShown) {
        List<NavigationStep> openViews = new ArrayList<>();

        openViews.add(createFriendsScreen(userId, syncFriendsWhenShown));

        // Add all intermediate pages.
        openViews.addAll(0, intermediatePages);

        // For example, with one intermediate page the list is [page, friends screen] and the
        // navigator receives both.
        DeepLinkNavigator.getInstance().navigate(openViews);
    }

    /**
     * Builds [intermediate pages..., friends screen, suggestions step], so the suggestions screen
     * sits on top of a friends screen that does not sync.
     */
    private void openSuggestionsScreen(String userId) {
        List<NavigationStep> openViews = new ArrayList<>();

        openViews.add(createFriendsScreen(userId, false));
        // Added after the friends screen so it comes last; the later insert at index 0 keeps these
        // two in this order.
        openViews.add(new SuggestionsNavigationStep());

        // Add all intermediate pages.
        openViews.addAll(0, intermediatePages);

        DeepLinkNavigator.getInstance().navigate(openViews);
    }

    /**
     * Mutates the shared configuration rather than making a new one; userIdToHighlight may be null
     * when the link has no user_id.
     */
    private NavigationStep createFriendsScreen(String userIdToHighlight, boolean syncFriendsWhenShown) {
        configuration.userIdToHighlight = userIdToHighlight;
        configuration.syncFriendsWhenShown = syncFriendsWhenShown;

        Bundle bundle = new Bundle();
        // The key "friendsConfig" is the name under which the configuration is stored in the
        // bundle for FriendsActivity; a reader must use the same key.
        bundle.putParcelable("friendsConfig", configuration);

        return new ScreenNavigationStep(FriendsActivity.class, bundle);
    }

    /**
     * HTTPS form of the overview link; opens the friends screen without syncing.
     */
    @DeepLinkHost(value = "www.fitness-app.example")
    @DeepLinkPath(value = "friends")
    @DeepLinkSchemeType(value = DeepLinkScheme.HTTPS)
    public void friendsOverviewHttps(@DeepLinkQueryParam(value = "user_id") String userId) {
        openFriendsScreen(userId, false);
    }

    /**
     * Package-scheme form of the same overview as friendsOverviewHttps, with the same result.
     */
    @DeepLinkHost(value = "friends")
    @DeepLinkSchemeType(value = DeepLinkScheme.PACKAGE)
    public void friendsOverview(@DeepLinkQueryParam(value = "user_id") String userId) {
        openFriendsScreen(userId, false);
    }

    /**
     * Unlike friendsOverview, the intermediate pages are not added, so the list holds only the
     * friends screen.
     */
    @DeepLinkHost(value = "notification-inbox/friends")
    @DeepLinkSchemeType(value = DeepLinkScheme.PACKAGE)
    public void friendsOverviewFromInbox(@DeepLinkQueryParam(value = "user_id") String userId) {
        List<NavigationStep> openViews = new ArrayList<>();

        // Add this screen.
        openViews.add(createFriendsScreen(userId, false));

        DeepLinkNavigator.getInstance().navigate(openViews);
    }

    /**
     * Both suggestions links, this one and friendSuggestions, share openSuggestionsScreen, so they
     * build identical step lists.
     */
    @DeepLinkHost(value = "www.fitness-app.example")
    @DeepLinkPath(value = "friends/suggestions")
    @DeepLinkSchemeType(value = DeepLinkScheme.HTTPS)
    public void friendSuggestionsHttps(@DeepLinkQueryParam(value = "user_id") String userId) {
        openSuggestionsScreen(userId);
    }

    @DeepLinkHost(value = "friends")
    @DeepLinkPath(value = "suggestions")
    @DeepLinkSchemeType(value = DeepLinkScheme.PACKAGE)
    public void friendSuggestions(@DeepLinkQueryParam(value = "user_id") String userId) {
        openSuggestionsScreen(userId);
    }

    /**
     * Request links differ from the overview links only in passing true, so the friends screen
     * syncs friends when shown.
     */
    @DeepLinkHost(value = "www.fitness-app.example")
    @DeepLinkPath(value = "friends/requests")
    @DeepLinkSchemeType(value = DeepLinkScheme.HTTPS)
    public void friendRequestsHttps(@DeepLinkQueryParam(value = "user_id") String userId) {
        openFriendsScreen(userId, true);
    }

    @DeepLinkHost(value = "friends")
    @DeepLinkPath(value = "requests")
    @DeepLinkSchemeType(value = DeepLinkScheme.PACKAGE)
    public void friendRequests(@DeepLinkQueryParam(value = "user_id") String userId) {
        openFriendsScreen(userId, true);
    }

    /**
     * Sync is on as for the other request links, but like the other inbox link no intermediate
     * pages come before the screen.
     */
    @DeepLinkHost(value = "notification-inbox/friends")
    @DeepLinkPath(value = "requests")
    @DeepLinkSchemeType(value = DeepLinkScheme.PACKAGE)
    public void friendRequestsFromInbox(@DeepLinkQueryParam(value = "user_id") String userId) {
        List<NavigationStep> openViews = new ArrayList<>();

        // Add this screen.
        openViews.add(createFriendsScreen(userId, true));

        DeepLinkNavigator.getInstance().navigate(openViews);
    }
}

package com.dradatro.android.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.friends.model.FriendsLoadOperation;
import com.dradatro.android.friends.model.FriendsProvider;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.pushup.pro.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends screen: the signed-in user's stored friends, with the user of the configuration
 * highlighted. It syncs when the configuration asks for it, and shows the friends again when a
 * sync has loaded them.
 */
public class FriendsActivity extends Activity {

    public static final String EXTRA_SHOW_SUGGESTIONS = "showSuggestions";

    private FriendsConfiguration configuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        configuration = getIntent().getParcelableExtra("friendsConfig");
        setTitle(getIntent().getBooleanExtra(EXTRA_SHOW_SUGGESTIONS, false) ? R.string.friends_suggestions : R.string.friends);
        if (configuration.syncFriendsWhenShown) {
            startService(new Intent(this, SyncUserIntentService.class).putExtra("friendsConfig", configuration));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        showFriends();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FriendsLoadedEvent event) {
        showFriends();
    }

    private void showFriends() {
        FriendsLoadOperation operation = new FriendsLoadOperation(FriendsProvider.getInstance(this), User.getInstance().id.get().toString(), 0);
        operation.execute();
        List<Friend> friends = (List<Friend>) operation.getResult();

        List<String> names = new ArrayList<>();
        int highlighted = ListView.INVALID_POSITION;
        for (Friend friend : friends) {
            if (friend.friendsUser.id.equals(configuration.userIdToHighlight)) {
                highlighted = names.size();
            }
            names.add(friend.friendsUser.firstName + " " + friend.friendsUser.lastName);
        }
        ListView list = (ListView) findViewById(R.id.friends_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        list.setItemChecked(highlighted, true);
        findViewById(R.id.friends_empty).setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

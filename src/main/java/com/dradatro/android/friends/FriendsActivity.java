/*
 * Shows the friends overview and forwards every user action to a presenter built in onCreate from
 * the intent's configuration and the signed-in user's id. The presenter is attached in onStart and
 * detached in onStop, and in between calls back the view methods here to fill the list, show a
 * chosen row's actions, counts, loading and messages. The rows the presenter last sent are kept in
 * items, so list positions from clicks and checks map back to them. A refresh is started at
 * creation only when the configuration asks for it.
 */
package com.dradatro.android.friends;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.friends.items.FriendItem;
import com.dradatro.android.friends.items.FriendRequestItem;
import com.dradatro.android.friends.items.FriendsOverviewData;
import com.dradatro.android.friends.items.OverviewItem;
import com.dradatro.android.friends.model.FriendsProvider;
import com.dradatro.android.friends.overview.FriendsOverviewContract;
import com.dradatro.android.friends.overview.FriendsOverviewPresenter;
import com.dradatro.android.friends.overview.FriendsRepository;
import com.dradatro.android.pushup.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends overview: the signed-in user's friends or the friend requests they received, as
 * the last sync stored them. A row chosen shows its actions: accept or decline a request, remove
 * a friend. It syncs on refresh, and when shown if the configuration asks for it.
 */
public class FriendsActivity extends Activity implements FriendsOverviewContract.View {

    private FriendsOverviewPresenter presenter;
    /**
     * Rows of the current adapter in the same order, so a list position indexes this list; empty
     * until showFriends runs.
     */
    private List<? extends OverviewItem> items = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        setTitle(R.string.friends);
        // Read from the "friendsConfig" extra; its syncFriendsWhenShown is read below.
        FriendsConfiguration configuration = getIntent().getParcelableExtra("friendsConfig");
        presenter = new FriendsOverviewPresenter(getApplicationContext(),
                new FriendsRepository(FriendsProvider.getInstance(this), User.getInstance().id.get().toString()), configuration);

        list = (ListView) findViewById(R.id.friends_list);
        // The clicked position indexes items, which showFriends set together with the adapter.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onFriendClicked((FriendItem) items.get(position));
            }
        });
        ((RadioGroup) findViewById(R.id.friends_filter)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The presenter gets the checked button's index among the group's children, not
                // its view id; for example 0 when the first child is checked.
                presenter.onFilterChanged(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        // Runs once per creation, not on each onStart, so coming back to the screen only reloads
        // what is stored.
        if (configuration.syncFriendsWhenShown) {
            presenter.onRefresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached before loadFriends so the loaded rows can reach this view.
        presenter.attachView(this);
        presenter.loadFriends();
    }

    @Override
    protected void onStop() {
        // Detached before the activity stops, so the presenter no longer calls a hidden view.
        presenter.detachView();
        super.onStop();
    }

    public void onRefreshClick(View view) {
        presenter.onRefresh();
    }

    public void onAcceptClick(View view) {
        presenter.onAcceptFriend(chosenItem());
    }

    public void onRemoveClick(View view) {
        // The same button reads as decline for a request row (set in showFriend); the presenter
        // gets the chosen item either way.
        presenter.onRemoveFriend(chosenItem());
    }

    private FriendItem chosenItem() {
        // The checked position comes from a click or from showFriend and indexes items.
        return (FriendItem) items.get(list.getCheckedItemPosition());
    }

    @Override
    public void showEmptyState() {
        findViewById(R.id.friends_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public void showFriends(List<? extends OverviewItem> recyclerItems) {
        // Kept for mapping positions back; the adapter gets its own copy of the list.
        items = recyclerItems;
        list.setAdapter(new ArrayAdapter<OverviewItem>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<OverviewItem>(recyclerItems)));
        // A new adapter has no checked row, so the empty state and both action buttons are hidden
        // until a row is chosen.
        findViewById(R.id.friends_empty).setVisibility(View.GONE);
        findViewById(R.id.friends_accept).setVisibility(View.GONE);
        findViewById(R.id.friends_remove).setVisibility(View.GONE);
    }

    @Override
    public void setRefreshing(boolean b) {
        // The refresh button is disabled while a refresh runs and enabled again when it ends.
        findViewById(R.id.friends_refresh).setEnabled(!b);
    }

    @Override
    public void showLoading() {
        findViewById(R.id.friends_loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.friends_loading).setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(int errorMsgResId) {
        Toast.makeText(this, errorMsgResId, Toast.LENGTH_LONG).show();
    }

    /**
     * Chooses the friend's row and shows its actions.
     */
    @Override
    public void showFriend(OverviewItem recyclerItem) {
        // Found by equals among the current rows.
        int position = items.indexOf(recyclerItem);
        list.setItemChecked(position, true);
        // Scrolls the list so the chosen row is in view.
        list.setSelection(position);
        // Request rows get accept plus decline; other rows only remove.
        boolean request = recyclerItem instanceof FriendRequestItem;
        findViewById(R.id.friends_accept).setVisibility(request ? View.VISIBLE : View.GONE);
        Button remove = (Button) findViewById(R.id.friends_remove);
        remove.setText(request ? R.string.friends_decline : R.string.friends_remove);
        remove.setVisibility(View.VISIBLE);
    }

    /**
     * The filter tells how many friends and requests there are.
     */
    @Override
    public void showFriendship(FriendsOverviewData filter) {
        ((TextView) findViewById(R.id.friends_filter_friends)).setText(getString(R.string.friends_filter, getString(R.string.friends), filter.friends.size()));
        ((TextView) findViewById(R.id.friends_filter_requests)).setText(getString(R.string.friends_filter, getString(R.string.friends_requests), filter.requests.size()));
    }

    @Override
    public void showMessage(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }
}

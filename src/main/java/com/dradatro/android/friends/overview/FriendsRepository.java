package com.dradatro.android.friends.overview;

import com.dradatro.android.friends.model.FriendsLoadOperation;
import com.dradatro.android.friends.model.FriendsProvider;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.ApiClient;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The friends overview's data of one user: the friendships that the last sync stored, read when
 * subscribed, and their changes, sent to the social service.
 */
public class FriendsRepository implements FriendsOverviewContract.FriendsRepository {

    private static final int STATUS_PENDING = 2;
    private static final int STATUS_ACCEPTED = 4;

    private final FriendsProvider provider;
    private final String userId;

    public FriendsRepository(FriendsProvider provider, String userId) {
        this.provider = provider;
        this.userId = userId;
    }

    @Override
    public Observable<FriendshipStructure> removeFriend(Friend friend) {
        return ApiClient.getReactiveInstance().deleteFriendshipV1(userId, friend.friendship.id);
    }

    @Override
    public Observable<FriendshipStructure> acceptFriend(Friend friend) {
        return ApiClient.getReactiveInstance().acceptFriendshipV1(userId, friend.friendship.id, RequestBuilder.getAcceptFriendshipRequest(friend));
    }

    /**
     * The service sets the status that the body gives, here the declined one.
     */
    @Override
    public Observable<FriendshipStructure> declineFriend(Friend friend) {
        return ApiClient.getReactiveInstance().acceptFriendshipV1(userId, friend.friendship.id, RequestBuilder.getDeclineFriendshipRequest(friend));
    }

    @Override
    public Observable<List<Friend>> getFriends() {
        return Observable.fromCallable(() -> load(STATUS_ACCEPTED));
    }

    /**
     * The requests that others sent the user; the user's own wait for the other side.
     */
    @Override
    public Observable<List<Friend>> getFriendRequests() {
        return Observable.fromCallable(() -> {
            List<Friend> requests = new ArrayList<>();
            for (Friend friend : load(STATUS_PENDING)) {
                if (!friend.friendship.initiator) {
                    requests.add(friend);
                }
            }
            return requests;
        });
    }

    @SuppressWarnings("unchecked")
    private List<Friend> load(int status) {
        FriendsLoadOperation operation = new FriendsLoadOperation(provider, userId, status);
        provider.execute(operation);
        return (List<Friend>) operation.getResult();
    }
}

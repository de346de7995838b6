/*
 * Connects the JavaScript side to the native friends feature: it loads the user's friends from the
 * local provider and changes friendships through the social API. getFriends runs a provider load
 * on an I/O thread, turns the rows into a bridge array and settles the promise on the main thread.
 * requestFriendship, acceptFriendship and deleteFriendship each check an id, send an asynchronous
 * Retrofit call, start the sync service on a successful response, then resolve. On a
 * non-successful response or a call failure they reject instead. initialize registers the module
 * on the default EventBus, and onCatalystInstanceDestroy unregisters it and cancels a pending
 * load, so they must be called in that order.
 */
package com.dradatro.android.content.react.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.content.AnalyticsEvent;
import com.dradatro.android.content.AnalyticsManager;
import com.dradatro.android.content.MainThreadScheduler;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.FriendsLoadOperation;
import com.dradatro.android.friends.model.FriendsProvider;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.network.social.ApiClient;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class FriendsModule extends ReactContextBaseJavaModule
{
	/**
	 * Also returned by getName, so JavaScript reaches this module under the name "FriendsModule".
	 */
	private static final String TAG = "FriendsModule";

	// error codes
	private final static String ERROR_CODE_INVALID_FRIEND_ID = "100";
	/**
	 * Both codes are passed as the code argument of promise.reject when an id is empty, before any
	 * request is built or sent.
	 */
	private final static String ERROR_CODE_INVALID_FRIENDSHIP_ID = "200";

	/**
	 * Handed unchanged to the sync service as an intent extra each time startSync runs.
	 */
	private FriendsConfiguration friendsConfiguration;

	/**
	 * Holds the subscription from the most recent getFriends call so teardown can stop a load that
	 * is still running.
	 */
	private Subscription getFriendsSubscription;

	public FriendsModule(ReactApplicationContext reactContext, FriendsConfiguration friendsConfiguration)
	{
		super(reactContext);
		this.friendsConfiguration = friendsConfiguration;
	}

	@Override
	public String getName()
	{
		return TAG;
	}

	@Override
	public void initialize()
	{
		// Without this registration onEvent never receives FriendsLoadedEvent; it is paired with
		// the unregister in onCatalystInstanceDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onCatalystInstanceDestroy()
	{
		EventBus.getDefault().unregister(this);
		// The null check covers teardown before any getFriends call, and the second check skips a
		// load that has already completed.
		if (getFriendsSubscription != null && !getFriendsSubscription.isUnsubscribed())
			getFriendsSubscription.unsubscribe();
	}

	@Subscribe
	@SuppressWarnings("unused")
	public void onEvent(FriendsLoadedEvent friendsLoadedEvent)
	{
		// Each loaded event is counted with an empty parameter bundle, so no friend data reaches
		// analytics.
		AnalyticsManager.getInstance().trackEvent(AnalyticsEvent.FriendsLoaded.toString(), new Bundle());
	}

	/**
	 * get a list of the users friends
	 * @param userId the user id
	 * @param promise promise resolve with list of friends
	 */
	@ReactMethod
	public void getFriends(final String userId, final Promise promise)
	{
		// The application context is taken here, on the calling thread, and captured for use
		// inside the callable on the I/O thread.
		final Context context = getReactApplicationContext();

		Observable<List<Friend>> friendsInProvider = Observable.fromCallable(() -> {
			List<Friend> friends = new ArrayList<>();
			try
			{
				FriendsProvider provider = FriendsProvider.getInstance(context);
				// The operation runs synchronously inside the callable, so the provider query
				// happens on the I/O scheduler and not on the bridge thread.
				BaseContentProviderManager.ContentProviderManagerOperation friendsLoadOperation = new FriendsLoadOperation(provider, userId, 0);
				friendsLoadOperation.execute();
				friends = (List<Friend>) friendsLoadOperation.getResult();
			}
			catch (Exception e)
			{
				// A load failure is passed on as an error, so the promise is rejected once by the
				// subscriber.
				throw e;
			}

			return friends;
		});

		// Because map sits before observeOn, the conversion also runs on the I/O thread; only
		// resolve and reject are delivered on the main thread. Each call overwrites the field with
		// its own subscription.
		getFriendsSubscription = friendsInProvider
			.map(FriendsModule.this::friendsListToWritableArray)
			.subscribeOn(Schedulers.io())
			.observeOn(MainThreadScheduler.mainThread())
			.subscribe(promise::resolve, promise::reject);
	}

	/**
	 * Send friend request to server
	 *
	 * @param userId   the user id of the user, who send the request
	 * @param friendId the user id of the user, who should get the request
	 */
	@ReactMethod
	public void requestFriendship(final String userId, final String friendId, final Promise promise)
	{
		// check data
		if (TextUtils.isEmpty(friendId))
		{
			final String errorMsg = "requestFriendship error: friendId is invalid!";
			// Returning right after the reject means no request object is built and no network
			// call is made.
			promise.reject(ERROR_CODE_INVALID_FRIEND_ID, errorMsg);
			return;
		}

		// build request
		FriendsUser friendsUser = new FriendsUser(friendId, null, null, null, null, null, null);
		// The friendship id is null and both user ids are set; acceptFriendship fills the fields
		// the other way round.
		Friendship friendship = new Friendship(null, 2, userId, friendId, true);
		Friend requestFriend = new Friend(friendsUser, friendship);
		// RequestBuilder turns the Friend model into the structure sent as the request body.
		FriendshipStructure requestFriendshipRequest = RequestBuilder.getRequestFriendshipRequest(requestFriend);

		// send request
		ApiClient.getInstance().requestFriendshipV1(userId, requestFriendshipRequest).enqueue(new Callback<FriendshipStructure>()
		{
			@Override
			public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response)
			{
				// Retrofit reports isSuccessful only for HTTP status codes 200 to 299.
				if (response.isSuccessful())
				{
					//start sync
					startSync();

					// resolve promise
					WritableMap result = Arguments.createMap();
					// The new id is read from the first element of the response data and resolved
					// as a map holding only friendshipId.
					result.putString("friendshipId", response.body().getData().get(0).getId());
					promise.resolve(result);
				}
				else
				{
					// A non-successful HTTP status is rejected without an error code, unlike the
					// validation failures above.
					promise.reject(new IllegalStateException("response is not successful!"));
				}
			}

			@Override
			public void onFailure(Call<FriendshipStructure> call, Throwable t)
			{
				// Covers network errors and response conversion errors, which Retrofit reports
				// here instead of in onResponse.
				promise.reject(t);
			}
		});
	}

	/**
	 * accept friendship, send changes to server and start sync
	 *
	 * @param userId       the user id
	 * @param friendshipId the friendship id
	 */
	@ReactMethod
	public void acceptFriendship(final String userId, final String friendshipId, final Promise promise)
	{
		// check data
		if (TextUtils.isEmpty(friendshipId))
		{
			final String errorMsg = "acceptFriendship error: friendshipId is invalid!";
			promise.reject(ERROR_CODE_INVALID_FRIENDSHIP_ID, errorMsg);
			return;
		}

		// build request
		FriendsUser friendsUser = new FriendsUser(userId, null, null, null, null, null, null);
		// Only the friendship id and the accepting user are set; the friend id stays null.
		Friendship friendship = new Friendship(friendshipId, 2, userId, null, true);
		Friend acceptFriend = new Friend(friendsUser, friendship);
		FriendshipStructure acceptRequest = RequestBuilder.getAcceptFriendshipRequest(acceptFriend);

		// send request
		ApiClient.getInstance().acceptFriendshipV1(userId, friendshipId, acceptRequest).enqueue(new Callback<FriendshipStructure>()
		{
			@Override
			public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response)
			{
				// As in requestFriendship, sync starts before the promise settles, but this
				// promise resolves with null and no data.
				if (response.isSuccessful())
				{
					// start sync
					startSync();

					// resolve promise
					promise.resolve(null);
				}
				else
				{
					promise.reject(new IllegalStateException("response is not successful!"));
				}
			}

			@Override
			public void onFailure(Call<FriendshipStructure> call, Throwable t)
			{
				promise.reject(t);
			}
		});
	}

	/**
	 * delete friendship, send changes to server and start sync
	 *
	 * @param userId       the user id
	 * @param friendshipId the friendship id
	 */
	@ReactMethod
	public void deleteFriendship(final String userId, final String friendshipId, final Promise promise)
	{
		// check data
		if (TextUtils.isEmpty(friendshipId))
		{
			// The user id is not checked; only an empty friendshipId stops the call.
			final String errorMsg = "deleteFriendship error: friendshipId is invalid!";
			promise.reject(ERROR_CODE_INVALID_FRIENDSHIP_ID, errorMsg);
			return;
		}

		// send request
		ApiClient.getInstance().deleteFriendshipV1(userId, friendshipId).enqueue(new Callback<FriendshipStructure>()
		{
			@Override
			public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response)
			{
				// Delete sends no request body, so only the status decides between resolving and
				// rejecting.
				if (response.isSuccessful())
				{
					// start sync
					startSync();

					// resolve promise
					promise.resolve(null);
				}
				else
				{
					promise.reject(new IllegalStateException("response is not successful!"));
				}
			}

			@Override
			public void onFailure(Call<FriendshipStructure> call, Throwable t)
			{
				promise.reject(t);
			}
		});
	}

	/**
	 * call SyncUserIntentService to start sync
	 */
	@ReactMethod
	public void startSync()
	{
		// start sync service
		Intent syncIntent = new Intent(getReactApplicationContext(), SyncUserIntentService.class);
		// The service reads the configuration under the key "friendsConfig".
		syncIntent.putExtra("friendsConfig", friendsConfiguration);
		// Also exposed to JavaScript, and called by the three friendship methods after each
		// successful response.
		getReactApplicationContext().startService(syncIntent);
	}

	/**
	 * convenience method to convert List<Friend> to WritableArray
	 *
	 * @param friends the list of friends
	 */
	private WritableArray friendsListToWritableArray(List<Friend> friends)
	{
		WritableArray friendsArray = Arguments.createArray();

		// An empty list gives an empty array, so the promise still resolves.
		for (Friend friend : friends)
		{
			WritableMap friendMap = Arguments.createMap();

			friendMap.putString("friendshipId", friend.friendship.id);
			friendMap.putString("friendId", friend.friendship.friendId);
			// The three friendship numbers are written with putInt and putDouble, since the bridge
			// map offers those numeric setters.
			friendMap.putInt("status", friend.friendship.status);
			friendMap.putDouble("updatedAt", friend.friendship.updatedAt);
			friendMap.putDouble("createdAt", friend.friendship.createdAt);
			friendMap.putBoolean("initiator", friend.friendship.initiator);

			// The name and avatar fields come from friendsUser and are put as strings.
			friendMap.putString("friendFirstName", friend.friendsUser.firstName);
			friendMap.putString("friendLastName", friend.friendsUser.lastName);
			friendMap.putString("friendAvatarURL", friend.friendsUser.avatarUrl);

			friendsArray.pushMap(friendMap);
		}
		return friendsArray;
	}
}

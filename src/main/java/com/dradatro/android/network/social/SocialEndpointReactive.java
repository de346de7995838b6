package com.dradatro.android.network.social;

import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Same four calls as SocialEndpoint, returning an Observable instead of a Call. Any change of path or parameter
 * must be made in both interfaces.
 */
public interface SocialEndpointReactive {

    /**
     * Request a new {@link FriendshipStructure} for a user.
     *
     * @param userId        userId of the user for whom the request should be created
     * @param friendship    the {@link FriendshipStructure} which contains the request
     * @return {@link FriendshipStructure} response with data or error
     */
    @POST("/social/v1/users/{userId}/friendships")
    Observable<FriendshipStructure> requestFriendshipV1(@Path("userId") String userId, @Body FriendshipStructure friendship);

    /**
     * Get all {@link FriendshipStructure} for a given user.
     * Filter and extra can be applied separately through the QueryMaps.
     *
     * @param userId            userId of the user for whom the friendships are retrieved.
     * @param filterParameters  filters directly applied via the QueryMap.
     * @param extraParameters   extra parameters directly applied via the QueryMap.
     * @param sort              sorting
     * @return {@link FriendshipStructure} response with data or error
     */
    @GET("/social/v1/users/{userId}/friendships")
    Observable<FriendshipStructure> getFriendshipsV1(@Path("userId") String userId, @QueryMap Map<String, String> filterParameters, @QueryMap Map<String, String> extraParameters, @Query("sort") String sort);

    /**
     * Accept a new {@link FriendshipStructure} for a user.
     *
     * @param userId        userId of the user for whom the request should be accepted
     * @param friendshipId  the friendshipId which contains the friendship that should be accepted
     * @param friendship    the {@link FriendshipStructure} which contains the status
     * @return {@link FriendshipStructure} response with data or error
     */
    @PATCH("/social/v1/users/{userId}/friendships/{friendshipId}")
    Observable<FriendshipStructure> acceptFriendshipV1(@Path("userId") String userId, @Path("friendshipId") String friendshipId, @Body FriendshipStructure friendship);

    /**
     * Delete an {@link FriendshipStructure} for a given user.
     *
     * @param userId        userId of the user for whom the friendship is deleted.
     * @param friendshipId  the friendshipId which contains the friendship that should be deleted
     * @return {@link FriendshipStructure} response with data or error
     */
    @DELETE("/social/v1/users/{userId}/friendships/{friendshipId}")
    Observable<FriendshipStructure> deleteFriendshipV1(@Path("userId") String userId, @Path("friendshipId") String friendshipId);

}

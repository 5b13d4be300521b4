/*
 * Declares what a client for one social network offers, each call keyed by that network's access
 * token and a Token holding the caller's account id. The future forms complete later, while the
 * Sync forms block and declare Exception. A few lookups, such as the by-user-id likes and friends,
 * appear only as blocking calls.
 */
package entities.interfaces;

import identity.Token;

import java.util.List;
import java.util.Map;
import java.util.Set;

import scala.concurrent.Future;

/**
 * What a social network can be asked. Each method comes as a future and, where it has "Sync" in
 * its name, as a blocking call.
 */
public interface NetworkProvider
{
	/**
	 * Reads the profile of the user who owns the access token; the VKontakte tests expect a failed
	 * future to carry a ServiceException subclass.
	 */
	Future<UserProfile> fetchUserProfileByAccessToken( String socialNetworkAccessToken, Token token );

	UserProfile fetchUserProfileByAccessTokenSync( String socialNetworkAccessToken, Token token ) throws Exception;

	Future<UserProfile> fetchUserProfileByUserId( String userId, String socialNetworkAccessToken, Token token );

	UserProfile fetchUserProfileByUserIdSync( String userId, String socialNetworkAccessToken, Token token ) throws Exception;

	/**
	 * Has no blocking form, and its future carries no value, only success or failure.
	 */
	Future<Void> shareOnOwnWall( String eventCode, String locale, String socialNetworkAccessToken, Token token );

	/**
	 * The result is keyed by the permission names passed in, each mapped to a Boolean answer.
	 */
	Future<Map<String, Boolean>> checkPermissionsStatusByAccessToken( String socialNetworkAccessToken, List<String> permissions, Token token );

	Map<String, Boolean> checkPermissionsStatusByAccessTokenSync( String socialNetworkAccessToken, List<String> permissions, Token token ) throws Exception;

	Future<Set<String>> fetchUserAllUserLikesByAccessToken( String socialNetworkAccessToken, Token token );

	Set<String> fetchUserAllUserLikesByAccessTokenSync( String socialNetworkAccessToken, Token token ) throws Exception;

	/**
	 * Blocking, yet unlike the Sync methods it declares no checked exception.
	 */
	Set<String> fetchUserAllUserLikesByUserId( String userId, String socialNetworkAccessToken, Token token );

	Future<Set<Post>> fetchUserPostsFromOwnWallByAccessToken( String socialNetworkAccessToken, Token token );

	Set<Post> fetchUserPostsFromOwnWallByAccessTokenSync( String socialNetworkAccessToken, Token token ) throws Exception;

	Future<Set<Post>> fetchUserPostsFromFriendWallByUserId( String userId, String socialNetworkAccessToken, Token token );

	Set<Post> fetchUserPostsFromFriendWallByUserIdSync( String userId, String socialNetworkAccessToken, Token token ) throws Exception;

	Future<Set<UserProfile>> fetchUserSubscribersByAccessToken( String socialNetworkAccessToken, Token token );

	Set<UserProfile> fetchUserSubscribersByAccessTokenSync( String socialNetworkAccessToken, Token token ) throws Exception;

	Future<Set<UserProfile>> fetchUserSubscribersByUserId( String userId, String socialNetworkAccessToken, Token token );

	Set<UserProfile> fetchUserSubscribersByUserIdSync( String userId, String socialNetworkAccessToken, Token token ) throws Exception;

	Future<Set<UserProfile>> fetchUserFriendsByAccessToken( String socialNetworkAccessToken, Token token );

	Set<UserProfile> fetchUserFriendsByAccessTokenSync( String socialNetworkAccessToken, Token token ) throws Exception;

	/**
	 * Also blocking with no checked exception, and it has no future form.
	 */
	Set<UserProfile> fetchUserFriendsByUserId( String userId, String socialNetworkAccessToken, Token token );

	/**
	 * Takes a short-lived token rather than a profile lookup's token, and the result is a string
	 * map whose keys the implementation decides.
	 */
	Future<Map<String, String>> extendSocialNetworkAccessToken( String sourceShortLivedToken, Token token );

	Map<String, String> extendSocialNetworkAccessTokenSync( String sourceShortLivedToken, Token token ) throws Exception;
}

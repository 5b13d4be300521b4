/*
 * Fetches the Vkontakte profile tied to an access token through the users.get HTTP method and
 * passes each returned record to UserProfileHelper. getInstance creates one instance lazily, and
 * the dispatcher it receives is kept in a static field that runs parsing and completion callbacks.
 * fetchUserProfileByAccessToken builds the request with userDataRequest and maps the HTTP response
 * to a profile on the dispatcher. It sends any body containing "error" to
 * throwExceptionDependsOnError, which always throws. A JAMon monitor times each call and is
 * stopped whether the future succeeds or fails, and every other NetworkProvider method returns
 * null.
 */
package helpers.inside.vk;

import akka.dispatch.Futures;
import akka.dispatch.Mapper;
import akka.dispatch.MessageDispatcher;
import akka.dispatch.OnComplete;

import com.jamonapi.Monitor;
import com.jamonapi.MonitorFactory;

import constants.SocialNetworks;
import constants.VkConstants;

import entities.interfaces.NetworkProvider;
import entities.interfaces.Post;
import entities.interfaces.UserProfile;

import exceptions.ForbiddenException;
import exceptions.ServiceException;
import exceptions.SocialNetworkException;
import exceptions.internal.SessionHasExpiredException;

import helpers.inside.UserProfileHelper;

import identity.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.libs.WS;

import scala.concurrent.Future;

public class VkNetworkProvider implements NetworkProvider
{
	private static final Logger logger = LoggerFactory.getLogger( VkNetworkProvider.class );
	private static VkNetworkProvider INSTANCE;
	private static MessageDispatcher dispatcher;

	/**
	 * The dispatcher takes effect only on the first call; later calls return the existing instance
	 * and ignore their argument.
	 */
	public static VkNetworkProvider getInstance( MessageDispatcher dispatcher )
	{
		if ( INSTANCE == null )
		{
			INSTANCE = new VkNetworkProvider( dispatcher );
		}
		return INSTANCE;
	}

	private VkNetworkProvider( MessageDispatcher dispatcher )
	{
		VkNetworkProvider.dispatcher = dispatcher;
	}

	/**
	 * Scheme and host come from VkConstants, and method paths are appended to this base, as in
	 * BASE_REQUEST + "/users.get".
	 */
	private static final String BASE_REQUEST = VkConstants.HTTPS_SCHEMA.asString() + "://" + VkConstants.VKONTAKTE_GRAPH_HOST.asString();

	/**
	 * With null or no ids, no "uids" parameter is sent, and the request carries only the token and
	 * the field list including counters.
	 */
	private static WS.WSRequestHolder userDataRequest( String socialNetworkAccessToken, List<String> userIds )
	{
		WS.WSRequestHolder requestHolder = WS.url( BASE_REQUEST + "/users.get" );
		requestHolder = requestHolder.setQueryParameter( "access_token", socialNetworkAccessToken );

		if ( userIds != null && !userIds.isEmpty() )
		{
			// A single id keeps "counters" in the field list, so UserProfileHelper can read that
			// user's friend count.
			if ( userIds.size() == 1 )
			{
				requestHolder = requestHolder.setQueryParameter( "fields", "sex,photo,rate,counters" );
				requestHolder = requestHolder.setQueryParameter( "uids", userIds.get( 0 ) );
				return requestHolder;
			}
			// Several ids are joined with commas, so ["1","2","3"] gives "1,2,3". "counters" is
			// left out of the fields, so those profiles keep the friend count -1 set in
			// UserProfileHelper.
			StringBuilder userIdString = new StringBuilder();
			for ( int i = 0; i < userIds.size(); i++ )
			{
				if ( i > 0 )
				{
					userIdString.append( "," );
				}
				userIdString.append( userIds.get( i ) );
			}
			requestHolder = requestHolder.setQueryParameter( "fields", "sex,photo,rate" );
			requestHolder = requestHolder.setQueryParameter( "uids", userIdString.toString() );
			return requestHolder;
		}
		requestHolder = requestHolder.setQueryParameter( "fields", "sex,photo,rate,counters" );
		return requestHolder;
	}

	@Override
	public Future<UserProfile> fetchUserProfileByAccessToken( final String socialNetworkAccessToken, final Token token )
	{
		logger.info( "VkNetworkProvider : fetchUserProfileByAccessToken()" );
		// The monitor is started before the request goes out and is stopped in the OnComplete at
		// the end of the chain.
		final Monitor monitor = MonitorFactory.start( "Network: VkNetworkProvider.fetchUserProfileByAccessToken" );
		WS.WSRequestHolder requestHolder = VkNetworkProvider.userDataRequest( socialNetworkAccessToken, null );
		// flatMap turns the WS promise into a Scala future, and parsing runs as a separate task on
		// the stored dispatcher.
		return requestHolder.get().getWrappedPromise().flatMap( new Mapper<WS.Response, Future<UserProfile>>()
		{
			@Override
			public Future<UserProfile> apply( final WS.Response response )
			{
				return Futures.future( new Callable<UserProfile>()
				{
					@Override
					public UserProfile call() throws Exception
					{
						int status = response.getStatus();
						// Any status other than 200 fails the future with ForbiddenException
						// carrying the raw body, before any parsing is attempted.
						if ( status != 200 )
						{
							throw new ForbiddenException( "Vkontakte communication failed." + response.getBody(), token.getAccountId() );
						}
						try
						{
							JSONObject object = new JSONObject( response.getBody() );
							if ( object.has( "error" ) )
							{
								// This call never returns normally, so the code below runs only
								// for bodies without an "error" key.
								throwExceptionDependsOnError( object, token );
							}
							JSONArray jsonArray = object.getJSONArray( "response" );
							List<UserProfile> userProfiles = new ArrayList<>();
							for ( int i = 0; i < jsonArray.length(); i++ )
							{
								JSONObject childJSONObject = jsonArray.getJSONObject( i );
								UserProfile userProfile = UserProfileHelper.constructUserProfile( childJSONObject.toString(), SocialNetworks.Vkontakte,
										token );
								userProfiles.add( userProfile );
							}
							// Exactly one profile must come back; zero or several records fail the
							// future with ServiceException.
							if ( userProfiles.isEmpty() || userProfiles.size() != 1 )
							{
								logger.error( "VkNetworkProvider : fetchUserProfileByAccessToken() : error : Cannot parse Vkontakte response" );
								throw new ServiceException( "Cannot parse Vkontakte response", token.getAccountId() );
							}
							return userProfiles.get( 0 );
						}
						catch ( JSONException e )
						{
							// Only JSON parse errors land here. ForbiddenException,
							// ServiceException and session-expiry exceptions thrown above pass
							// through unchanged.
							logger.error( "VkNetworkProvider : fetchUserProfileByAccessToken() : error : Cannot parse Vkontakte response" );
							throw new ServiceException( "Cannot parse Vkontakte response", e, token.getAccountId() );
						}
					}
				}, dispatcher );
			}

		}, dispatcher ).andThen( new OnComplete<UserProfile>()
		{
			// andThen runs on both success and failure and leaves the future's value alone, so the
			// caller still sees the profile or the exception.
			@Override
			public void onComplete( Throwable throwable, UserProfile userProfile ) throws Throwable
			{
				monitor.stop();
			}
		}, dispatcher );
	}

	/**
	 * Always throws. Error code 5 gives SessionHasExpiredException with the message from
	 * error_msg, and a malformed error object gives ServiceException. Any other code, or a missing
	 * code, gives SocialNetworkException with the whole body. None of these is declared, so all
	 * are unchecked.
	 */
	private void throwExceptionDependsOnError( JSONObject object, Token token )
	{
		try
		{
			JSONObject errorObject = object.getJSONObject( "error" );
			if ( errorObject.has( "error_code" ) )
			{
				int code = errorObject.getInt( "error_code" );
				// Vkontakte error code 5: authorization failed / session expired
				if ( code == 5 )
				{
					logger.error( "VkNetworkProvider : throwExceptionDependsOnError() : Session has expired" );
					throw new SessionHasExpiredException( errorObject.getString( "error_msg" ), token.getAccountId() );
				}
			}
		}
		catch ( JSONException e )
		{
			// Reached when "error" is not an object or error_msg is missing. The
			// SessionHasExpiredException above is not a JSONException, so this handler does not
			// catch it.
			logger.error( "VkNetworkProvider : throwExceptionDependsOnError() : Cannot parse Vkontakte response" );
			throw new ServiceException( "Cannot parse Vkontakte response", e, token.getAccountId() );
		}
		// Control reaches this point for every error code other than 5 and whenever error_code is
		// absent.
		logger.error( "VkNetworkProvider : throwExceptionDependsOnError() : Vkontakte request returned response in wrong format" );
		throw new SocialNetworkException( "Vkontakte request returned response in wrong format : " + object.toString(), token.getAccountId() );
	}

	/**
	 * Like each override after it, this returns null without sending any request, so a caller gets
	 * neither a value nor a Future to wait on.
	 */
	@Override
	public UserProfile fetchUserProfileByAccessTokenSync( String socialNetworkAccessToken, Token token  ) throws Exception
	{
		return null;
	}

	@Override
	public Future<UserProfile> fetchUserProfileByUserId( String userId, String socialNetworkAccessToken, Token token  )
	{
		return null;
	}

	@Override
	public UserProfile fetchUserProfileByUserIdSync( String userId, String socialNetworkAccessToken, Token token  ) throws Exception
	{
		return null;
	}

	@Override
	public Future<Void> shareOnOwnWall( String eventCode, String locale, String socialNetworkAccessToken, Token token  )
	{
		return null;
	}

	@Override
	public Future<Map<String, Boolean>> checkPermissionsStatusByAccessToken( String socialNetworkAccessToken, List<String> permissions, Token token  )
	{
		return null;
	}

	@Override
	public Map<String, Boolean> checkPermissionsStatusByAccessTokenSync( String socialNetworkAccessToken, List<String> permissions, Token token  ) throws Exception
	{
		return null;
	}

	@Override
	public Future<Set<String>> fetchUserAllUserLikesByAccessToken( String socialNetworkAccessToken, Token token  )
	{
		return null;
	}

	@Override
	public Set<String> fetchUserAllUserLikesByAccessTokenSync( String socialNetworkAccessToken, Token token  ) throws Exception
	{
		return null;
	}

	@Override
	public Set<String> fetchUserAllUserLikesByUserId( String userId, String socialNetworkAccessToken, Token token  )
	{
		return null;
	}

	@Override
	public Future<Set<Post>> fetchUserPostsFromOwnWallByAccessToken( String socialNetworkAccessToken, Token token  )
	{
		return null;
	}

	@Override
	public Set<Post> fetchUserPostsFromOwnWallByAccessTokenSync( String socialNetworkAccessToken, Token token  ) throws Exception
	{
		return null;
	}

	@Override
	public Future<Set<Post>> fetchUserPostsFromFriendWallByUserId( String userId, String socialNetworkAccessToken, Token token  )
	{
		return null;
	}

	@Override
	public Set<Post> fetchUserPostsFromFriendWallByUserIdSync( String userId, String socialNetworkAccessToken, Token token  ) throws Exception
	{
		return null;
	}

	@Override
	public Future<Set<UserProfile>> fetchUserSubscribersByAccessToken( String socialNetworkAccessToken, Token token  )
	{
		return null;
	}

	@Override
	public Set<UserProfile> fetchUserSubscribersByAccessTokenSync( String socialNetworkAccessToken, Token token  ) throws Exception
	{
		return null;
	}

	@Override
	public Future<Set<UserProfile>> fetchUserSubscribersByUserId( String userId, String socialNetworkAccessToken, Token token  )
	{
		return null;
	}

	@Override
	public Set<UserProfile> fetchUserSubscribersByUserIdSync( String userId, String socialNetworkAccessToken, Token token  ) throws Exception
	{
		return null;
	}

	@Override
	public Future<Set<UserProfile>> fetchUserFriendsByAccessToken( String socialNetworkAccessToken, Token token  )
	{
		return null;
	}

	@Override
	public Set<UserProfile> fetchUserFriendsByAccessTokenSync( String socialNetworkAccessToken, Token token  ) throws Exception
	{
		return null;
	}

	@Override
	public Set<UserProfile> fetchUserFriendsByUserId( String userId, String socialNetworkAccessToken, Token token  )
	{
		return null;
	}

	@Override
	public Future<Map<String, String>> extendSocialNetworkAccessToken( String sourceShortLivedToken, Token token  )
	{
		return null;
	}

	@Override
	public Map<String, String> extendSocialNetworkAccessTokenSync( String sourceShortLivedToken, Token token  ) throws Exception
	{
		return null;
	}
}

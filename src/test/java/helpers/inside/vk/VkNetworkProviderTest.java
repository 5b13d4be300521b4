/*
 * Runs VkNetworkProvider against a local HTTPS server for users.get, started once per class, whose
 * port reaches the provider through the vk.host property. Each test either lets that server answer
 * from its user data or sets reply to force a fixed status and body. It then checks the profile
 * read or the exact class of exception the future fails with.
 */
package helpers.inside.vk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import akka.actor.ActorSystem;

import com.sun.net.httpserver.HttpsServer;

import entities.interfaces.UserProfile;

import exceptions.ForbiddenException;
import exceptions.ServiceException;
import exceptions.SocialNetworkException;
import exceptions.internal.SessionHasExpiredException;

import identity.Token;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import scala.concurrent.Await;
import scala.concurrent.duration.Duration;

import vkapi.UsersGetServer;

public class VkNetworkProviderTest
{
	private static HttpsServer server;
	private static ActorSystem system;
	// The status and body the server answers with in place of the stand-in, while set.
	private static volatile String[] reply;

	@BeforeClass
	public static void startServer() throws Exception
	{
		UsersGetServer standIn = new UsersGetServer();
		// Port 0 takes a free port, and the handler reads reply on the server's thread for every
		// request, which is why that field is volatile.
		server = UsersGetServer.serve( 0, exchange ->
		{
			if ( reply == null )
				standIn.handle( exchange );
			else
				UsersGetServer.send( exchange, Integer.parseInt( reply[0] ), reply[1] );
		} );
		// Has to run before VkConstants is first loaded, because the enum reads vk.host only once,
		// when its class initialises.
		System.setProperty( "vk.host", "localhost:" + server.getAddress().getPort() + "/method" );
		system = ActorSystem.create( "test" );
	}

	@AfterClass
	public static void stopServer()
	{
		system.shutdown();
		server.stop( 0 );
	}

	@After
	public void answerFromStandIn()
	{
		// Clears the forced reply so that the next test gets the server's own answers.
		reply = null;
	}

	private static UserProfile fetch( String accessToken ) throws Exception
	{
		VkNetworkProvider provider = VkNetworkProvider.getInstance( system.dispatchers().defaultGlobalDispatcher() );
		return Await.result( provider.fetchUserProfileByAccessToken( accessToken, new Token( 7 ) ), Duration.create( 20, TimeUnit.SECONDS ) );
	}

	private static void assertFailsWith( Class<? extends Exception> expected, String status, String body )
	{
		reply = new String[] { status, body };
		// Compares exact classes, so a subclass of the expected exception fails the check; the
		// body serves as the failure message.
		assertEquals( body, expected, assertThrows( Exception.class, () -> fetch( "ivan-token" ) ).getClass() );
	}

	@Test
	public void fetchesOwnProfile() throws Exception
	{
		UserProfile profile = fetch( "ivan-token" );
		assertEquals( "1001", profile.getId() );
		assertEquals( "Ivan Petrov", profile.getName() );
		assertEquals( "male", profile.getGender() );
		assertEquals( "https://localhost/photos/1001.jpg", profile.getPictureUrl() );
		assertEquals( 120, profile.getFriendCount() );
		// A token missing from the server's users gets error code 5 with a message, which is
		// expected as SessionHasExpiredException.
		assertThrows( SessionHasExpiredException.class, () -> fetch( "unknown-token" ) );
	}

	@Test
	public void failsOnBadReplies()
	{
		// Status 500 with a plain text body is expected as ForbiddenException.
		assertFailsWith( ForbiddenException.class, "500", "Internal error" );
		assertFailsWith( SocialNetworkException.class, "200", "{\"error\":{\"error_code\":6,\"error_msg\":\"Too many requests per second\"}}" );
		// Error code 5 without error_msg gives a plain ServiceException, unlike the session error
		// in fetchesOwnProfile.
		assertFailsWith( ServiceException.class, "200", "{\"error\":{\"error_code\":5}}" );
		assertFailsWith( ServiceException.class, "200", "<html>Bad gateway</html>" );
		// A response array holding two users is also rejected, so exactly one user is expected.
		assertFailsWith( ServiceException.class, "200", "{\"response\":[{\"uid\":1,\"first_name\":\"A\",\"last_name\":\"B\"},"
				+ "{\"uid\":2,\"first_name\":\"C\",\"last_name\":\"D\"}]}" );
	}
}

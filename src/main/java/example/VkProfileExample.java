/*
 * Runs one VKontakte profile fetch end to end on an Akka actor system's dispatcher.
 */
package example;

import akka.actor.ActorSystem;

import entities.interfaces.UserProfile;

import helpers.inside.vk.VkNetworkProvider;

import identity.Token;

import java.util.concurrent.TimeUnit;

import scala.concurrent.Await;
import scala.concurrent.Future;
import scala.concurrent.duration.Duration;

/**
 * Fetches the own VKontakte profile of the access token given as the first argument, prints it
 * (or the exception the future failed with) and ends.
 */
public class VkProfileExample
{
	public static void main( String[] args ) throws Exception
	{
		ActorSystem system = ActorSystem.create( "example" );
		try
		{
			// The default global dispatcher runs the provider's futures, so the actor system has
			// to stay alive until Await returns.
			VkNetworkProvider provider = VkNetworkProvider.getInstance( system.dispatchers().defaultGlobalDispatcher() );
			// args[0] must be given; otherwise ArrayIndexOutOfBoundsException is caught and
			// printed like a failed fetch.
			Future<UserProfile> future = provider.fetchUserProfileByAccessToken( args[0], new Token( 1 ) );
			// Blocks for up to 30 seconds: a timeout throws TimeoutException, and a failed future
			// rethrows its own exception.
			UserProfile profile = Await.result( future, Duration.create( 30, TimeUnit.SECONDS ) );
			System.out.println( "id: " + profile.getId() + "\nname: " + profile.getName() + "\ngender: " + profile.getGender() + "\nlocale: "
					+ profile.getLocale() + "\nemail: " + profile.getEmail() + "\npicture: " + profile.getPictureUrl() + "\nfriends: "
					+ profile.getFriendCount() + "\nnetwork: " + profile.getSocialNetwork() );
		}
		catch ( Exception e )
		{
			System.out.println( e.getClass().getName() + ": " + e.getMessage() );
		}
		finally
		{
			// Runs in every case so that the actor system's threads stop and the JVM can exit.
			system.shutdown();
		}
	}
}

/*
 * Pins the exact, ordered permission names each network requires. It also checks that the optional
 * list adds publish_actions for Facebook and nothing for VKontakte.
 */
package util;

import static org.junit.Assert.assertEquals;

import constants.SocialNetworks;

import java.util.List;

import org.junit.Test;

public class SocialNetworkPermissionsTest
{
	@Test
	public void listsEachNetworksPermissions()
	{
		assertEquals( List.of( "user_subscriptions", "friends_subscriptions", "user_likes", "friends_likes", "read_stream" ),
				SocialNetworkPermissions.requiredPermissionListOfString( SocialNetworks.Facebook ) );
		assertEquals( List.of( "friends", "wall", "offline" ), SocialNetworkPermissions.requiredPermissionListOfString( SocialNetworks.Vkontakte ) );
		assertEquals( List.of( "friends", "wall", "offline" ), SocialNetworkPermissions.permissionListOfStringIncludeOptional( SocialNetworks.Vkontakte ) );
	}

	@Test
	public void facebookOptionalPermissionAndListsCallersMayChange()
	{
		List<String> permissions = SocialNetworkPermissions.permissionListOfStringIncludeOptional( SocialNetworks.Facebook );
		assertEquals( List.of( "user_subscriptions", "friends_subscriptions", "user_likes", "friends_likes", "read_stream", "publish_actions" ),
				permissions );
		// Adding to a returned list must not change later results, so each call is expected to
		// return a new, mutable list.
		permissions.add( "email" );
		assertEquals( 6, SocialNetworkPermissions.permissionListOfStringIncludeOptional( SocialNetworks.Facebook ).size() );
	}
}

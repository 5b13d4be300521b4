/*
 * Checks how UserProfileHelper turns one network's JSON into a UserProfile for VKontakte users,
 * Facebook users and Facebook subscribers. Each case passes a JSON string and a network, then
 * asserts the getters, including how absent keys, JSON null and the literal text "null" become a
 * null field or a friend count of -1 or 0.
 */
package helpers.inside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import constants.SocialNetworks;

import entities.interfaces.UserProfile;

import exceptions.ForbiddenException;

import identity.Token;

import org.junit.Test;

public class UserProfileHelperTest
{
	private static final Token TOKEN = new Token( 7 );

	/**
	 * Builds a VKontakte object with uid 1001 and first and last names, then appends moreFields,
	 * which must be empty or start with a comma.
	 */
	private static UserProfile vkontakte( String moreFields ) throws Exception
	{
		return UserProfileHelper.constructUserProfile( "{\"uid\":1001,\"first_name\":\"Ivan\",\"last_name\":\"Petrov\"" + moreFields + "}",
				SocialNetworks.Vkontakte, TOKEN );
	}

	private static UserProfile facebook( String json ) throws Exception
	{
		return UserProfileHelper.constructUserProfile( json, SocialNetworks.Facebook, TOKEN );
	}

	@Test
	public void readsVkontakteUser() throws Exception
	{
		// Sex code 2 should read as male, the name as first and last joined by a space, and the
		// locale as ru_RU although the JSON carries none.
		UserProfile profile = vkontakte( ",\"sex\":2,\"photo\":\"https://vk/1001.jpg\",\"counters\":{\"friends\":120}" );
		assertEquals( "1001", profile.getId() );
		assertEquals( "Ivan Petrov", profile.getName() );
		assertEquals( "male", profile.getGender() );
		assertEquals( "ru_RU", profile.getLocale() );
		assertNull( profile.getEmail() );
		assertEquals( "https://vk/1001.jpg", profile.getPictureUrl() );
		assertEquals( 120, profile.getFriendCount() );
		assertEquals( "Vkontakte", profile.getSocialNetwork() );
	}

	@Test
	public void vkontakteSexCountersAndNullText() throws Exception
	{
		assertEquals( "female", vkontakte( ",\"sex\":1" ).getGender() );
		// Code 0 gives a null gender, not an error.
		assertNull( vkontakte( ",\"sex\":0" ).getGender() );
		// A JSON null sex must not throw, and a photo given as the text "null" counts as absent.
		assertNull( vkontakte( ",\"sex\":null,\"photo\":\"null\"" ).getPictureUrl() );
		// Without counters, or without a numeric friends entry inside it, the friend count is -1.
		assertEquals( -1, vkontakte( "" ).getFriendCount() );
		assertEquals( -1, vkontakte( ",\"counters\":{\"photos\":3}" ).getFriendCount() );
		assertEquals( -1, vkontakte( ",\"counters\":{\"friends\":null}" ).getFriendCount() );
	}

	@Test
	public void readsFacebookUser() throws Exception
	{
		UserProfile profile = facebook( "{\"uid\":\"501\",\"name\":\"John Smith\",\"sex\":\"male\",\"locale\":\"en_US\",\"email\":\"john@example.com\","
				+ "\"pic\":\"https://fb/501.jpg\",\"friend_count\":250}" );
		assertEquals( "501", profile.getId() );
		assertEquals( "John Smith", profile.getName() );
		assertEquals( "male", profile.getGender() );
		assertEquals( "en_US", profile.getLocale() );
		assertEquals( "john@example.com", profile.getEmail() );
		assertEquals( "https://fb/501.jpg", profile.getPictureUrl() );
		assertEquals( 250, profile.getFriendCount() );
		assertEquals( "Facebook", profile.getSocialNetwork() );
	}

	@Test
	public void facebookErrorNullTextAndFriendCount() throws Exception
	{
		// An error object in a Facebook reply is expected to throw ForbiddenException instead of
		// building a profile.
		assertThrows( ForbiddenException.class, () -> facebook( "{\"error\":{\"message\":\"Invalid OAuth access token.\"}}" ) );
		// Here the text "null" in sex, email and pic and a JSON null locale all become null, while
		// the missing friend_count yields 0.
		UserProfile profile = facebook( "{\"uid\":\"501\",\"name\":\"John\",\"sex\":\"null\",\"locale\":null,\"email\":\"null\",\"pic\":\"null\"}" );
		assertNull( profile.getGender() );
		assertNull( profile.getLocale() );
		assertNull( profile.getEmail() );
		assertNull( profile.getPictureUrl() );
		assertEquals( 0, profile.getFriendCount() );
		// Yet friend_count given as the text "null" yields -1, unlike the 0 for a missing key.
		assertEquals( -1, facebook( "{\"uid\":\"501\",\"name\":\"John\",\"friend_count\":\"null\"}" ).getFriendCount() );
	}

	@Test
	public void readsFacebookSubscriber() throws Exception
	{
		// Subscriber JSON uses id, gender and a nested picture.data.url in place of the uid, sex
		// and pic of a full user.
		UserProfile profile = UserProfileHelper.constructUserSubscriberProfile( "{\"id\":\"502\",\"name\":\"Ann Lee\",\"gender\":\"female\","
				+ "\"locale\":\"en_GB\",\"picture\":{\"data\":{\"url\":\"https://fb/502.jpg\"}}}", SocialNetworks.Facebook, TOKEN );
		assertEquals( "502", profile.getId() );
		assertEquals( "Ann Lee", profile.getName() );
		assertEquals( "female", profile.getGender() );
		assertEquals( "en_GB", profile.getLocale() );
		assertNull( profile.getEmail() );
		assertEquals( "https://fb/502.jpg", profile.getPictureUrl() );
		// A subscriber's friend count is expected to be 1 though the JSON holds no count.
		assertEquals( 1, profile.getFriendCount() );
	}

	@Test
	public void subscriberPictureAndNetworkWithoutCase() throws Exception
	{
		assertNull( UserProfileHelper.constructUserSubscriberProfile( "{\"id\":\"502\",\"name\":\"Ann\",\"picture\":{\"data\":{\"url\":null}}}",
				SocialNetworks.Facebook, TOKEN ).getPictureUrl() );
		// Subscriber parsing handles only Facebook; a VKontakte subscriber is expected to throw
		// IllegalArgumentException.
		assertThrows( IllegalArgumentException.class,
				() -> UserProfileHelper.constructUserSubscriberProfile( "{\"id\":\"1001\",\"name\":\"Ivan\"}", SocialNetworks.Vkontakte, TOKEN ) );
	}
}

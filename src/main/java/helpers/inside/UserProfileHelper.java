/*
 * Turns one JSON record from a social network into a UserProfileVO, using a separate parser for
 * each network and record shape. The two public entry points switch on the SocialNetworks value
 * and pass the raw JSON string to a private parser; a network with no case gets an
 * IllegalArgumentException. Each parser reads the fields it needs and treats a missing key or a
 * JSON null (whose text is "null") as absent. It then tags the result with the network's enum
 * name. The Facebook parsers first reject any payload carrying an "error" key with a
 * ForbiddenException for the token's account.
 */
package helpers.inside;

import constants.SocialNetworks;

import entities.common.UserProfileVO;
import entities.interfaces.UserProfile;

import exceptions.ForbiddenException;

import identity.Token;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileHelper
{
	/**
	 * Only Facebook and Vkontakte are handled. ForbiddenException from the Facebook parser passes
	 * through without being declared here, so it must be an unchecked exception.
	 */
	public static UserProfile constructUserProfile( String sourceObject, SocialNetworks socialNetwork, final Token token ) throws JSONException
	{
		switch ( socialNetwork )
		{
			case Facebook:
				return createFacebookUserProfileFromFqlJSON( sourceObject, token );
			case Vkontakte:
				return createVkontakteUserProfileFromJSON( sourceObject, token );
			default:
				throw new IllegalArgumentException( "Illegal social network" );
		}
	}

	/**
	 * Only Facebook records of the subscriber shape (with "id", "gender" and a nested picture) are
	 * accepted; every other network, Vkontakte included, reaches the default branch.
	 */
	public static UserProfile constructUserSubscriberProfile( String sourceObject, SocialNetworks socialNetwork, final Token token ) throws JSONException
	{
		switch ( socialNetwork )
		{
			case Facebook:
				return createFacebookUserProfileSubscribersFromFqlJSON( sourceObject, token );
			default:
				throw new IllegalArgumentException( "Illegal social network" );
		}
	}

	/**
	 * Requires "uid", "first_name" and "last_name"; if any of them is missing, getString throws
	 * JSONException.
	 */
	private static UserProfileVO createVkontakteUserProfileFromJSON( final String jsonString, final Token token ) throws JSONException, ForbiddenException
	{
		JSONObject object = new JSONObject( jsonString );
		String id = object.getString( "uid" );
		String firstName = object.getString( "first_name" );
		String lastName = object.getString( "last_name" );
		// The display name is first name, a space, then last name; for example "Ivan" and "Petrov"
		// give "Ivan Petrov".
		String name = firstName + " " + lastName;
		String gender = null;
		if ( object.has( "sex" ) && !object.getString( "sex" ).equalsIgnoreCase( "null" ) )
		{
			int sex = object.getInt( "sex" );
			// The numeric sex value maps 2 to male and 1 to female; any other number leaves gender
			// null.
			if ( sex == 2 )
				gender = "male";
			else if ( sex == 1 )
				gender = "female";
		}

		// Locale is the same fixed value for every Vkontakte profile, and email is never filled
		// in.
		String locale = "ru_RU";
		String email = null;
		String pictureUrl = null;
		if ( object.has( "photo" ) && !object.getString( "photo" ).equalsIgnoreCase( "null" ) )
		{
			pictureUrl = object.getString( "photo" );
		}

		// The count stays -1 when "counters" or its "friends" entry is missing or null.
		int friendCount = -1;
		if ( object.has( "counters" ) )
		{
			JSONObject counters = object.getJSONObject( "counters" );
			if ( counters.has( "friends" ) && !counters.getString( "friends" ).equalsIgnoreCase( "null" ) )
			{
				friendCount = counters.getInt( "friends" );
			}
		}
		return new UserProfileVO( id, name, gender, locale, email, pictureUrl, friendCount, SocialNetworks.Vkontakte.name() );
	}

	private static UserProfileVO createFacebookUserProfileFromFqlJSON( final String jsonString, final Token token ) throws JSONException,
			ForbiddenException
	{

		JSONObject object = new JSONObject( jsonString );

		// This check comes before any field is read, so an error payload fails with
		// ForbiddenException rather than a JSONException on the missing "uid".
		if ( object.has( "error" ) )
		{
			throw new ForbiddenException( "Facebook communication failed." + object.getString( "error" ), token.getAccountId() );
		}

		String id = object.getString( "uid" );
		String name = object.getString( "name" );

		String gender = null;
		if ( object.has( "sex" ) && !object.getString( "sex" ).equalsIgnoreCase( "null" ) )
		{
			// Gender is kept as the raw string, unlike the numeric mapping used for Vkontakte.
			gender = object.getString( "sex" );
		}

		String locale = null;
		if ( object.has( "locale" ) && !object.getString( "locale" ).equalsIgnoreCase( "null" ) )
		{
			locale = object.getString( "locale" );
		}

		String email = null;
		if ( object.has( "email" ) && !object.getString( "email" ).equalsIgnoreCase( "null" ) )
		{
			email = object.getString( "email" );
		}

		String pictureUrl = null;
		if ( object.has( "pic" ) && !object.getString( "pic" ).equalsIgnoreCase( "null" ) )
		{
			pictureUrl = object.getString( "pic" );
		}

		// The count is 0 when "friend_count" is absent, -1 when it is present but null, and
		// otherwise the parsed number. A non-numeric string throws NumberFormatException.
		int friendCount = 0;
		if ( object.has( "friend_count" ) )
		{
			String friendCountString = object.getString( "friend_count" );
			if ( friendCountString != null && !friendCountString.equalsIgnoreCase( "null" ) )
			{
				friendCount = Integer.parseInt( friendCountString );
			}
			else
			{
				friendCount = -1;
			}
		}

		return new UserProfileVO( id, name, gender, locale, email, pictureUrl, friendCount, SocialNetworks.Facebook.name() );
	}

	private static UserProfileVO createFacebookUserProfileSubscribersFromFqlJSON( final String jsonString, final Token token )
			throws JSONException, ForbiddenException
	{

		JSONObject object = new JSONObject( jsonString );

		if ( object.has( "error" ) )
		{
			throw new ForbiddenException( "Facebook communication failed." + object.getString( "error" ), token.getAccountId() );
		}

		String id = object.getString( "id" );
		String name = object.getString( "name" );

		String gender = null;
		if ( object.has( "gender" ) && !object.getString( "gender" ).equalsIgnoreCase( "null" ) )
		{
			gender = object.getString( "gender" );
		}

		String locale = null;
		if ( object.has( "locale" ) && !object.getString( "locale" ).equalsIgnoreCase( "null" ) )
		{
			locale = object.getString( "locale" );
		}

		String email = null;

		String pictureUrl = null;

		// The URL sits two levels down, at picture.data.url; if any level is missing, pictureUrl
		// stays null.
		if ( object.has( "picture" ) )
		{
			JSONObject pictureChildJSONObject = object.getJSONObject( "picture" );
			if ( pictureChildJSONObject.has( "data" ) )
			{
				JSONObject dataChildJsonObject = pictureChildJSONObject.getJSONObject( "data" );
				if ( dataChildJsonObject.has( "url" ) && !dataChildJsonObject.getString( "url" ).equalsIgnoreCase( "null" ) )
				{
					pictureUrl = dataChildJsonObject.getString( "url" );
				}
			}
		}

		// Subscriber profiles always carry a fixed friend count of 1 and no email.
		int friendCount = 1;

		return new UserProfileVO( id, name, gender, locale, email, pictureUrl, friendCount, SocialNetworks.Facebook.name() );
	}

}

/*
 * Profile getters: each returns a String except the int friend count.
 */
package entities.interfaces;

public interface UserProfile
{
	String getId();

	String getName();

	String getGender();

	String getLocale();

	String getEmail();

	String getPictureUrl();

	int getFriendCount();

	String getSocialNetwork();
}

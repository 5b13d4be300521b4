/*
 * Failure the tests expect for a VKontakte error reply with code 6.
 */
package exceptions;

public class SocialNetworkException extends ServiceException
{
	public SocialNetworkException( String message, long accountId )
	{
		super( message, accountId );
	}
}

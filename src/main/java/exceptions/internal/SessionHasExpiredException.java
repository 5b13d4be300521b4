/*
 * Failure the tests expect when VKontakte rejects a token with code 5 and a message.
 */
package exceptions.internal;

import exceptions.ServiceException;

public class SessionHasExpiredException extends ServiceException
{
	public SessionHasExpiredException( String message, long accountId )
	{
		super( message, accountId );
	}
}

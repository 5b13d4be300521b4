/*
 * Failure the tests expect for HTTP 500 replies and Facebook error objects.
 */
package exceptions;

public class ForbiddenException extends ServiceException
{
	public ForbiddenException( String message, long accountId )
	{
		super( message, accountId );
	}
}

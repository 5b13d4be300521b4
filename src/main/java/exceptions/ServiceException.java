package exceptions;

/**
 * Unchecked, so that the parsers and futures may throw it without declaring it. Keeps the id of
 * the account whose request failed.
 */
public class ServiceException extends RuntimeException
{
	private final long accountId;

	public ServiceException( String message, long accountId )
	{
		this( message, null, accountId );
	}

	public ServiceException( String message, Throwable cause, long accountId )
	{
		super( message, cause );
		this.accountId = accountId;
	}

	public long getAccountId()
	{
		return accountId;
	}
}

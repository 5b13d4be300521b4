/*
 * Carries the account id of whoever makes a network request.
 */
package identity;

public class Token
{
	private final long accountId;

	public Token( long accountId )
	{
		this.accountId = accountId;
	}

	public long getAccountId()
	{
		return accountId;
	}
}

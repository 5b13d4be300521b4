/*
 * Stand-in for the part of Play 2.2's play.libs.F that this project calls (no registry serves
 * that Play): a promise that hands on the scala Future it wraps.
 */
package play.libs;

import scala.concurrent.Future;

public class F
{
	public static class Promise<A>
	{
		private final Future<A> wrapped;

		Promise( Future<A> wrapped )
		{
			this.wrapped = wrapped;
		}

		public Future<A> getWrappedPromise()
		{
			return wrapped;
		}
	}
}

/*
 * Stand-in for the part of Play 2.2's Java WS client (play.libs.WS) that this project calls, as no
 * registry serves that Play. The GET request goes through the JDK's HttpClient, with the query
 * parameters encoded, and its reply completes an Akka promise.
 */
package play.libs;

import akka.dispatch.Futures;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

public class WS
{
	private static final HttpClient client = HttpClient.newHttpClient();

	public static WSRequestHolder url( String url )
	{
		return new WSRequestHolder( url );
	}

	public static class WSRequestHolder
	{
		private final StringBuilder url;
		private char separator = '?';

		WSRequestHolder( String url )
		{
			this.url = new StringBuilder( url );
		}

		public WSRequestHolder setQueryParameter( String name, String value )
		{
			url.append( separator ).append( URLEncoder.encode( name, StandardCharsets.UTF_8 ) ).append( '=' )
					.append( URLEncoder.encode( value, StandardCharsets.UTF_8 ) );
			separator = '&';
			return this;
		}

		public F.Promise<Response> get()
		{
			scala.concurrent.Promise<Response> promise = Futures.promise();
			client.sendAsync( HttpRequest.newBuilder( URI.create( url.toString() ) ).build(), HttpResponse.BodyHandlers.ofString() ).whenComplete(
					( reply, failure ) ->
					{
						if ( failure != null )
							promise.failure( failure );
						else
							promise.success( new Response( reply ) );
					} );
			return new F.Promise<>( promise.future() );
		}
	}

	public static class Response
	{
		private final HttpResponse<String> reply;

		Response( HttpResponse<String> reply )
		{
			this.reply = reply;
		}

		public int getStatus()
		{
			return reply.statusCode();
		}

		public String getBody()
		{
			return reply.body();
		}
	}
}

/*
 * Stand-in for the VKontakte API, which can't be reached here: serves users.get alone, over HTTPS
 * on 127.0.0.1, with the self-signed localhost certificate in localhost.p12 beside this file. It
 * answers an access token's own user from users.json beside this file, with uid, first_name,
 * last_name and only the fields that the request's "fields" names, and an unknown token with
 * error code 5. Start it from the project's folder: java vkapi.UsersGetServer PORT
 */
package vkapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersGetServer implements HttpHandler
{
	private static final String FOLDER = "stubs/vkapi/";
	private final JSONObject users;

	public UsersGetServer() throws IOException, JSONException
	{
		users = new JSONObject( Files.readString( Path.of( FOLDER + "users.json" ) ) );
	}

	public static void main( String[] args ) throws Exception
	{
		HttpsServer server = serve( Integer.parseInt( args[0] ), new UsersGetServer() );
		System.out.println( "users.get stand-in at https://localhost:" + server.getAddress().getPort() + "/method/users.get" );
	}

	/**
	 * Starts an HTTPS server on 127.0.0.1 that hands /method/users.get to the handler. Port 0 takes
	 * any free port.
	 */
	public static HttpsServer serve( int port, HttpHandler handler ) throws Exception
	{
		char[] password = "standin".toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm() );
		keys.init( KeyStore.getInstance( new File( FOLDER + "localhost.p12" ), password ), password );
		SSLContext ssl = SSLContext.getInstance( "TLS" );
		ssl.init( keys.getKeyManagers(), null, null );
		HttpsServer server = HttpsServer.create( new InetSocketAddress( "127.0.0.1", port ), 0 );
		server.setHttpsConfigurator( new HttpsConfigurator( ssl ) );
		server.createContext( "/method/users.get", handler );
		server.start();
		return server;
	}

	@Override
	public void handle( HttpExchange exchange ) throws IOException
	{
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for ( String pair : rawQuery == null ? new String[0] : rawQuery.split( "&" ) )
		{
			String[] nameAndValue = pair.split( "=", 2 );
			query.put( URLDecoder.decode( nameAndValue[0], StandardCharsets.UTF_8 ),
					nameAndValue.length > 1 ? URLDecoder.decode( nameAndValue[1], StandardCharsets.UTF_8 ) : "" );
		}
		try
		{
			JSONObject user = users.optJSONObject( query.get( "access_token" ) );
			if ( user == null )
			{
				JSONObject error = new JSONObject().put( "error_code", 5 ).put( "error_msg", "User authorization failed: invalid access_token." );
				send( exchange, 200, new JSONObject().put( "error", error ).toString() );
				return;
			}
			JSONObject answer = new JSONObject();
			for ( String field : ( "uid,first_name,last_name," + query.getOrDefault( "fields", "" ) ).split( "," ) )
			{
				if ( user.has( field ) )
					answer.put( field, user.get( field ) );
			}
			send( exchange, 200, new JSONObject().put( "response", new JSONArray().put( answer ) ).toString() );
		}
		catch ( JSONException e )
		{
			throw new IOException( e );
		}
	}

	public static void send( HttpExchange exchange, int status, String body ) throws IOException
	{
		byte[] bytes = body.getBytes( StandardCharsets.UTF_8 );
		exchange.getResponseHeaders().set( "Content-Type", "application/json; charset=utf-8" );
		exchange.sendResponseHeaders( status, bytes.length );
		try ( OutputStream out = exchange.getResponseBody() )
		{
			out.write( bytes );
		}
	}
}

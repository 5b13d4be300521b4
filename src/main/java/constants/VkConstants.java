package constants;

public enum VkConstants
{
	HTTPS_SCHEMA( "https" ),
	// The system property vk.host points the requests at another server, such as one on this machine.
	VKONTAKTE_GRAPH_HOST( System.getProperty( "vk.host", "api.vk.com/method" ) );

	private final String value;

	VkConstants( String value )
	{
		this.value = value;
	}

	public String asString()
	{
		return value;
	}
}

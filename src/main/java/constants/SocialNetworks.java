/*
 * Names the social networks whose profiles and permission lists are handled.
 */
package constants;

public enum SocialNetworks
{
	Facebook, Vkontakte
}

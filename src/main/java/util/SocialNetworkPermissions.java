/*
 * Maps permission constants to their scope strings and builds, for a given social network, the
 * list of strings to request. The two static builders switch on the same network constants; only
 * the Facebook case differs, where the optional list adds publish_actions. Each call returns a new
 * mutable Guava-built ArrayList, so callers can change it without affecting later calls.
 */
package util;

import com.google.common.collect.Lists;

import constants.SocialNetworks;

import java.util.List;

public enum SocialNetworkPermissions {

    FB_USER_SUBSCRIPTIONS("user_subscriptions"),
    FB_FRIENDS_SUBSCRIPTIONS("friends_subscriptions"),
    FB_READ_STREAM("read_stream"),
    FB_USER_LIKES("user_likes"),
    FB_FRIENDS_LIKES("friends_likes"),
    FB_PUBLISH_ACTIONS("publish_actions"),
    VK_FRIENDS("friends"),
    VK_WALL("wall"),
    VK_OFFLINE("offline");

    /**
     * Scope string for the constant, set once by the constructor and returned unchanged by
     * asString.
     */
    private String permission;

    SocialNetworkPermissions(String permission) {

        this.permission = permission;
    }

    public String asString() {
        return permission;
    }


    /**
     * Returns five Facebook scopes (no publish_actions) or three Vkontakte scopes; a null argument
     * makes the switch throw NullPointerException.
     */
    public static List<String> requiredPermissionListOfString(SocialNetworks socialNetworks) {
        switch (socialNetworks) {
            case Facebook:
                return Lists.newArrayList(SocialNetworkPermissions.FB_USER_SUBSCRIPTIONS.asString(),
                        SocialNetworkPermissions.FB_FRIENDS_SUBSCRIPTIONS.asString(),
                        SocialNetworkPermissions.FB_USER_LIKES.asString(),
                        SocialNetworkPermissions.FB_FRIENDS_LIKES.asString(),
                        SocialNetworkPermissions.FB_READ_STREAM.asString());
            case Vkontakte:
                return Lists.newArrayList(SocialNetworkPermissions.VK_FRIENDS.asString(),
                        SocialNetworkPermissions.VK_WALL.asString(),
                        SocialNetworkPermissions.VK_OFFLINE.asString());
            // Any network constant without a case here is rejected rather than given an empty
            // list.
            default:
                throw new IllegalArgumentException("Illegal social network");
        }

    }

    public static List<String> permissionListOfStringIncludeOptional(SocialNetworks socialNetworks) {
        switch (socialNetworks) {
            case Facebook:
                // Same five scopes as the required list plus publish_actions, six entries in all.
                return Lists.newArrayList(SocialNetworkPermissions.FB_USER_SUBSCRIPTIONS.asString(),
                        SocialNetworkPermissions.FB_FRIENDS_SUBSCRIPTIONS.asString(),
                        SocialNetworkPermissions.FB_USER_LIKES.asString(),
                        SocialNetworkPermissions.FB_FRIENDS_LIKES.asString(),
                        SocialNetworkPermissions.FB_READ_STREAM.asString(),
                        SocialNetworkPermissions.FB_PUBLISH_ACTIONS.asString());
            // Vkontakte has no optional scopes, so this matches the required list exactly.
            case Vkontakte:
                return Lists.newArrayList(SocialNetworkPermissions.VK_FRIENDS.asString(),
                        SocialNetworkPermissions.VK_WALL.asString(),
                        SocialNetworkPermissions.VK_OFFLINE.asString());
            default:
                throw new IllegalArgumentException("Illegal social network");
        }

    }




}

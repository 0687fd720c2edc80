/*
 * Holds three nested enums naming notification channel types, custom user role values and a target
 * phase value.
 */
package org.cytato.application.cms.notifications;

public class NotificationGenericConstants {

    public static enum NOTIFICATION_TYPE{
        USER_POST,
        EMAIL,
        VRE_POST
    }
    public static enum CUSTOM_USER_ROLES{
        Item_Creator,
        Any
    }
    public static enum CUSTOM_TARGET_PHASE{
        Any
    }
}

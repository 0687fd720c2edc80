/*
 * Holds one use case descriptor together with the list of notification events it subscribes to and
 * a link string for notification messages. Jackson fills it through the setters and drops unknown
 * JSON properties. Equality, hashing and the text form all read the three fields through their
 * getters, so two instances match only when the descriptor, the list and the link each match or
 * are both null. Lists compare by position and element equality, so the same events in another
 * order count as different.
 */
package org.cytato.application.cms.notifications;

import java.util.List;

import org.cytato.application.cms.notifications.config.SubscribeNotificationEvent;
import org.cytato.application.geoportal.common.model.useCaseDescriptor.UseCaseDescriptor;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationEventsSubscribedConfig {
    /**
     * Descriptor this configuration belongs to; whether two configurations match depends here on
     * UseCaseDescriptor's own equals and hashCode.
     */
    UseCaseDescriptor ucd;
    /**
     * Subscribed events in the order given; this stays null when the JSON omits the key, so
     * callers reading it must allow for that.
     */
    List<SubscribeNotificationEvent> listNotificationEventSubscribed;
    String linkToNotificationsMessages;

    public UseCaseDescriptor getUcd() {
        return ucd;
    }

    public List<SubscribeNotificationEvent> getListNotificationEventSubscribed() {
        return listNotificationEventSubscribed;
    }

    public String getLinkToNotificationsMessages() {
        return linkToNotificationsMessages;
    }

    public void setUcd(UseCaseDescriptor ucd) {
        this.ucd = ucd;
    }

    public void setListNotificationEventSubscribed(List<SubscribeNotificationEvent> listNotificationEventSubscribed) {
        this.listNotificationEventSubscribed = listNotificationEventSubscribed;
    }

    public void setLinkToNotificationsMessages(String linkToNotificationsMessages) {
        this.linkToNotificationsMessages = linkToNotificationsMessages;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof NotificationEventsSubscribedConfig)) return false;
        final NotificationEventsSubscribedConfig other = (NotificationEventsSubscribedConfig) o;
        // Asking the other object, rather than this one, lets a subclass that overrides canEqual
        // refuse a match, which keeps equals symmetric between a base instance and a subclass
        // instance.
        if (!other.canEqual(this)) return false;
        final Object this$ucd = this.getUcd();
        final Object other$ucd = other.getUcd();
        if (this$ucd == null ? other$ucd != null : !this$ucd.equals(other$ucd)) return false;
        final Object this$listNotificationEventSubscribed = this.getListNotificationEventSubscribed();
        final Object other$listNotificationEventSubscribed = other.getListNotificationEventSubscribed();
        if (this$listNotificationEventSubscribed == null ? other$listNotificationEventSubscribed != null : !this$listNotificationEventSubscribed.equals(other$listNotificationEventSubscribed))
            return false;
        final Object this$linkToNotificationsMessages = this.getLinkToNotificationsMessages();
        final Object other$linkToNotificationsMessages = other.getLinkToNotificationsMessages();
        if (this$linkToNotificationsMessages == null ? other$linkToNotificationsMessages != null : !this$linkToNotificationsMessages.equals(other$linkToNotificationsMessages))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof NotificationEventsSubscribedConfig;
    }

    /**
     * Folds each field into the result as result*59 plus its hash, using 43 for null; with all
     * three fields null this gives 102, then 6061, then 357642, so equal objects share a hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $ucd = this.getUcd();
        result = result * PRIME + ($ucd == null ? 43 : $ucd.hashCode());
        final Object $listNotificationEventSubscribed = this.getListNotificationEventSubscribed();
        result = result * PRIME + ($listNotificationEventSubscribed == null ? 43 : $listNotificationEventSubscribed.hashCode());
        final Object $linkToNotificationsMessages = this.getLinkToNotificationsMessages();
        result = result * PRIME + ($linkToNotificationsMessages == null ? 43 : $linkToNotificationsMessages.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "NotificationEventsSubscribedConfig(ucd=" + this.getUcd() + ", listNotificationEventSubscribed=" + this.getListNotificationEventSubscribed() + ", linkToNotificationsMessages=" + this.getLinkToNotificationsMessages() + ")";
    }
}

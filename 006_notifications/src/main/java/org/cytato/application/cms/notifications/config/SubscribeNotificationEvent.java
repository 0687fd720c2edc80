/*
 * Ties one event, of the EventManager.Event type from the plugin events package, to the
 * NotificationFor entries that say who is notified and when, as read by Jackson with unknown keys
 * ignored. Equality and hashing combine the event and the whole NotificationFor list, so two
 * subscriptions differ if any nested role, rule or Notify entry differs.
 */
package org.cytato.application.cms.notifications.config;

import java.util.List;

import org.cytato.application.cms.plugins.events.EventManager;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscribeNotificationEvent {
    /**
     * Bound by Jackson according to how EventManager.Event is declared; the comparison below
     * relies on that type's equals and hashCode.
     */
    EventManager.Event event;
    /**
     * Stays null when the key is absent; order matters to equals, since List equality compares
     * position by position.
     */
    List<NotificationFor> notificationFor;

    public EventManager.Event getEvent() {
        return event;
    }

    public List<NotificationFor> getNotificationFor() {
        return notificationFor;
    }

    public void setEvent(EventManager.Event event) {
        this.event = event;
    }

    public void setNotificationFor(List<NotificationFor> notificationFor) {
        this.notificationFor = notificationFor;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SubscribeNotificationEvent)) return false;
        final SubscribeNotificationEvent other = (SubscribeNotificationEvent) o;
        if (!other.canEqual(this)) return false;
        final Object this$event = this.getEvent();
        final Object other$event = other.getEvent();
        if (this$event == null ? other$event != null : !this$event.equals(other$event)) return false;
        final Object this$notificationFor = this.getNotificationFor();
        final Object other$notificationFor = other.getNotificationFor();
        if (this$notificationFor == null ? other$notificationFor != null : !this$notificationFor.equals(other$notificationFor))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SubscribeNotificationEvent;
    }

    /**
     * Uses the same scheme as the other config classes, 59 times the running value plus each
     * field's hash or 43 for null; with both fields null the result is 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $event = this.getEvent();
        result = result * PRIME + ($event == null ? 43 : $event.hashCode());
        final Object $notificationFor = this.getNotificationFor();
        result = result * PRIME + ($notificationFor == null ? 43 : $notificationFor.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "SubscribeNotificationEvent(event=" + this.getEvent() + ", notificationFor=" + this.getNotificationFor() + ")";
    }
}

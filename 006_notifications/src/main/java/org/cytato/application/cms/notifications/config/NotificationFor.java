/*
 * Pairs a list of role names with a list of NotificationWhen rules, as read from JSON by Jackson,
 * which skips unknown keys. Equality and hashing walk both lists, so they depend on element order
 * and on NotificationWhen's own equals and hashCode.
 */
package org.cytato.application.cms.notifications.config;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationFor {
    /**
     * Role names are kept as plain strings and are not checked against any enum here, so any text
     * in the JSON is accepted.
     */
    List<String> roles;
    /**
     * Pins the JSON key to "when" for this list; either list stays null when its key is absent.
     */
    @JsonProperty("when")
    List<NotificationWhen> when;

    public List<String> getRoles() {
        return roles;
    }

    public List<NotificationWhen> getWhen() {
        return when;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public void setWhen(List<NotificationWhen> when) {
        this.when = when;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof NotificationFor)) return false;
        final NotificationFor other = (NotificationFor) o;
        // The other object's canEqual is asked so that a subclass can decline the match and equals
        // stays symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$roles = this.getRoles();
        final Object other$roles = other.getRoles();
        if (this$roles == null ? other$roles != null : !this$roles.equals(other$roles)) return false;
        final Object this$when = this.getWhen();
        final Object other$when = other.getWhen();
        if (this$when == null ? other$when != null : !this$when.equals(other$when)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof NotificationFor;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $roles = this.getRoles();
        result = result * PRIME + ($roles == null ? 43 : $roles.hashCode());
        final Object $when = this.getWhen();
        result = result * PRIME + ($when == null ? 43 : $when.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "NotificationFor(roles=" + this.getRoles() + ", when=" + this.getWhen() + ")";
    }
}

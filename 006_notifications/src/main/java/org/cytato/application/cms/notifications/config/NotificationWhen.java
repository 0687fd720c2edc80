/*
 * Describes one trigger rule: the target phases, the last invoked step and the Notify entries to
 * send when they apply. Jackson derives the snake_case JSON keys from the field and setter names
 * and ignores unknown keys. Equality, hashing and toString cover all three fields in the same
 * order and compare the Notify list element by element through Notify's equals.
 */
package org.cytato.application.cms.notifications.config;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationWhen {
    /**
     * Phase names as free strings; Jackson leaves this null when the key is missing, so equals
     * treats an absent list and an empty list as different values.
     */
    List<String> target_phase;
    /**
     * A single step name rather than a list, so each rule can name only one step.
     */
    String last_invoked_step;
    List<Notify> notify;

    public List<String> getTarget_phase() {
        return target_phase;
    }

    public String getLast_invoked_step() {
        return last_invoked_step;
    }

    public List<Notify> getNotify() {
        return notify;
    }

    public void setTarget_phase(List<String> target_phase) {
        this.target_phase = target_phase;
    }

    public void setLast_invoked_step(String last_invoked_step) {
        this.last_invoked_step = last_invoked_step;
    }

    public void setNotify(List<Notify> notify) {
        this.notify = notify;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof NotificationWhen)) return false;
        final NotificationWhen other = (NotificationWhen) o;
        if (!other.canEqual(this)) return false;
        final Object this$target_phase = this.getTarget_phase();
        final Object other$target_phase = other.getTarget_phase();
        if (this$target_phase == null ? other$target_phase != null : !this$target_phase.equals(other$target_phase))
            return false;
        final Object this$last_invoked_step = this.getLast_invoked_step();
        final Object other$last_invoked_step = other.getLast_invoked_step();
        if (this$last_invoked_step == null ? other$last_invoked_step != null : !this$last_invoked_step.equals(other$last_invoked_step))
            return false;
        final Object this$notify = this.getNotify();
        final Object other$notify = other.getNotify();
        if (this$notify == null ? other$notify != null : !this$notify.equals(other$notify)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof NotificationWhen;
    }

    /**
     * Each field adds its hash after the running total is multiplied by 59, with 43 for null; with
     * every field null the result goes 102, 6061, 357642.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $target_phase = this.getTarget_phase();
        result = result * PRIME + ($target_phase == null ? 43 : $target_phase.hashCode());
        final Object $last_invoked_step = this.getLast_invoked_step();
        result = result * PRIME + ($last_invoked_step == null ? 43 : $last_invoked_step.hashCode());
        final Object $notify = this.getNotify();
        result = result * PRIME + ($notify == null ? 43 : $notify.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "NotificationWhen(target_phase=" + this.getTarget_phase() + ", last_invoked_step=" + this.getLast_invoked_step() + ", notify=" + this.getNotify() + ")";
    }
}

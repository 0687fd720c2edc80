/*
 * Describes one outgoing notification: the channel type, a send flag, title and message
 * placeholder strings and optional PDF export settings, populated by Jackson through the setters
 * with unknown keys ignored. The placeholder_msg and export_as_pdf fields are declared after the
 * accessors, which changes nothing for binding or comparison, since equals, hashCode and toString
 * name the fields explicitly. Nested ExportAsPDF values take part in equality and hashing through
 * their own equals and hashCode.
 */
package org.cytato.application.cms.notifications.config;

import org.cytato.application.cms.notifications.NotificationGenericConstants;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Notify {
    /**
     * Jackson maps the JSON string to a NOTIFICATION_TYPE constant by exact name, so it must be
     * USER_POST, EMAIL or VRE_POST; by default any other string makes deserialization fail.
     */
    NotificationGenericConstants.NOTIFICATION_TYPE type;
    /**
     * Boxed, so a missing key leaves it null rather than false; code that tests it must handle
     * null before unboxing.
     */
    Boolean send;
    String placeholder_title;

    public NotificationGenericConstants.NOTIFICATION_TYPE getType() {
        return type;
    }

    public Boolean getSend() {
        return send;
    }

    public String getPlaceholder_title() {
        return placeholder_title;
    }

    public String getPlaceholder_msg() {
        return placeholder_msg;
    }

    public ExportAsPDF getExport_as_pdf() {
        return export_as_pdf;
    }

    public void setType(NotificationGenericConstants.NOTIFICATION_TYPE type) {
        this.type = type;
    }

    public void setSend(Boolean send) {
        this.send = send;
    }

    public void setPlaceholder_title(String placeholder_title) {
        this.placeholder_title = placeholder_title;
    }

    public void setPlaceholder_msg(String placeholder_msg) {
        this.placeholder_msg = placeholder_msg;
    }

    public void setExport_as_pdf(ExportAsPDF export_as_pdf) {
        this.export_as_pdf = export_as_pdf;
    }

    String placeholder_msg;
    /**
     * Keeps the JSON key as export_as_pdf for this nested object; when the key is absent the field
     * stays null.
     */
    @JsonProperty("export_as_pdf")
    ExportAsPDF export_as_pdf;

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Notify)) return false;
        final Notify other = (Notify) o;
        if (!other.canEqual(this)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$send = this.getSend();
        final Object other$send = other.getSend();
        if (this$send == null ? other$send != null : !this$send.equals(other$send)) return false;
        final Object this$placeholder_title = this.getPlaceholder_title();
        final Object other$placeholder_title = other.getPlaceholder_title();
        if (this$placeholder_title == null ? other$placeholder_title != null : !this$placeholder_title.equals(other$placeholder_title))
            return false;
        final Object this$placeholder_msg = this.getPlaceholder_msg();
        final Object other$placeholder_msg = other.getPlaceholder_msg();
        if (this$placeholder_msg == null ? other$placeholder_msg != null : !this$placeholder_msg.equals(other$placeholder_msg))
            return false;
        final Object this$export_as_pdf = this.getExport_as_pdf();
        final Object other$export_as_pdf = other.getExport_as_pdf();
        if (this$export_as_pdf == null ? other$export_as_pdf != null : !this$export_as_pdf.equals(other$export_as_pdf))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof Notify;
    }

    /**
     * Combines the fields in the order type, send, title, message, export, using multiplier 59 and
     * 43 for null. The type adds an enum hash, which comes from object identity, so the same
     * Notify can hash differently in two JVM runs and the value is only stable within one run.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $send = this.getSend();
        result = result * PRIME + ($send == null ? 43 : $send.hashCode());
        final Object $placeholder_title = this.getPlaceholder_title();
        result = result * PRIME + ($placeholder_title == null ? 43 : $placeholder_title.hashCode());
        final Object $placeholder_msg = this.getPlaceholder_msg();
        result = result * PRIME + ($placeholder_msg == null ? 43 : $placeholder_msg.hashCode());
        final Object $export_as_pdf = this.getExport_as_pdf();
        result = result * PRIME + ($export_as_pdf == null ? 43 : $export_as_pdf.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "Notify(type=" + this.getType() + ", send=" + this.getSend() + ", placeholder_title=" + this.getPlaceholder_title() + ", placeholder_msg=" + this.getPlaceholder_msg() + ", export_as_pdf=" + this.getExport_as_pdf() + ")";
    }
}

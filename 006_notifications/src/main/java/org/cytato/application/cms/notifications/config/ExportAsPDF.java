/*
 * Carries a flag and a message placeholder string for PDF export, bound from JSON by Jackson with
 * unknown properties ignored; equals, hashCode and toString compare and print both fields through
 * the getters.
 */
package org.cytato.application.cms.notifications.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExportAsPDF {
    /**
     * Boxed Boolean, so it stays null when the JSON leaves it out; unboxing it in a condition
     * would throw on null.
     */
    Boolean export;
    String placeholder_msg;

    public Boolean getExport() {
        return export;
    }

    public String getPlaceholder_msg() {
        return placeholder_msg;
    }

    public void setExport(Boolean export) {
        this.export = export;
    }

    public void setPlaceholder_msg(String placeholder_msg) {
        this.placeholder_msg = placeholder_msg;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ExportAsPDF)) return false;
        final ExportAsPDF other = (ExportAsPDF) o;
        if (!other.canEqual(this)) return false;
        final Object this$export = this.getExport();
        final Object other$export = other.getExport();
        if (this$export == null ? other$export != null : !this$export.equals(other$export)) return false;
        final Object this$placeholder_msg = this.getPlaceholder_msg();
        final Object other$placeholder_msg = other.getPlaceholder_msg();
        if (this$placeholder_msg == null ? other$placeholder_msg != null : !this$placeholder_msg.equals(other$placeholder_msg))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ExportAsPDF;
    }

    /**
     * Starts at 1 and adds each field's hash after multiplying by 59, with 43 for null: export
     * TRUE (hash 1231) and a null message give 1290, then 1290*59+43 = 76153.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $export = this.getExport();
        result = result * PRIME + ($export == null ? 43 : $export.hashCode());
        final Object $placeholder_msg = this.getPlaceholder_msg();
        result = result * PRIME + ($placeholder_msg == null ? 43 : $placeholder_msg.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "ExportAsPDF(export=" + this.getExport() + ", placeholder_msg=" + this.getPlaceholder_msg() + ")";
    }
}

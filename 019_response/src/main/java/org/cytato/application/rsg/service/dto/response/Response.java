/*
 * Collects coded result messages in one list that JAXB writes as the XML root element by direct
 * field access. The succeeded, notSucceeded, valid and invalid methods replace the whole list with
 * a single entry and return the same instance for chaining, while addEntry appends to what is
 * already there. The isGlobally methods scan the entries: any negative code decides at once, and a
 * positive verdict also needs at least one matching positive entry. undeterminedIfNotSet fills an
 * empty response with a placeholder entry.
 */
package org.cytato.application.rsg.service.dto.response;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Response {

    /**
     * Each entry becomes a repeated element. The list is created here so an instance made with the
     * no-argument constructor, as JAXB does when reading XML, already holds an empty list.
     */
    @XmlElement
    private List<ResponseEntry> responseMessageList = new ArrayList<>();

    public Response() {
    }

    /**
     * The response starts with exactly one entry.
     */
    public Response(final ResponseEntryCode code, final String message) {
        this();
        this.responseMessageList.add(new ResponseEntry(code, message));
    }

    public List<ResponseEntry> getResponseMessageList() {
        return responseMessageList;
    }

    public void setResponseMessageList(final List<ResponseEntry> responseMessageList) {
        this.responseMessageList = responseMessageList;
    }

    /**
     * setResponseMessageList accepts null, so the list is recreated before appending.
     */
    public void addEntry(final ResponseEntry toAdd) {
        if (this.responseMessageList == null) {
            this.responseMessageList = new ArrayList<>();
        }
        this.responseMessageList.add(toAdd);
    }

    /**
     * Clearing first leaves exactly one entry whatever was there before. Returning this lets calls
     * chain, for example new Response().succeeded("ok").
     */
    protected Response force(final ResponseEntryCode code, final String message) {
        this.responseMessageList.clear();
        this.responseMessageList.add(new ResponseEntry(code, message));
        return this;
    }

    /**
     * Only an empty list is filled; existing entries of any code are kept unchanged.
     */
    public Response undeterminedIfNotSet() {
        if (this.responseMessageList.isEmpty()) {
            return force(ResponseEntryCode.UNDETERMINED, "Undetermined");
        }
        return this;
    }

    public Response notSucceeded(final String message) {
        return force(ResponseEntryCode.NOT_SUCCEEDED, message);
    }

    public Response succeeded(final String message) {
        return force(ResponseEntryCode.SUCCEEDED, message);
    }

    public Response invalid(final String message) {
        return force(ResponseEntryCode.INVALID, message);
    }

    public Response valid(final String message) {
        return force(ResponseEntryCode.VALID, message);
    }

    /**
     * For example, [SUCCEEDED, VALID] gives true, [SUCCEEDED, NOT_SUCCEEDED] returns false at the
     * second entry, and both [VALID] and an empty list give false because they hold no SUCCEEDED
     * entry.
     */
    public boolean isGloballySucceeded() {
        boolean containsSucceeded = false;
        for (final ResponseEntry entry : this.responseMessageList) {
            if (ResponseEntryCode.NOT_SUCCEEDED.equals(entry.getResponseCode())) {
                return false;
            }
            containsSucceeded |= ResponseEntryCode.SUCCEEDED.equals(entry.getResponseCode());
        }
        return (containsSucceeded && this.responseMessageList != null && !this.responseMessageList.isEmpty());
    }

    /**
     * True only if some entry is NOT_SUCCEEDED, so a list holding only SUCCEEDED entries gives
     * false.
     */
    public boolean isGloballyNotSucceeded() {
        for (final ResponseEntry entry : this.responseMessageList) {
            if (ResponseEntryCode.NOT_SUCCEEDED.equals(entry.getResponseCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same rule as isGloballySucceeded, using INVALID and VALID: one INVALID entry
     * gives false, otherwise at least one VALID entry is needed.
     */
    public boolean isGloballyValid() {
        boolean containsValid = false;
        for (final ResponseEntry entry : this.responseMessageList) {
            if (ResponseEntryCode.INVALID.equals(entry.getResponseCode())) {
                return false;
            }
            containsValid |= ResponseEntryCode.VALID.equals(entry.getResponseCode());
        }
        return (containsValid && this.responseMessageList != null && !this.responseMessageList.isEmpty());
    }

    /**
     * True only if some entry is INVALID, so a list holding only VALID entries gives false.
     */
    public boolean isGloballyNotValid() {
        for (final ResponseEntry entry : this.responseMessageList) {
            if (ResponseEntryCode.INVALID.equals(entry.getResponseCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes one line per entry as code, a space, then the message. A null or empty list prints
     * <EMPTY>.
     */
    @Override
    public String toString() {
        final StringBuilder asString = new StringBuilder();
        if (this.responseMessageList != null && !this.responseMessageList.isEmpty()) {
            for (final ResponseEntry entry : this.responseMessageList) {
                asString.append(entry.getResponseCode()).append(" ").append(entry.getResponseMessage())
                        .append("\n");
            }
        } else {
            asString.append("<EMPTY>");
        }
        return asString.toString();
    }
}

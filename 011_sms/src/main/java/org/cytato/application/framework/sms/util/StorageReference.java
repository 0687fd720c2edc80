/*
 * Serializable holder for one link between stored objects: source, target, URI, secondary role and
 * propagation, set through the five-argument constructor or the setters. DigiObjectInfo keeps
 * lists of these, and its toString prints only the target.
 */
package org.cytato.application.framework.sms.util;

import java.io.Serializable;
import java.net.URI;

public class StorageReference implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The fields have package access, so classes in this package can read or change them without
	 * the accessors.
	 */
	String Source;
	String Target;
	URI uri;
	String SecondaryRole;
    String Propagation;
    
	public StorageReference() {
	}
	
	public StorageReference(String source, String target, URI uri,
			String secondaryRole, String propagation) {
		this.Source = source;
		this.Target = target;
		this.uri = uri;
		this.SecondaryRole=secondaryRole;
		this.Propagation=propagation;
	}

	public String getPropagation() {
		return Propagation;
	}

	public void setPropagation(String propagation) {
		Propagation = propagation;
	}

	public URI getUri() {
		return uri;
	}

	public void setUri(URI uri) {
		this.uri = uri;
	}

	public String getSecondaryRole() {
		return SecondaryRole;
	}

	public void setSecondaryRole(String secondaryRole) {
		SecondaryRole = secondaryRole;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getTarget() {
		return Target;
	}

	public void setTarget(String target) {
		Target = target;
	}


	
}

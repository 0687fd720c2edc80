/*
 * Holds a user's search preferences as a mutable bean that GWT RPC can serialize, filled either by
 * the four-argument constructor or field by field through the setters.
 */
package org.cytato.portlets.user.userprofileeditingportlet.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

public class SearchPreferencesInformation implements IsSerializable {
	
	private String language;
	private String engineType;
	/**
	 * Boxed Booleans can be null, which differs from false; unboxing a null value throws
	 * NullPointerException.
	 */
	private Boolean faultTolerance;
	private Boolean persistence;

	/**
	 * Used by GWT RPC; all four fields start null.
	 */
	public SearchPreferencesInformation(){};
	
	public SearchPreferencesInformation(String language, String engineType, Boolean faultTolerance, Boolean persistence){
		this.language = language;
		this.engineType = engineType;
		this.faultTolerance = faultTolerance;
		this.persistence = persistence;
	}
	
	public String getLanguage() {
		return language;
	}
	public String getEngineType() {
		return engineType;
	}
	public Boolean getFaultTolerance() {
		return faultTolerance;
	}
	public Boolean getPersistence() {
		return persistence;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
	public void setEngineType(String engineType) {
		this.engineType = engineType;
	}
	public void setFaultTolerance(Boolean faultTolerance) {
		this.faultTolerance = faultTolerance;
	}
	public void setPersistence(Boolean persistence) {
		this.persistence = persistence;
	}
}

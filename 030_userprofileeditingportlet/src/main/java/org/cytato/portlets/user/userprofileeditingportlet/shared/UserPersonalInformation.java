package org.cytato.portlets.user.userprofileeditingportlet.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The user's personal information in the profile. Serializable through GWT RPC, so it keeps a
 * public no-argument constructor and non-final fields.
 */
public class UserPersonalInformation implements IsSerializable{
	
	private String username;
	private String fullname;
	private String email;
	
	/**
	 * Leaves all three fields null; GWT RPC fills them after creating the object.
	 */
	public UserPersonalInformation(){}
	
	public UserPersonalInformation(String username, String fullname, String email){
		this.username = username;
		this.fullname = fullname;
		this.email = email;
	}

	public String getUsername() {
		return username;
	}

	public String getFullname() {
		return fullname;
	}

	public String getEmail() {
		return email;
	}
}

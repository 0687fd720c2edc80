/*
 * Carries a collection's identifier, name and description between server and GWT client; the
 * values are set only by the three-argument constructor and then only read.
 */
package org.cytato.portlets.user.userprofileeditingportlet.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

public class CollectionInfoBean implements IsSerializable{
	
	private String collectionID;
	private String collectionName;
	private String collectionDesc;
	

	/**
	 * GWT RPC needs this no-argument constructor; it leaves all three fields null.
	 */
	public CollectionInfoBean(){}

	
	public CollectionInfoBean(String ID, String name, String description){
		
		this.collectionID = ID; 
		this.collectionName = name;
		this.collectionDesc = description;
		
	}
	
	
	public String getCollectionID() {
		return collectionID;
	}


	public String getCollectionName() {
		return collectionName;
	}


	public String getCollecionDescription() {
		return collectionDesc;
	}


	
	

}

package org.cytato.portlets.user.userprofileeditingportlet.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A presentable field of a collection: its id and its label. Serializable through GWT RPC, so it
 * keeps a public no-argument constructor and non-final fields.
 */
public class PresentableFieldInfoBean implements IsSerializable{
	
	private String id;
	private String label;
	
	/**
	 * Leaves id and label null; GWT RPC fills them after creating the bean.
	 */
	public PresentableFieldInfoBean(){}
	
	public PresentableFieldInfoBean(String id, String label){
		this.id = id;
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}
}

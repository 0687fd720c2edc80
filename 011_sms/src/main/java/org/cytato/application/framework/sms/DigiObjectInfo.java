/*
 * Holds the description of one stored digital object: identifier, name, length, MIME type,
 * collection id, and four lists of StorageReference links for metadata, alternative
 * representations, parts and annotations. Each list may be an empty list, a caller-supplied list
 * or null, depending on which constructor or setter filled it, so the has* methods check for null
 * before size. toString builds a readable summary, and the class is Serializable so instances can
 * be passed or stored whole.
 */
package org.cytato.application.framework.sms;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.cytato.application.framework.sms.util.StorageReference;

public class DigiObjectInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	

	private String oid;
	private String name;
	private long length;
	private String mimetype;
	private String collectionID;
    /**
     * The field initializers leave empty lists only when the no-argument constructor is used; both
     * other constructors overwrite them.
     */
    private List<StorageReference> availableMetadata=new LinkedList <StorageReference>();
    private List<StorageReference> alternativeReprs=new LinkedList <StorageReference>();
    private List<StorageReference> parts=new LinkedList <StorageReference>();
	private List<StorageReference> annotations=new LinkedList <StorageReference>();
	
    
	public DigiObjectInfo() {}
	
	
	/**
	 * Stores the given lists by reference, so later changes made through the caller's lists show
	 * up in this object.
	 */
	public DigiObjectInfo(String oid, String name, long length,String mimetype,String collectionID, List<StorageReference> availableMetadata,
			List<StorageReference> alternativeReprs, List<StorageReference> parts, List<StorageReference> annotations) {
		this.oid=oid;
		this.name=name;
		this.length=length;
		this.mimetype=mimetype;
		this.collectionID=collectionID;
		this.availableMetadata = availableMetadata;
		
		this.alternativeReprs=alternativeReprs;
		this.annotations=annotations;
		this.parts=parts;
	}
	
	/**
	 * Sets all four lists to null, so the has* methods return false and the list getters return
	 * null until a setter is called.
	 */
	public DigiObjectInfo(String oid, String belongsToOid, String name, String collectionID,long length,String mimetype) {
		this.oid = oid;
		this.name = name;
		this.length = length;
		this.mimetype = mimetype;
		this.collectionID = collectionID;
		this.availableMetadata=null;
		this.alternativeReprs=null;
		this.annotations=null;
		this.parts=null;
	}

	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getCollectionID() {
		return collectionID;
	}
	public void setCollectionID(String collectionID) {
		this.collectionID = collectionID;
	}

	public List<StorageReference> getAnnotations() {
		return annotations;
	}
	public void setAnnotations(List<StorageReference> annotations) {
		this.annotations = annotations;
	}
	
	public List<StorageReference> getAvailableMetadata() {
		return availableMetadata;
	}
	public void setAvailableMetadata(List<StorageReference> availableMetadata) {
		this.availableMetadata = availableMetadata;
	}
	
	/**
	 * Reads the same field as getLength, and setLenght writes the same field as setLength.
	 */
	public long getLenght() {
		return length;
	}
	public void setLenght(long length) {
		this.length = length;
	}
	public String getMimetype() {
		return mimetype;
	}
	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getLength() {
		return length;
	}
	public void setLength(long length) {
		this.length = length;
	}

	@Override
	public String toString(){
		// Name and MIME type print as empty labels when null, and metadata targets are appended,
		// each after a space, on the MIME type line: oid "x", length 5, no name, mimetype
		// "text/plain" and one target "t" give the lines "DIGITAL OBJECT: id:x", "lenght: 5",
		// "name: ", "mimetype: text/plain t".
		String toReturn="";
		
		toReturn="DIGITAL OBJECT: id:"+oid;
				
		toReturn+="\nlenght: "+length;
		
		toReturn+=(this.name==null)?"\nname: ":"\nname: "+this.name;
		
	
		toReturn+=(this.mimetype==null)?"\nmimetype: ":"\nmimetype: "+this.mimetype;
		
		if (this.availableMetadata != null){
			for (StorageReference metadata : availableMetadata){
				toReturn+=" "+metadata.getTarget();
			}
		}
		
		return toReturn;
		
		
	}


	public List<StorageReference> getAlternativeReprs() {
		return alternativeReprs;
	}


	public void setAlternativeReprs(List<StorageReference> alternativeReprs) {
		this.alternativeReprs = alternativeReprs;
	}


	public List<StorageReference> getParts() {
		return parts;
	}


	public void setParts(List<StorageReference> parts) {
		this.parts = parts;
	}

	/**
	 * Each has* method returns false for a null list and for an empty one, and true only when the
	 * list holds at least one reference.
	 */
	public boolean hasMetadata(){
		if (this.availableMetadata == null){
			return false;
		}else
			return (availableMetadata.size()>0);
	}
	
	public boolean hasAnnotation(){
		if (this.annotations == null){
			return false;
		}else
			return (annotations.size()>0);
	}
	
	public boolean hasAlternative(){
		if (this.alternativeReprs == null){
			return false;
		}else
			return (alternativeReprs.size()>0);
	}
	
	public boolean hasParts(){
		if (this.parts == null){
			return false;
		}else
			return (parts.size()>0);
	}
}

/*
 * Wraps calls to the remote storage management service for one session. Each operation first
 * resolves the service through getSMSAddress, which asks the information-system cache of the
 * session scope for StorageManagementService endpoints and builds a secured porttype stub, then
 * sends a FileTransferParameters request naming an object id. getRawObject fetches an object
 * description, and the two metadata-OID methods pick a member reference from it, while
 * getContentFromSMS returns the object's raw content as text. belongsToScope compares an
 * annotation's collection property against the id list kept in the session.
 */
package org.cytato.application.framework.sms;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.axis.message.addressing.Address;
import org.apache.axis.message.addressing.EndpointReference;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.application.framework.core.cache.RIsManager;
import org.cytato.application.framework.core.security.ServiceContextManager;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.sms.util.Logger;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.contentmanagement.storagelayer.storagemanagementservice.stubs.FileTransferParameters;
import org.cytato.contentmanagement.storagelayer.storagemanagementservice.stubs.InfoObjectDescription;
import org.cytato.contentmanagement.storagelayer.storagemanagementservice.stubs.PropertyDescription;
import org.cytato.contentmanagement.storagelayer.storagemanagementservice.stubs.ReferenceDescription;
import org.cytato.contentmanagement.storagelayer.storagemanagementservice.stubs.SMSPortType1PortType;
import org.cytato.contentmanagement.storagelayer.storagemanagementservice.stubs.service.SMSPortType1ServiceAddressingLocator;
import org.cytato.informationsystem.cache.SrvType;

public class StorageManagement {


	/**
	 * Session whose scope selects the endpoints and which is handed to the security setup of each
	 * stub.
	 */
	protected ASLSession session;
	protected static AtomicInteger smsId=new AtomicInteger(0);

	protected static final CYTATOLog logger= new CYTATOLog(StorageManagement.class);

	/**
	 * Session attribute key under which a list of annotation metadata collection ids is expected;
	 * getAnnMetadataCols reads it.
	 */
	public static final String ANN_COLS_SCOPED_IDS_ATTRIBUTE_NAME = "SCOPED_ANNCOLS_IDS";
	
	private StorageManagement(ASLSession session){
		this.session=session;
	}

	/**
	 * Creates a new instance on each call with nothing cached, so every public method looks the
	 * endpoint up again.
	 */
	public static StorageManagement getInstance(ASLSession session){
		return new StorageManagement(session);
	}


	/**
	 * Returns the first endpoint whose address contains the porttype1 path and builds a secured
	 * stub for it. If the lookup fails, no address matches or stub creation throws, this throws
	 * IOException.
	 */
	protected SMSPortType1PortType getSMSAddress() throws IOException {
		EndpointReference[] smsURIs = null;
		

		Logger.debug("\n\n\n\n*************** CALLING  RIsManager with scope: \n"+session.getScope().getName()+"\n*************** HEEB ******\n\n\n");
		try {
			// Any failure of the cache lookup, checked or unchecked, is wrapped so callers see
			// only IOException.
			smsURIs = RIsManager.getInstance().
			getISCache(session.getScope()).
			getEPRsFor("ContentManagement", "StorageManagementService", SrvType.SIMPLE.name());

		} catch (Exception e) {
			throw new IOException("Error looking up the SMS endpoints", e);
		}
	
		if (smsURIs != null) {
			for (EndpointReference add : smsURIs) {
				String smsAddress=add.getAddress().toString();
				// Only endpoints whose address contains the porttype1 path are used; others
				// registered for the same service are skipped.
				if (smsAddress.contains("cytato/contentmanagement/storagelayer/storagemanagementservice/porttype1")){
					try{

						EndpointReferenceType endpoint = new EndpointReferenceType();
						endpoint.setAddress(new Address(smsAddress));
						SMSPortType1ServiceAddressingLocator smslocator = new SMSPortType1ServiceAddressingLocator();
						SMSPortType1PortType sms = smslocator.getSMSPortType1PortTypePort(endpoint);
						return (SMSPortType1PortType)ServiceContextManager.applySecurity(sms, session);
					}catch (Exception e){
						// A failure on one matching endpoint is logged and the loop goes on to the
						// next; IOException is thrown only when none yields a stub.
						logger.fatal("Error getting the SMS porttype",e);
					}

				}
			}
		}
		logger.fatal("Error getting the SMS porttype, no porttype1 found");
		throw new IOException("Error getting the SMS porttype, no porttype1 found");
	}


	/**
	 * Fetches the annotation's description, reads its "mc:member-of" property, then checks whether
	 * that collection id is in the session's scoped list. A remote failure or a description
	 * without properties gives false instead of an exception.
	 */
	protected boolean belongsToScope(String annotationID, SMSPortType1PortType sms) {
		FileTransferParameters ftp=new FileTransferParameters();
		ftp.setObjectID(annotationID);
		ftp.setFileLocation("/dev/null");
		InfoObjectDescription info;
		try{
			info = sms.getInfoObject(ftp);
		}catch (RemoteException re){
			logger.debug("Received exception while getting annotation metadata collection: returning false"+re.getMessage());	
			return false;
		}
		String annMetaColID="";
		logger.debug("LOOKING FOR annotationID:"+annotationID);
		if (info.getProperties()!=null){
			PropertyDescription[] props=info.getProperties();

			// Scans from the last property backwards, so when several match, the last one in the
			// array is used.
			for (int i=props.length -1 ; i>=0;i--){
				if (props[i].getName().equalsIgnoreCase("mc:member-of")){
					annMetaColID=props[i].getValue();
					logger.debug("FOUND ITS annMetaColID: "+annMetaColID);
					break;
				}
			}
		}
		else {
			return false;
		}
		List<String> scopedIDs=getAnnMetadataCols(session);
		boolean returnValue= scopedIDs.contains(annMetaColID);
		logger.debug("annMetaColID: "+annMetaColID+" belongs? "+returnValue);
		return returnValue;
	}

	@SuppressWarnings("unchecked")
	protected static List<String> getAnnMetadataCols(ASLSession session) {
		
		if (session.getAttribute(StorageManagement.ANN_COLS_SCOPED_IDS_ATTRIBUTE_NAME)==null){
			return new LinkedList<String>();
		}else{
			return (List<String>) session.getAttribute(StorageManagement.ANN_COLS_SCOPED_IDS_ATTRIBUTE_NAME);
		}
	}


	public String getContentFromSMS(String infoObjectID) throws IOException{

		SMSPortType1PortType sms = getSMSAddress();

		try {
			FileTransferParameters ftp=new FileTransferParameters();
			ftp.setObjectID(infoObjectID);
			ftp.setFileLocation("inmessage://");
			InfoObjectDescription info = null;
			// RemoteException is a subclass of IOException and passes through unchanged; only
			// RuntimeException is wrapped below.
			try{
				info = sms.getInfoObject(ftp);
			}catch(RemoteException re){
				logger.debug("Received exception: "+re.getMessage());	
				throw re;
			}

			// A description without raw content yields null rather than an empty string.
			if (info.getRawContent()==null) return null;
			return new String(info.getRawContent());
		} catch (RuntimeException e) {
			throw new IOException("Error getting the content of "+infoObjectID, e);
		}
	}


	/**
	 * Uses "/dev/null" as the file location so only the description is fetched. Throws IOException
	 * when the service is not found or the remote call fails.
	 */
	public InfoObjectDescription getRawObject(String oid) throws IOException{

		SMSPortType1PortType sms = null;
		sms=getSMSAddress();
		FileTransferParameters ftp=new FileTransferParameters();
		ftp.setObjectID(oid);
		ftp.setFileLocation("/dev/null");
		try{
			return sms.getInfoObject(ftp);
		}catch (RemoteException re){
			logger.debug("Received exception while getting annotation metadata collection: "+re.getMessage());	
			throw re;
		}

	}

	

	/**
	 * Returns the source id of the first reference, in array order, whose role is
	 * "contentmanagement:is-member-of" (case ignored), or an empty string when there are no
	 * references or none matches.
	 */
	public String getFirstActualMetadataOID(String mdCollOID) throws IOException, FileNotFoundException{


		InfoObjectDescription info = null;


		info = getRawObject(mdCollOID);

		logger.debug("<b>OID</b>:"+info.getObjectID()+"<br>");



		if (info.getReferences() != null) { 

			ReferenceDescription[] refs = info.getReferences();

			for (int i=0; i< refs.length; i++) {
				if (refs[i].getRole().equalsIgnoreCase("contentmanagement:is-member-of")){


					return refs[i].getSourceObjectID();

				}
			}
		}


		return "";
	}


	/**
	 * Returns the source id of a reference with role "contentmanagement:is-member-of", looking at
	 * each reference once from a random start, or "" if there is none.
	 */
	public String getRandomMetadataOID(String mdCollOID) throws IOException, FileNotFoundException{


		InfoObjectDescription info = null;


		info = getRawObject(mdCollOID);

		logger.debug("<b>OID</b>:"+info.getObjectID()+"<br>");


		if (info.getReferences() != null) { 

			ReferenceDescription[] refs = info.getReferences();

			// each reference once, from a random start, looking for a member reference
			int start = new Random().nextInt(Math.max(refs.length, 1));
			for (int i=0; i< refs.length; i++) {
				// Wraps the index around the array: with 4 references and start 2, the order
				// checked is 2, 3, 0, 1. Math.max above keeps nextInt from receiving 0, which
				// would throw for an empty array.
				int random = (start + i) % refs.length;
				if (refs[random].getRole().equalsIgnoreCase("contentmanagement:is-member-of")){


					return refs[random].getSourceObjectID();

				}
			}

		}

		// Reached both when the description has no references and when none has the member role.
		logger.error("Unable to retrieve a MOId for the collection");
		return "";
	}
}

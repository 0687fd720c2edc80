/*
 * Reads and edits a user's profile, an XML DOM kept in the "profiles" Ehcache under a key built
 * from the session's original scope name and the username, and mirrors each edit to the remote
 * profile services. Reads fetch the cached DOM and query it with XPath, returning strings, arrays
 * or maps. Edits change the cached DOM, store it, and send the same change through a port from
 * ProfileService; setElementValue and setElement then drop the cache entry again. After edits,
 * session attributes that hold data derived from the profile, such as presentationFields, are
 * removed.
 */
package org.cytato.application.framework.userprofiles.library.impl;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.xpath.XPathAPI;
import org.cytato.application.framework.core.cache.CachesManager;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.application.framework.core.util.QueryString;
import org.cytato.application.framework.userprofiles.cache.factories.ProfileCacheEntryFactory;
import org.cytato.application.framework.userprofiles.commons.ProfileService;
import org.cytato.application.framework.userprofiles.library.UserProfileInfoI;
import org.cytato.common.core.faults.CYTATOFault;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.personalization.profileadministration.stubs.ProfileAdministrationPortType;
import org.cytato.personalization.userprofileaccess.stubs.SetElement;
import org.cytato.personalization.userprofileaccess.stubs.SetElementValue;
import org.cytato.personalization.userprofileaccess.stubs.UserProfileAccessPortType;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class UserProfile implements UserProfileInfoI {
	
	/**
	 * Supplies the scope name used in cache keys, the scope and credential used for service calls,
	 * the username for setDefaultProfile, and the attribute store cleared after edits.
	 */
	protected ASLSession session;		
	protected final CYTATOLog logger = new CYTATOLog(this);
	/**
	 * One parser factory is shared by all instances. Its features are set once in the static block
	 * before any parse.
	 */
	protected final static DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
	
	static {
		// do not resolve external entities in parsed profiles
		try {
			// If the first setFeature throws, the second is never attempted. The exception is
			// swallowed and parsing goes on with whatever the factory already has.
			dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the parser does not support these features
		}
	}
	
	public UserProfile (String extrenalSessionID,String username) {
		// The session is looked up by the external session ID and username, not created here.
		session = SessionManager.getInstance().getASLSession(extrenalSessionID,username);
	}
	
	public UserProfile(ASLSession session) {
		this.session = session;
	}

	
	@Override
	public HashMap <String,String> getMetadataXSLTs(String username) {
		HashMap <String,String> metaXSLTs = new HashMap<String,String>();
		QueryString query = new QueryString();
		query.put("vre", this.session.getOriginalScopeName());
		query.put("username", username);
		// Every read uses this pattern: look up the cache with a key of vre and username, then
		// cast the element's value to a DOM Document.
		Document profile = (Document) CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).get(query).getObjectValue();
		try{	
			// The leading // matches xslt entries at any depth of the profile.
			NodeList nodes = XPathAPI.selectNodeList(profile, "//xslts/metadataxslt/xslt");
			for (int i = 0; i < nodes.getLength(); i++){
				String name = "";
				String id = "";
				// Only the name and id child elements are read, from their first child node. Other
				// children and text nodes are skipped, and a missing child leaves the empty
				// default.
				NodeList children = nodes.item(i).getChildNodes();
				for (int j = 0; j < children.getLength(); j++){
					if (children.item(j).getNodeType() == Node.ELEMENT_NODE){
						if (children.item(j).getNodeName().equals("name"))
							name=children.item(j).getFirstChild().getNodeValue();
						else if (children.item(j).getNodeName().equals("id"))
							id=children.item(j).getFirstChild().getNodeValue();
					}
				}
				System.out.println("Inside GetMetadataXslts - initial name is: " + name);
				// Keeps the part before the last "-|-", so "dc-|-en-|-2" becomes "dc-|-en". The
				// map is keyed by that shortened name, so two entries that share a prefix keep
				// only the later id.
				int separatorIndex = name.lastIndexOf("-|-");
				name = name.substring(0, separatorIndex);
				System.out.println("After: " + name + " " + id);
				metaXSLTs.put(name,id);
			}
		
		}
		catch (TransformerException e) {
			logger.error("Failed to create a transformer",e);
		}
		return metaXSLTs;
	}	
	
	
	
	@Override
	public HashMap <String, ArrayList<String>> getPresentationFields(
			String username) {
		HashMap <String, ArrayList<String>> collectionsFields = new HashMap <String, ArrayList<String>> ();
		QueryString query = new QueryString();
		query.put("vre", this.session.getOriginalScopeName());
		query.put("username", username);
		Document profile = (Document) CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).get(query).getObjectValue();
		logger.debug("The user profile is: ");
		try{
			// Serializes the whole profile only to log it. Any failure here is printed and does
			// not stop the field extraction below.
			DOMSource domSource = new DOMSource(profile);
			StringWriter sw = new StringWriter();
			StreamResult sr = new StreamResult(sw);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.transform(domSource, sr);
			logger.debug(sw.toString());
		}
		catch (Exception e){
			e.printStackTrace();
		}
		try{	
			
			NodeList nodes = XPathAPI.selectNodeList(profile, "//collections/collection");
			logger.debug("Number of collection nodes is: " + nodes.getLength());
			for (int i = 0; i < nodes.getLength(); i++){
				String id = "";
				String colId = "";
				NamedNodeMap attrs = nodes.item(i).getAttributes();
				// The collection's id attribute becomes the map key.
				Node colIdNode = attrs.getNamedItem("id");
				colId = colIdNode.getNodeValue();
				logger.debug("IDS: " + colId + " " + colIdNode.getTextContent());

				NodeList children = nodes.item(i).getChildNodes();
				// Each element child adds its full text content as one field id, in document
				// order. For example, <collection
				// id="c1"><field>a</field><field>b</field></collection> maps c1 to [a, b]. A
				// collection with no element children adds no key, and collections that repeat an
				// id add to the same list.
				for (int j = 0; j < children.getLength(); j++){
					if (children.item(j).getNodeType() != Node.ELEMENT_NODE) continue;
					id = children.item(j).getTextContent();
					logger.debug("Field id: " + id);
					ArrayList <String> fieldIds = collectionsFields.get(colId);
					if (fieldIds == null) fieldIds = new ArrayList<String>();
					fieldIds.add(id);
					logger.debug("Putting field: " + id);
					logger.debug("For Collection Putting: " + colId);
					collectionsFields.put(colId,fieldIds);
				}	
			}
			
		}
		catch (TransformerException e) {
			logger.error("Failed to create a transformer",e);
		}
		return collectionsFields;
	}	
	
	
	
 
	/**
	 * gets the user profile as stored in the profiles cache, serialized to a string.
	 */
	@Override
	public String getUserProfile(String username) {
		QueryString query = new QueryString();
		query.put("vre", this.session.getOriginalScopeName());
		query.put("username", username);
		Document profile = (Document) CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).get(query).getObjectValue();
		try {
			// Returns null if serialization fails, so callers cannot tell a failure from an empty
			// answer by exception.
			return createStringFromDomTree(profile);
		} catch (Exception e) {
			logger.error("Failed to serialize the profile",e);
		}
		return null;
	}		
	
	/**
	 * Serializes any node, not only a whole document, with an identity transformer and no XML
	 * declaration. getElement uses it on single matched nodes.
	 */
	private String createStringFromDomTree(Node tree) throws Exception {
		
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter sw = new StringWriter();
		StreamResult sr = new StreamResult(sw);
		DOMSource source = new DOMSource(tree);
		transformer.transform(source,sr);
		return sw.getBuffer().toString();

	}		
	
	
	@Override
	public void setUserProfile(String username, String profile) {
		QueryString query = new QueryString();
		query.put("vre", this.session.getOriginalScopeName());
		query.put("username", username);
		InputSource profileIn = new InputSource(new StringReader(profile));
		try {		
			// Parsing comes first. Malformed XML throws IllegalArgumentException here, so neither
			// the cache nor the service is updated. I/O or parser setup errors are only logged,
			// and the service update below still runs.
			Document profileDoc = dfactory.newDocumentBuilder().parse(profileIn);
			// The parsed DOM replaces the cached entry before the service is called.
			CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).put(new net.sf.ehcache.Element(query,profileDoc));
		} catch (SAXException e) {
			logger.error("Failed to update profile cache",e);
			throw new IllegalArgumentException("The profile is not well-formed XML", e);
		} catch (IOException e) {
			logger.error("Failed to update profile cache",e);
		} catch (ParserConfigurationException e) {
			logger.error("Failed to update profile cache",e);
		}

		ProfileService profileService = new ProfileService(username,session.getScope());
		// The service receives the original string, not the parsed DOM.
		UserProfileAccessPortType port = profileService.getUserProfileAccess(session.getCredential());
		try {
			port.updateUserProfile(profile);
			// presentationFields is cleared only after the service accepts the update.
			session.removeAttribute("presentationFields");
		} catch (CYTATOFault e) {
			logger.error("Failed to update profile at the service",e);
		} catch (RemoteException e) {
			logger.error("Failed to update profile at the service",e);
		}
		
	}

	/**
	 * This method generates a cache entry for the given user.
	 */
	@Override
	public void createUserProfile(String username) {
		QueryString query = new QueryString();
		query.put("vre", this.session.getOriginalScopeName());
		query.put("username", username);
		// Only reads the entry and discards the value. Any effect comes from the cache lookup for
		// this key.
		CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).get(query).getObjectValue();		
	}

	/**
	 * This method drops the user profile from the service.
	 */
	@Override
	public void dropUserProfile(String username) {
		ProfileService profileService = new ProfileService(username,session.getScope());
		// Dropping goes through the administration service, not through a per-user access
		// resource.
		ProfileAdministrationPortType pa = profileService.getProfileAdministration(session.getCredential());
		try {
			pa.dropUserProfile(username);
			session.removeAttribute("presentationFields");
		} catch (CYTATOFault e) {
			logger.error("Failed to drop profile at the service",e);
		} catch (RemoteException e) {
			logger.error("Failed to drop profile at the service",e);
		}
	}

	@Override
	public String[] getElement(String username, String element) {
		List<String> results = new ArrayList<String>();
		QueryString query = new QueryString();
		query.put("vre", this.session.getOriginalScopeName());
		query.put("username", username);
		Document profile = (Document) CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).get(query).getObjectValue();
		System.out.println("Retrieved the profile from cache: " + profile);
		try{
			// element is a full XPath expression evaluated on the cached DOM, and every match is
			// serialized as XML.
			NodeList nodes = XPathAPI.selectNodeList(profile, element);
			logger.debug("elements found: " + nodes.getLength());
			for (int i = 0; i < nodes.getLength(); i++){
				try {
					logger.debug(createStringFromDomTree(nodes.item(i)));
					// A match that fails to serialize is logged and skipped, so the array can be
					// shorter than the number of matches.
					results.add(createStringFromDomTree(nodes.item(i)));
				} catch (Exception e) {
					logger.error("Failed to serialize the profile",e);
				}
			}
			String[] res = new String[results.size()];
			for (int i = 0; i < res.length; i++){
				res[i] = results.get(i);
				System.out.println("Printing nodes from profile");
				System.out.println(res[i] );
			}
			return res;
		}
		catch (TransformerException e) {
			logger.error("",e);
			return null;
		}
		
	}

	@Override
	public String getElementValue(String username, String element) {
		QueryString query = new QueryString();
		query.put("vre", this.session.getOriginalScopeName());
		query.put("username", username);
		Document profile = (Document) CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).get(query).getObjectValue();
		
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		try {
			// Appends /text() and evaluates to a string, which yields the first matching text
			// node: "//email" becomes "//email/text()". No match gives an empty string, and an
			// invalid expression gives null.
			return (String) xpath.evaluate(element + "/text()", profile, XPathConstants.STRING);
		} catch (XPathExpressionException e) {
			logger.error("An error occured while exeuting XPath",e);
		}
		return null;
	}

	/**
	 * sets the default user profile at the service
	 */
	@Override
	public void setDefaultProfile(String defaultProfile) {
		// Uses the session's own username and scope rather than a parameter.
		ProfileService profileService = new ProfileService(session.getUsername(), session.getScope());
		ProfileAdministrationPortType pa = profileService.getProfileAdministration(session.getCredential());
		try {
			pa.setDefaultProfile(defaultProfile);
		} catch (CYTATOFault e) {
			logger.error("An error occured while setting the default profile",e);
		} catch (RemoteException e) {
			logger.error("An error occured while setting the default profile",e);
		}
	}

	@Override
	public void setElementValue(String username, String element, String value) {
		System.out.println("Inside setElementValue");
		logger.debug("Element:" + element + " Value" + value);
		String replacement = element.lastIndexOf('/') > -1?element.substring(element.lastIndexOf('/')):element;
		QueryString query = new QueryString();
		query.put("vre", this.session.getOriginalScopeName());
		query.put("username", username);
		Document profile = (Document) CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).get(query).getObjectValue();
		
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		try {
			// Only the first node matched by the expression is changed.
			Node node = (Node) xpath.evaluate(element, profile, XPathConstants.NODE);
			if (profile == null){System.out.println("The profile is null"); return; }
			System.out.println("The profile is: ");
			DOMSource domSource = new DOMSource(profile);
			StringWriter sw = new StringWriter();
			StreamResult sr = new StreamResult(sw);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.transform(domSource, sr);
			System.out.println(sw.toString());
			if (node == null){System.out.println("The node evalutated is null"); return;}
			System.out.println("The value is: " + value);
			// Replaces only the first child, usually its text: <lang>en</lang> with value de
			// becomes <lang>de</lang>. Any later children stay in place.
			Node textOfNode = node.getFirstChild();
			if (textOfNode != null) node.removeChild(textOfNode);
			node.appendChild(profile.createTextNode(value));
			System.out.println("The profile after the change is: ");
			domSource = new DOMSource(profile);
			sw = new StringWriter();
			sr = new StreamResult(sw);
			tf = TransformerFactory.newInstance();
			transformer = tf.newTransformer();
			transformer.transform(domSource, sr);
			System.out.println(sw.toString());
			
			
		} catch (Exception e) {
			logger.error("Element not found. Failed to set the value at the profile.",e);
		}
		// Runs even if the local edit above failed. The DOM is stored, the value is sent to the
		// service, and then the entry is removed, so the edited copy does not stay cached.
		CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).put(new net.sf.ehcache.Element(query,profile));
		setElementToService(username, element, value);
		CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).remove(query);
		/*
		 * Delete the transformers and schemas from the session
		 */
		session.removeAttribute("transformers");
		// Clears derived session data so it is built again from the changed profile.
		session.removeAttribute("schemaTrans");
		session.removeAttribute("XSLT_ids");
		session.removeAttribute("presentationFields");

	}

	/**
	 * Removes every node matched by elementName, then deletes on the service. The edited DOM is
	 * stored only when the service call succeeds; if it throws, the cache entry is removed and
	 * false is returned. An invalid expression returns false before anything changes.
	 */
	public boolean deleteElement(String username, String elementName) {
		
		QueryString query = new QueryString();
		query.put("vre", this.session.getOriginalScopeName());
		query.put("username", username);
		Document profile = (Document) CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).get(query).getObjectValue();
		try {
			XPathFactory factory = XPathFactory.newInstance();
			XPath xpath = factory.newXPath();
			NodeList nodes ;
			try {
				nodes = (NodeList) xpath.evaluate(elementName,profile, XPathConstants.NODESET);
			} catch (Exception e) {
				logger.error("Element not found",e);
				return false;
			}
			for (int i = 0; i < nodes.getLength(); i++){
				Node node = nodes.item(i);
				Node parentNode = node.getParentNode();
				// A matched node without a parent, such as the document node itself, is left in
				// place.
				if (parentNode != null) parentNode.removeChild(node);
			}
			deleteElementToService(username, elementName);
			CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).put(new net.sf.ehcache.Element(query,profile));
			session.removeAttribute("presentationFields");
			return true;
		} catch (Exception e) {
			logger.error("Failed to delete the elements from the profile.",e);
			CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).remove(query);
			return false;
		}
	}

	/**
	 * Appends a new element named elementName, holding elementValue as text, under the first node
	 * matched by path. For example, path //emails, name email and value x add <email>x</email>. An
	 * XPath error is only logged and leaves node null, so the Exception below is thrown with
	 * nothing changed.
	 */
	public void setElement(String username, String path, String elementName,	String elementValue) throws Exception {
		System.out.println("Inside setElement");
		String replacement = elementName.lastIndexOf('/') > -1?elementName.substring(elementName.lastIndexOf('/')):elementName;
		QueryString query = new QueryString();
		query.put("vre", this.session.getOriginalScopeName());
		query.put("username", username);
		Document profile = (Document) CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).get(query).getObjectValue();
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		Node node = null;
		 
		try {
			node = (Node) xpath.evaluate(path, profile, XPathConstants.NODE);
		} catch (Throwable all) {
			logger.error("Element not found. Failed to evaluate the XPATH.",all);
		}
		// The element is created before the null check, so elementName must be a legal XML name or
		// the DOM call throws first.
		Node el = profile.createElement(elementName);
		if (node == null) throw new Exception("No element at " + path + " to add " + elementName + " to");
		el.appendChild(profile.createTextNode(elementValue));
		node.appendChild(el);
		System.out.println("putting element in profile cache");
		System.out.println("username: " + username);
		System.out.println("vre: " + this.session.getOriginalScopeName());
		CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).put(new net.sf.ehcache.Element(query,profile));
		System.out.println("creating element to service");
		System.out.println("username: " + username);
		System.out.println("elementName: " + elementName);
		System.out.println("elementValue: " + elementValue);
		System.out.println("After setting the element in profile!!: " + createStringFromDomTree(profile));
		// The argument order differs from this method's own: path comes first.
		createElementToService(path,username,elementName, elementValue);
		// The entry is removed after the service call, so the locally built copy does not stay
		// cached.
		CachesManager.getInstance().getEhcache("profiles", new ProfileCacheEntryFactory()).remove(query);
		/*
		 * Delete the transformers and schemas from the session
		 */
		session.removeAttribute("transformers");
		session.removeAttribute("schemaTrans");
		session.removeAttribute("XSLT_ids");
		session.removeAttribute("presentationFields");
		
	}

	/**
	 * Sends path, name and value in a single SetElement request. Faults are logged and not passed
	 * to the caller.
	 */
	protected void createElementToService(String path, String username, String name, String value){
				ProfileService profileService = new ProfileService(username,session.getScope());
				UserProfileAccessPortType port = profileService.getUserProfileAccess(session.getCredential());
				SetElement setElement = new SetElement();
				setElement.setElementName(name);
				setElement.setValue(value);
				setElement.setPath(path);
				
				try {
					port.setElement(setElement);
				} catch (CYTATOFault e) {
					logger.error("An error occured while adding element to service",e);
				} catch (RemoteException e) {
					logger.error("An error occured while adding element to service",e);
				}
		
	}
	
	/**
	 * Sends the element expression and the new value. Faults are only logged.
	 */
	protected void setElementToService(String username, String element, String value){
		ProfileService profileService = new ProfileService(username,session.getScope());
		UserProfileAccessPortType port = profileService.getUserProfileAccess(session.getCredential());
		SetElementValue setElement = new SetElementValue();
		setElement.setElementName(element);
		setElement.setValue(value);
		
		try {
			port.setElementValue(setElement);
		} catch (CYTATOFault e) {
			logger.error("An error occured while setting the element to service",e);
		} catch (RemoteException e) {
			logger.error("An error occured while setting the element to service",e);
		}
	}
	
	/**
	 * Unlike the other two service helpers, this one lets faults propagate, which lets
	 * deleteElement discard its cached edits when the service call fails.
	 */
	protected void deleteElementToService(String username, String elementName) throws CYTATOFault, RemoteException {
		ProfileService profileService = new ProfileService(username,session.getScope());
		UserProfileAccessPortType port = profileService.getUserProfileAccess(session.getCredential());
		port.deleteElement(elementName);
	}

}

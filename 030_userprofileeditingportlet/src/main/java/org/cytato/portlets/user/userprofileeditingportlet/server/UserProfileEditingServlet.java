/*
 * Serves the GWT RPC calls of the user-profile editing page, reading and writing the current
 * user's XML profile and the collections and XSLTs the user may choose from. Every call first
 * resolves the ASL session from the HTTP session id and its "username" attribute; profile data
 * then goes through UserProfile with XPath-like paths, collection data through SearchHelper, and
 * XSLT lists through GenericResource. Editing is two-phase: the set*ToSession methods only stage
 * values as ASL session attributes, and updateUserProfile later writes every staged value plus the
 * chosen presentable fields into the profile. XSLT lists read by getProfileMetadataXSLTs and
 * getAvailableXSLTsFromIS are also cached in the session, and updateXSLT reuses the profile-side
 * cache.
 */
package org.cytato.portlets.user.userprofileeditingportlet.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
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
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.application.framework.core.util.GenericResource;
import org.cytato.application.framework.search.library.exception.InitialBridgingNotCompleteException;
import org.cytato.application.framework.search.library.exception.InternalErrorException;
import org.cytato.application.framework.search.library.impl.SearchHelper;
import org.cytato.application.framework.search.library.model.CollectionInfo;
import org.cytato.application.framework.search.library.model.Field;
import org.cytato.application.framework.userprofiles.library.impl.UserProfile;
import org.cytato.portlets.user.userprofileeditingportlet.client.UserProfileEditingService;
import org.cytato.portlets.user.userprofileeditingportlet.shared.CollectionInfoBean;
import org.cytato.portlets.user.userprofileeditingportlet.shared.PresentableFieldInfoBean;
import org.cytato.portlets.user.userprofileeditingportlet.shared.SearchPreferencesInformation;
import org.cytato.portlets.user.userprofileeditingportlet.shared.UserPersonalInformation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The server side implementation of the RPC service.
 */
@SuppressWarnings("serial")
public class UserProfileEditingServlet extends RemoteServiceServlet implements UserProfileEditingService {

    /**
     * One logger shared by all requests handled by this servlet instance.
     */
    private static Logger logger = Logger.getLogger(UserProfileEditingServlet.class);
    private static final long serialVersionUID = 1L;

    /**
     * This static method is used to extract a String containing the XML
     * structure from a DOM <br>
     * 
     * @return a String containing the serialized XML of the given node,
     *         without the XML declaration <br>
     */
    protected static String createStringFromDomTree(Node tree) throws TransformerException {
        // A fresh factory and transformer per call; the default transformer copies the node
        // unchanged, so only the serialization format is set here.
        TransformerFactory tFactory = TransformerFactory.newInstance();
        Transformer transformer = tFactory.newTransformer();
        // The output is written back as the whole profile by setUserProfile, so a leading
        // declaration is left out of the string.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter sw = new StringWriter();
        StreamResult result = new StreamResult(sw);
        DOMSource source = new DOMSource(tree);
        transformer.transform(source, result);
        return sw.getBuffer().toString();
    }

    /**
     * Method that converts a String containing the XML profile into a Document
     * object
     */
    private static Document parseXMLFileToDOM(String XMLdoc) throws ParserConfigurationException, SAXException,
            IOException {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder builder = dbFactory.newDocumentBuilder();
        // The profile arrives as a string, so it is wrapped in a reader; malformed XML throws
        // SAXException, which the callers turn into a null or false result.
        return builder.parse(new InputSource(new StringReader(XMLdoc)));
    }

    /**
     * Builds an XPath string literal for the given value, quoting it so that
     * it cannot change the surrounding expression.
     */
    private static String toXPathLiteral(String value) {
        // XPath 1.0 string literals have no escape character, so the quote style is picked from
        // the value: "abc" becomes 'abc' and O'Neil becomes "O'Neil".
        if (!value.contains("'")) {
            return "'" + value + "'";
        }
        if (!value.contains("\"")) {
            return "\"" + value + "\"";
        }
        // With both quote kinds present the value is split at each apostrophe and rejoined by
        // concat, e.g. a'b"c becomes concat('a',"'",'b"c').
        return "concat('" + value.replace("'", "',\"'\",'") + "')";
    }

    public UserProfileEditingServlet() {
        try {
            // A ServletException here is only logged, so the servlet is still created and its
            // methods still run.
            super.init();
        } catch (ServletException e) {
            logger.error("Servlet failed to initialize");
        }
    }

    /**
     * Function that is used to create an empty profile for the current user.
     */
    @Override
    public void createUserProfile() {
        // Each public method repeats this lookup, so no session state is kept on the servlet
        // between requests.
        ASLSession session = getASLsession();
        String username = session.getUsername();
        UserProfile userProfile = new UserProfile(session);
        try {
            // Any failure is logged and rethrown unchecked, so the RPC call fails on the client
            // instead of returning normally.
            userProfile.createUserProfile(username);
        } catch (Exception e) {
            logger.info("User's profile creation failed");
            logger.debug(e.getMessage());
            throw new RuntimeException("User's profile creation failed", e);
        }
    }

    private ASLSession getASLsession() {
        // The ASL session is keyed by the HTTP session id together with the stored username; if
        // the "username" attribute is absent, toString throws NullPointerException and the calling
        // RPC fails.
        HttpSession httpSession = this.getThreadLocalRequest().getSession();
        String username = httpSession.getAttribute("username").toString();
        return SessionManager.getInstance().getASLSession(httpSession.getId(), username);
    }

    @Override
    public HashMap<CollectionInfoBean, ArrayList<CollectionInfoBean>> getAvailableCollections() {
        ASLSession session = getASLsession();
        SearchHelper shelper = new SearchHelper(session);
        // Stays null when the helper returns null, so the client gets null both in that case and
        // when either exception is caught.
        HashMap<CollectionInfoBean, ArrayList<CollectionInfoBean>> retColInfo = null;
        try {
            HashMap<CollectionInfo, ArrayList<CollectionInfo>> colInfo = shelper.getAvailableCollections();
            if (colInfo != null) {
                retColInfo = new HashMap<>();
                Iterator<Map.Entry<CollectionInfo, ArrayList<CollectionInfo>>> it = colInfo.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<CollectionInfo, ArrayList<CollectionInfo>> group = it.next();
                    CollectionInfo collectionGroup = group.getKey();
                    // The list for the current group, i.e. the value of this entry.
                    ArrayList<CollectionInfo> collectionsList = colInfo.get(collectionGroup);
                    ArrayList<CollectionInfoBean> collectionsBeanList = new ArrayList<>();
                    for (CollectionInfo col : collectionsList) {
                        collectionsBeanList.add(new CollectionInfoBean(col.getId(), col.getName(), col.getDescription()));
                    }
                    retColInfo.put(new CollectionInfoBean(collectionGroup.getId(), collectionGroup.getName(),
                            collectionGroup.getDescription()), collectionsBeanList);
                }
            }
            // An empty map from the helper gives an empty, non-null result.
            return retColInfo;
        } catch (InitialBridgingNotCompleteException e) {
            logger.error("Failed to retrieve the available collections. Bridging is not completed yet");
        } catch (InternalErrorException e) {
            logger.error("Failed to retrieve the available collections.");
        }

        // Reached only after one of the two caught exceptions; they are logged and not rethrown.
        return null;
    }

    /**
     * This method is used to retrieve all available xslts of a specified type
     * from GENERIC_RESOURCE of the IS
     */
    @Override
    public HashMap<String, Vector<String[]>> getAvailableXSLTsFromIS(String xsltType) {
        ASLSession session = getASLsession();
        GenericResource gResource = new GenericResource(session);

        // Retrieve all the xslts for the xsltType
        HashMap<String, Vector<String[]>> xslts = gResource.getAllXslts(xsltType);
        // The size is logged straight from the returned map, so this line depends on getAllXslts
        // returning a map.
        logger.info("Available " + xsltType + " xslts retrieved from IS. Number of xslts is: " + xslts.size());

        if (xsltType.equals("PresentationConfig")) {
            // Stored under a key distinct from the profile-side caches, so the IS list and the
            // user's own choices do not overwrite each other.
            session.setAttribute("ispresentationxslts", xslts);
        } else if (xsltType.equals("MetadataXSLT")) {
            session.setAttribute("ismetadataxslts", xslts);
        }
        return xslts;
    }

    @SuppressWarnings("unused")
    @Override
    public UserPersonalInformation getPersonalInformation() {
        ASLSession session = getASLsession();
        String username = session.getUsername();
        UserProfile userProfile = new UserProfile(session);
        String fullname = "";
        String email = "";
        try {
            // Paths are absolute in the profile document, under userinfo for personal data.
            fullname = userProfile.getElementValue(username, "/userprofile/userinfo/fullname");
            email = userProfile.getElementValue(username, "/userprofile/userinfo/email");
        } catch (Exception e) {
            logger.debug("An exception was thrown while trying to retrieve the email and fullname");
        }
        return new UserPersonalInformation(username, fullname, email);
    }

    @Override
    public HashMap<String, ArrayList<String>> getPresentableFieldsFromProfile() {
        // Keys are collection ids, values are field ids in document order, e.g. <collection
        // id="c1"><field>f1</field><field>f2</field></collection> gives {"c1": ["f1", "f2"]}.
        HashMap<String, ArrayList<String>> collectionsAndFields = new HashMap<>();
        // The whole profile is fetched as a string and parsed locally, so XPath runs on a private
        // DOM copy.
        String userProfile = getUserProfile();
        try {
            Document doc = parseXMLFileToDOM(userProfile);

            XPath xpath = XPathFactory.newInstance().newXPath();
            // Only the element children (the <field> elements) are read, so whitespace between
            // fields is skipped. A duplicate collection id keeps the last one read. A missing id
            // attribute gives the key "". Any failure, including a parse error, returns null. A
            // profile without collections returns an empty map.
            NodeList nList = (NodeList) xpath.evaluate("/userprofile/preferences/collections/collection", doc,
                    XPathConstants.NODESET);
            if (nList != null && nList.getLength() > 0) {
                for (int i = 0; i < nList.getLength(); i++) {
                    Node collectionNode = nList.item(i);
                    // The cast holds because the path selects only collection elements.
                    String collectionId = ((Element) collectionNode).getAttribute("id");
                    logger.debug("colID " + collectionId);
                    NodeList childList = collectionNode.getChildNodes();
                    ArrayList<String> pFields = new ArrayList<>();
                    if (childList != null && childList.getLength() > 0) {
                        for (int j = 0; j < childList.getLength(); j++) {
                            if (childList.item(j).getNodeType() != Node.ELEMENT_NODE) {
                                continue;
                            }
                            String presentableFieldID = childList.item(j).getTextContent();
                            logger.debug("fieldID " + presentableFieldID);
                            pFields.add(presentableFieldID);
                        }
                    }

                    collectionsAndFields.put(collectionId, pFields);
                }
            }
            logger.debug("Profile variable --> " + collectionsAndFields);
            return collectionsAndFields;
        } catch (Exception e) {
            // Only the exception's cause is passed to the logger, so for an exception without a
            // cause no stack trace is recorded.
            logger.error(
                    "An exception was thrown while trying to parse the user's profile to get the presentable fields",
                    e.getCause());
            return null;
        }
    }

    @Override
    public HashMap<String, ArrayList<PresentableFieldInfoBean>> getAvailablePresentableFieldsPerCollection() {
        HashMap<String, ArrayList<PresentableFieldInfoBean>> collectionsAndFields = new HashMap<>();
        ASLSession session = getASLsession();
        SearchHelper shelper = new SearchHelper(session);
        try {
            // A null result from the helper leaves the map empty, and an empty map is returned.
            HashMap<CollectionInfo, ArrayList<CollectionInfo>> colInfo = shelper.getAvailableCollections();
            if (colInfo != null) {
                Iterator<Map.Entry<CollectionInfo, ArrayList<CollectionInfo>>> it = colInfo.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<CollectionInfo, ArrayList<CollectionInfo>> group = it.next();
                    CollectionInfo collectionGroup = group.getKey();
                    ArrayList<CollectionInfo> collectionsList = colInfo.get(collectionGroup);
                    for (CollectionInfo col : collectionsList) {
                        ArrayList<PresentableFieldInfoBean> presentableFieldsBeanList = new ArrayList<>();
                        ArrayList<Field> pFields = col.getPresentationFields();
                        // getPresentationFields is used directly, so each collection is expected
                        // to return a list here.
                        logger.debug("Collection ID ->> " + col.getId() + " has " + pFields.size()
                                + " presentable fields");
                        for (Field f : pFields) {
                            logger.debug("Adding --> " + f.getLabel() + " (" + f.getId() + ") field to the list");
                            presentableFieldsBeanList.add(new PresentableFieldInfoBean(f.getId(), f.getLabel()));
                        }
                        // A collection that appears in several groups is stored once under its id.
                        // If the helper throws, the call fails.
                        collectionsAndFields.put(col.getId(), presentableFieldsBeanList);
                    }
                }
            }
        } catch (InitialBridgingNotCompleteException e) {

            e.printStackTrace();
            // Both helper exceptions are wrapped unchecked, so the RPC fails instead of returning
            // a partial map.
            throw new RuntimeException("Failed to retrieve the presentable fields of the collections", e);
        } catch (InternalErrorException e) {
            e.printStackTrace();
            throw new RuntimeException("Failed to retrieve the presentable fields of the collections", e);
        }

        return collectionsAndFields;
    }

    @Override
    public String[][] getProfileMetadataXSLTs() {
        ASLSession session = getASLsession();
        String username = session.getUsername();
        UserProfile profile = new UserProfile(session);
        // getElement returns the matching xslt elements as strings, which getXsltNamesAndIds
        // slices by tag.
        String[][] xs = getXsltNamesAndIds(profile.getElement(username,
                "/userprofile/preferences/xslts/metadataxslt/xslt"));
        
        logger.info("(Username = " + username
                + ") Available metadata xslts retrieved from user's profile. Number of xslts is: " + xs.length);
        
        // The first column is logged as the schema name although it still carries the "-|-" suffix
        // and the xslt value.
        for (int i = 0; i < xs.length; i++) {
            logger.info("SCHEMA name is: '" + xs[i][0] + "'. Selected XSLT is: '" + xs[i][1] + "'.");
        }

        // Cached under the key that updateXSLT reads for the MetadataXSLT type, so calling this
        // first spares updateXSLT a profile read.
        session.setAttribute("profilemetadataxslts", xs);

        return xs;
    }

    @Override
    public SearchPreferencesInformation getSearchPreferences() {
        ASLSession session = getASLsession();
        String username = session.getUsername();
        UserProfile userProfile = new UserProfile(session);
        String language = userProfile.getElementValue(username, "/userprofile/preferences/defLanguage");
        String searchEngineType = userProfile.getElementValue(username,
                "/userprofile/preferences/searchpreferences/EngineType");
        String searchPersistence = userProfile.getElementValue(username,
                "/userprofile/preferences/searchpreferences/Persistence");
        String searchFaultTolerance = userProfile.getElementValue(username,
                "/userprofile/preferences/searchpreferences/FaultTolerance");
        // The Boolean(String) constructor gives true only for "true" ignoring case, so a missing
        // value or any other text, such as "yes", gives false.
        Boolean searchPers = new Boolean(searchPersistence);
        Boolean searchTol = new Boolean(searchFaultTolerance);
        return new SearchPreferencesInformation(language, searchEngineType,
                searchTol, searchPers);
    }

    private String getUserProfile() {
        ASLSession session = getASLsession();
        String username = session.getUsername();
        UserProfile userProfile = new UserProfile(session);
        // Returns the full profile document as one XML string, used by the parsing methods in this
        // class.
        return userProfile.getUserProfile(username);
    }

    @Override
    public String[] getUsersFavoriteCollections() {
        ASLSession session = getASLsession();
        String username = session.getUsername();
        UserProfile profile = new UserProfile(session);
        String[] collIDs = profile.getElement(username,
                "/userprofile/preferences/searchpreferences/favoritecollections/id");
        logger.info("Favorite collections retrieved from the user's profile.");
        logger.info("The IDs of the current user's favorite collections are...");
        // Only logs the ids; an empty or null array is returned without a log line per id.
        if (collIDs != null && collIDs.length > 0) {
            for (int i = 0; i < collIDs.length; i++) {
                logger.info("ID >> " + collIDs[i]);
            }
        }
        return collIDs;
    }

    /**
     * Method that extracts from each String element/xslt the name and the id of
     * the xslt.<br>
     * Each String element from the array xslts is of the following format...
     * <xslt><name><![CDATA[INSPIRE-|-xslt]]></name><id>23454765</id></xslt><br>
     * By following the above format this method returns for each xslt a
     * String[] -> String[0] = SchemaName, String[1] = xsltID
     */
    private String[][] getXsltNamesAndIds(String[] xslts) {
        // One row per input string, column 0 for the name and column 1 for the id.
        String[][] namesAndIds = new String[xslts.length][2];

        for (int i = 0; i < xslts.length; i++) {
            // Cuts the string after "<name>" first and then searches "</name>" in the remainder,
            // so the end index is relative to that remainder; e.g.
            // "<xslt><name>A-|-b</name><id>7</id></xslt>" gives "A-|-b".
            int start = xslts[i].indexOf("<name>");
            start = start + "<name>".length();
            namesAndIds[i][0] = xslts[i].substring(start);
            int end = namesAndIds[i][0].indexOf("</name>");
            namesAndIds[i][0] = namesAndIds[i][0].substring(0, end);

            // Same two-step cut for the id, so the example above gives "7".
            start = xslts[i].indexOf("<id>");
            start = start + "<id>".length();
            namesAndIds[i][1] = xslts[i].substring(start);
            end = namesAndIds[i][1].indexOf("</id>");
            namesAndIds[i][1] = namesAndIds[i][1].substring(0, end);
        }
        return namesAndIds;
    }

    @Override
    public void setEmailToSession(String email) {
        ASLSession session = getASLsession();
        session.setAttribute("profilemail", email);
    }

    @Override
    public void setFullnameToSession(String fullname) {
        ASLSession session = getASLsession();
        session.setAttribute("profilefullname", fullname);

    }

    @Override
    public void setLanguageToSession(String newLanguage) {
        ASLSession session = getASLsession();
        session.setAttribute("profilelanguage", newLanguage);
    }

    @Override
    public void setPersistenceToSession(String persistence) {
        ASLSession session = getASLsession();
        session.setAttribute("profilepersistece", persistence.toLowerCase());

    }

    @Override
    public void setSearchEngineToSession(String newEngine) {
        ASLSession session = getASLsession();
        session.setAttribute("profileenginetype", newEngine);
    }

    @Override
    public void setToleranceToSession(String tolerance) {
        ASLSession session = getASLsession();
        session.setAttribute("profilefaulttolerance", tolerance.toLowerCase());

    }

    /**
     * Replaces every collection element of the profile with the given selection; a null or empty
     * map returns true and leaves the profile as it was.
     */
    public Boolean updatePresentableFieldsToProfile(
            HashMap<String, ArrayList<PresentableFieldInfoBean>> collectionsAndFields) {
        Boolean isCollectionsUpdated = new Boolean(true);

        ASLSession session = getASLsession();
        String username = session.getUsername();
        UserProfile profile = new UserProfile(session);

        if (collectionsAndFields == null || collectionsAndFields.isEmpty()) {
            return isCollectionsUpdated;
        }

        // The existing collection elements must be deleted from profile
        String[] collections = profile.getElement(username, "/userprofile/preferences/collections");

        if (collections != null && collections.length != 0) {
            // Deletion runs only when at least one collection child exists; a failed delete stops
            // the update before anything is added, so no duplicate entries are written.
            if (profile.getElement(username, "/userprofile/preferences/collections/collection") != null) {
                logger.debug("All the 'collection' elements that are children of the <collections> element will be deleted.");
                Boolean deleted = profile.deleteElement(username, "/userprofile/preferences/collections/collection");
                if (!deleted) {
                    isCollectionsUpdated = false;
                    return isCollectionsUpdated;
                }
            }
        }

        // the 'collections' element does not exist in profile. Create it
        else {
            try {
                logger.debug("The 'collections' element does not exist in profile. It will be created now.");
                // Creates an empty container so that the XPath lookup on the parsed profile below
                // finds a node to append to.
                profile.setElement(username, "/userprofile/preferences", "collections", "");
            } catch (Exception e) {
                isCollectionsUpdated = false;
                logger.error("An error occurred trying to update the presentable fields for each collection to the user profile: '"
                        + username + "'. " + "The collections element failed to be created.");
                return isCollectionsUpdated;
            }

        }

        logger.debug("The presentable fields for each collection will be inserted in the user's profile");

        // Read only after the delete or create above, so the parsed DOM has the container and none
        // of the old collection children.
        String userProfile = profile.getUserProfile(username);

        // Parse the user profile into an xml doc
        try {
            // From here on the changes are made on the local DOM and written back only once, as a
            // whole document, at the end.
            Document doc = parseXMLFileToDOM(userProfile);
            XPath xpath = XPathFactory.newInstance().newXPath();
            // The container found here receives every new collection element.
            Node collectionsNode = (Node) xpath.evaluate("/userprofile/preferences/collections", doc,
                    XPathConstants.NODE);

            // for each selected collection create a new <collection id="">
            // element
            for (String key : collectionsAndFields.keySet()) {
                // A collection with no fields is skipped, and since its old element was deleted
                // above, it disappears from the profile; e.g. {"c1": [f1], "c2": []} leaves only
                // c1.
                ArrayList<PresentableFieldInfoBean> fields = collectionsAndFields.get(key);

                // Do not create an empty <collection> element
                if (fields == null || fields.isEmpty()) {
                    continue;
                }

                Element colEl = doc.createElement("collection"); // create the
                                                                 // collection
                                                                 // element
                colEl.setAttribute("id", key); // set its id attribute
                // Appended in key order of the HashMap, so the order of collections in the profile
                // is not fixed.
                collectionsNode.appendChild(colEl);

                // for each presentable fields create a <field> element
                for (PresentableFieldInfoBean field : fields) {
                    Element fieldEl = doc.createElement("field");
                    // Only the field id is stored; the label in the bean is not written to the
                    // profile.
                    fieldEl.setTextContent(field.getId()); // set its value

                    colEl.appendChild(fieldEl);

                }
            }

            // Now add the updated profile back to server.
            String updatedProfile = createStringFromDomTree(doc);
            // Logged in full at debug level before being written back.
            logger.debug("The updated profile is --> " + updatedProfile);

            // set back the updated profile
            profile.setUserProfile(username, updatedProfile);

        } catch (Exception e) {
            // A parse, XPath, serialize or write failure returns false; only the cause is logged.
            logger.error("Failed to add the new elements to the profile. Presentable fields are not set.", e.getCause());
            isCollectionsUpdated = false;
            return isCollectionsUpdated;
        }
        return isCollectionsUpdated;
    }

    @SuppressWarnings("unused")
    @Override
    public Boolean updateUserProfile(HashMap<String, ArrayList<PresentableFieldInfoBean>> selectedFieldsPerCollection) {

        ASLSession session = getASLsession();
        String username = session.getUsername();
        UserProfile profile = new UserProfile(session);
        // Starts true so that a run with nothing staged and an empty field map still reports
        // success.
        boolean isProfileUpdated = true;

        // SET THE CHANGES IN USER'S PROFILE ... UPDATE PROFILE

        try {
            // Update the search preferences of the user
            if (session.getAttribute("profileenginetype") != null) {
                // Values are written in this order; if a later write throws, the earlier writes
                // remain in the profile and the result is false.
                profile.setElementValue(username, "/userprofile/preferences/searchpreferences/EngineType",
                        (String) session.getAttribute("profileenginetype"));
            }
            if (session.getAttribute("profilefaulttolerance") != null) {
                profile.setElementValue(username, "/userprofile/preferences/searchpreferences/FaultTolerance",
                        (String) session.getAttribute("profilefaulttolerance"));
            }
            // Reads the same key that setPersistenceToSession writes.
            if (session.getAttribute("profilepersistece") != null) {
                profile.setElementValue(username, "/userprofile/preferences/searchpreferences/Persistence",
                        (String) session.getAttribute("profilepersistece"));
            }
            if (session.getAttribute("profilelanguage") != null) {
                profile.setElementValue(username, "/userprofile/preferences/defLanguage",
                        (String) session.getAttribute("profilelanguage"));
            }

            // Update the personal information of the user
            if (session.getAttribute("profilefullname") != null) {
                profile.setElementValue(username, "/userprofile/userinfo/fullname",
                        (String) session.getAttribute("profilefullname"));
            }
            if (session.getAttribute("profilemail") != null) {
                profile.setElementValue(username, "/userprofile/userinfo/email",
                        (String) session.getAttribute("profilemail"));
            }

            logger.info("The user's search preferences and personal information are saved...");

            // Add the selected presentable fields in the user's profile for
            // each selected collection
            isProfileUpdated = updatePresentableFieldsToProfile(selectedFieldsPerCollection);

        } catch (Exception e) {
            isProfileUpdated = false;
            // Every exception from the writes above is turned into a false result instead of an
            // RPC failure.
            logger.error("Exception -> " + e.getMessage());
            logger.error("An exception was thrown while trying to update the profile of the user: '" + username + "'");
        }

        // Boxed because the RPC interface returns Boolean.
        return new Boolean(isProfileUpdated);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateXSLT(String xsltType, String schemaName, String schemaValue, String schemaID) {
        ASLSession session = getASLsession();
        String username = session.getUsername();
        UserProfile profile = new UserProfile(session);

        // Both are chosen by xsltType; other types stop the call right after logging, without
        // touching the profile.
        String pathToProfile = null;
        String[][] profileXSLTS = null;

        if (xsltType.equals("PresentationConfig")) {
            pathToProfile = "/userprofile/preferences/xslts/presentationxslt";
            // Reads a session cache of the user's presentation xslts; when it is null, the list is
            // read from the profile below.
            profileXSLTS = (String[][]) session.getAttribute("profilepresentationxslts");
        } else if (xsltType.equals("MetadataXSLT")) {
            pathToProfile = "/userprofile/preferences/xslts/metadataxslt";
            profileXSLTS = (String[][]) session.getAttribute("profilemetadataxslts");
        } else {
            logger.error("Wrong type of XSLT as a parameter");
            return;
        }

        try {
            logger.debug("The schema to be updated is: " + schemaName);
            logger.debug("The new xslt to be set is: " + schemaValue + "  with ID: '" + schemaID + "'");

            // When the session holds no cached list for this type (only getProfileMetadataXSLTs
            // caches one), the list is read from the profile itself.
            if (profileXSLTS == null) {
                profileXSLTS = getXsltNamesAndIds(profile.getElement(username, pathToProfile + "/xslt"));
            }
            // Always true at this point, because getXsltNamesAndIds returns an array.
            if (profileXSLTS != null) {
                boolean existInProfile = false;
                for (int i = 0; i < profileXSLTS.length; i++) {

                    // Stored names have the form schemaName + "-|-" + xslt value (see the writes
                    // below). The split is at the last separator, so a schema name that contains
                    // "-|-" stays whole. An entry with no separator makes substring(0, -1) throw,
                    // and the catch below then fails the call with nothing updated.
                    String schema = profileXSLTS[i][0].substring(0, profileXSLTS[i][0].lastIndexOf("-|-"));
                    if (schema.equals(schemaName)) {
                        logger.debug("The schema exists in profile and so the name and the ID of the xslt will be updated in profile");
                        existInProfile = true;

                        String schemaLiteral = toXPathLiteral(schemaName + "-|-");
                        // The name is rewritten before the id. The id path finds its xslt by a
                        // name that starts with the schema and the separator (so a schema whose
                        // name merely begins with schemaName is not matched), and that still
                        // matches after the rewrite because the new name starts with them too.
                        // The literal comes from toXPathLiteral, so quotes in schemaName cannot
                        // end the predicate early.
                        profile.setElementValue(username, pathToProfile + "/xslt/name[starts-with(.," + schemaLiteral
                                + ")]", schemaName + "-|-" + schemaValue);
                        profile.setElementValue(username,
                                pathToProfile + "/xslt[name[starts-with(.," + schemaLiteral + ")]]/id", schemaID);
                        // Only the first entry for the schema is handled; the break stops any
                        // later matching entries from being read.
                        break;
                    }
                }

                // A schema not found in the list gets a new xslt element with its name and id.
                if (!existInProfile) {
                    logger.debug("The schema does not exist in profile. A new entry should be created for this schema");
                    // Adds an empty xslt element; the next two calls find it as the one without a
                    // name and then the one without an id, so the order of these three calls
                    // matters.
                    profile.setElement(username, pathToProfile, "xslt", "");
                    profile.setElement(username, pathToProfile + "/xslt[not(name)]", "name", schemaName + "-|-"
                            + schemaValue);
                    // Fills in the id only after the name, so the new entry ends up with both,
                    // e.g. <xslt><name>S-|-v</name><id>9</id></xslt>.
                    profile.setElement(username, pathToProfile + "/xslt[not(id)]", "id", schemaID);
                }

                logger.info("The XSLT has been succesfully updated.");
            }
        } catch (Exception e) {
            logger.debug("An exception was thrown while trying to update the selected xslt at the user's profile");
            logger.debug("Message of the exception is: >>> " + e.getMessage());
            // Any failure, including a malformed cached name, is rethrown unchecked, so the client
            // sees the RPC fail.
            throw new RuntimeException("Failed to update the selected xslt at the user's profile", e);
        }

    }
}

/*
 * Stand-in for the personalisation (user profile) service, which cannot be had here. One store
 * serves each service host (host:port of the endpoint addresses that the information system
 * stand-in gives) and keeps one XML profile per user in memory. A user without a profile is given
 * a copy of the default profile: profileservice/defaultprofile.xml on the class path
 * (stubs/src/main/resources) until ProfileAdministration.setDefaultProfile sets another. Element
 * operations are XPath expressions applied to the user's profile.
 */
package org.cytato.personalization.userprofileaccess.stubs.service;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.axis.message.addressing.Address;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.faults.CYTATOFault;
import org.cytato.personalization.profileadministration.stubs.ProfileAdministrationPortType;
import org.cytato.personalization.userprofileaccess.stubs.SetElement;
import org.cytato.personalization.userprofileaccess.stubs.SetElementValue;
import org.cytato.personalization.userprofileaccess.stubs.UserProfileAccessFactoryPortType;
import org.cytato.personalization.userprofileaccess.stubs.UserProfileAccessPortType;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ProfileStore {

	private static final ConcurrentHashMap<String, ProfileStore> stores = new ConcurrentHashMap<String, ProfileStore>();

	private final Map<String, Document> profiles = new HashMap<String, Document>();
	private String defaultProfile;

	private ProfileStore() {
		try (InputStream in = ProfileStore.class.getResourceAsStream("/profileservice/defaultprofile.xml")) {
			defaultProfile = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException("The default profile cannot be read", e);
		}
	}

	/** The store of the service host that the endpoint names. */
	public static ProfileStore at(EndpointReferenceType epr) {
		URI uri = URI.create(epr.getAddress().toString());
		return stores.computeIfAbsent(uri.getAuthority(), a -> new ProfileStore());
	}

	/** The user whose profile resource the endpoint (given by createResource) names. */
	public static String userOf(EndpointReferenceType epr) {
		String query = URI.create(epr.getAddress().toString()).getRawQuery();
		return query != null && query.startsWith("user=") ? URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8) : null;
	}

	private static Document parse(String xml) throws CYTATOFault {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringComments(true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new CYTATOFault("Not a well-formed profile: " + e.getMessage(), e);
		}
	}

	private synchronized Document profile(String username) throws CYTATOFault {
		Document profile = profiles.get(username);
		if (profile == null)
			throw new CYTATOFault("No profile for user " + username);
		return profile;
	}

	private static NodeList select(Document profile, String xpath) throws CYTATOFault {
		try {
			return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, profile, XPathConstants.NODESET);
		} catch (Exception e) {
			throw new CYTATOFault("Bad XPath " + xpath + ": " + e.getMessage(), e);
		}
	}

	private static Node first(Document profile, String xpath) throws CYTATOFault {
		NodeList nodes = select(profile, xpath);
		if (nodes.getLength() == 0)
			throw new CYTATOFault("No element at " + xpath);
		return nodes.item(0);
	}

	/** A factory port at that endpoint: the user's resource is named by the factory's address and the user. */
	public UserProfileAccessFactoryPortType factoryPort(final EndpointReferenceType factory) {
		return username -> {
			synchronized (ProfileStore.this) {
				if (!profiles.containsKey(username))
					profiles.put(username, parse(defaultProfile));
			}
			return new EndpointReferenceType(new Address(factory.getAddress() + "?user=" + URLEncoder.encode(username, StandardCharsets.UTF_8)));
		};
	}

	public UserProfileAccessPortType accessPort(final String username) {
		return new UserProfileAccessPortType() {

			public String getUserProfile() throws CYTATOFault {
				synchronized (ProfileStore.this) {
					try {
						Transformer transformer = TransformerFactory.newInstance().newTransformer();
						transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
						StringWriter sw = new StringWriter();
						transformer.transform(new DOMSource(profile(username)), new StreamResult(sw));
						return sw.toString();
					} catch (CYTATOFault e) {
						throw e;
					} catch (Exception e) {
						throw new CYTATOFault("The profile cannot be serialized", e);
					}
				}
			}

			public void updateUserProfile(String userProfile) throws CYTATOFault {
				Document profile = parse(userProfile);
				synchronized (ProfileStore.this) {
					profile(username);
					profiles.put(username, profile);
				}
			}

			public void setElement(SetElement setElement) throws CYTATOFault {
				synchronized (ProfileStore.this) {
					Document profile = profile(username);
					Node el = profile.createElement(setElement.getElementName());
					el.appendChild(profile.createTextNode(setElement.getValue()));
					first(profile, setElement.getPath()).appendChild(el);
				}
			}

			public void setElementValue(SetElementValue setElementValue) throws CYTATOFault {
				synchronized (ProfileStore.this) {
					first(profile(username), setElementValue.getElementName()).setTextContent(setElementValue.getValue());
				}
			}

			public void deleteElement(String elementName) throws CYTATOFault {
				synchronized (ProfileStore.this) {
					NodeList nodes = select(profile(username), elementName);
					for (int i = 0; i < nodes.getLength(); i++)
						nodes.item(i).getParentNode().removeChild(nodes.item(i));
				}
			}
		};
	}

	public ProfileAdministrationPortType administrationPort() {
		return new ProfileAdministrationPortType() {

			public void dropUserProfile(String username) throws CYTATOFault {
				synchronized (ProfileStore.this) {
					if (profiles.remove(username) == null)
						throw new CYTATOFault("No profile for user " + username);
				}
			}

			public void setDefaultProfile(String profile) throws CYTATOFault {
				parse(profile);
				synchronized (ProfileStore.this) {
					defaultProfile = profile;
				}
			}
		};
	}
}

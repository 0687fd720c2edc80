/*
 * Stand-in for the information system's cache of one scope, which cannot be had here. What the
 * information system knows of each scope (the endpoints of its services and its XSLT generic
 * resources) is read from a settings file: the file named by the system property "is.settings",
 * else informationsystem.xml on the class path (stubs/src/main/resources). Its form:
 *   <informationsystem>
 *     <scope name="/cytato/devVRE">
 *       <service class="..." name="..." type="SIMPLE|FACTORY" address="http://localhost:.../..."/>
 *       <xslt type="MetadataXSLT|PresentationConfig" schema="..." name="..." id="..."/>
 *     </scope>
 *   </informationsystem>
 */
package org.cytato.informationsystem.cache;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.message.addressing.Address;
import org.apache.axis.message.addressing.EndpointReference;
import org.cytato.common.core.scope.CYTATOScope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ISCache {

	private static Document settings;

	private final CYTATOScope scope;

	public ISCache(CYTATOScope scope) {
		this.scope = scope;
	}

	private static synchronized Document settings() throws Exception {
		if (settings == null) {
			String file = System.getProperty("is.settings");
			try (InputStream in = file != null ? new java.io.FileInputStream(new File(file))
					: ISCache.class.getResourceAsStream("/informationsystem.xml")) {
				settings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			}
		}
		return settings;
	}

	/** The entries of the given tag under this scope in the settings file. */
	private List<Element> entries(String tag) throws Exception {
		List<Element> result = new ArrayList<Element>();
		NodeList scopes = settings().getElementsByTagName("scope");
		for (int i = 0; i < scopes.getLength(); i++) {
			Element s = (Element) scopes.item(i);
			if (!s.getAttribute("name").equals(scope.getName()))
				continue;
			NodeList list = s.getElementsByTagName(tag);
			for (int j = 0; j < list.getLength(); j++)
				result.add((Element) list.item(j));
		}
		return result;
	}

	/** The endpoints of the service of that class, name and type (a SrvType name) in this scope. */
	public EndpointReference[] getEPRsFor(String serviceClass, String serviceName, String type) throws Exception {
		List<EndpointReference> eprs = new ArrayList<EndpointReference>();
		for (Element e : entries("service"))
			if (e.getAttribute("class").equals(serviceClass) && e.getAttribute("name").equals(serviceName)
					&& e.getAttribute("type").equals(type))
				eprs.add(new EndpointReference(new Address(e.getAttribute("address"))));
		return eprs.toArray(new EndpointReference[0]);
	}

	/** The XSLTs of that type (e.g. "MetadataXSLT", "PresentationConfig") in this scope: {schema, name, id} each. */
	public List<String[]> getXslts(String type) throws Exception {
		List<String[]> xslts = new ArrayList<String[]>();
		for (Element e : entries("xslt"))
			if (e.getAttribute("type").equals(type))
				xslts.add(new String[] { e.getAttribute("schema"), e.getAttribute("name"), e.getAttribute("id") });
		return xslts;
	}
}

/*
 * Stand-in for the search library's SearchHelper, which cannot be had here (the search system is
 * absent). The collections the search system knows are read from a collections data file: the file
 * named by the system property "search.collections", else the collections.xml beside this class.
 * The file holds, per scope, groups of collections with their presentation fields:
 *   <collections><scope name="/cytato/devVRE"><group id="" name="" description="">
 *     <collection id="" name="" description=""><field id="" label=""/></collection>
 *   </group></scope></collections>
 */
package org.cytato.application.framework.search.library.impl;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.search.library.exception.InitialBridgingNotCompleteException;
import org.cytato.application.framework.search.library.exception.InternalErrorException;
import org.cytato.application.framework.search.library.model.CollectionInfo;
import org.cytato.application.framework.search.library.model.Field;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SearchHelper {

	private final ASLSession session;

	public SearchHelper(ASLSession session) {
		this.session = session;
	}

	/** The groups of collections of the session's scope, each with its collections. */
	public HashMap<CollectionInfo, ArrayList<CollectionInfo>> getAvailableCollections()
			throws InitialBridgingNotCompleteException, InternalErrorException {
		Document doc;
		String file = System.getProperty("search.collections");
		try (InputStream in = file != null ? new java.io.FileInputStream(new File(file))
				: SearchHelper.class.getResourceAsStream("collections.xml")) {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new InternalErrorException("The collections could not be read", e);
		}
		String scope = session.getOriginalScopeName();
		NodeList scopes = doc.getElementsByTagName("scope");
		for (int s = 0; s < scopes.getLength(); s++) {
			Element scopeEl = (Element) scopes.item(s);
			if (!scopeEl.getAttribute("name").equals(scope))
				continue;
			HashMap<CollectionInfo, ArrayList<CollectionInfo>> groups = new HashMap<CollectionInfo, ArrayList<CollectionInfo>>();
			NodeList groupEls = scopeEl.getElementsByTagName("group");
			for (int g = 0; g < groupEls.getLength(); g++) {
				Element groupEl = (Element) groupEls.item(g);
				ArrayList<CollectionInfo> collections = new ArrayList<CollectionInfo>();
				NodeList colEls = groupEl.getElementsByTagName("collection");
				for (int c = 0; c < colEls.getLength(); c++) {
					Element colEl = (Element) colEls.item(c);
					CollectionInfo col = info(colEl);
					NodeList fieldEls = colEl.getElementsByTagName("field");
					for (int f = 0; f < fieldEls.getLength(); f++) {
						Element fieldEl = (Element) fieldEls.item(f);
						col.getPresentationFields().add(new Field(fieldEl.getAttribute("id"), fieldEl.getAttribute("label")));
					}
					collections.add(col);
				}
				groups.put(info(groupEl), collections);
			}
			return groups;
		}
		throw new InitialBridgingNotCompleteException("The collections of scope " + scope + " are not known yet");
	}

	private static CollectionInfo info(Element el) {
		return new CollectionInfo(el.getAttribute("id"), el.getAttribute("name"), el.getAttribute("description"));
	}
}

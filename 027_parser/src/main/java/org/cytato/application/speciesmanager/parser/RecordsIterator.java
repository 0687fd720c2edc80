package org.cytato.application.speciesmanager.parser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Iterator to retrieve DR from DarwinCore Document
 *
 */
public class RecordsIterator implements Iterator<DarwinRecord> {

	/**
	 * State is static and shared by DarwinParser, so only one iteration can be live at a time; a
	 * second iterator resets it.
	 */
	public static int start;
	public static int count;
	public static String pathUrl;
	public static int i;
	public NodeList nList;
	public String filter;
	public String baseurl;
	public String model;
	public static DocumentBuilderFactory dbFactory;
	public static DocumentBuilder dBuilder;
	public static Document doc;
	

	public RecordsIterator(String baseurl, String filter, String model) {
		super();
		this.count=0;
		// Starts at -1 because hasNext increments before checking, making the first record index
		// 0.
		this.i=-1;
		this.start = 0;
		this.baseurl = baseurl;
		this.filter=filter;
		this.model = model;
		//URL Creation
		pathUrl = baseurl + "?op=search&start="+this.start+"&limit=" + DarwinParser.limit+"&filter="+URLEncoder.encode(filter, StandardCharsets.UTF_8)+"&model="+URLEncoder.encode(model, StandardCharsets.UTF_8);
	}

	@Override
	public boolean hasNext() {
		// hasNext advances the cursor and may fetch the next page, so next() must be called
		// exactly once after each true result.
		return DarwinParser.check(baseurl, filter, model);
	}

	@Override
	public DarwinRecord next() {
		//Return element in i position
		return DarwinParser.getRecord(i);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Must be called before hasNext; it fetches and parses the first page and sets up the static
	 * builder reused for later pages. A failure there is thrown as a RuntimeException with its cause.
	 */
	public RecordsIterator iterator() {
		// URL Parsing
		try {
			dbFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities of the remote document
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setExpandEntityReferences(false);
			dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(new URL(pathUrl).openStream());
			doc.getDocumentElement().normalize();
			nList = DarwinParser.getDoc(doc); 
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return this;
	}

}

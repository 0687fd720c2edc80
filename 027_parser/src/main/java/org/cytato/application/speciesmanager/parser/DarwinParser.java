package org.cytato.application.speciesmanager.parser;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * RecordsParser getDoc from DarwinCore url and parse it in
 * Document tree. Once parsed will iterate over the Darwin
 * Record set returning DarwinRecord
 *
 */

public class DarwinParser {

	//Number of records returned by a single GET
	 public static int limit=10;
	 //DarwinCore NodeList
	 public static NodeList nList;
	 //Summary
	 public static NodeList sum;
	 //Url
	 public static String pathUrl;
	 //Counter
	 public static int i;

	/**
	 * Returns the DarwinCore Node
	 * @param doc
	 * @return
	 */
	public static NodeList getDoc(Document doc){
		// Walks the whole DOM; every prefixed "dwrec:DarwinRecord" element in the page is kept in
		// the shared static list.
		try {
			nList = doc.getElementsByTagName("dwrec:DarwinRecord");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nList;
	}

	/**
	 * Returns the DarwinCore Record
	 * @param i
	 * @return
	 */
	public static DarwinRecord getRecord(int i){
		DarwinRecord dr=null;
		Element eElement=null;
		// An index past the end of the current page yields null instead of throwing.
		if (i < nList.getLength()) {
			Node nNode = nList.item(i);
			// A non-element node also yields null, so callers get null rather than a record.
			if (nNode.getNodeType() == Node.ELEMENT_NODE) {
				eElement = (Element) nNode;
				dr = new DarwinRecord(eElement);
			}
		} 	
		return dr;
	}


	/**
	 * Return if all elements have been readed
	 * @return
	 */
	public static boolean check(String baseurl, String filter, String model){
		// Advances the shared cursor before the bounds test; hasNext therefore moves the position,
		// and calling it twice skips a record.
		RecordsIterator.i++;
		//If there are records left
		if (RecordsIterator.i < nList.getLength()){
			return true;
		}else{
			//Check if there's a next URL
			try{
				pathUrl = "";
				// Paging is driven by the "next" attribute on the first summary element of the
				// last fetched page; without one, iteration ends.
				sum = RecordsIterator.doc.getElementsByTagName("summary");
				if (sum.getLength() > 0){ 
					Node nNode = sum.item(0);
					if ( nNode.getNodeType() == Node.ELEMENT_NODE){
						//Get element
						Element el = (Element) nNode;
						//Get next attribute
						if (!el.getAttribute("next").isEmpty()){
							//retrieve next page
							RecordsIterator.count++;
							// With limit 10, the first extra page asks start=10, the second
							// start=20, because count is bumped before use.
							pathUrl = baseurl + "?op=search&start="+(limit*RecordsIterator.count)+"&limit=" + limit+"&filter="+URLEncoder.encode(filter, StandardCharsets.UTF_8)+"&model="+URLEncoder.encode(model, StandardCharsets.UTF_8);
							System.out.println(pathUrl);
						}

					}
				}
				// Comparison is by reference against the literal assigned above, which works only
				// because pathUrl is reset to that same literal.
				if (pathUrl == "") return false;
				//Update doc
				RecordsIterator.doc = RecordsIterator.dBuilder.parse(new URL(pathUrl).openStream());
				RecordsIterator.doc.getDocumentElement().normalize();
				//Reparse the file
				nList = getDoc(RecordsIterator.doc);
				// Resets to 0, not -1, because the increment for this call has already happened
				// and record 0 is the one next() must return.
				RecordsIterator.i=0;
				return true;
			}catch(Exception e){
				// A network or parse failure of the next page reaches the caller of hasNext.
				throw new RuntimeException(e);
			}
		}
	}
}

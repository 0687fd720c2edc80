package org.cytato.application.speciesmanager.parser;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Providing all available fields of dwc:DarwinRecords
 * 
 *
 */
public class DarwinParser {
	
	public static int limit = 10;
	public static NodeList nList;
	public static NodeList sum;
	public static String pathUrl;
	public static int i;
	
	/**
	 * Returns the DarwinRecord nodes of the document received from the DarwinCore source
	 * 
	 * @param doc - Document received from DarwinCore source
	 * @return the DarwinRecord nodes
	 */
	public static NodeList getDoc(Document doc){
			
		try {
			nList = doc.getElementsByTagName("dwrec:DarwinRecord");
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return nList;
	}
	
	/**
	 * Returns the record in position i
	 * 
	 * @param i - Integer with the node position
	 * @return the DarwinRecord
	 */
	public static DarwinRecord getRecord(int i){
		DarwinRecord dr = null;
		Node nNode;
		Element eElement = null;
		
		// Indexes at or beyond the current page return null rather than throwing.
		if (i<nList.getLength()){
			nNode = nList.item(i);
			if (nNode.getNodeType() == Node.ELEMENT_NODE) {
				eElement = (Element) nNode;
				dr = new DarwinRecord(eElement);
			}
		}
		
		return dr;
	}
	
	/**
	 * Advances to the next record, loading the next page of results when the current one is exhausted
	 * 
	 * @return true if a further record is available
	 */
	public static boolean check(String baseurl, String filter, String model){
		
		Element el;
		
		// Advances the shared RecordsIterator index first, so the record it now points at is the
		// one returned next.
		RecordsIterator.i++;
		if (RecordsIterator.i<nList.getLength())
			return true;
		
		else{
			try {
				pathUrl = "";
				sum = RecordsIterator.doc.getElementsByTagName("summary");
				if (sum.getLength()>0){
					Node nNode = sum.item(0);
		
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						el =  (Element) nNode;
						if (!"".equals(el.getAttribute("next"))){
							RecordsIterator.count++;
							// Builds the next page from the same filter and model; with limit 10,
							// the first page fetched here (count 1) starts at 10 and the second at
							// 20.
							pathUrl=baseurl+"?op=search&start="+(limit*RecordsIterator.count)+"&limit="+limit+"&filter="+URLEncoder.encode(filter, StandardCharsets.UTF_8)+"&model="+URLEncoder.encode(model, StandardCharsets.UTF_8);
						}
					}
				}
					
				// Reference comparison: only true because pathUrl still holds the "" literal
				// assigned above, so no "next" attribute means iteration ends.
				if (pathUrl == "")
					return false;
					
				RecordsIterator.doc = RecordsIterator.dBuilder.parse(new URL(pathUrl).openStream());
				RecordsIterator.doc.getDocumentElement().normalize();
				nList = getDoc(RecordsIterator.doc);
				// Reset after nList is replaced so the index points at the first record of the new
				// page.
				RecordsIterator.i=0;
				return true;
			} 
			catch (Exception e) {
				// A network or parse failure of the next page reaches the caller.
				throw new RuntimeException(e);
			} 		
		}
	}
	
}

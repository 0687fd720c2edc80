/*
 * Builds one occurrence record from a DOM element that DarwinParser.getRecord passes in. The
 * constructor reads every field by tag name through getTagValue, which yields the text of the
 * first matching element or "" when there is none. Text fields are stored as read. The
 * modification date goes through the shared formatter into a Calendar. Numeric fields are parsed
 * from that text and keep their initial values when parsing fails.
 */
package org.cytato.application.speciesmanager.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Darwin Record
 *
 */
public class DarwinRecord{

	public String globalUniqueIdentifier;
	/**
	 * Stays null when the date text cannot be parsed, because the ParseException is only printed.
	 */
	public Calendar dateLastModified;
	public String basisOfRecord;
	public String institutionCode;
	public String collectionCode;
	public String catalogNumber;
	public String remarks;
	public String scientificName;
	public String kingdom;
	public String phylum;
	public String clazz;
	public String order;
	public String family;
	public String genus;
	public String specificEpithet;
	public String infraspecificEpithet;
	public String authorYearOfScientificName;
	public String continent;
	public String country;
	public String locality;	
	public String stateProvince;
	public int minimumElevationInMeters;
	public int maximumElevationInMeters;
	public int minimumDepthInMeters;
	public int maximumDepthInMeters;
	public String dayOfYear;
	public String collector;
	public String sex;
	/**
	 * With NaN as the default, a caller can test Double.isNaN to tell a missing coordinate from a
	 * real 0.
	 */
	public double decimalLatitude = Double.NaN;
	public double decimalLongitude = Double.NaN;
	public double verbatimLatitude = Double.NaN;
	public double verbatimLongitude = Double.NaN;
	public String identifiedBy;
	public String collectorNumber;
	public String fieldNumber;
	public String typeStatus;
	public String individualCount;
	/**
	 * A single static formatter serves every record. Its pattern needs a space between date and
	 * time, which is why the constructor rewrites the text first.
	 */
	public static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 


	/**
	 * Constructor
	 * @param eElement
	 */
	public DarwinRecord (Element eElement) {		
		// Kept as text: identifiers are often URNs; a missing one gives "".
		globalUniqueIdentifier = getTagValue("dwcore:GlobalUniqueIdentifier", eElement);
		scientificName = getTagValue("dwcore:ScientificName", eElement);
		authorYearOfScientificName = getTagValue("dwcore:AuthorYearOfScientificName", eElement);
		basisOfRecord = getTagValue("dwcore:BasisOfRecord", eElement);
		catalogNumber = getTagValue("dwcore:CatalogNumber", eElement);
		clazz = getTagValue("dwcore:Class", eElement);
		collectionCode =  getTagValue("dwcore:CollectionCode", eElement);
		collector =  getTagValue("dwcore:Collector", eElement);
		// Tag names match literally with their prefix, so these dwcur fields are found only when
		// the document uses that exact prefix.
		collectorNumber = getTagValue("dwcur:CollectorNumber", eElement);
		continent =  getTagValue("dwcore:Continent", eElement);
		country =  getTagValue("dwcore:Country", eElement);
		
		// Turns an ISO-style value such as "2010-05-03T12:00:00" into "2010-05-03 12:00:00", which
		// matches the pattern. A missing tag gives "", which the formatter rejects with a
		// ParseException.
		String dateL = getTagValue("dwcore:DateLastModified", eElement).replace("T", " ");
		try {
			dateLastModified = dateString2Calendar(dateL);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		dayOfYear = getTagValue("dwcore:DayOfYear", eElement);
		family =  getTagValue("dwcore:Family", eElement);
		fieldNumber =  getTagValue("dwcur:FieldNumber", eElement);
		genus =  getTagValue("dwcore:Genus", eElement);
		identifiedBy =  getTagValue("dwcur:IdentifiedBy", eElement);
		individualCount =  getTagValue("dwcur:IndividualCount", eElement);
		infraspecificEpithet = getTagValue("dwcore:InfraspecificEpithet", eElement);
		institutionCode = getTagValue("dwcore:InstitutionCode", eElement);
		kingdom =  getTagValue("dwcore:Kingdom", eElement);
		locality = getTagValue("dwcore:Locality", eElement);
		order = getTagValue("dwcore:Order", eElement);
		phylum = getTagValue("dwcore:Phylum", eElement);
		remarks =  getTagValue("dwcore:Remarks", eElement);
		sex =  getTagValue("dwcore:Sex", eElement);
		specificEpithet =  getTagValue("dwcore:SpecificEpithet", eElement);
		stateProvince =  getTagValue("dwcore:StateProvince", eElement);
		typeStatus = getTagValue("dwcore:TypeStatus", eElement);
		
		// Missing or malformed coordinates leave the field NaN; other missing or malformed numbers
		// leave it at 0, so there 0 cannot be told apart from absent.
		try{
				decimalLatitude = Double.parseDouble(getTagValue("dwgeo:DecimalLatitude", eElement));
		}catch(NumberFormatException e){}
		try{
				decimalLongitude = Double.parseDouble(getTagValue("dwgeo:DecimalLongitude", eElement));
		}catch(NumberFormatException e){}
		try{
				// Integer.parseInt accepts no decimal point or surrounding spaces. A depth given
				// as "12.5" or " 12" therefore leaves the field at 0.
				maximumDepthInMeters = Integer.parseInt(getTagValue("dwcore:MaximumDepthInMeters", eElement));
		}catch(NumberFormatException e){}
		try{
				maximumElevationInMeters = Integer.parseInt(getTagValue("dwcore:MaximumElevationInMeters", eElement));
		}catch(NumberFormatException e){}
		try{
				minimumDepthInMeters = Integer.parseInt(getTagValue("dwcore:MinimumDepthInMeters", eElement));
		}catch(NumberFormatException e){}
		try{
				minimumElevationInMeters = Integer.parseInt(getTagValue("dwcore:MinimumElevationInMeters", eElement));
		}catch(NumberFormatException e){}
		try{
				verbatimLatitude = Double.parseDouble(getTagValue("dwgeo:VerbatimLatitude", eElement));
		}catch(NumberFormatException e){}
		try{
				verbatimLongitude = Double.parseDouble(getTagValue("dwgeo:VerbatimLongitude", eElement));
		}catch(NumberFormatException e){}		
	}

	/**
	 * Get an element based on the tag 
	 * @param sTag
	 * @param eElement
	 * @return
	 */
	private static String getTagValue(String sTag, Element eElement) {
		String value = "";
		// Searches all descendants of the record element, not only its direct children.
		NodeList nlList = eElement.getElementsByTagName(sTag);
		if (nlList != null){ 
			// When the tag occurs more than once, only the first occurrence in document order is
			// read.
			Element xmlNode = (Element) nlList.item(0);
			if (xmlNode != null){
				NodeList textFNList = xmlNode.getChildNodes();
				if (textFNList != null){
					// Only the first child is read. An empty element has no child and leaves "".
					// Text split by a comment or CDATA section yields just its first piece, since
					// normalize merges only adjacent text nodes.
					Node nValue = textFNList.item(0);
					if (nValue  != null){	
						value = nValue.getNodeValue();
					}
				}
			}
		}
		return value;
	}
	
	private static Calendar dateString2Calendar(String s) throws ParseException{
		   // The resulting Calendar uses the default time zone and locale, and the formatter reads
		   // the time in the default zone too.
		   Calendar cal = Calendar.getInstance();
		   cal.setTime(df.parse(s));
		   return cal;
	}
}

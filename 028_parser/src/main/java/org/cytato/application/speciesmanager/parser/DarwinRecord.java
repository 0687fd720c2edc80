package org.cytato.application.speciesmanager.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.cytato.application.speciesmanager.stubs.model.BasisOfRecord;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DarwinRecord {
	/**
	 * The basis of record is the physical type of the record in the origin dataset (IE: preserved specimen, literature, ecological data, etc...) 
	 */
	public BasisOfRecord basisOfRecord;
	/**
	 * Institution code of the record
	 */
	public String institutionCode;
	/**
	 * Catalog number of the record
	 */
	public String catalogNumber;
	/**
	 * Collection code of the record
	 */
	public String collectionCode;
	/**
	 * GlobalUniqueIdentifier is the URN of the record
	 */
	public String globalUniqueIdentifier;
	/**
	 * Date and time of the last update to this record
	 */
	public Calendar dateLastModified;
	/**
	 * Taxonomy related information: the full scientific name, with authorship and date information if known. 
	 * (When forming part of an Identification, this should be the name in lowest level taxonomic rank that can be determined).
	 */
	public String scientificName;
	/**
	 * This is the authorship information for the scientific name formatted according to the conventions of the nomenclatural code appropriate for the name.
	 */
	public String authorYearOfScientificName;
	/**
	 * Field to report remarks data
	 */
	public String remarks;
	/**
	 * Complete Kingdom name without abbreviations
	 */
	public String kingdom;
	/**
	 * Complete Phylum name without abbreviations
	 */
	public String phylum;
	/**
	 * Complete Class name without abbreviations
	 */
	public String clazz;
	/**
	 * Complete Order name without abbreviations
	 */
	public String order;
	/**
	 * Complete Family name without abbreviations
	 */
	public String family;
	/**
	 * Complete Genus name without abbreviations
	 */
	public String genus;
	/**
	 * Complete Specific Epithet name without abbreviations
	 */
	public String specificEpithet;
	/**
	 * Complete Infraspecific Epithet name without abbreviations
	 */
	public String infraspecificEpithet;
	/**
	 * Higher-level geographic place names for the locality, in decreasing order of inclusiveness
	 */
	public String continent;
	/**
	 * Higher level geographic place names for the locality, in decreasing order of inclusiveness.
	 */
	public String country;
	/**
	 * Higher level geographic place names for the locality, in decreasing order of inclusiveness.
	 */
	public String stateProvince;
	/**
	 * Indicate whether the specimen should be considered "offshore" or not. An independant field for this attribute is necessary 
	 * since the normal determination of terrestrialness (or the lack of it) based on textLocalities is ambiguous.
	 */
	public String offshore;

	/**
	 * Minimum elevation in meters at which the organism was found
	 */
	public int minimumElevationInMeters;
	/**
	 * Maximum elevation in meters at which the organism was found
	 */
	public int maximumElevationInMeters;
	/**
	 * Minimum depth in meters at which the organism was found
	 */
	public int minimumDepthInMeters;
	/**
	 * Maximum depth in meters at which the organism was found
	 */
	public int maximumDepthInMeters;
	/**
	 * Used for calendar dates. It is the ordinal position of the day-of-year in the year. Valid day-of-year values go from 1-365 or 1-366.
	 */ 
	public String dayOfYear;
	/**
	 * Name of the person, group, or organization most recently responsible for collecting the record.
	 */
	public String collector;

	public String sex;
	/**
	 * Latitude decimal of the place where the record was collected
	 */
	public double decimalLatitude = Double.NaN;
	/**
	 * Longitude decimal of the place where the record was collected
	 */
	public double decimalLongitude = Double.NaN;
	/**
	 * Latitude verbatim of the place where the record was collected
	 */
	public double verbatimLatitude = Double.NaN;
	/**
	 * Longitude verbatim of the place where the record was collected
	 */
	public double verbatimLongitude = Double.NaN;
	/**
	 *  Name of the person, group, or organization most recently responsible for naming or classifying the Identification.
	 */
	public String identifiedBy;
	/**
	 * A number or identifier assigned by the collector(s) to the specimen or collection
	 */
	public String collectorNumber;
	/**
	 * The number or identifier assigned in the field to the specimen or collection. 
	 * It may be used to link field station notebooks with materials collected in the field.
	 */
	public String fieldNumber;
	/**
	 * Type status of the record
	 */
	public String typeStatus;
	/**
	 * Number of individuals represented present at the collection event.
	 */
	public String individualCount;
	
	/**
	 * Format of the last modification date
	 */
	public static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * DarwinRecord constructor: reads the fields of a DarwinRecord element
	 * @param eElement of DarwinRecord
	 */
	public DarwinRecord(Element eElement) {
		// Kept as text, since the identifier is a URN; a missing one gives "".
		globalUniqueIdentifier = getTagValue("dwcore:GlobalUniqueIdentifier", eElement);
		scientificName = getTagValue("dwcore:ScientificName", eElement);
		authorYearOfScientificName = getTagValue("dwcore:AuthorYearOfScientificName", eElement);
		// valueOf needs the exact enum constant name; an absent or empty tag leaves the field null.
		String basis = getTagValue("dwcore:BasisOfRecord", eElement);
		basisOfRecord = basis.isEmpty() ? null : BasisOfRecord.valueOf(basis);
		catalogNumber = getTagValue("dwcore:CatalogNumber", eElement);
		clazz = getTagValue("dwcore:Class", eElement);
		collectionCode = getTagValue("dwcore:CollectionCode", eElement);
		collector = getTagValue("dwcore:Collector", eElement);
		collectorNumber = getTagValue("dwcur:CollectorNumber", eElement);
		continent = getTagValue("dwcore:Continent", eElement);
		country = getTagValue("dwcore:Country", eElement);
		String dateL = getTagValue("dwcore:DateLastModified", eElement);
		// Swaps the ISO "T" separator for a space so the text fits df, e.g. "2010-05-12T08:30:00"
		// becomes "2010-05-12 08:30:00".
		dateL = dateL.replace("T", " ");
		// An unparseable date is only logged, so dateLastModified stays null while the other
		// fields are still read.
		try {
			this.dateLastModified = dateString2Calendar(dateL);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		dayOfYear = getTagValue("dwcore:DayOfYear", eElement);
		family = getTagValue("dwcore:Family", eElement);
		fieldNumber = getTagValue("dwcur:FieldNumber", eElement);
		genus = getTagValue("dwcore:Genus", eElement);
		identifiedBy = getTagValue("dwcur:IdentifiedBy", eElement);
		individualCount = getTagValue("dwcur:IndividualCount", eElement);
		infraspecificEpithet = getTagValue("dwcore:InfraspecificEpithet", eElement);
		institutionCode = getTagValue("dwcore:InstitutionCode", eElement);
		kingdom = getTagValue("dwcore:Kingdom", eElement);
		offshore = getTagValue("dwcore:offshore", eElement);
		order = getTagValue("dwcore:Order", eElement);
		phylum = getTagValue("dwcore:Phylum", eElement);
		remarks = getTagValue("dwcore:Remarks", eElement);
		sex = getTagValue("dwcore:Sex", eElement);
		specificEpithet = getTagValue("dwcore:SpecificEpithet", eElement);
		stateProvince = getTagValue("dwcore:StateProvince", eElement);
		typeStatus = getTagValue("dwcore:TypeStatus", eElement);
		// Each numeric field is parsed on its own; a missing or malformed value leaves a coordinate
		// NaN and any other field at 0, which there cannot be told apart from a real 0.
		try{
			decimalLatitude = Double.parseDouble(getTagValue("dwgeo:DecimalLatitude", eElement));
		} catch (NumberFormatException e){}
		try{
			decimalLongitude = Double.parseDouble(getTagValue("dwgeo:DecimalLongitude", eElement));
		} catch (NumberFormatException e){}
		try{
			maximumDepthInMeters = Integer.parseInt(getTagValue("dwcore:MaximumDepthInMeters", eElement));
		} catch (NumberFormatException e){}
		try{
			maximumElevationInMeters = Integer.parseInt(getTagValue("dwcore:MaximumElevationInMeters", eElement));
		} catch (NumberFormatException e){}
		try{
			minimumDepthInMeters = Integer.parseInt(getTagValue("dwcore:MinimumDepthInMeters", eElement));
		} catch (NumberFormatException e){}
		try{
			minimumElevationInMeters = Integer.parseInt(getTagValue("dwcore:MinimumElevationInMeters", eElement));
		} catch (NumberFormatException e){}
		try{
			verbatimLatitude = Double.parseDouble(getTagValue("dwgeo:VerbatimLatitude", eElement));
		} catch (NumberFormatException e){}
		try{
			verbatimLongitude = Double.parseDouble(getTagValue("dwgeo:VerbatimLongitude", eElement));
		} catch (NumberFormatException e){}
		
	}
	
	/**
	 * method that returns the value of the first child node of the first sTag element, or an empty string
	 * @param sTag name of the tag
	 * @param eElement on wich the method work
	 * @return string of tag value
	 */
	private static String getTagValue(String sTag, Element eElement) {
		// Every tag that is absent, empty or has no child node comes back as "", never null, so
		// callers can call string methods on the result.
		String value = "";

		NodeList nlList = eElement.getElementsByTagName(sTag);
		if (nlList != null){

			// Only the first matching descendant is read, and the search is by qualified tag name,
			// so the prefix must match the document's prefix exactly.
			Element xmlNode = (Element) nlList.item(0);
			if (xmlNode != null){

				NodeList textFNList = xmlNode.getChildNodes();
				if (textFNList != null){

					// Only the first child is taken; if it is an element or text is split by a
					// comment, the value may be null or partial.
					Node nValue = textFNList.item(0);
					if (nValue != null)				
						return nValue.getNodeValue();
				}		
			}
		}

		return value;
	}
	
	/** 
	 * Parsing the String with the date into a Calendar
	 * @param s the date string
	 * @return Calendar with the parsed date
	 * @throws ParseException
	 */
	private static Calendar dateString2Calendar(String s) throws ParseException{
		// Calendar uses the default time zone and locale, and so does df, so the same string can
		// map to different instants on different machines.
		Calendar cal = Calendar.getInstance();
		
		// df is a shared static SimpleDateFormat, which is not thread-safe, so concurrent
		// construction of records can corrupt parsing.
		cal.setTime(df.parse(s));
		
		return cal;
	}
}

/*
 * Fetches the occurrences behind one product id. It turns the id into query parameters, streams
 * the darwin-format response, and builds one Occurrence per TaxonOccurrence element from the child
 * elements it recognises. Each finished occurrence is put into the caller's writer. The writer is
 * not closed here, so a caller can pass several ids through one writer.
 */
package org.cytato.application.speciesmanager.gbifplugin.search;

import static org.cytato.application.speciesmanager.gbifplugin.search.Utils.*;

import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.events.XMLEvent;

import org.cytato.application.speciesmanager.stubs.model.BasisOfRecord;
import org.cytato.application.speciesmanager.stubs.model.Occurrence;
import org.cytato.application.speciesmanager.stubs.pluginhelper.writers.ObjectWriter;
import org.cytato.common.core.utils.logging.CYTATOLog;

public class OccurrenceSearch {

	private static XMLInputFactory ifactory = XMLInputFactory.newInstance();

	static {
		// remote responses must not resolve external entities
		ifactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
	}
	
	private static CYTATOLog logger = new CYTATOLog(OccurrenceSearch.class);
	
	public static void getOccurrences(String id, ObjectWriter<Occurrence> writer) throws Exception {

		// elaborateProductsId rebuilds the query parameters from the id that GBIFSearch created
		// with createProductsId.
		URL url = new URL("http://data.gbif.org/ws/rest/occurrence/list?" + elaborateProductsId(id) + 
						  "&coordinatestatus=true&format=darwin");
		
		// The trace message repeats the request address so a logged query can be rerun by hand.
		logger.trace("retrieving occurrences with key http://data.gbif.org/ws/rest/occurrence/list?" + 
					 elaborateProductsId(id) + "&coordinatestatus=true&format=darwin");

		try (InputStream is = url.openConnection().getInputStream()) {
			XMLEventReader eventReader = ifactory.createXMLEventReader(is);

			while(eventReader.hasNext()) {

				XMLEvent event = eventReader.nextEvent();

				if (checkStartElement(event, "TaxonOccurrence")) {
					// retrieveOccurrence consumes events up to the closing TaxonOccurrence tag, so
					// each record is read exactly once.
					retrieveOccurrence(eventReader, writer);
				}
			}
			eventReader.close();
		}
	}

	private static void retrieveOccurrence(XMLEventReader eventReader, ObjectWriter<Occurrence> writer) throws Exception {

		// A fresh record is used per element; fields missing from the XML keep the Occurrence
		// defaults.
		Occurrence occurrence = new Occurrence();

		while(eventReader.hasNext()) {

			XMLEvent event = eventReader.nextEvent();

			if (checkStartElement(event, "collectionCode")) {
				occurrence.setCollectionCode(readCharacters(eventReader));
				continue;
			}
			if (checkStartElement(event, "institutionCode")) {
				occurrence.setInstitutionCode(readCharacters(eventReader));
				continue;
			}
			if (checkStartElement(event, "catalogNumber")) {
				occurrence.setCatalogueNumber(readCharacters(eventReader));
				continue;
			}
			if (checkStartElement(event, "collector")) {
				occurrence.setRecordedBy(readCharacters(eventReader));
				continue;
			}
			if (checkStartElement(event, "country")) {
				occurrence.setCountry(readCharacters(eventReader));
				continue;
			}
			if (checkStartElement(event, "locality")) {
				occurrence.setLocality(readCharacters(eventReader));
				continue;
			}
			if (checkStartElement(event, "earliestDateCollected")) {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Calendar calendar = Calendar.getInstance();
				// A value not in yyyy-MM-dd form throws ParseException, which ends the whole
				// request, not just this record.
				calendar.setTime(df.parse(readCharacters(eventReader)));
				occurrence.setEventDate(calendar);	
				continue;
			}
			if (checkStartElement(event, "latestDateCollected")) {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(df.parse(readCharacters(eventReader)));
				// The latest collection date is stored as the record's modified date.
				occurrence.setModified(calendar);	
				continue;
			}
			if (checkStartElement(event, "decimalLatitude")) {
				// Non-numeric text, including an empty value, throws NumberFormatException and
				// ends the request.
				occurrence.setDecimalLatitude(Double.parseDouble(readCharacters(eventReader)));
				continue;
			}
			if (checkStartElement(event, "decimalLongitude")) {
				occurrence.setDecimalLongitude(Double.parseDouble(readCharacters(eventReader)));
				continue;
			}
			if (checkStartElement(event, "nameComplete")) {
				occurrence.setScientificName(readCharacters(eventReader));
				continue;
			}
			if (checkStartElement(event, "maximumDepthInMeters")) {
				occurrence.setMaxDepth(Double.parseDouble(readCharacters(eventReader)));
				continue;
			}
			if (checkStartElement(event, "minimumDepthInMeters")) {
				occurrence.setMinDepth(Double.parseDouble(readCharacters(eventReader)));
				continue;
			}
			if (checkStartElement(event, "coordinateUncertaintyInMeters")) {
				// Occurrence has no field for the uncertainty, so its value is read past and dropped.
				readCharacters(eventReader);
				continue;
			}
			if (checkStartElement(event, "basisOfRecordString")) {
				occurrence.setBasisOfRecord(matchBasisOfRecord(readCharacters(eventReader)));
				continue;
			}
			if (checkStartElement(event, "citation")) {
				occurrence.setCitation(readCharacters(eventReader));
				continue;
			}	
			if (checkEndElement(event, "TaxonOccurrence")) {
				// A record reaches the writer only when its end tag is seen; one cut off by the
				// end of the stream is not written.
				writer.put(occurrence);
				break;
			}
		}		
	}
	
	/**
	 * Matches enum names case-insensitively, then the short codes S and O and the word fossil. For
	 * example "preservedspecimen" and "s" both give PreservedSpecimen.
	 */
	private static BasisOfRecord matchBasisOfRecord(String value) {
		for (BasisOfRecord basis : BasisOfRecord.values()) {
			if (basis.name().toLowerCase().equals(value.toLowerCase())) return basis;
		}
		
		if (value.toLowerCase().equals("S".toLowerCase())) return BasisOfRecord.PreservedSpecimen;
		if (value.toLowerCase().equals("O".toLowerCase())) return BasisOfRecord.HumanObservation;
		if (value.toLowerCase().equals("fossil")) return BasisOfRecord.FossilSpecimen;
		
		// An unmatched value is logged and falls back to HumanObservation, so it never returns
		// null.
		logger.info("basisOfRecord is " + value);
		
		return BasisOfRecord.HumanObservation;
	}
}

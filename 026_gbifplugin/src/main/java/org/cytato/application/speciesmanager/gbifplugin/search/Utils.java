/*
 * Static helpers for a search client: they turn search properties into URL query parameters, pack
 * four keys into one product id and unpack it again as query parameters, and test or read StAX XML
 * events. createProductsId joins the keys with "||", and elaborateProductsId splits on that same
 * separator.
 */
package org.cytato.application.speciesmanager.gbifplugin.search;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.events.XMLEvent;

import org.cytato.application.speciesmanager.stubs.pluginhelper.Coordinate;
import org.cytato.application.speciesmanager.stubs.pluginhelper.Property;

public class Utils {
	/**
	 * Each recognised property adds parameters that begin with "&", unknown kinds add nothing, and
	 * an empty array gives "". A value whose type does not match its kind fails the cast with
	 * ClassCastException.
	 */
	protected static String elaborateProps(Property[] properties) throws Exception{

		StringBuilder props=new StringBuilder();

		for(Property prop:properties)
			switch (prop.getProp()) {
			case DateFrom:
				Calendar dateFrom=(Calendar) prop.getValue();
				// SimpleDateFormat uses the JVM's default time zone, not the Calendar's own zone,
				// so the printed day can differ from the Calendar's fields.
				DateFormat dfFrom=new SimpleDateFormat("yyyy-MM-dd");
				props.append("&startdate=" + dfFrom.format(dateFrom.getTime()));
				break;

			case DateTo:
				Calendar dateTo=(Calendar) prop.getValue();
				DateFormat dateToFormat=new SimpleDateFormat("yyyy-MM-dd");
				props.append("&enddate=" + dateToFormat.format(dateTo.getTime()));
				break;

			case CoordinateFrom:
				Coordinate coordFrom=(Coordinate) prop.getValue();
				// The lower corner adds two parameters, so a latitude of 10.5 gives
				// "&minlatitude=10.5" followed by "&minlongitude=" and the longitude.
				props.append("&minlatitude=" + coordFrom.getLatitude());
				props.append("&");
				props.append("minlongitude=" + coordFrom.getLongitude());
				break;

			case CoordinateTo:
				Coordinate coordTo=(Coordinate) prop.getValue();
				props.append("&maxlatitude=" + coordTo.getLatitude());
				props.append("&");
				props.append("maxlongitude=" + coordTo.getLongitude());
				break;

			default:
				break;
			}


		return props.toString();
	}


	
	protected static String elaborateProductsId(String id){
		// split takes a regex, so the pipes are escaped. An id with fewer than four parts throws
		// ArrayIndexOutOfBoundsException, and any parts beyond four are ignored.
		String[] splitString = id.split("\\|\\|");
		return "scientificname=" + splitString[0] + "&dataproviderkey=" + splitString[1] + "&dataresourcekey=" + splitString[2] + "&taxonconceptkey=" + splitString[3];
	}

	protected static String createProductsId(String scientificName, String dataProviderKey, String dataResourceKey, String taxonConceptKey){
		// A null key becomes the text "null", and a key that itself contains "||" would shift the
		// fields when the id is split.
		return scientificName + "||" + dataProviderKey+"||" + dataResourceKey +"||"+ taxonConceptKey;
	}
	
	/**
	 * Only the local name is compared, so the namespace is ignored.
	 */
	protected static boolean checkStartElement(XMLEvent event,String value){
		if(event.getEventType()==XMLEvent.START_ELEMENT)
			if (event.asStartElement().getName().getLocalPart().equals(value))
				return true;
		return false;
	}

	protected static boolean checkEndElement(XMLEvent event,String value){
		if(event.getEventType()==XMLEvent.END_ELEMENT)
			if (event.asEndElement().getName().getLocalPart().equals(value))
				return true;
		return false;
	}

	/**
	 * Consumes the event after the current position and keeps reading while events are character
	 * events; the first non-character event is consumed too, so callers cannot see it again.
	 * Adjacent chunks are joined as they are, so "ab" split as "a","b" stays "ab".
	 */
	protected static String readCharacters(XMLEventReader eventReader) throws Exception{
		String characters="";
		XMLEvent event=eventReader.nextEvent();
		while(eventReader.hasNext() && event.isCharacters()){
			characters+=event.asCharacters().getData();
			event=eventReader.nextEvent();
		}
		// Trimming removes surrounding whitespace, so text made only of whitespace returns "".
		return characters.trim();
	}
}

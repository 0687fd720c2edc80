/*
 * Turns a species name into result trees by streaming the remote taxon list XML with StAX. Each
 * dataProvider block is read, then each dataResource inside it, then each taxon concept inside
 * that. For every concept the concept's own document is fetched to build its parent chain, and an
 * occurrence count is queried. The fields providerKey, dataSetKey and dataprovider are written
 * while an enclosing element is read and used by nested calls further down the same stream, so one
 * instance runs one search at a time. Results go to the writer as each provider ends, and the
 * writer is closed once all pages are done.
 */
package org.cytato.application.speciesmanager.gbifplugin.search;

import static org.cytato.application.speciesmanager.gbifplugin.search.Utils.*;
import static org.cytato.data.trees.data.Nodes.*;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Stack;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.events.XMLEvent;

import org.cytato.application.speciesmanager.gbifplugin.Constants;
import org.cytato.application.speciesmanager.stubs.model.ResultItem;
import org.cytato.application.speciesmanager.stubs.pluginhelper.Capabilities;
import org.cytato.application.speciesmanager.stubs.pluginhelper.Property;
import org.cytato.application.speciesmanager.stubs.pluginhelper.writers.ObjectWriter;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.data.trees.data.Edge;
import org.cytato.data.trees.data.InnerNode;
import org.cytato.data.trees.data.Tree;

public class GBIFSearch {

	private CYTATOLog logger = new CYTATOLog(GBIFSearch.class);

	/**
	 * Only spaces are encoded, each becoming %20; the value is reused as is in count queries and
	 * product ids.
	 */
	private String species;
	/**
	 * Holds the key of the provider currently being read; occurrencesCount and product ids read it
	 * while that provider's resources are parsed.
	 */
	private String providerKey;
	/**
	 * Holds the key of the resource currently being read, used the same way as providerKey.
	 */
	private String dataSetKey;

	/**
	 * Extra filters, appended to every count query through Utils.elaborateProps.
	 */
	private Property[] properties;
	
	/**
	 * Last provider name read; retrieveTaxons puts it in the credits text.
	 */
	private String dataprovider;

	/**
	 * Concatenated directly with the taxon list path, so it must end with its own separator.
	 */
	private String baseURL;

	public GBIFSearch(String baseURL, String species, Property ... properties) {
		super();
		// A null species throws here; for example "Puma concolor" becomes "Puma%20concolor", while
		// other reserved characters pass through unencoded.
		this.species = species.replaceAll(" ", "%20");
		this.properties = properties;
		this.baseURL = baseURL;
	}


	/**
	 * One factory is shared by all instances and is configured once by the static block below.
	 */
	private static XMLInputFactory ifactory = XMLInputFactory.newInstance();

	static {
		// remote responses must not resolve external entities
		ifactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
	}

	/**
	 * Search for results.
	 * @param writer where to write the results
	 * @throws Exception
	 */
	public void search(ObjectWriter<ResultItem> writer) throws Exception {

		logger.debug("starting search with species " + species);

		URL url = new URL(
				baseURL +
				"taxon/list?scientificname=" + species);


		InputStream is = url.openConnection().getInputStream();
		try {
			XMLEventReader eventReader = ifactory.createXMLEventReader(is);

			// A nextRequestUrl only leads to another page if it appears before the dataProviders
			// block; a link read afterwards is held but never followed.
			String nextResultsLink = null;

			URL nextresultURL = null;

			while(eventReader.hasNext()) {

				XMLEvent event = eventReader.nextEvent();

				if (checkStartElement(event, "nextRequestUrl")) {				
					nextResultsLink = readCharacters(eventReader);
					continue;
				}
				if (checkStartElement(event, "dataProviders")) {

					// pagingSearch consumes events up to the closing dataProviders tag, so this
					// loop resumes after the block.
					pagingSearch(eventReader, writer);

					// Swapping in the next page's reader, once the current page's reader and stream are
					// closed, lets the same loop go on over the following page; without a link the loop
					// runs to the end of the current document.
					if (nextResultsLink != null) {
						nextresultURL = new URL(nextResultsLink);
						nextResultsLink = null;
						eventReader.close();
						is.close();
						is = nextresultURL.openConnection().getInputStream();
						eventReader = ifactory.createXMLEventReader(is);
					}

				}
			}
			eventReader.close();
		} finally {
			// The variable may point at a later page's stream by now, so this closes whichever
			// page is open.
			is.close();
		}

		// Reached only when every page finished without an exception; on failure the writer is
		// left open.
		writer.close();

		logger.debug("search finished for species " + species);

	}

	/**
	 * Saves the list of providers
	 * @param eventReader
	 * @throws Exception
	 */
	private void pagingSearch(XMLEventReader eventReader, ObjectWriter<ResultItem> writer) throws Exception {


		//scroll providers and load them

		while(eventReader.hasNext()) {
			XMLEvent event = eventReader.nextEvent();
			if (checkStartElement(event, "dataProvider")) {
				// Each dataProvider must carry the key attribute, or getValue fails on a null
				// attribute.
				retrieveDataProvider(eventReader, event.asStartElement().getAttributeByName(Constants.GBIFKEY_ATTR).getValue(), writer);
				continue;
			}
			if (checkEndElement(event, "dataProviders")) {
				break;
			}
		}
	}


	/**
	 * Saves the dataproviders
	 * @param eventReader
	 * @throws Exception
	 */
	private void retrieveDataProvider(XMLEventReader eventReader, String gbifKey, ObjectWriter<ResultItem> writer) throws Exception {

		// Trees from every resource of this provider are collected and written together when the
		// provider closes.
		List<Tree> trees = new ArrayList<>();

		Edge dataProviderEdge = e("dataProvider", n(gbifKey));

		// Set before the resources are read, so count queries and product ids made inside them use
		// this provider.
		providerKey = gbifKey;

		while(eventReader.hasNext()) {
			XMLEvent event = eventReader.nextEvent();
			if (checkStartElement(event, "name")) {
				// The name must come before the provider's resources to appear in their credits;
				// otherwise the previous provider's name, or null, is used.
				dataprovider = readCharacters(eventReader);
				((InnerNode) dataProviderEdge.target()).add(e("name", dataprovider));
				continue;
			}
			if (checkStartElement(event, "dataResource")) {
				// The trees of every dataResource inside a provider are gathered.
				trees.addAll(retrieveDataSet(eventReader, event.asStartElement().getAttributeByName(Constants.GBIFKEY_ATTR).getValue(), event.asStartElement().getAttributeByName(Constants.ABOUT_ATTR).getValue(), dataProviderEdge));
				continue;
			}
			// Trees reach the writer only at this end tag; if the stream ends first, this
			// provider's trees are dropped.
			if (checkEndElement(event, "dataProvider")) {
				for (Tree tree : trees) {
					writer.put(ResultItem.fromTree(tree));
				}
				return;
			}

		}

	}

	/**
	 * Saves the datasets
	 * @param eventReader
	 * @param resourceId
	 * @param resourceUri
	 * @param dataproviderEdge
	 * @throws Exception
	 */
	private List<Tree> retrieveDataSet(XMLEventReader eventReader, String resourceId, String resourceUri, Edge dataproviderEdge) throws Exception {

		List<Tree> trees = new ArrayList<Tree>();

		// Set before taxonConcepts is read, for the count queries made inside retrieveTaxons.
		dataSetKey = resourceId;

		Edge dataSetEdge = e("dataSet", n(resourceId, dataproviderEdge));

		while(eventReader.hasNext()) {

			XMLEvent event = eventReader.nextEvent();

			if (checkStartElement(event, "name")) {
				((InnerNode) dataSetEdge.target()).add(e("name", readCharacters(eventReader)));
				continue;
			}
			if (checkStartElement(event, "citation")) {
				((InnerNode) dataSetEdge.target()).add(e("citation", readCharacters(eventReader)));
				continue;
			}

			if (checkStartElement(event, "taxonConcepts")) {
				// The list is replaced, not extended, so only the last taxonConcepts block of a
				// resource is kept.
				trees = retrieveTaxons(eventReader, false);
				continue;
			} 
			if (checkEndElement(event, "dataResource")) {
				break;
			}
		}


		// The dataset edge is built on the provider edge, so every tree returned carries both its
		// dataset and its provider.
		for (Tree t : trees)
			t.add(dataSetEdge);

		return trees;
	}



	/**
	 * Saves the taxons
	 * @param eventReader
	 * @throws Exception
	 */
	private List<Tree> retrieveTaxons(XMLEventReader eventReader, boolean onlyUri) throws Exception {
		String uri;

		List<Tree> trees = new ArrayList<>();

		while(eventReader.hasNext()) {
			XMLEvent event = eventReader.nextEvent();
			// Each concept costs two more requests: its own document in retrieveEntireTaxon and a
			// count in occurrencesCount.
			if (checkStartElement(event, "TaxonConcept")) {
				uri = event.asStartElement().getAttributeByName(Constants.ABOUT_ATTR).getValue();
				Tree tree = retrieveEntireTaxon(uri);
				// A null tree means no primary concept was found in the concept's document, and
				// the concept is skipped.
				if (tree != null) {

					String taxonConceptKey = event.asStartElement().getAttributeByName(Constants.GBIFKEY_ATTR).getValue();
					// The id packs species, provider, resource and concept keys; OccurrenceSearch
					// unpacks it later through elaborateProductsId to query occurrences.
					String productsId = Utils.createProductsId(species, providerKey, dataSetKey, taxonConceptKey);

					Edge occurrenceEdge = e("product", n(productsId, 
							//product: type
							e("type", Capabilities.Occurences),
							//product: count
							e("count", occurrencesCount(taxonConceptKey))
							) );

					tree.add(
							e("products", n(
									occurrenceEdge
									)));


					// The credits carry the date of the day the search runs, formatted yyyy-MM-dd.
					Calendar now = Calendar.getInstance();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

					String credits = "Biodiversity occurrence data published by: " + dataprovider
							+ " (Accessed through GBIF Data Portal, data.gbif.org, " 
							+ format.format(now.getTime()) + ")";

					tree.add(
							e("credits", credits));


					trees.add(tree);

				}
			}
			if (checkEndElement(event, "taxonConcepts")) {
				break;
			}
		}

		return trees;
	}




	/**
	 * Saves the entire taxon (saves all the hierarchy)
	 * @param resourceUri
	 * @throws Exception
	 */ 
	private Tree retrieveEntireTaxon(String resourceUri) throws Exception {

		URL url = new URL(resourceUri);

		Stack<Edge> stack = new Stack<>();
		// Relation target of the last accepted concept; each concept is checked against it to
		// extend the chain.
		String toTaxon = null;
		String taxonKey;

		try (InputStream is = url.openConnection().getInputStream()) {
			XMLEventReader eventReader = ifactory.createXMLEventReader(is);

			while(eventReader.hasNext()) {

				XMLEvent event = eventReader.nextEvent();

				if (checkStartElement(event, "TaxonConcept")) {
					taxonKey = event.asStartElement().getAttributeByName(Constants.GBIFKEY_ATTR).getValue();

					// On the first call toTaxon is null, so only a primary concept can be accepted
					// until one has been.
					Edge edge = retrieveTaxonIternal(eventReader, taxonKey, toTaxon);

					if (edge != null) {
						// The accepted concept's relation target becomes the key the next concept
						// must match.
						toTaxon = edge.target().attribute("taxonRelation");
						stack.push(edge);
					}
				}
				if (checkEndElement(event, "taxonConcepts")) {
					break;
				}
			}
			eventReader.close();
		}

		// Edges were pushed child first, so popping yields ancestors first; for pushed A
		// (primary), B, C the loop nests C under B and B under A.
		if (stack.isEmpty()) return null;

		Edge edge = stack.pop();
		while (!stack.isEmpty()) {
			Edge tempEdge = stack.pop();
			((InnerNode)tempEdge.target()).add(edge);
			edge = tempEdge;
		}

		// The tree takes the primary concept's id and its edges, which now include the nested
		// parent chain.
		return t(edge.target().id(), ((InnerNode) edge.target()).edges().toArray(new Edge[0]));
	}



	/**
	 * Saves returns a taxonomy
	 * @param eventReader
	 * @param taxonKey
	 * @param oldTaxonValue
	 * @return null if the taxon is not the primary or the parent of a primary one
	 * @throws Exception
	 */
	private Edge retrieveTaxonIternal(XMLEventReader eventReader, String taxonKey, String oldTaxonValue) throws Exception {

		List<Edge> parentParam = new ArrayList<>();

		boolean isChild = false;
		String toTaxon = null;

		// Built from the fixed taxon-get prefix and this concept's key, so it can be compared with
		// the relation target passed in.
		String uri = "http://data.gbif.org/ws/rest/taxon/get/" + taxonKey;

		boolean isPrimary = false, hasRelationship = false;

		while(eventReader.hasNext()) {

			XMLEvent event = eventReader.nextEvent();

			if (checkStartElement(event, "nameComplete")) {
				parentParam.add(e("scientificName", readCharacters(eventReader)));
			}
			if (checkStartElement(event, "rankString")) {
				parentParam.add(e("rank", readCharacters(eventReader)));
			}
			if (checkStartElement(event, "accordingToString")) {
				parentParam.add(e("citation", readCharacters(eventReader)));
			}
			if (checkStartElement(event, "primary")) {
				// Only the exact text "true" marks a concept as primary.
				isPrimary = readCharacters(eventReader).equals("true");
			}

			if (checkStartElement(event, "Relationship")) {

				hasRelationship = true;

				// Consumes the Relationship up to its end tag; isChild and toTaxon keep the values
				// from the last matching elements inside it.
				while(!checkEndElement(event, "Relationship")) {
					event = eventReader.nextEvent();
					if (checkStartElement(event, "relationshipCategory"))
						isChild = event.asStartElement().getAttributeByName(Constants.RESOURCE_ATTR).getValue().equals("http://rs.alvitra.org/ontology/voc/TaxonConcept#IsChildTaxonOf");

					if (checkStartElement(event, "toTaxon"))
						toTaxon = event.asStartElement().getAttributeByName(Constants.RESOURCE_ATTR).getValue();

				} 

				// On a child relationship reading stops at once, so later fields of this concept
				// stay in the stream, where the caller's loop passes over them.
				if (isChild) break;
			}
			if (checkEndElement(event, "TaxonConcept"))
				break;
		}


		// A concept is kept if it is primary, or if its key matches the previous relation target
		// and it is either a child or has no relationship; for example, with oldTaxonValue set to
		// the prefix plus "123", concept "123" qualifies.
		if (isPrimary || (isChild && uri.equals(oldTaxonValue)) || (!hasRelationship && uri.equals(oldTaxonValue))) {

			Edge returnEdge = e("parent", n(taxonKey, parentParam.toArray(new Edge[parentParam.size()])));
			// The relation target is stored on the node so retrieveEntireTaxon can match the next
			// concept.
			returnEdge.target().setAttribute("taxonRelation", toTaxon);

			return returnEdge;

		}

		return null;
	}




	private String occurrencesCount(String taxonKey) throws Exception{

		// Returned as "0" when the response has no summary element.
		String occurrencesCount ="0";

		// Reads providerKey and dataSetKey, so this must run while they still hold the current
		// provider and resource.
		URL url = new URL("http://data.gbif.org/ws/rest/occurrence/count?scientificname=" +
				species + "&dataproviderkey=" + providerKey +
				"&dataresourcekey=" + dataSetKey +
				"&taxonconceptkey=" + taxonKey +
				"&coordinatestatus=true" +
				Utils.elaborateProps(properties));

		try (InputStream is = url.openConnection().getInputStream()) {
			XMLEventReader countEventReader = ifactory.createXMLEventReader(is);

			XMLEvent countEvent;

			while(countEventReader.hasNext()) {

				countEvent = countEventReader.nextEvent();

				// Only the first summary element is read, and the rest of the response is skipped.
				if (checkStartElement(countEvent, "summary")) {
					occurrencesCount = countEvent.asStartElement().getAttributeByName(Constants.TOTAL_MATCHED_ATTR).getValue();
					break;
				}
			}
			countEventReader.close();
		}

		return occurrencesCount;
	}

}

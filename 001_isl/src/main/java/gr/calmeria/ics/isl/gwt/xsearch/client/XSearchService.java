package gr.calmeria.ics.isl.gwt.xsearch.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * The client side stub for the RPC service: entities and clusters of a query, each as JSON.
 */
@RemoteServiceRelativePath("xsearch")
public interface XSearchService extends RemoteService 
{
	/**
	 * Returns a JSON object with "Query" and "MinedCategories" for the query.
	 */
	String getEntities(String query);
	
	/**
	 * Returns a JSON object with "Query" and "Clusters" for the query.
	 */
	String getClusters(String query);
}

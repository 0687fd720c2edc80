package gr.calmeria.ics.isl.gwt.xsearch.server;

import gr.calmeria.ics.stellaclustering.CLT_Creator;
import gr.calmeria.ics.stellaclustering.ContentToCluster;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.carrot2.clustering.Cluster;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * 
 * This class includes the utilities methods for the clustering part
 *
 */

public class ClusteringUtilities
{
	
	/**
	 * Turns every HTML digital object into a ContentToCluster of its visible text; the id of
	 * each is its position in the list.
	 */
	public ArrayList<ContentToCluster> createCluster(ArrayList<String> digitalObjects) 
	{
		// Each id is the document's index in digitalObjects, so the DocList ids in the cluster
		// JSON point back into that list. For example, "0" is the first object.
		ArrayList<ContentToCluster> contents = new ArrayList<ContentToCluster>();
		for(int i=0;i<digitalObjects.size();i++) {
			contents.add(new ContentToCluster(String.valueOf(i), XSearchServiceImpl.html2text(digitalObjects.get(i))));
		}
		return contents;
	}
	
	
	/**
	 * 
	 * Create the JSON of the Cluster Label Tree: every cluster with its label, its score,
	 * the ids of its documents and its sub-clusters
	 * 
	 * @return JSON string
	 */
	public String createClusterJsonString(String query, CLT_Creator clt) 
	{
		JSONObject jsonTree = new JSONObject();
		// Only the top-level clusters are passed here; their sub-clusters are added by the
		// recursion below.
		jsonTree.put("Clusters", createClustersJSON(clt.getClusters()));
		jsonTree.put("Query", query);
		
		StringWriter out = new StringWriter();
		// StringWriter's writes do not throw IOException, so this catch only meets the checked
		// signature.
		try {
			jsonTree.writeJSONString(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String jsonText = out.toString();
		System.out.print("Clustering JSON string: \n" + jsonText);

		return jsonText;
	}
	
	/**
	 * Writes each cluster the same way at every depth. An empty list gives [], so a leaf has
	 * "SubClusters": [].
	 */
	private JSONArray createClustersJSON(List<Cluster<ContentToCluster>> clusters) 
	{
		JSONArray jsonClusters = new JSONArray();
		for(Cluster<ContentToCluster> cluster : clusters) {
			
			JSONObject jsonCluster = new JSONObject();
			// Labels ["a", "b"] become "a, b".
			jsonCluster.put("Label", String.join(", ", cluster.getLabels()));
			jsonCluster.put("Score", cluster.getScore());
			
			// List with documents
			JSONArray jsonDocArray = new JSONArray();
			for(ContentToCluster doc : cluster.getDocuments()) {
				jsonDocArray.add(doc.getId());
			}
			jsonCluster.put("DocList", jsonDocArray);
			jsonCluster.put("SubClusters", createClustersJSON(cluster.getClusters()));
			
			jsonClusters.add(jsonCluster);
		}
		return jsonClusters;
	}
}

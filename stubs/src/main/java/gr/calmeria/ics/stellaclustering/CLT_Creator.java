/*
 * Stand-in for the clustering library's cluster label tree builder (CLT_Creator), which cannot be
 * had here. It clusters the documents with Carrot2's STC; the tree has at most maxDepth levels
 * (each cluster's documents are clustered again, keeping sub-clusters smaller than their parent)
 * and at most maxClusters clusters on each level. InitializeClusteringProperties reads the
 * settings: "language" (default English) and any numeric or boolean STC attribute by its name
 * (minBaseClusterSize, maxWordsPerLabel, ignoreWordIfInHigherDocsPercent ...).
 */
package gr.calmeria.ics.stellaclustering;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.carrot2.attrs.AttrBoolean;
import org.carrot2.attrs.AttrDouble;
import org.carrot2.attrs.AttrInteger;
import org.carrot2.clustering.Cluster;
import org.carrot2.clustering.stc.STCClusteringAlgorithm;
import org.carrot2.language.LanguageComponents;

public class CLT_Creator {

	private static final Properties settings = new Properties();
	private static LanguageComponents language;

	private final String query;
	private final List<Cluster<ContentToCluster>> clusters;

	public static synchronized void InitializeClusteringProperties(String propertiesFilePath) {
		try (InputStream in = new FileInputStream(propertiesFilePath)) {
			Properties prop = new Properties();
			prop.load(in);
			settings.clear();
			settings.putAll(prop);
			language = null;
		} catch (Exception e) {
			System.out.println("*** PROBLEM READING CLUSTERING PROPERTIES FILE: " + e.getMessage());
		}
	}

	public CLT_Creator(String query, ArrayList<ContentToCluster> documents, int maxDepth, int maxClusters) {
		this.query = query;
		this.clusters = cluster(documents, maxDepth, maxClusters);
	}

	/** The top level of the cluster label tree; each cluster holds its sub-clusters. */
	public List<Cluster<ContentToCluster>> getClusters() {
		return clusters;
	}

	private List<Cluster<ContentToCluster>> cluster(List<ContentToCluster> documents, int depth, int maxClusters) {
		if (depth < 1 || documents.isEmpty())
			return new ArrayList<Cluster<ContentToCluster>>();
		STCClusteringAlgorithm stc = new STCClusteringAlgorithm();
		stc.maxClusters.set(maxClusters);
		stc.queryHint.set(query);
		for (String name : settings.stringPropertyNames()) {
			if (name.equals("language"))
				continue;
			String value = settings.getProperty(name).trim();
			try {
				Object attr = STCClusteringAlgorithm.class.getField(name).get(stc);
				if (attr instanceof AttrInteger)
					((AttrInteger) attr).set(Integer.valueOf(value));
				else if (attr instanceof AttrDouble)
					((AttrDouble) attr).set(Double.valueOf(value));
				else if (attr instanceof AttrBoolean)
					((AttrBoolean) attr).set(Boolean.valueOf(value));
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException("no STC setting " + name, e);
			}
		}
		List<Cluster<ContentToCluster>> found = stc.cluster(documents.stream(), language());
		for (Cluster<ContentToCluster> c : found) {
			for (Cluster<ContentToCluster> sub : cluster(c.getDocuments(), depth - 1, maxClusters)) {
				if (sub.getDocuments().size() < c.getDocuments().size())
					c.addCluster(sub);
			}
		}
		return found;
	}

	private static synchronized LanguageComponents language() {
		if (language == null) {
			try {
				language = LanguageComponents.loader().load().language(settings.getProperty("language", "English").trim());
			} catch (Exception e) {
				throw new IllegalStateException("Carrot2 language components could not be loaded", e);
			}
		}
		return language;
	}
}

/*
 * Stand-in for the clustering library's ContentToCluster, which cannot be had here: one document
 * to cluster, its id and its plain text, handed to Carrot2 as a document with one "content" field.
 */
package gr.calmeria.ics.stellaclustering;

import java.util.function.BiConsumer;

import org.carrot2.clustering.Document;

public class ContentToCluster implements Document {

	private final String id;
	private final String content;

	public ContentToCluster(String id, String content) {
		this.id = id;
		this.content = content;
	}

	public String getId() {
		return id;
	}

	@Override
	public void visitFields(BiConsumer<String, String> fieldConsumer) {
		fieldConsumer.accept("content", content);
	}
}

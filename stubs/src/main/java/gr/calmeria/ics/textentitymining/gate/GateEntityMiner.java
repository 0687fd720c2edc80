/*
 * Stand-in for the text entity mining library's GateEntityMiner, which cannot be had here.
 * It runs ANNIE over each (HTML) document of the collection and keeps the named entities whose
 * annotation type is an accepted category. An entity's doc ids are the indexes of the documents
 * it occurs in and its rank the share of the collection's documents that hold it; a category's
 * rank is the share of documents holding any of its entities. At most
 * Resources.MAX_TOTAL_NUM_OF_ENTITIES entities are kept, the highest ranked.
 */
package gr.calmeria.ics.textentitymining.gate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import gate.Annotation;
import gate.Corpus;
import gate.CorpusController;
import gate.Document;
import gate.Factory;
import gate.Utils;
import gr.calmeria.ics.textentitymining.Category;
import gr.calmeria.ics.textentitymining.Entity;
import gr.calmeria.ics.textentitymining.resources.Resources;

public class GateEntityMiner {

	private Set<String> acceptedCategories = new HashSet<String>();
	private ArrayList<String> collection = new ArrayList<String>();
	private ArrayList<Category> entities = new ArrayList<Category>();

	public void setAcceptedCategories(Set<String> acceptedCategories) {
		this.acceptedCategories = acceptedCategories;
	}

	public void setCollectionToMine(ArrayList<String> collection) {
		this.collection = collection;
	}

	/** The categories found by the last findEntities, highest rank first. */
	public ArrayList<Category> getEntities() {
		return entities;
	}

	@SuppressWarnings("unchecked")
	public void findEntities() {
		// category -> entity name -> ids of the documents it occurs in
		Map<String, Map<String, Set<Integer>>> found = new LinkedHashMap<String, Map<String, Set<Integer>>>();
		CorpusController annie = GateAnnie.getAnnie();
		Corpus corpus = null;
		try {
			synchronized (annie) {
				corpus = Factory.newCorpus("collection");
				for (String text : collection)
					corpus.add((Document) Factory.createResource("gate.corpora.DocumentImpl", Utils.featureMap(
							Document.DOCUMENT_STRING_CONTENT_PARAMETER_NAME, text == null ? "" : text,
							Document.DOCUMENT_MIME_TYPE_PARAMETER_NAME, "text/html")));
				annie.setCorpus(corpus);
				annie.execute();
				annie.setCorpus(null);
			}
			for (int i = 0; i < corpus.size(); i++) {
				Document doc = corpus.get(i);
				for (Annotation a : doc.getAnnotations()) {
					if (!acceptedCategories.contains(a.getType()))
						continue;
					String name = Utils.stringFor(doc, a).replaceAll("\\s+", " ").trim();
					if (!name.isEmpty())
						found.computeIfAbsent(a.getType(), k -> new LinkedHashMap<String, Set<Integer>>())
								.computeIfAbsent(name, k -> new TreeSet<Integer>()).add(i);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("ANNIE could not mine the collection", e);
		} finally {
			if (corpus != null) {
				for (Document doc : new ArrayList<Document>(corpus))
					Factory.deleteResource(doc);
				Factory.deleteResource(corpus);
			}
		}

		double size = Math.max(1, collection.size());
		ArrayList<Object[]> all = new ArrayList<Object[]>(); // {category, entity}
		Map<String, Category> categories = new LinkedHashMap<String, Category>();
		for (Map.Entry<String, Map<String, Set<Integer>>> c : found.entrySet()) {
			Category category = new Category(c.getKey());
			categories.put(c.getKey(), category);
			for (Map.Entry<String, Set<Integer>> e : c.getValue().entrySet()) {
				Entity entity = new Entity(e.getKey(), new ArrayList<Object>(e.getValue()));
				entity.setRank(e.getValue().size() / size);
				all.add(new Object[] { category, entity });
			}
		}
		all.sort(Comparator.comparingDouble(o -> -((Entity) o[1]).getRank()));
		Map<Category, Set<Object>> docs = new LinkedHashMap<Category, Set<Object>>();
		for (int i = 0; i < all.size() && i < Resources.MAX_TOTAL_NUM_OF_ENTITIES; i++) {
			Category category = (Category) all.get(i)[0];
			Entity entity = (Entity) all.get(i)[1];
			category.getEntities().add(entity);
			docs.computeIfAbsent(category, k -> new HashSet<Object>()).addAll(entity.getDocIds());
		}
		entities = new ArrayList<Category>();
		for (Map.Entry<Category, Set<Object>> c : docs.entrySet()) {
			c.getKey().setNum_of_different_docs(c.getValue().size());
			c.getKey().setRank(c.getValue().size() / size);
			entities.add(c.getKey());
		}
		entities.sort(Comparator.comparingDouble(c -> -c.getRank()));
	}
}

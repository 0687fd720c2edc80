package gr.calmeria.ics.isl.gwt.xsearch.server;

import gr.calmeria.ics.textentitymining.Category;
import gr.calmeria.ics.textentitymining.Entity;
import gr.calmeria.ics.textentitymining.resources.Resources;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * 
 * This class includes the utilities methods for the text mining extraction part
 *
 */

public class MiningUtilities
{
	
	/**
	 * 
	 * Adjusts the mined categories; for the "Date" category an empty entity
	 * is added when the category's entities contain the creation date.
	 */
	public void parseHTMLrepresantation(ArrayList<Category> categories)
	{  
	    //TODO: PARSE HTML HERE...
		for(int i=0;i<categories.size();i++) {
			Category category = categories.get(i);
			// Only categories named exactly "Date" are changed here; the name comparison is
			// case-sensitive.
			if(category.getName().equals("Date")) {
				String created = "";
				String modiffied = "";
				new Entity(modiffied);
				// The check passes when an entity of the category is named like the creation date, so
				// an empty Entity is appended at most once per call for each "Date" category.
				if(category.getEntities().stream().anyMatch(entity -> ((Entity) entity).getName().equals(created))) {
					categories.get(i).getEntities().add(new Entity("", new ArrayList<>()));
				}
			}
			else if(!category.getName().equals("Person")) {
				category.getName().equals("Person");
			}
		}
	}        

	
	 /**
	 * 
	 * Create the JSON of the entities that have been extracted from every Digital Object
	 * The categories arrayList contain Category objects and every Category object 
	 * has a list of entities
	 * 
	 * @return JSON string
	 */
	public String createMiningJSONString(ArrayList<Category> categories, String query) 
	{
		
		JSONArray jsonCategories = new JSONArray();		
		// Output keeps the order of the input list; an empty list yields an empty
		// "MinedCategories" array next to the query.
		for(int i=0;i<categories.size();i++) {
			
			JSONArray jsonEntitiesArray = new JSONArray();
			JSONObject jsonCategory = new JSONObject();
			for(int j=0;j<categories.get(i).getEntities().size();j++) {
				
				JSONObject jsonEntity = new JSONObject();
				
				// Entity Name
				jsonEntity.put("EntityName", ((Entity) categories.get(i).getEntities().get(j)).getName());
				
				// List with documents
				JSONArray jsonDocArray = new JSONArray();
				// Document ids are copied one by one, keeping the entity's order and any
				// duplicates.
				for(int k=0;k<((Entity) categories.get(i).getEntities().get(j)).getDocIds().size();k++) {
					jsonDocArray.add(((Entity) categories.get(i).getEntities().get(j)).getDocIds().get(k));
				}
				jsonEntity.put("DocList",jsonDocArray);
				
				// Rank
				jsonEntity.put("Rank", ((Entity) categories.get(i).getEntities().get(j)).getRank());
					
				jsonEntitiesArray.add(jsonEntity);
			}
			jsonCategory.put("Entities", jsonEntitiesArray);
			jsonCategory.put("CategoryName", categories.get(i).getName());
			jsonCategory.put("NumOfDiffDocs",categories.get(i).getNum_of_different_docs());		
			jsonCategory.put("Rank", categories.get(i).getRank());
			
			jsonCategories.add(jsonCategory);
		}
		
		JSONObject MinedCategories = new JSONObject();
		MinedCategories.put("MinedCategories", jsonCategories);				
		MinedCategories.put("Query", query);
		
		StringWriter out = new StringWriter();
		// A write failure is only printed, so the caller then gets whatever was written up to that
		// point, possibly an empty string.
		try {
			MinedCategories.writeJSONString(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String jsonText = out.toString();
		System.out.print("Mining JSON string: \n" + jsonText);

		return jsonText;
	}
	
	
	/**
	 * Loads the mining settings, sets the shared Resources values, and returns the set of category
	 * names from the "Categories" key.
	 */
	public Set<String> InitializeMiningProp(String propertiesFilePath) 
	{
		
		System.out.println("# Initializing Mining Properties...");
		
		 // Stays empty if the file cannot be read or has no "Categories" key, so callers then get
		 // an empty set rather than an exception.
		 Set<String> accepted_categories = new HashSet<String>();
		
		try 
		{
			Properties prop = new Properties();

			try (InputStream in = new FileInputStream(propertiesFilePath)) {
				prop.load(in);
			}

			String gateHomeFolder = prop.getProperty("gr.calmeria.ics.textentitymining.resources.gateHomeFolder");
			String maxNumOfTotalEntities = prop.getProperty("gr.calmeria.ics.textentitymining.resources.maxNumOfTotalEntities");
			// Split on commas only; surrounding spaces stay part of each name, so "A, B" gives "A"
			// and " B".
			String[] categories = prop.getProperty("Categories").split(",");
			accepted_categories = new HashSet<String>(Arrays.asList(categories));
			 
			Resources.MINING_HOME = gateHomeFolder;
			
			// A missing or non-numeric maximum leaves the previous MAX_TOTAL_NUM_OF_ENTITIES in
			// place, and the rest of the settings still apply.
			try {
				Resources.MAX_TOTAL_NUM_OF_ENTITIES = Integer.parseInt(maxNumOfTotalEntities);
			} catch (Exception e) {
				System.out.println("*** ERROR PARSING MAX NUMBER OF TOTAL ENTITIES: " + e.getMessage());
			}
			
			System.out.println("=> GATE HOME: " + Resources.MINING_HOME);
			System.out.println("=> MAX TOTAL NUM OF ENTITIES: " + Resources.MAX_TOTAL_NUM_OF_ENTITIES);
			System.out.println("------");
			
		} 
		catch(Exception e) {
			System.out.println("*** PROBLEM READING PROPERTIES FILE: " + e.getMessage());
		}

		
		return accepted_categories;
	}

}

/*
 * Checks MiningUtilities by what its callers see. It reads a mining properties file into the
 * static Resources settings and a set of category names, it builds the mining JSON of a list of
 * categories, and parseHTMLrepresantation changes Date categories in place. Resources fields are
 * static and shared by every test in the JVM. So the property tests set the values they later
 * compare before making the call.
 */
package gr.calmeria.ics.isl.gwt.xsearch.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Test;

import gr.calmeria.ics.textentitymining.Category;
import gr.calmeria.ics.textentitymining.Entity;
import gr.calmeria.ics.textentitymining.resources.Resources;

public class MiningUtilitiesTest {

	private final MiningUtilities util = new MiningUtilities();

	@Test
	public void missingPropertiesFileGivesNoCategoriesAndKeepsTheSettings() {
		// Known values set before the call let the asserts show that an absent file leaves both
		// settings as they were instead of resetting them.
		Resources.MAX_TOTAL_NUM_OF_ENTITIES = 7;
		Resources.MINING_HOME = "/before";
		assertTrue(util.InitializeMiningProp("/no/such/mining.properties").isEmpty());
		assertEquals(7, Resources.MAX_TOTAL_NUM_OF_ENTITIES);
		assertEquals("/before", Resources.MINING_HOME);
	}

	@Test
	public void nonNumericMaximumKeepsThePreviousOneAndTheRestApplies() throws Exception {
		File file = File.createTempFile("mining", ".properties");
		file.deleteOnExit();
		// The category value is split on the comma alone, so the expected set keeps the leading
		// space of " Date". The maximum "many" cannot be parsed and must leave the earlier 7 in
		// place, while the home folder "/gate" still applies.
		Files.writeString(file.toPath(), "gr.calmeria.ics.textentitymining.resources.gateHomeFolder=/gate\n"
				+ "gr.calmeria.ics.textentitymining.resources.maxNumOfTotalEntities=many\nCategories=Person, Date\n");
		Resources.MAX_TOTAL_NUM_OF_ENTITIES = 7;
		Set<String> categories = util.InitializeMiningProp(file.getPath());
		assertEquals(Set.of("Person", " Date"), categories);
		assertEquals(7, Resources.MAX_TOTAL_NUM_OF_ENTITIES);
		assertEquals("/gate", Resources.MINING_HOME);
		// The properties file must be closed once it is read; a descriptor still pointing at it
		// would make isOpen true.
		assertFalse(isOpen(file));
	}

	/** Whether this process holds the file open, by its open descriptors (Linux). */
	private static boolean isOpen(File file) throws IOException {
		// Each entry of /proc/self/fd is a symbolic link to what that descriptor holds open, so a
		// matching target means the file is open; the check works only where that directory
		// exists.
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds)
				if (Files.readSymbolicLink(fd).equals(file.getCanonicalFile().toPath()))
					return true;
		}
		return false;
	}

	@Test
	public void miningJSONOfNoCategories() {
		// An empty category list still yields both keys: the query and an empty array.
		JSONObject json = (JSONObject) JSONValue.parse(util.createMiningJSONString(new ArrayList<Category>(), "q"));
		assertEquals("q", json.get("Query"));
		assertEquals(new JSONArray(), json.get("MinedCategories"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void parseHTMLrepresantationAddsAnEmptyEntityOnlyToADateCategoryHoldingAnEmptyName() {
		Category marked = new Category("Date");
		marked.getEntities().add(new Entity(""));
		Category date = new Category("Date");
		date.getEntities().add(new Entity("2009-01-02"));
		Category person = new Category("Person");
		person.getEntities().add(new Entity(""));
		// There are three cases: a Date category with an empty name, a Date category with a real
		// name, and a Person category with an empty name. Only the first is expected to grow.
		ArrayList<Category> categories = new ArrayList<Category>(List.of(marked, date, person));
		util.parseHTMLrepresantation(categories);
		assertEquals(2, marked.getEntities().size());
		// The added entity comes after the existing one, at index 1, with an empty name and no
		// document ids.
		assertEquals("", ((Entity) marked.getEntities().get(1)).getName());
		assertTrue(((Entity) marked.getEntities().get(1)).getDocIds().isEmpty());
		assertEquals(1, date.getEntities().size());
		assertEquals(1, person.getEntities().size());
	}
}

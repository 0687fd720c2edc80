/*
 * Posts hand-built GWT RPC payloads to the servlet within one mock HTTP session. Each answer is
 * compared with RPC.encodeResponseForSuccess of the expected value, so a test checks the whole
 * serialized reply, while a failed call is compared with the servlet's fixed failure text. Each
 * test gets a fresh user, whose profile the test also reads and writes directly through a
 * UserProfile on the same ASL session. Several tests stage values or run updates first and read
 * them back afterwards, so the order of calls within a test matters.
 */
package org.cytato.portlets.user.userprofileeditingportlet.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.application.framework.userprofiles.library.impl.UserProfile;
import org.cytato.portlets.user.userprofileeditingportlet.client.UserProfileEditingService;
import org.cytato.portlets.user.userprofileeditingportlet.shared.PresentableFieldInfoBean;
import org.cytato.portlets.user.userprofileeditingportlet.shared.SearchPreferencesInformation;
import org.cytato.portlets.user.userprofileeditingportlet.shared.UserPersonalInformation;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.google.gwt.user.server.rpc.RPC;
import com.google.gwt.user.server.rpc.SerializationPolicy;
import com.google.gwt.user.server.rpc.impl.SerializabilityUtil;

/** The servlet's calls as the GWT page makes them: RPC posts in the HTTP session of a signed-in user. */
public class UserProfileEditingServletTest {

	/**
	 * The policy under which the type signatures of arguments are encoded.
	 */
	private static final SerializationPolicy POLICY = RPC.getDefaultSerializationPolicy();
	/** The servlet's answer to a call that failed (the page's onFailure). */
	private static final String FAILED = "The call failed on the server; see server log for details";

	/**
	 * JUnit makes a new instance for each test, so each test has its own session and session id.
	 */
	private final MockHttpSession httpSession = new MockHttpSession();
	private UserProfileEditingServlet servlet;
	private String user;
	private UserProfile profile;

	@Before
	public void setUp() throws Exception {
		servlet = new UserProfileEditingServlet();
		servlet.init(new MockServletConfig(new MockServletContext()));
		// nanoTime makes the user name new in each test, so profile changes made by one test are
		// not seen by the next.
		user = "user" + System.nanoTime();
		httpSession.setAttribute("username", user);
		// The profile is opened on the same session id and user, so values set here are the ones
		// the servlet reads, as getPersonalInformation shows.
		profile = new UserProfile(SessionManager.getInstance().getASLSession(httpSession.getId(), user));
	}

	/**
	 * Takes the first public method with that name, so service method names are assumed to be
	 * unique; an unknown name throws IllegalArgumentException.
	 */
	private static Method method(String name) {
		for (Method m : UserProfileEditingService.class.getMethods())
			if (m.getName().equals(name))
				return m;
		throw new IllegalArgumentException(name);
	}

	/** Posts the call as the GWT client encodes it and returns the servlet's answer. */
	private String call(String name, Object... args) throws Exception {
		// The payload holds a string table followed by tokens: the module base URL, strong name,
		// service interface and method name as string references, then the argument count, each
		// parameter's type signature and the arguments. Arguments must match the method's
		// parameters in count and order, since the count comes from args and the signatures from
		// the method; none may be null, because object() calls getClass() on each.
		Method m = method(name);
		List<String> strings = new ArrayList<String>();
		StringBuilder tokens = new StringBuilder();
		for (String s : new String[] { "http://localhost/userprofileeditingportletg/", "PERMUTATION",
				UserProfileEditingService.class.getName(), name })
			token(tokens, string(strings, s));
		token(tokens, args.length);
		for (Class<?> type : m.getParameterTypes())
			token(tokens, string(strings, SerializabilityUtil.encodeSerializedInstanceReference(type, POLICY)));
		// A String argument is written as a bare string reference; any other argument goes through
		// object(), which writes its type signature first.
		for (Object arg : args) {
			if (arg instanceof String)
				token(tokens, string(strings, (String) arg));
			else
				object(tokens, strings, arg);
		}
		// The header ends with the string-table size, followed by the strings separated by "|" and
		// then the tokens; e.g. call("getSearchPreferences") has four strings and the tokens
		// "1|2|3|4|0|".
		StringBuilder payload = new StringBuilder("7|0|" + strings.size() + "|");
		for (String s : strings)
			payload.append(s).append('|');
		payload.append(tokens);

		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/userprofileeditingportletg/UserProfileEditingServlet");
		request.setSession(httpSession);
		request.setContentType("text/x-gwt-rpc; charset=utf-8");
		// The permutation header carries the same strong name as the second string of the payload.
		request.addHeader("X-GWT-Permutation", "PERMUTATION");
		request.setContent(payload.toString().getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response.getContentAsString();
	}

	/**
	 * Returns the string's 1-based index in the table, adding the string on first use; a repeated
	 * string reuses its index, so the String type signature of updateXSLT's four parameters is
	 * stored once.
	 */
	private static int string(List<String> strings, String s) {
		if (!strings.contains(s))
			strings.add(s);
		return strings.indexOf(s) + 1;
	}

	private static void token(StringBuilder tokens, int token) {
		tokens.append(token).append('|');
	}

	/**
	 * Writes the type signature and then the content: a String as a reference, a Map as its size
	 * followed by a key and value per entry, a List as its size followed by its items, each
	 * recursively. Any other object is taken to be a PresentableFieldInfoBean and written as id
	 * then label; another type fails with ClassCastException.
	 */
	private static void object(StringBuilder tokens, List<String> strings, Object o) throws Exception {
		token(tokens, string(strings, SerializabilityUtil.encodeSerializedInstanceReference(o.getClass(), POLICY)));
		if (o instanceof String) {
			token(tokens, string(strings, (String) o));
		} else if (o instanceof Map) {
			token(tokens, ((Map<?, ?>) o).size());
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				object(tokens, strings, e.getKey());
				object(tokens, strings, e.getValue());
			}
		} else if (o instanceof List) {
			token(tokens, ((List<?>) o).size());
			for (Object item : (List<?>) o)
				object(tokens, strings, item);
		} else {
			PresentableFieldInfoBean field = (PresentableFieldInfoBean) o;
			token(tokens, string(strings, field.getId()));
			token(tokens, string(strings, field.getLabel()));
		}
	}

	/**
	 * Encodes the expected result exactly as a successful reply of that method, so comparing the
	 * strings compares the whole reply.
	 */
	private static String ok(String name, Object result) throws Exception {
		return RPC.encodeResponseForSuccess(method(name), result);
	}

	private static <T> ArrayList<T> list(T... items) {
		return new ArrayList<T>(Arrays.asList(items));
	}

	private static PresentableFieldInfoBean field(String id, String label) {
		return new PresentableFieldInfoBean(id, label);
	}

	@Test
	public void createUserProfileGivesTheUserTheDefaultProfile() throws Exception {
		// The successful reply of a void call is encoded with a null result; the default profile
		// sets the language to ENGLISH.
		assertEquals(ok("createUserProfile", null), call("createUserProfile"));
		assertEquals("ENGLISH", profile.getElementValue(user, "/userprofile/preferences/defLanguage"));
	}

	@Test
	public void getPersonalInformation() throws Exception {
		profile.setElementValue(user, "/userprofile/userinfo/fullname", "Jane Doe");
		profile.setElementValue(user, "/userprofile/userinfo/email", "jane@localhost");
		assertEquals(ok("getPersonalInformation", new UserPersonalInformation(user, "Jane Doe", "jane@localhost")),
				call("getPersonalInformation"));
	}

	@Test
	public void getSearchPreferences() throws Exception {
		assertEquals(ok("getSearchPreferences", new SearchPreferencesInformation("ENGLISH", "InternalEngine", true, false)),
				call("getSearchPreferences"));
	}

	@Test
	public void getAvailableXSLTsFromISGroupsTheScopesXsltsBySchema() throws Exception {
		HashMap<String, Vector<String[]>> xslts = new HashMap<String, Vector<String[]>>();
		// The expected map groups the scope's XSLTs of type "MetadataXSLT" by schema, each XSLT as
		// a pair of name and id.
		xslts.put("dc", new Vector<String[]>(Arrays.asList(new String[] { "dc_full", "1001" }, new String[] { "dc_short", "1002" })));
		xslts.put("eml", new Vector<String[]>(Arrays.asList(new String[][] { { "eml_full", "1003" } })));
		assertEquals(ok("getAvailableXSLTsFromIS", xslts), call("getAvailableXSLTsFromIS", "MetadataXSLT"));
	}

	@Test
	public void getProfileMetadataXSLTs() throws Exception {
		// Profile XSLT names are stored as the schema, "-|-" and the XSLT name; e.g. schema "dc"
		// and "dc_full" give "dc-|-dc_full".
		assertEquals(ok("getProfileMetadataXSLTs", new String[][] { { "dc-|-dc_full", "1001" }, { "eml-|-eml_full", "1003" } }),
				call("getProfileMetadataXSLTs"));
	}

	@Test
	public void updateXSLTChangesAKnownSchemaAndAddsANewOne() throws Exception {
		call("getProfileMetadataXSLTs");
		// The update for schema dc replaces its entry in place, while the new schema iso is
		// appended after the existing entries.
		call("updateXSLT", "MetadataXSLT", "dc", "dc_short", "1002");
		call("updateXSLT", "MetadataXSLT", "iso", "iso_full", "1009");
		assertEquals(ok("getProfileMetadataXSLTs", new String[][] { { "dc-|-dc_short", "1002" }, { "eml-|-eml_full", "1003" },
				{ "iso-|-iso_full", "1009" } }), call("getProfileMetadataXSLTs"));
	}

	@Test
	public void updateXSLTOfPresentationReadsTheListFromTheProfile() throws Exception {
		// The updates become presentationxslt entries in call order; XPath indexes start at 1, so
		// they are [1] and [2].
		call("updateXSLT", "PresentationConfig", "dc", "dc_compact", "2003");
		call("updateXSLT", "PresentationConfig", "eml", "eml_presentation", "2002");
		String xslt = "/userprofile/preferences/xslts/presentationxslt/xslt";
		assertEquals("dc-|-dc_compact", profile.getElementValue(user, xslt + "[1]/name"));
		assertEquals("2003", profile.getElementValue(user, xslt + "[1]/id"));
		assertEquals("eml-|-eml_presentation", profile.getElementValue(user, xslt + "[2]/name"));
		assertEquals("2002", profile.getElementValue(user, xslt + "[2]/id"));
	}

	@Test
	public void updateXSLTLeavesASchemaWhoseNameBeginsWithTheUpdatedOne() throws Exception {
		// Schema "e" is a prefix of "eml"; the expected list shows the eml entry untouched, the
		// first call appending e_full and the second replacing it with e_short.
		call("updateXSLT", "MetadataXSLT", "e", "e_full", "1010");
		call("updateXSLT", "MetadataXSLT", "e", "e_short", "1011");
		assertEquals(ok("getProfileMetadataXSLTs", new String[][] { { "dc-|-dc_full", "1001" }, { "eml-|-eml_full", "1003" },
				{ "e-|-e_short", "1011" } }), call("getProfileMetadataXSLTs"));
	}

	@Test
	public void updateXSLTThatCannotBeWrittenFails() throws Exception {
		// With the metadataxslt element deleted, the update has nowhere to write, and the servlet
		// answers with the failure text.
		profile.deleteElement(user, "/userprofile/preferences/xslts/metadataxslt");
		assertEquals(FAILED, call("updateXSLT", "MetadataXSLT", "iso", "iso_full", "1009"));
	}

	@Test
	public void callsFailInAScopeWithoutProfileServiceAndCollections() throws Exception {
		// The scope is changed on the ASL session that the servlet shares, and in this scope both
		// calls fail.
		SessionManager.getInstance().getASLSession(httpSession.getId(), user).setScope("/cytato/noVRE");
		assertEquals(FAILED, call("createUserProfile"));
		assertEquals(FAILED, call("getAvailablePresentableFieldsPerCollection"));
	}

	@Test
	public void updateXSLTOfAnUnknownTypeChangesNothing() throws Exception {
		call("getProfileMetadataXSLTs");
		// The whole profile document is compared before and after, so an unknown XSLT type must
		// leave every element as it was.
		String before = profile.getUserProfile(user);
		call("updateXSLT", "SomeOtherXSLT", "dc", "dc_short", "1002");
		assertEquals(before, profile.getUserProfile(user));
	}

	@Test
	public void updateUserProfileWritesTheSessionsValuesAndTheChosenFields() throws Exception {
		// The setters stage values in the session, and updateUserProfile writes them to the
		// profile; the reads afterwards show them, with "False" and "True" read back as booleans.
		call("setLanguageToSession", "GREEK");
		call("setSearchEngineToSession", "OSIRIS");
		call("setToleranceToSession", "False");
		call("setPersistenceToSession", "True");
		call("setFullnameToSession", "Jane Doe");
		call("setEmailToSession", "jane@localhost");
		HashMap<String, ArrayList<PresentableFieldInfoBean>> chosen = new HashMap<String, ArrayList<PresentableFieldInfoBean>>();
		// col-1 with an empty list drops out of the profile's selection, while col-2 keeps only
		// author.
		chosen.put("col-1", new ArrayList<PresentableFieldInfoBean>());
		chosen.put("col-2", list(field("author", "Author")));
		assertEquals(ok("updateUserProfile", true), call("updateUserProfile", chosen));

		assertEquals(ok("getSearchPreferences", new SearchPreferencesInformation("GREEK", "OSIRIS", false, true)),
				call("getSearchPreferences"));
		assertEquals(ok("getPersonalInformation", new UserPersonalInformation(user, "Jane Doe", "jane@localhost")),
				call("getPersonalInformation"));
		HashMap<String, ArrayList<String>> fields = new HashMap<String, ArrayList<String>>();
		fields.put("col-2", list("author"));
		assertEquals(ok("getPresentableFieldsFromProfile", fields), call("getPresentableFieldsFromProfile"));
	}

	@Test
	public void updateUserProfileWithAnEmptyMapKeepsTheOldSelection() throws Exception {
		// An empty map changes no collection, so the default selection of col-1 with title and
		// creator remains.
		assertEquals(ok("updateUserProfile", true),
				call("updateUserProfile", new HashMap<String, ArrayList<PresentableFieldInfoBean>>()));
		HashMap<String, ArrayList<String>> fields = new HashMap<String, ArrayList<String>>();
		fields.put("col-1", list("title", "creator"));
		assertEquals(ok("getPresentableFieldsFromProfile", fields), call("getPresentableFieldsFromProfile"));
	}

	@Test
	public void getPresentableFieldsFromProfileSkipsTheWhitespaceBetweenFields() throws Exception {
		// Indenting each field element adds whitespace text between the fields; the expected list
		// still holds just the two field ids.
		profile.setUserProfile(user, profile.getUserProfile(user).replace("<field>", "\n        <field>"));
		HashMap<String, ArrayList<String>> fields = new HashMap<String, ArrayList<String>>();
		fields.put("col-1", list("title", "creator"));
		assertEquals(ok("getPresentableFieldsFromProfile", fields), call("getPresentableFieldsFromProfile"));
	}

	@Test
	public void getPresentableFieldsFromProfileWithoutCollectionsIsEmpty() throws Exception {
		// With the collections element removed, the answer is an empty map rather than a failure.
		profile.deleteElement(user, "/userprofile/preferences/collections");
		assertEquals(ok("getPresentableFieldsFromProfile", new HashMap<String, ArrayList<String>>()),
				call("getPresentableFieldsFromProfile"));
	}

	@Test
	public void getAvailableCollectionsGivesTheGroupsOfTheScope() throws Exception {
		String answer = call("getAvailableCollections");
		// Only the success prefix and the quoted presence of each group, collection id and name
		// are checked, not their order or nesting.
		assertTrue(answer, answer.startsWith("//OK"));
		for (String expected : new String[] { "grp-docs", "Documents", "col-1", "Papers", "grp-bio", "col-2", "col-3", "Occurrences" })
			assertTrue(expected, answer.contains("\"" + expected + "\""));
	}

	@Test
	public void getUsersFavoriteCollections() throws Exception {
		// The favourite collections come back as the raw text of the id element.
		assertEquals(ok("getUsersFavoriteCollections", new String[] { "<id>col-1</id>" }), call("getUsersFavoriteCollections"));
	}

	@Test
	public void getAvailablePresentableFieldsPerCollection() throws Exception {
		HashMap<String, ArrayList<PresentableFieldInfoBean>> fields = new HashMap<String, ArrayList<PresentableFieldInfoBean>>();
		// Each collection of the test scope maps to its fields in order, each field with its id
		// and label.
		fields.put("col-1", list(field("title", "Title"), field("creator", "Creator"), field("abstract", "Abstract")));
		fields.put("col-2", list(field("scientificName", "Scientific name"), field("author", "Author")));
		fields.put("col-3", list(field("locality", "Locality"), field("eventDate", "Date of the event")));
		assertEquals(ok("getAvailablePresentableFieldsPerCollection", fields), call("getAvailablePresentableFieldsPerCollection"));
	}
}

/*
 * Exercises UserProfile through profileOf, which builds an instance for a user and creates that
 * user's profile before the test reads it. The expected values come from the default profile:
 * ENGLISH as language, col-1 as the one favourite collection, the dc and eml XSLTs, and
 * presentation fields for col-1. Several tests call setElementValue after a change because it
 * drops the cached profile, so what is read next shows what the service kept.
 */
package org.cytato.application.framework.userprofiles.library.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

import org.cytato.application.framework.userprofiles.commons.ProfileService;
import org.cytato.common.core.scope.CYTATOScope;
import org.junit.Test;

/**
 * The jobs of UserProfile, run against the profile service and information system stand-ins.
 * Each test uses a user of its own, so each starts from the default profile.
 */
public class UserProfileTest {

	private static final String EMAIL = "/userprofile/userinfo/email";
	private static final String FULLNAME = "/userprofile/userinfo/fullname";
	private static final String LANGUAGE = "/userprofile/preferences/defLanguage";
	private static final String FAVOURITES = "/userprofile/preferences/searchpreferences/favoritecollections";

	/**
	 * Creating the profile first means it exists at the service and in the cache before the test's
	 * first read.
	 */
	private UserProfile profileOf(String username) {
		UserProfile profile = new UserProfile("test-session", username);
		profile.createUserProfile(username);
		return profile;
	}

	@Test
	public void createdProfileIsTheDefaultOne() {
		String profile = profileOf("create").getUserProfile("create");
		assertTrue(profile, profile.startsWith("<userprofile>"));
		assertTrue(profile, profile.contains("<defLanguage>ENGLISH</defLanguage>"));
	}

	@Test
	public void setUserProfileReachesCacheAndService() {
		UserProfile profile = profileOf("set");
		// The text replace fills the empty fullname element only while the default profile writes
		// it as <fullname/>.
		profile.setUserProfile("set", profile.getUserProfile("set").replace("<fullname/>", "<fullname>Ann Set</fullname>"));
		assertEquals("Ann Set", profile.getElementValue("set", FULLNAME));
		// setElementValue drops the cached profile: what follows is read back from the service
		profile.setElementValue("set", EMAIL, "ann@localhost");
		// The name surviving the cache drop shows that setUserProfile reached the service, not
		// only the cache.
		assertEquals("Ann Set", profile.getElementValue("set", FULLNAME));
	}

	@Test
	public void setUserProfileParsesTheTextAsGivenAndRefusesBadXml() {
		UserProfile profile = profileOf("settext");
		// The declaration names ISO-8859-1 while the profile is a Java string. The non-ASCII
		// letter must still come back intact, so the text is parsed as the characters given.
		profile.setUserProfile("settext", "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
				+ profile.getUserProfile("settext").replace("<fullname/>", "<fullname>Zo\u00eb</fullname>"));
		assertEquals("Zo\u00eb", profile.getElementValue("settext", FULLNAME));
		try {
			// An unclosed root is not well-formed XML; the call must throw
			// IllegalArgumentException instead of storing it.
			profile.setUserProfile("settext", "<userprofile>");
			fail("a profile that is not well-formed was taken");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void getElementGivesTheSerializedNodes() {
		assertArrayEquals(new String[] { "<id>col-1</id>" }, profileOf("get").getElement("get", FAVOURITES + "/id"));
	}

	@Test
	public void getElementValueOfPresentAndMissingElements() {
		UserProfile profile = profileOf("value");
		assertEquals("ENGLISH", profile.getElementValue("value", LANGUAGE));
		// A path that selects nothing gives the empty string, not null.
		assertEquals("", profile.getElementValue("value", "/userprofile/userinfo/phone"));
	}

	@Test
	public void setElementValueIsKeptByTheService() {
		UserProfile profile = profileOf("setvalue");
		profile.setElementValue("setvalue", LANGUAGE, "GREEK");
		profile.setElementValue("setvalue", EMAIL, "sv@localhost");
		assertEquals("GREEK", profile.getElementValue("setvalue", LANGUAGE));
		assertEquals("sv@localhost", profile.getElementValue("setvalue", EMAIL));
	}

	@Test
	public void setElementAddsUnderThePathOnly() throws Exception {
		UserProfile profile = profileOf("setel");
		profile.setElement("setel", FAVOURITES, "id", "col-2");
		// The new id comes after the existing col-1, in document order.
		assertEquals(Arrays.asList("<id>col-1</id>", "<id>col-2</id>"), Arrays.asList(profile.getElement("setel", FAVOURITES + "/id")));
		String before = profile.getUserProfile("setel");
		try {
			profile.setElement("setel", "/userprofile/nowhere", "id", "col-3");
			fail("setElement under a missing path returned as if done");
		} catch (Exception expected) {
		}
		// The failed call must leave the profile text exactly as it was before.
		assertEquals(before, profile.getUserProfile("setel"));
	}

	@Test
	public void deleteElementRemovesAtCacheAndServiceAndRefusesBadXPath() {
		UserProfile profile = profileOf("delete");
		assertTrue(profile.deleteElement("delete", FAVOURITES + "/id"));
		// The result is zero right after the delete, and zero again after setElementValue drops
		// the cache, so the delete also reached the service.
		assertEquals(0, profile.getElement("delete", FAVOURITES + "/id").length);
		profile.setElementValue("delete", EMAIL, "del@localhost");
		assertEquals(0, profile.getElement("delete", FAVOURITES + "/id").length);
		// A malformed XPath gives false, not an exception.
		assertFalse(profile.deleteElement("delete", "/userprofile/[bad"));
	}

	@Test
	public void metadataXSLTsBySchemaName() {
		HashMap<String, String> expected = new HashMap<String, String>();
		expected.put("dc", "1001");
		expected.put("eml", "1003");
		assertEquals(expected, profileOf("xslts").getMetadataXSLTs("xslts"));
	}

	@Test
	public void presentationFieldsByCollection() {
		UserProfile profile = profileOf("fields");
		// The comparison goes through toString, so the order of the fields in each list counts.
		assertEquals("{col-1=[title, creator]}", profile.getPresentationFields("fields").toString());
		// Whitespace added before each field element must not add blank entries or change the
		// fields.
		profile.setUserProfile("fields", profile.getUserProfile("fields").replace("<field>", "\n        <field>"));
		assertEquals("{col-1=[title, creator]}", profile.getPresentationFields("fields").toString());
	}

	@Test
	public void noProfileAccessWhereTheScopeHasNoProfileService() {
		// A scope with no profile service yields null; ProfileCacheEntryFactory turns that null
		// into an exception.
		assertNull(new ProfileService("nobody", CYTATOScope.getScope("/cytato/noVRE")).getUserProfileAccess(null));
	}

	@Test
	public void droppedProfileComesBackAsTheDefault() {
		UserProfile profile = profileOf("drop");
		profile.setElementValue("drop", EMAIL, "drop@localhost");
		profile.dropUserProfile("drop");
		// After the drop, the profile read next is the default one again, whose email is empty.
		assertEquals("", profile.getElementValue("drop", EMAIL));
	}

	@Test
	public void newUserGetsTheNewDefaultProfile() throws Exception {
		UserProfile profile = profileOf("admin");
		String original;
		try (InputStream in = getClass().getResourceAsStream("/profileservice/defaultprofile.xml")) {
			original = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The new default is the bundled profile with ITALIAN in place of ENGLISH. It is restored
		// in finally because the default is shared by the users of other tests.
		profile.setDefaultProfile(original.replace(">ENGLISH<", ">ITALIAN<"));
		try {
			// newcomer has no profile yet, so creating one now takes the new default.
			assertEquals("ITALIAN", profileOf("newcomer").getElementValue("newcomer", LANGUAGE));
		} finally {
			profile.setDefaultProfile(original);
		}
	}
}

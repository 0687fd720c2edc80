/*
 * Walks through the user profile library for one user. It opens a session through SessionManager,
 * creates the profile, then reads and changes it step by step, printing after each change so its
 * effect shows. createUserProfile must come first so that every later read finds a profile. The
 * language change near the end relies on the profile text holding the defLanguage element written
 * exactly as in the replace.
 */
package org.cytato.application.framework.userprofiles.example;

import java.util.Arrays;

import org.cytato.application.framework.core.session.ASLSession;
import org.cytato.application.framework.core.session.SessionManager;
import org.cytato.application.framework.userprofiles.library.impl.UserProfile;

/**
 * Opens a session for a user (scope from -Dasl.scope, default /cytato/devVRE), then creates,
 * reads and changes the user's profile through UserProfile, printing each result.
 * Run: mvn -pl 012_userprofiles exec:java -Dexec.mainClass=org.cytato.application.framework.userprofiles.example.UserProfileExample [-Dexec.args=USERNAME]
 */
public class UserProfileExample {

	public static void main(String[] args) throws Exception {
		// The first argument is the user name; without one, a fixed default is used.
		String username = args.length > 0 ? args[0] : "alice";
		ASLSession session = SessionManager.getInstance().getASLSession("example-session", username);
		UserProfile profile = new UserProfile(session);
		String email = "/userprofile/userinfo/email";

		profile.createUserProfile(username);
		System.out.println("== profile of " + username + " in " + session.getOriginalScopeName() + ":\n" + profile.getUserProfile(username));
		System.out.println("== metadata XSLTs: " + profile.getMetadataXSLTs(username));
		System.out.println("== presentation fields: " + profile.getPresentationFields(username));

		// Sets the email to the user name followed by "@localhost", then reads it back at once
		// through the same XPath.
		profile.setElementValue(username, email, username + "@localhost");
		System.out.println("== email after setElementValue: " + profile.getElementValue(username, email));

		// Adds an id element holding col-2 under favoritecollections; getElement then returns
		// every id there, serialized.
		profile.setElement(username, "/userprofile/preferences/searchpreferences/favoritecollections", "id", "col-2");
		System.out.println("== favourite collections after setElement: "
				+ Arrays.toString(profile.getElement(username, "/userprofile/preferences/searchpreferences/favoritecollections/id")));

		System.out.println("== deleteElement of the presentation XSLTs: "
				+ profile.deleteElement(username, "/userprofile/preferences/xslts/presentationxslt/xslt"));
		System.out.println("== presentation XSLTs left: "
				+ Arrays.toString(profile.getElement(username, "/userprofile/preferences/xslts/presentationxslt/xslt")));

		// A plain text replace on the serialized profile. If the text does not match, the profile
		// is stored unchanged and the language printed next stays as it was.
		String changed = profile.getUserProfile(username).replace("<defLanguage>ENGLISH<", "<defLanguage>GREEK<");
		profile.setUserProfile(username, changed);
		System.out.println("== language after setUserProfile: " + profile.getElementValue(username, "/userprofile/preferences/defLanguage"));

		System.out.println("== final profile of " + username + ":\n" + profile.getUserProfile(username));
	}
}

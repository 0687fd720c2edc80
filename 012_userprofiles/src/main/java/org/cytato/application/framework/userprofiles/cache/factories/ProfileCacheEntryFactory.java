package org.cytato.application.framework.userprofiles.cache.factories;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.sf.ehcache.constructs.blocking.CacheEntryFactory;

import org.cytato.application.framework.core.util.QueryString;
import org.cytato.application.framework.userprofiles.commons.ProfileService;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.personalization.userprofileaccess.stubs.UserProfileAccessPortType;
import org.xml.sax.InputSource;

/**
 * Fills the profiles cache: for a key {vre, username} it fetches the user's profile from the user
 * profile access service of that scope and gives it as a DOM Document.
 */
public class ProfileCacheEntryFactory implements CacheEntryFactory {

	/**
	 * One factory is shared by all entries. A DocumentBuilder is not thread-safe, so a new one is
	 * made on each call.
	 */
	protected final static DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();

	static {
		// do not resolve external entities in parsed profiles
		try {
			dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the parser does not support these features
		}
	}

	public Object createEntry(Object key) throws Exception {
		// The key must be a QueryString holding "username" and "vre". Any other key type fails
		// this cast.
		QueryString query = (QueryString) key;
		String username = query.get("username");
		ProfileService profileService = new ProfileService(username, CYTATOScope.getScope(query.get("vre")));
		UserProfileAccessPortType port = profileService.getUserProfileAccess(null);
		// A null port means the scope has no user profile access service. Throwing here keeps a
		// missing profile from being parsed.
		if (port == null)
			throw new Exception("The user profile access service of " + query.get("vre") + " cannot be reached");
		String profile = port.getUserProfile();
		// Read from a StringReader, so the text is parsed as characters and any encoding named in
		// its XML declaration does not change them.
		return dfactory.newDocumentBuilder().parse(new InputSource(new StringReader(profile)));
	}
}

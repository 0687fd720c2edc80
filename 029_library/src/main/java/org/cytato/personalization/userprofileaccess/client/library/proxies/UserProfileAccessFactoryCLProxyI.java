/*
 * Contract for creating a user profile resource for a username, returning a response that carries
 * an endpoint reference.
 */
package org.cytato.personalization.userprofileaccess.client.library.proxies;

import org.cytato.personalization.userprofileaccess.client.library.beans.Types;
import org.cytato.personalization.userprofileaccess.client.library.exceptions.UserProfileAccessException;

public interface UserProfileAccessFactoryCLProxyI {

	public Types.CreateResourceResponse createResource(String username) throws UserProfileAccessException;

}

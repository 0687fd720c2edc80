/*
 * Checks that the proxy passes createResource on to the endpoint held by ProxyDelegate and returns
 * that endpoint's response object itself. It also checks that an exception thrown by the endpoint
 * reaches the caller as a UserProfileAccessException whose cause is that same exception. The
 * endpoints are lambdas: one records each username it is given, and the other always throws.
 */
package org.cytato.personalization.userprofileaccess.client.library.proxies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.cytato.common.clients.delegates.ProxyDelegate;
import org.cytato.personalization.userprofileaccess.client.library.beans.Types;
import org.cytato.personalization.userprofileaccess.client.library.exceptions.UserProfileAccessException;
import org.cytato.personalization.userprofileaccess.client.library.stubs.UserProfileAccessFactoryStub;
import org.junit.Test;

public class UserProfileAccessFactoryCLDefaultProxyTest {

	@Test
	public void createResource() throws Exception {
		final List<String> requests = new ArrayList<String>();
		final Types.CreateResourceResponse response = new Types.CreateResourceResponse();
		UserProfileAccessFactoryStub endpoint = username -> {
			requests.add(username);
			return response;
		};
		assertSame(response, new UserProfileAccessFactoryCLDefaultProxy(
				new ProxyDelegate<UserProfileAccessFactoryStub>(endpoint)).createResource("alice"));
		// The recorded list shows exactly one call, with the username passed unchanged.
		assertEquals("[alice]", requests.toString());
	}

	@Test
	public void failureComesBackWrapped() {
		final IllegalStateException fault = new IllegalStateException("no such user");
		UserProfileAccessFactoryStub endpoint = username -> { throw fault; };
		try {
			new UserProfileAccessFactoryCLDefaultProxy(new ProxyDelegate<UserProfileAccessFactoryStub>(endpoint))
					.createResource("bob");
			fail();
		} catch (UserProfileAccessException e) {
			// assertSame requires the cause to be the very exception the endpoint threw.
			assertSame(fault, e.getCause());
		}
	}
}

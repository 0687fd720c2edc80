/*
 * Implements the factory proxy by wrapping the remote createResource operation in a Call and
 * handing it to a ProxyDelegate, which supplies the UserProfileAccessFactoryStub endpoint the call
 * runs against. Any exception thrown by the delegate or the stub comes back as
 * UserProfileAccessException.
 */
package org.cytato.personalization.userprofileaccess.client.library.proxies;

import org.cytato.common.clients.Call;
import org.cytato.common.clients.delegates.ProxyDelegate;
import org.cytato.personalization.userprofileaccess.client.library.beans.Types;
import org.cytato.personalization.userprofileaccess.client.library.exceptions.UserProfileAccessException;
import org.cytato.personalization.userprofileaccess.client.library.stubs.UserProfileAccessFactoryStub;

public class UserProfileAccessFactoryCLDefaultProxy implements UserProfileAccessFactoryCLProxyI {

	private final ProxyDelegate<UserProfileAccessFactoryStub> delegate;

	public UserProfileAccessFactoryCLDefaultProxy(
			ProxyDelegate<UserProfileAccessFactoryStub> config) {

		this.delegate = config;
	}

	@Override
	public Types.CreateResourceResponse createResource(final String username)
			throws UserProfileAccessException {

		// The anonymous Call captures username, which is why the parameter is declared final.
		Call<UserProfileAccessFactoryStub, Types.CreateResourceResponse> call = 
				new Call<UserProfileAccessFactoryStub, Types.CreateResourceResponse>(){

					@Override
					public Types.CreateResourceResponse call(
							UserProfileAccessFactoryStub endpoint) throws Exception {

						return endpoint.createResource(username);
					}};

		try {

			// The delegate chooses the stub endpoint and invokes call on it, returning the stub's
			// response unchanged.
			return delegate.make(call);
		}catch(Exception e)
		{
			// Wrapping keeps the interface's single checked exception, with the original kept as
			// the cause.
			throw new UserProfileAccessException(e);
		}
	}

}

/*
 * Stand-in for the client framework's ProxyDelegate, which cannot be had here: it holds the
 * endpoint a proxy talks to and makes each call on it; whatever the call throws reaches the proxy.
 */
package org.cytato.common.clients.delegates;

import org.cytato.common.clients.Call;

public class ProxyDelegate<S> {

	private final S endpoint;

	public ProxyDelegate(S endpoint) {
		this.endpoint = endpoint;
	}

	public <R> R make(Call<S, R> call) throws Exception {
		return call.call(endpoint);
	}
}

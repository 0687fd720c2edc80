/*
 * Stand-in for the client framework's Call, which cannot be had here: one remote call made on
 * the endpoint S, giving R.
 */
package org.cytato.common.clients;

public interface Call<S, R> {

	R call(S endpoint) throws Exception;
}

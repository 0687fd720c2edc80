/*
 * Entry point that hands out stateless builders for factory proxies, all sharing one plugin
 * instance.
 */
package org.cytato.personalization.userprofileaccess.client.library.proxies;

import org.cytato.common.clients.fw.builders.StatelessBuilder;
import org.cytato.common.clients.fw.builders.StatelessBuilderImpl;
import org.cytato.personalization.userprofileaccess.client.library.plugins.UserProfileAccessFactoryCLPlugin;
import org.cytato.personalization.userprofileaccess.client.library.stubs.UserProfileAccessFactoryStub;

public class UserProfileAccessFactoryDSL {

	/**
	 * Created once when the class loads and passed to every builder returned below.
	 */
	public static final UserProfileAccessFactoryCLPlugin giuf_plugin = new UserProfileAccessFactoryCLPlugin();

	public static StatelessBuilder<UserProfileAccessFactoryCLProxyI> getUserProfileAccessFactoryProxyBuilder(){

		// A new builder on each call, typed to produce UserProfileAccessFactoryCLProxyI over
		// UserProfileAccessFactoryStub.
		return new StatelessBuilderImpl<UserProfileAccessFactoryStub, UserProfileAccessFactoryCLProxyI>(giuf_plugin);
	}
}

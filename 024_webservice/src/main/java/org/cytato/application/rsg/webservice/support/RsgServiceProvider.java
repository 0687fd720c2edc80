package org.cytato.application.rsg.webservice.support;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.ws.rs.ext.Provider;

import org.cytato.application.rsg.service.RsgServiceRead;
import org.cytato.application.rsg.service.RsgServiceWrite;
import org.cytato.application.rsg.store.ReportStore;

import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.core.spi.component.ComponentScope;
import com.sun.jersey.spi.inject.Injectable;
import com.sun.jersey.spi.inject.InjectableProvider;

/**
 * The service's start: creates the report store once and hands it to the web services'
 * {@code @Inject} fields of type {@link RsgServiceRead} and {@link RsgServiceWrite}. The read and
 * the write services are two Jersey applications (see web.xml), so the store is shared by both.
 */
@Provider
public class RsgServiceProvider implements InjectableProvider<Inject, Type> {

	/**
	 * Static because each Jersey application creates its own provider, and only a static field
	 * gives them one store.
	 */
	private static final ReportStore STORE = new ReportStore();

	@Override
	public ComponentScope getScope() {
		return ComponentScope.Singleton;
	}

	@Override
	public Injectable<Object> getInjectable(ComponentContext context, Inject inject, Type type) {
		// Null leaves every other injected type to other providers.
		if (type != RsgServiceRead.class && type != RsgServiceWrite.class)
			return null;
		// The same STORE serves both interfaces, so ReportStore must implement both.
		return new Injectable<Object>() {
			@Override
			public Object getValue() {
				return STORE;
			}
		};
	}
}

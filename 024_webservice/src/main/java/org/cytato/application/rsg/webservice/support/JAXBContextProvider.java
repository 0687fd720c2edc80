package org.cytato.application.rsg.webservice.support;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;
import javax.xml.bind.JAXBContext;

import org.cytato.application.rsg.support.model.components.impl.CompiledReport;
import org.cytato.application.rsg.support.model.utils.CompiledReportUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link ContextResolver} implementation for {@link CompiledReport} instances
 * mapping objects to/from XML representations (i.e. {@code application/xml}).
 * 
 */
@Provider
public class JAXBContextProvider implements ContextResolver<JAXBContext> {

	private static final Logger LOG = LoggerFactory.getLogger(JAXBContextProvider.class);

	/**
	 * The JAXB context object for {@link CompiledReport} instances.
	 */
	private JAXBContext _context;

	/**
	 * Builds a new {@link JAXBContextProvider} instance.
	 */
	public JAXBContextProvider() {
		LOG.info("Initializing {}", this.getClass().getName());
	}

	@Override
	public JAXBContext getContext(Class<?> type) {
		// Only the exact CompiledReport class is handled. Subclasses and other types get null,
		// which tells the JAX-RS runtime that this resolver does not cover them.
		if ((type != null) && type.equals(CompiledReport.class)) {
			// The context is built on first use and cached. If building fails, the field stays
			// null, so the next call tries again.
			if (_context == null)
				try {
					_context = CompiledReportUtils.getJAXBContext();
				} catch (Throwable t) {
					// The failure is only logged, and null is returned for this request, so
					// nothing propagates to the caller.
					LOG.error("Unable to get JAXB context for {}: {} [ {} ]", type, t.getClass().getSimpleName(), t.getMessage());
				}
			return _context;
		} else
			LOG.error("No JAXB context available for {}", type == null ? null : type.getName());
		return null;
	}
}

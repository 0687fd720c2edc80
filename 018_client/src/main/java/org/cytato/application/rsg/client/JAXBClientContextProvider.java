package org.cytato.application.rsg.client;

import javax.ws.rs.ext.ContextResolver;
import javax.xml.bind.JAXBContext;

import org.cytato.application.rsg.service.dto.response.Response;
import org.cytato.application.rsg.service.dto.response.ResponseEntry;
import org.cytato.application.rsg.service.dto.response.ResponseEntryCode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JAXBClientContextProvider implements ContextResolver<JAXBContext>{

	private static final Logger LOG = LoggerFactory.getLogger(JAXBClientContextProvider.class);
	private JAXBContext _context;

	public JAXBClientContextProvider() {
		LOG.info("Initializing {}", getClass().getName());
	}
	/**
	 * The context covers only the response classes, so other types get null; it is built once on
	 * first request and reused; if building fails, null is returned and the next call tries again.
	 */
	@Override
	public JAXBContext getContext(Class<?> type) {			
		if (type!=Response.class && type!=ResponseEntry.class && type!=ResponseEntryCode.class)
			return null;
		if (_context==null)
			try{_context = JAXBContext.newInstance(Response.class,ResponseEntry.class,ResponseEntryCode.class);}
		catch(Throwable t) {
			LOG.error("Unable to get JAXB context for {}: {} [ {} ]", type, t.getClass().getSimpleName(),t.getMessage());
		}
		return _context;
	}
}

/*
 * Gives a JAX-RS client one JAXB context that covers the service response, message and code
 * classes. It builds the context on the first lookup and then reuses it for every type.
 */
package org.cytato.application.rsg.client.support;

import javax.ws.rs.ext.ContextResolver;
import javax.xml.bind.JAXBContext;

import org.cytato.application.rsg.service.dto.response.ServiceResponse;
import org.cytato.application.rsg.service.dto.response.ServiceResponseCode;
import org.cytato.application.rsg.service.dto.response.ServiceResponseMessage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JAXBClientContextProvider implements ContextResolver<JAXBContext>{
    
    private static final Logger LOG = LoggerFactory.getLogger(JAXBClientContextProvider.class);
    
    private JAXBContext _context;
    
    public JAXBClientContextProvider(){LOG.info("Initializing {}", this.getClass().getName());}

    @Override
    public JAXBContext getContext(Class<?> type){
        // The type argument only appears in the error log, so every requested class gets the same
        // context.
        if(_context == null){
            try{
                _context = JAXBContext.newInstance(new Class[] { ServiceResponse.class, ServiceResponseMessage.class, ServiceResponseCode.class });
            } catch(Throwable t){
                LOG.error("Unable to get JAXB context for {}: {} [ {} ]", type, t.getClass().getSimpleName(), t.getMessage());
            }
        }
        // If building fails, this returns null after logging, and the next call tries the build
        // again.
        return _context;
    }
}

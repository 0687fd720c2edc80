package org.cytato.application.rsg.support.model.utils;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.cytato.application.rsg.support.model.components.impl.CompiledReport;

public class CompiledReportUtils {

	/** The JAXB context that maps {@link CompiledReport} instances to and from XML. */
	public static JAXBContext getJAXBContext() throws JAXBException {
		// A new context on each call; binding CompiledReport also binds the ReportComponent class
		// it refers to.
		return JAXBContext.newInstance(CompiledReport.class);
	}
}

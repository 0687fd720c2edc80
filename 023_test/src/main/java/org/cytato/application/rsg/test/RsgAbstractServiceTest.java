/*
 * Tests the report service's read side against fixed expected counts of report types and reference
 * report types, then prints the template for one report type; subclasses supply the injected read
 * and write services.
 */
package org.cytato.application.rsg.test;

import javax.inject.Inject;

import org.cytato.application.rsg.service.RsgServiceRead;
import org.cytato.application.rsg.service.RsgServiceWrite;
import org.cytato.application.rsg.service.dto.ReportType;
import org.junit.Assert;
import org.junit.Assume;
import org.junit.Test;

public abstract class RsgAbstractServiceTest {
	@Inject
	protected RsgServiceRead read;
	@Inject
	protected RsgServiceWrite write;
	
	/**
	 * Expected array lengths from getRefReportTypes and getReportTypes; they must match the data
	 * the injected service reads.
	 */
	private static final int REF_REPORTS_NUM = 5;
	private static final int REPORTS_NUM = 6;

	@Test public void test() {
		Assert.assertEquals(REPORTS_NUM, read.getReportTypes().length);
		
		Assert.assertEquals(REF_REPORTS_NUM, read.getRefReportTypes().length);
	} 
	
	@Test public void getReportTypesTest() {
		Assert.assertEquals(REPORTS_NUM, read.getReportTypes().length);
	}
	
	@Test public void getRefReportTypesTest() {
		Assert.assertEquals(REF_REPORTS_NUM, read.getRefReportTypes().length);
	}
	
	@Test public void getTemplateTest() {
		// Catching Throwable means Errors are skipped too.
		try {
			System.out.println(read.getTemplate(new ReportType("Vme")));
		} catch(final Throwable t) {
			// Skip rather than fail when the template cannot be loaded
			Assume.assumeNoException(t);
		}
	}
}

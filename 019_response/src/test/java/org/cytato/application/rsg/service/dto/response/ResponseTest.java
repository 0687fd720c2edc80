/*
 * Checks how Response sums up its entries. It is globally succeeded or valid only when it has
 * entries and all of them carry that code, while one NOT_SUCCEEDED or INVALID entry makes it
 * globally not succeeded or not valid. The tests also cover succeeded replacing every entry with
 * one, undeterminedIfNotSet adding UNDETERMINED only to an empty Response, and the toString
 * format.
 */
package org.cytato.application.rsg.service.dto.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResponseTest {

	/**
	 * Each entry's message is its code's name, so the toString output can be predicted.
	 */
	private static Response of(ResponseEntryCode... codes) {
		Response response = new Response();
		for (ResponseEntryCode code : codes)
			response.addEntry(new ResponseEntry(code, code.name()));
		return response;
	}

	@Test
	public void globalSuccess() {
		Response succeeded = of(ResponseEntryCode.SUCCEEDED, ResponseEntryCode.SUCCEEDED);
		assertTrue(succeeded.isGloballySucceeded());
		assertFalse(succeeded.isGloballyNotSucceeded());

		Response failed = of(ResponseEntryCode.SUCCEEDED, ResponseEntryCode.NOT_SUCCEEDED);
		assertFalse(failed.isGloballySucceeded());
		assertTrue(failed.isGloballyNotSucceeded());

		// An empty Response is not succeeded, so the all-entries check never passes on no entries.
		assertFalse(of().isGloballySucceeded());
		assertFalse(of(ResponseEntryCode.UNDETERMINED).isGloballySucceeded());
	}

	@Test
	public void globalValidity() {
		Response valid = of(ResponseEntryCode.VALID, ResponseEntryCode.VALID);
		assertTrue(valid.isGloballyValid());
		assertFalse(valid.isGloballyNotValid());

		Response invalid = of(ResponseEntryCode.VALID, ResponseEntryCode.INVALID);
		assertFalse(invalid.isGloballyValid());
		assertTrue(invalid.isGloballyNotValid());

		assertFalse(of().isGloballyValid());
		assertFalse(of(ResponseEntryCode.SUCCEEDED).isGloballyValid());
	}

	@Test
	public void outcomeHelpersReplaceEntries() {
		Response response = of(ResponseEntryCode.INVALID, ResponseEntryCode.NOT_SUCCEEDED).succeeded("done");
		assertEquals(1, response.getResponseMessageList().size());
		assertTrue(response.isGloballySucceeded());
		// toString writes code, space, message and a newline per entry; an empty Response prints
		// <EMPTY>.
		assertEquals("SUCCEEDED done\n", response.toString());

		assertEquals(ResponseEntryCode.UNDETERMINED,
				new Response().undeterminedIfNotSet().getResponseMessageList().get(0).getResponseCode());
		assertTrue(response.undeterminedIfNotSet().isGloballySucceeded());
		assertEquals("<EMPTY>", new Response().toString());
	}
}

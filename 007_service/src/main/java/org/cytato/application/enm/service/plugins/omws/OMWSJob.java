/*
 * Job that, when called, pauses a random whole number of seconds, prints an exit message and
 * returns its UUID as text.
 */
package org.cytato.application.enm.service.plugins.omws;

import java.util.Random;
import java.util.UUID;

import org.cytato.application.enm.common.xml.request.ExperimentRequest;
import org.cytato.application.enm.service.ExecutionResource;
import org.cytato.application.enm.service.GenericJob;

public class OMWSJob extends GenericJob {
	
	/**
	 * One generator shared by every instance.
	 */
	private static Random random=new Random();
	
	public OMWSJob(UUID uuid,ExperimentRequest request) {
		super(uuid,request);
	}
	
		
	@Override
	public ExecutionResource getExecutionResource() {
		return null;
	}


	@Override
	public String call() throws Exception {
		// nextInt(6) yields 0 to 5, so the pause runs from 0 to 5000 ms; a draw of 3 sleeps 3000
		// ms.
		Thread.sleep(random.nextInt(6)*1000);
		System.out.println("Exiting Job: "+uuid.toString());
		System.out.flush();
		return uuid.toString();
	}

}

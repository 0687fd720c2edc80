package org.cytato.application.rsg.client;

import java.util.Arrays;

import org.cytato.application.rsg.service.dto.NameValue;
import org.cytato.application.rsg.service.dto.ReportEntry;
import org.cytato.application.rsg.service.dto.ReportType;
import org.cytato.application.rsg.support.model.components.impl.CompiledReport;
import org.cytato.application.rsg.support.model.components.impl.CompiledReport.ReportComponent;

/**
 * Runs the client against a running service (its address is the system property rsg.server):
 * lists the types, fills and validates a "Vme" template, stores it, then lists, reads and
 * deletes it, printing each answer.
 */
public class RsgClientExample {

	public static void main(String[] args) {
		RsgClient client = new RsgClient();
		System.out.println("Report types: " + Arrays.toString(client.getReportTypes()));
		System.out.println("Reference report types: " + Arrays.toString(client.getRefReportTypes()));

		ReportType vme = new ReportType("Vme");
		CompiledReport report = client.getTemplate(vme);
		System.out.println("Template: " + report);
		// Every component gets a value, so mandatory ones are filled and validation can pass.
		for (ReportComponent component : report.getComponents())
			report.setValue(component.getName(), "example-" + component.getName());
		System.out.println("Validate: " + client.validate(report));
		System.out.println("Update: " + client.update(report));

		// Matches the value the loop gave a component called name.
		ReportEntry[] entries = client.listReports(vme, new NameValue("name", "example-name"));
		System.out.println("List: " + Arrays.toString(entries));
		// Uses the last entry found; an empty listing throws ArrayIndexOutOfBoundsException.
		String id = entries[entries.length - 1].getId();
		System.out.println("Read: " + client.getReportById(vme, id));
		System.out.println("Delete: " + client.deleteById(vme, id));
		try {
			// A deleted report answers with a non-200 status, which the client throws as
			// ClientException.
			client.getReportById(vme, id);
		} catch (ClientException e) {
			System.out.println("Read after delete: " + e.getMessage());
		}
	}
}

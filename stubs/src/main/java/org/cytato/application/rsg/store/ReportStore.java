/*
 * Stand-in for the reports database behind the reports store gateway's RsgServiceRead and
 * RsgServiceWrite (that database cannot be had here). It keeps reports in memory, per type and id;
 * its templates come from the data file rsg/report-templates.txt shipped with it.
 */
package org.cytato.application.rsg.store;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import org.cytato.application.rsg.service.RsgService;
import org.cytato.application.rsg.service.dto.NameValue;
import org.cytato.application.rsg.service.dto.ReportEntry;
import org.cytato.application.rsg.service.dto.ReportType;
import org.cytato.application.rsg.service.dto.response.Response;
import org.cytato.application.rsg.service.dto.response.ResponseEntry;
import org.cytato.application.rsg.service.dto.response.ResponseEntryCode;
import org.cytato.application.rsg.support.model.components.impl.CompiledReport;

public class ReportStore implements RsgService {

	public static final String TEMPLATES = "rsg/report-templates.txt";

	/** The types of one kind (reports or reference reports), and the reports kept per type and id. */
	private static class Kind {
		final Map<String, List<String>> types = new LinkedHashMap<>();
		final Map<String, Map<String, CompiledReport>> reports = new LinkedHashMap<>();
	}

	private final Kind reports = new Kind();
	private final Kind references = new Kind();
	private final AtomicLong lastId = new AtomicLong();

	public ReportStore() {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				ReportStore.class.getClassLoader().getResourceAsStream(TEMPLATES), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.isBlank() || line.startsWith("#"))
					continue;
				final String[] words = line.trim().split("\\s+");
				final Kind kind = "reference".equals(words[0]) ? references : reports;
				kind.types.put(words[1], Arrays.asList(words).subList(2, words.length));
				kind.reports.put(words[1], new TreeMap<>());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static ReportType[] types(final Kind kind) {
		return kind.types.keySet().stream().map(ReportType::new).toArray(ReportType[]::new);
	}

	private static CompiledReport template(final Kind kind, final ReportType type) {
		final List<String> components = kind.types.get(type.getTypeIdentifier());
		if (components == null)
			return null;
		final CompiledReport template = new CompiledReport(type.getTypeIdentifier());
		for (final String component : components)
			template.addComponent(component.replace("*", ""), component.endsWith("*"));
		return template;
	}

	private synchronized ReportEntry[] list(final Kind kind, final ReportType type, final NameValue... filters) {
		final List<ReportEntry> found = new ArrayList<>();
		final Map<String, CompiledReport> ofType = kind.reports.get(type.getTypeIdentifier());
		if (ofType != null)
			reports: for (final CompiledReport report : ofType.values()) {
				for (final NameValue filter : filters)
					if (!filter.getValue().equals(report.getValue(filter.getName())))
						continue reports;
				found.add(new ReportEntry(report.getType(), report.getId()));
			}
		return found.toArray(new ReportEntry[0]);
	}

	private synchronized CompiledReport get(final Kind kind, final ReportType type, final Object id) {
		final Map<String, CompiledReport> ofType = kind.reports.get(type.getTypeIdentifier());
		return ofType == null ? null : ofType.get(String.valueOf(id));
	}

	/** VALID when the report's type is known and each of the type's mandatory components has a value. */
	private static Response validate(final Kind kind, final CompiledReport report) {
		final List<String> components = kind.types.get(report.getType());
		if (components == null)
			return new Response().invalid("Unknown report type " + report.getType());
		final Response response = new Response();
		for (final String component : components) {
			final String name = component.replace("*", "");
			final String value = report.getValue(name);
			if (component.endsWith("*") && (value == null || value.isBlank()))
				response.addEntry(new ResponseEntry(ResponseEntryCode.INVALID, "Mandatory component " + name + " has no value"));
		}
		return response.getResponseMessageList().isEmpty() ? response.valid("Report is valid") : response;
	}

	private synchronized Response update(final Kind kind, final CompiledReport report) {
		final Response validation = validate(kind, report);
		if (validation.isGloballyNotValid())
			return new Response().notSucceeded("Report not stored: " + validation.toString().trim());
		final Map<String, CompiledReport> ofType = kind.reports.get(report.getType());
		if (report.getId() == null) {
			String id;
			do
				id = String.valueOf(lastId.incrementAndGet());
			while (ofType.containsKey(id));
			report.setId(id);
		}
		ofType.put(report.getId(), report);
		return new Response().succeeded("Report " + report.getType() + "/" + report.getId() + " stored");
	}

	private synchronized Response delete(final Kind kind, final ReportType type, final Object id) {
		final Map<String, CompiledReport> ofType = kind.reports.get(type.getTypeIdentifier());
		if (ofType == null || ofType.remove(String.valueOf(id)) == null)
			return new Response().notSucceeded("No report " + type + "/" + id);
		return new Response().succeeded("Report " + type + "/" + id + " deleted");
	}

	@Override
	public ReportType[] getReportTypes() {
		return types(reports);
	}

	@Override
	public ReportType[] getRefReportTypes() {
		return types(references);
	}

	@Override
	public ReportEntry[] listReports(final ReportType reportType, final NameValue... filters) {
		return list(reports, reportType, filters);
	}

	@Override
	public CompiledReport getTemplate(final ReportType reportType) {
		return template(reports, reportType);
	}

	@Override
	public CompiledReport getRefTemplate(final ReportType refReportType) {
		return template(references, refReportType);
	}

	@Override
	public CompiledReport getReportById(final ReportType reportType, final Object reportId) {
		return get(reports, reportType, reportId);
	}

	@Override
	public CompiledReport getReferenceReportById(final ReportType refReportType, final Object refReportId) {
		return get(references, refReportType, refReportId);
	}

	@Override
	public Response validate(final CompiledReport report) {
		return validate(reports, report);
	}

	@Override
	public Response validateRef(final CompiledReport report) {
		return validate(references, report);
	}

	@Override
	public Response update(final CompiledReport report) {
		return update(reports, report);
	}

	@Override
	public Response updateRef(final CompiledReport report) {
		return update(references, report);
	}

	@Override
	public Response deleteById(final ReportType reportType, final Object reportId) {
		return delete(reports, reportType, reportId);
	}

	@Override
	public Response deleteReferenceById(final ReportType referenceReportType, final Object refReportId) {
		return delete(references, referenceReportType, refReportId);
	}
}

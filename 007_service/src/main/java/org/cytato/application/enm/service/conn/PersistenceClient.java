/*
 * Stores each experiment job as XML files in a two-level tree, persistence root, then credentials,
 * then experiment UUID, and rebuilds jobs from that tree. write creates the job directory and
 * request file on first save and rewrites status, results and logs only when the JobUpdate flags
 * them; read parses all four files back and builds the job through a plugin chosen from the
 * request. Every per-user path goes through getUserdir, which rejects credentials resolving
 * outside the root. The tree scans in findCredentials and loadJobs expect every job directory to
 * be named as a UUID.
 */
package org.cytato.application.enm.service.conn;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ConcurrentMap;

import org.cytato.application.enm.common.xml.logs.ExperimentLogs;
import org.cytato.application.enm.common.xml.request.ExperimentRequest;
import org.cytato.application.enm.common.xml.results.ExperimentResults;
import org.cytato.application.enm.common.xml.resumes.ExperimentResumeType;
import org.cytato.application.enm.common.xml.resumes.ExperimentResumes;
import org.cytato.application.enm.common.xml.resumes.ObjectFactory;
import org.cytato.application.enm.common.xml.resumes.StatusType;
import org.cytato.application.enm.common.xml.status.ExperimentStatus;
import org.cytato.application.enm.context.ServiceContext;
import org.cytato.application.enm.service.GenericJob;
import org.cytato.application.enm.service.PluginLoader;
import org.cytato.application.enm.service.util.FileUtils;
import org.cytato.application.enm.service.util.XmlHelper;
import org.cytato.common.core.utils.logging.CYTATOLog;

public class PersistenceClient {

	// CYTATO Logger
	protected CYTATOLog logger =  new CYTATOLog(PersistenceClient.class); 

	// local component filenames
	public static final String REQUEST_FILENAME  = "request.xml";
	public static final String STATUS_FILENAME   = "status.xml";
	public static final String RESULTS_FILENAME  = "results.xml";
	public static final String LOGS_FILENAME     = "logs.xml";

	public static final File PERSISTENCE_ROOT;
	public static String PERSISTENCE_ROOT_PATH;
	static {
		// Resolved once, when the class loads; if canonicalisation fails the path stays null,
		// while getUserdir still canonicalises the root itself on each call.
		PERSISTENCE_ROOT = ServiceContext.getContext().getPersistenceRoot();
		try {
			PERSISTENCE_ROOT_PATH = PERSISTENCE_ROOT.getCanonicalPath();
		} catch (Exception e) {
			PERSISTENCE_ROOT_PATH = null;
		}
	}

	/*
	 * CONSTRUCTOR
	 */
	public PersistenceClient() {
		this.logger.trace("Constructor...");
	}

	/*
	 * WRITE *
	 */
	// write whole job
	public void write(GenericJob job) throws IOException {
		// Beyond the request file written when the directory is new, which files this rewrites
		// depends only on the flags of a fresh JobUpdate.
		write(job, new JobUpdate());
	}

	// write job
	public void write(GenericJob job, JobUpdate updates) throws IOException {
		// Validating first means an invalid job never creates a directory on disk.
		validate(job);
		File dir = this.getBasedir(job);
		
		// NB: create basedir if not existing (i.e. on new experiment creation)
		boolean isNewJobCreated = dir.mkdirs();
		
		/* REQUEST -> new experiment creation */
		if (isNewJobCreated) {
			// mkdirs returns true only when it actually created the directory, so request.xml is
			// written once, at first save, and is not rewritten by later writes.
			XmlHelper.typeToXmlFile(job.getRequest(), new File(dir, REQUEST_FILENAME));
		}
		
		/* STATUS -> status change */
		if (updates.isStatusChange()) {
			XmlHelper.typeToXmlFile(job.getStatus(), new File(dir, STATUS_FILENAME));
		}
		
		/* RESULTS -> results update */
		if (updates.isResultsChange()) {
			XmlHelper.typeToXmlFile(job.getResults(), new File(dir, RESULTS_FILENAME));
		}
		
		/* LOGS -> log update */
		if (updates.isLogsChange()) {
			XmlHelper.typeToXmlFile(job.getLogs(), new File(dir, LOGS_FILENAME));
		}
		
		this.logger.trace("Experiment '" + job.getUUID().toString() + "' updated");
	}
	

	/*
	 * READ
	 */
	public GenericJob read(String credentials, UUID experimentId) throws IOException {
		try {
			File dir = this.getBasedir(credentials, experimentId);
	
			// All four files must exist and parse; a missing one ends in the IOException below.
			ExperimentRequest request = (ExperimentRequest) XmlHelper.xmlFileToType(new File(dir, REQUEST_FILENAME));
			ExperimentStatus    status = (ExperimentStatus)    XmlHelper.xmlFileToType(new File(dir,  STATUS_FILENAME));
			ExperimentResults  results = (ExperimentResults)  XmlHelper.xmlFileToType(new File(dir, RESULTS_FILENAME));
			ExperimentLogs        logs = (ExperimentLogs)     XmlHelper.xmlFileToType(new File(dir,    LOGS_FILENAME));
			
			// dynamic instantiation
			String pluginName = new InformationSystemClient().getJobPluginName(request);
			// The plugin name is looked up from the request, and PluginLoader builds the concrete
			// job type from it and the parsed parts.
			GenericJob job = new PluginLoader().getNewJobInstance(experimentId, request, status, results, logs, pluginName);
			
			// Rerunning validate on the loaded job rejects files that parsed but hold no
			// credentials, a short name or null parts.
			validate(job);
			
			return job;
		} catch (Exception e) {
			// Only the message is kept; the original exception type and stack trace are not passed
			// on.
			throw new IOException(e.getLocalizedMessage());
		}
	}

	/*
	 * DELETE
	 */
	// delete experiment directory
	public final void delete(GenericJob job) throws IOException {
		// Removes the whole experiment directory, so request, status, results and logs all go
		// together.
		FileUtils.deleteDirRecursive(getBasedir(job));
		
		this.logger.trace("The experiment '" + job.getUUID().toString() + "' was permanently removed");
	}
	
	
	/* retrieve credentials based on experiment id */
	public String findCredentials(UUID experimentId) {
		// Returns the name of the first user directory holding a job directory with this id; a
		// null id or no match gives null.
		if (experimentId != null) {
			String[] userDirs = FileUtils.listAllDirs(PersistenceClient.PERSISTENCE_ROOT_PATH);
			for (String userDir : userDirs) {
				String credentials = new File(userDir).getName();
				
				String[] jobDirs = FileUtils.listAllDirs(userDir);
				for (String jobDir : jobDirs) {
					// A job directory name that is not a UUID makes UUID.fromString throw, which
					// escapes this method.
					UUID itemId = UUID.fromString(new File(jobDir).getName());
					if (itemId.equals(experimentId)) return credentials;
				}
			}
		}
		
		return null;
	}
	
	/*
	 * LOAD JOBS
	 */
	public void loadJobs(ConcurrentMap<UUID, GenericJob> jobsMap) {
		loadJobs(jobsMap, true);
	}

	public void loadJobs(ConcurrentMap<UUID, GenericJob> jobsMap, boolean pending) {
		this.logger.trace("Loading jobs from '" + PERSISTENCE_ROOT_PATH + "'");
		
		String[] userDirs = FileUtils.listAllDirs(PersistenceClient.PERSISTENCE_ROOT_PATH);
		for (String userDir : userDirs) {
			String credentials = new File(userDir).getName();

			String[] jobDirs = FileUtils.listAllDirs(userDir);
			for (String jobDir : jobDirs) {
				// This parse sits outside the try below, so a non-UUID directory name stops the
				// whole load instead of being logged.
				UUID experimentId = UUID.fromString(new File(jobDir).getName());

				try {
					boolean load = true;
					// Read failures are caught per job, so one damaged experiment is logged and
					// skipped while the rest still load.
					GenericJob job = read(credentials, experimentId);
					// With pending set, only PENDING and EXECUTING jobs are loaded; with it clear,
					// every readable job is.
					if (pending) {
						switch (job.getStatus().getStatus()) {
							case PENDING:
							case EXECUTING:
								load = true;
								break;
							default:
								load = false;
						}
					}
					if (load) {
						// An entry already in the map under the same id is replaced.
						jobsMap.put(experimentId, job);
						this.logger.trace("Job loaded: '" + experimentId + "'");
					}
				} catch (Exception e) {
					this.logger.error("Failed to load experiment '" + experimentId.toString() + "': " + e.getLocalizedMessage());
				}
			}
		}
	}
	
	public ExperimentResumes getUserExperimentResumes(String credentials) throws IOException {
		File userDir = getUserdir(credentials);

		// Unlike loadJobs, a single failing read here throws and aborts the whole listing.
		String[] jobDirs = FileUtils.listAllDirs(userDir.getCanonicalPath());
		
		ExperimentResumes experimentResumes = new ObjectFactory().createExperimentResumes();
		experimentResumes.setExperimentResumes(new ObjectFactory().createExperimentResumesType());
		experimentResumes.setCredentials(credentials);
		for (String jobDir : jobDirs) {
			UUID experimentId = UUID.fromString(new File(jobDir).getName());
			GenericJob job = read(credentials, experimentId);
			
			experimentResumes.getExperimentResumes().getExperimentResume().add(resume(job));
		}
		
		return experimentResumes;
	}
	
	/*
	 * private util methods
	 */
	private ExperimentResumeType resume(GenericJob job) {
		ExperimentResumeType resume = new ObjectFactory().createExperimentResumeType();
		resume.setUuid(job.getUUID().toString());
		resume.setName(job.getRequest().getName());
		// The status is mapped by its string value, so each job status needs a StatusType with the
		// same value.
		resume.setStatus(StatusType.fromValue(job.getStatus().getStatus().value()));
		resume.setCompletenessPercentage(job.getStatus().getCompletenessPercentage());
		resume.setStartDate(job.getStatus().getStartDate());
		resume.setEndDate(job.getStatus().getEndDate());

		return resume;
	}
	
	// quick check
	private void validate(GenericJob job) throws IOException {
		if (job == null) {
			throw new IOException("Job cannot be null");
		}
		if (job.getUUID() == null) {
			throw new IOException("Experiment Id cannot be null");
		}
		if (job.getRequest() == null) {
			throw new IOException("Request cannot be null");
		}
		// Credentials and job name must each be at least three characters long.
		if (job.getRequest().getCredentials() == null || job.getRequest().getCredentials().length() < 3) {
			throw new IOException("Invalid user credentials");
		}
		if (job.getRequest().getName() == null || job.getRequest().getName().length() < 3) {
			throw new IOException("Invalid job name");
		}
		if (job.getStatus() == null) {
			throw new IOException("Status cannot be null");
		}
		if (job.getResults() == null) {
			throw new IOException("Results cannot be null");
		}
		if (job.getLogs() == null) {
			throw new IOException("Logs cannot be null");
		}
	}
	

	// obtain work directory of a specific experiment
	private File getBasedir(GenericJob job) throws IOException {
		return getBasedir(job.getRequest().getCredentials(), job.getUUID());
	}
	
	// obtain work directory of an experiment inside the user directory
	private File getBasedir(String credentials, UUID experimentId) throws IOException {
		return new File(getUserdir(credentials), experimentId.toString());
	}
	
	// obtain user directory
	private File getUserdir(String credentials) throws IOException {
		String rootPath = PERSISTENCE_ROOT.getCanonicalPath();
		File userDir = new File(rootPath, credentials);
		String userPath = userDir.getCanonicalPath();
		// The separator is appended so a sibling such as /data/rootX cannot pass as lying inside
		// /data/root by plain prefix match.
		String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
		// Comparing canonical paths catches escapes: with root /data/root, credentials "../x"
		// resolve to /data/x, which lacks the prefix /data/root/ and is rejected.
		if (!userPath.startsWith(rootPrefix)) {
			throw new IOException("Invalid user credentials");
		}
		return userDir;
	}
}

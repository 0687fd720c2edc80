package org.cytato.application.enm.service.plugins.comps;

import com.bsc.venusbes.venusclient.credentials.BESCredential;
import com.bsc.venusbes.venusclient.credentials.FTPCredential;
import com.bsc.venusbes.venusclient.credentials.StorageCredential;
import com.bsc.venusbes.venusclient.types.JobStatus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import org.cytato.application.enm.common.xml.logs.ExperimentLogs;
import org.cytato.application.enm.common.xml.logs.LogType;
import org.cytato.application.enm.common.xml.request.ExperimentRequest;
import org.cytato.application.enm.common.xml.request.RequestType;
import org.cytato.application.enm.common.xml.results.ExperimentResults;
import org.cytato.application.enm.common.xml.results.ResultType;
import org.cytato.application.enm.common.xml.status.ExperimentStatus;
import org.cytato.application.enm.common.xml.status.ObjectFactory;
import org.cytato.application.enm.common.xml.status.StatusType;
import org.cytato.application.enm.service.ExecutionException;
import org.cytato.application.enm.service.ExecutionResource;
import org.cytato.application.enm.service.conn.FtpClient;
import org.cytato.application.enm.service.conn.InformationSystemClient;
import org.cytato.application.enm.service.conn.StorageClientUtil;
import org.cytato.contentmanagement.blobstorage.service.IClient;

public class COMPsExecutionResource extends ExecutionResource {

	/**
	 * FTP areas with the experiments resource tree
	 */
	private static final String FTP_BASEDIR = "/openbiotest/enm";

	/**
	 * Credentials and image settings are read once from the inherited isClient when the object is
	 * built, then shared by every call on this instance.
	 */
	private final InformationSystemClient.FtpCredentials ftpCred;
	private final BESCredential besCred;
	private final StorageCredential storageCred;
	private final InformationSystemClient.COMPSsCredentials compssCred;
	private final InformationSystemClient.OpenModellerImage omImage;

	public COMPsExecutionResource() {
		super();
		ftpCred = isClient.getCOMPSFtpCredentials();
		compssCred = isClient.getCOMPSsCredentials();
		// Both the BES and the storage credentials come from the COMPSs credential record; storage
		// access is wrapped as an FTPCredential.
		besCred = new BESCredential(compssCred.getBesUsername(),
				compssCred.getBesPassword());
		storageCred = new FTPCredential(compssCred.getStorageUsername(),
				compssCred.getStoragePassword());
		omImage = isClient.getOpenModellerImage();
	}


	/**
	 * Returns the remote job id, or null if upload or submission failed.
	 */
	@Override
	public final String sumbitExperiment(final UUID uuid,
			final ExperimentRequest params) {
		String jobId = null;
		boolean shouldClean = false;
		try {
			uploadExperimentInput(uuid, params);
			// Cleanup is armed only after the upload succeeds, because uploadExperimentInput
			// already deletes its own partial directory when it fails.
			shouldClean = true;
			COMPSsClient enmService = new COMPSsClient(compssCred.getEndpoint());
			InformationSystemClient.VmInstance vmInstance = isClient.getVmInstance(params.getInstance());

			String logsDir = absoluteFtpPath(getExperimentLogsDir(uuid));
			String requestsDir = absoluteFtpPath(getExperimentRequestDir(uuid));
			String testingPointsFile = absoluteFtpPath(
					getExperimentDir(uuid), params.getTestingPoints().getName());
			String resultsDir = absoluteFtpPath(getExperimentResultsDir(uuid));

			logger.trace("Logs dir: '" + logsDir + "', Requests dir: '" + requestsDir
					+ "', Testing points file: '"
					+ testingPointsFile +", Results dir: '"
					+ resultsDir
					+"'");

			jobId = enmService.submitModel(besCred, storageCred,
					omImage.getWallClock(),
					omImage.getVmImage(),
					vmInstance.getDisSizeGB(),
					vmInstance.getCores(),
					vmInstance.getMemoryGB(),
					vmInstance.getMinVMs(),
					vmInstance.getMaxVMs(),
					omImage.getJobNamePrefix(),
					omImage.getAppLocation(),
					logsDir,
					requestsDir,
					testingPointsFile,
					resultsDir);

			// A null id is treated as a failure so that it goes through the same catch, which
			// deletes the uploaded files.
			if(jobId == null)
				throw new ExecutionException("Unknown error");
		} catch (ExecutionException e) {
			if (shouldClean) {
				try {
					cleanExperiment(uuid);
				} catch (Exception e1) {}
			}
			jobId = null;
			logger.error("Failed to submit experiment: "+e.getLocalizedMessage());
		}
		return jobId;
	}

	/**
	 * Paths here are relative, because connectFtp leaves the working directory at FTP_BASEDIR. The
	 * parent directory is created before its children. The results directory is not created here.
	 */
	private void uploadExperimentInput(final UUID uuid,
			final ExperimentRequest params) throws ExecutionException {
		FtpClient ftp = null;
		boolean shouldClean = false;
		try {
			ftp = connectFtp();
			String[] dirs = {
					getExperimentDir(uuid),
					getExperimentRequestDir(uuid),
					getExperimentLogsDir(uuid)
			};
			for (String dirName : dirs) {
				ftp.makeDirectory(dirName);
			}
			// Deletion is attempted only once the directories have been made, so a failure during
			// connection or directory creation deletes nothing.
			shouldClean = true;
			// Each request's name goes through checkFileName. An invalid name throws IOException,
			// which deletes the whole experiment directory and is rethrown as ExecutionException.
			for (RequestType request : params.getRequests().getRequest()) {
				ftp.uploadString(request.getRequest(), getExperimentRequestDir(uuid)
						+ "/" + checkFileName(request.getName()));
			}
			ftp.uploadString(params.getTestingPoints().getTestPoints(),
					getExperimentDir(uuid) + "/"
							+ checkFileName(params.getTestingPoints().getName()));
		} catch (IOException e) {
			if (ftp != null && shouldClean) {
				try {
					ftp.deleteDir(getExperimentDir(uuid));
				} catch (IOException e1) {}
			}
			throw new ExecutionException("Failed to upload experiment input: " +
					e.getLocalizedMessage());
		} finally {
			if (ftp != null) {
				ftp.disconnect();
			}
		}
	}

	/**
	 * Keeps uploaded files directly inside the target directory. For example, "..", "../x" and
	 * "a\\b" are all rejected, as are null and empty names. A valid name is returned unchanged.
	 */
	private static String checkFileName(final String name) throws IOException {
		if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")
				|| name.contains("/") || name.contains("\\")) {
			throw new IOException("Invalid file name: " + name);
		}
		return name;
	}

	private FtpClient connectFtp() throws IOException {
		FtpClient ftp = new FtpClient();
		ftp.connect(ftpCred.getServer(), ftpCred.getPort(),
				ftpCred.getUsername(),
				ftpCred.getPassword());
		// Callers depend on this change of directory, because every path they pass is relative to
		// FTP_BASEDIR.
		if (!ftp.changeDirectory(FTP_BASEDIR)) {
			throw new IOException("Cannot change the FTP working directory to: "
					+ FTP_BASEDIR);
		}
		return ftp;
	}

	/**
	 * Deletes the whole UUID directory, which includes the requests, logs and results under it.
	 */
	private void cleanExperiment(final UUID uuid) throws ExecutionException {
		FtpClient ftp = null;
		try {
			ftp = connectFtp();
			ftp.deleteDir(getExperimentDir(uuid));
		} catch (IOException e) {
			throw new ExecutionException("Failed to clean experiment directory: " +
					e.getLocalizedMessage());
		} finally {
			if (ftp != null) {
				ftp.disconnect();
			}
		}
	}

	private String getExperimentDir(final UUID uuid) {
		return uuid.toString();
	}

	private String getExperimentRequestDir(final UUID uuid) {
		return getExperimentDir(uuid) + "/requests";
	}

	private String getExperimentLogsDir(final UUID uuid) {
		return getExperimentDir(uuid) + "/logs";
	}

	private String getExperimentResultsDir(final UUID uuid) {
		return getExperimentDir(uuid) + "/results";
	}

	private String baseFtpPath() {
		return "ftp://" + ftpCred.getServer() + FTP_BASEDIR + "/";
	}

	private String absoluteFtpPath(final String relativePath) {
		return absoluteFtpPath(relativePath, "");
	}

	private String absoluteFtpPath(final String relativePath,
			final String filename) {
		return baseFtpPath() + relativePath + "/" + filename;
	}

	/**
	 * Returns null unless the service reports exactly one non-null status for the single job id.
	 * Otherwise the completeness starts at 0 and is set to 100 only for the stage-out and finished
	 * states.
	 */
	@Override
	public final ExperimentStatus getStatus(final UUID uuid,
			final String jobId) {
		ExperimentStatus experimentStatus = null;
		String[] jobIds = {jobId};
		COMPSsClient enmService = new COMPSsClient(compssCred.getEndpoint());
		List<JobStatus> status = enmService.OModellerStatus(besCred, jobIds);
		if(status != null && status.size() == 1 && status.get(0) != null) {
			experimentStatus = new ObjectFactory().createExperimentStatus();
			experimentStatus.setCompletenessPercentage(new BigDecimal(0));

			// a job in its stage-out phase is still executing but already complete
			if(status.get(0).getStatus().equals("RUNNING_STAGE_OUT")) {
				experimentStatus.setStatus(StatusType.EXECUTING);
				experimentStatus.setCompletenessPercentage(new BigDecimal(100));
			}
			else if(status.get(0).getStatus().startsWith("RUNNING"))
				experimentStatus.setStatus(StatusType.EXECUTING);
			else if(status.get(0).getStatus().equals("FINISHED")) {
				experimentStatus.setStatus(StatusType.FINISHED);
				experimentStatus.setCompletenessPercentage(new BigDecimal(100));
			}
			else if(status.get(0).getStatus().equals("FAILED"))
				experimentStatus.setStatus(StatusType.FAILED);
			else if(status.get(0).getStatus().equals("CANCELLED"))
				experimentStatus.setStatus(StatusType.CANCELLED);
			else
				experimentStatus.setStatus(StatusType.PENDING);

			experimentStatus.setDescription(status.get(0).getStatus());

			// Live completeness is asked for only while the job is in RUNNING_EXECUTING. A
			// NullPointerException leaves the value at 0.
			try {
				// if the job is running it also shows the percentage of completion
				if (status.get(0).getStatus().equals("RUNNING_EXECUTING")) { 
					experimentStatus.setCompletenessPercentage(new BigDecimal(enmService.getCompletness(besCred, jobIds)));
				}
			} catch (NullPointerException e) {}
		}
		return experimentStatus;
	}

	@Override
	public final ExperimentResults getResults(final UUID uuid,
			final String jobId) {
		ExperimentResults results = new org.cytato.application.enm.common.xml.
				results.ObjectFactory().createExperimentResults();
		FtpClient ftp = null;
		try {
			ftp = connectFtp();
			String[] resFiles = ftp.listFiles(getExperimentResultsDir(uuid));
			for (String resfile : resFiles) {
				ResultType result = new ResultType();
				String resLocation = absoluteFtpPath(getExperimentResultsDir(uuid), resfile);
				result.setRemoteJobId(jobId);
				result.setOutputLocation(resLocation);
				// getName strips any leading path that the listing may include, leaving the bare
				// file name.
				result.setFilename(new File(resfile).getName());
				results.getResult().add(result);
			}
		} catch (IOException e) {
			logger.error("Failed to get experiment results: " + e.getLocalizedMessage());
		} finally {
			if (ftp != null) {
				ftp.disconnect();
			}
		}
		return results;
	}

	/**
	 * Works the same way as getResults, but over the logs directory.
	 */
	@Override
	public final ExperimentLogs getLogs(final UUID uuid,
			final String jobId) {
		ExperimentLogs logs = new org.cytato.application.enm.common.xml.logs.
				ObjectFactory().createExperimentLogs();
		FtpClient ftp = null;
		try {
			ftp = connectFtp();
			String[] logFiles = ftp.listFiles(getExperimentLogsDir(uuid));
			for (String logfile : logFiles) {
				LogType log = new LogType();
				String resLocation = absoluteFtpPath(getExperimentLogsDir(uuid), logfile);
				log.setRemoteJobId(jobId);
				log.setOutputLocation(resLocation);
				log.setFilename(new File(logfile).getName());
				logs.getLog().add(log);
			}
		} catch (IOException e) {
			logger.error("Failed to get experiment logs: " + e.getLocalizedMessage());
		} finally {
			if (ftp != null) {
				ftp.disconnect();
			}
		}
		return logs;
	}

	/**
	 * The experiment directory is deleted only when the service returns a message list. A failure
	 * during that cleanup is ignored.
	 */
	@Override
	public void cancelExperiment(final UUID uuid, final String jobId) {
		String[] jobIds = {jobId};
		COMPSsClient enmService = new COMPSsClient(compssCred.getEndpoint());
		List<String> messageList = enmService.terminateOModeller(besCred, jobIds);
		if (messageList != null) {
			for (String msg : messageList) {
				if (msg != null) 
					logger.trace(msg);
			}
			try {
				cleanExperiment(uuid);
			} catch (ExecutionException e) {}
		}
	}

	@Override
	public String getResultAsFile(final ResultType result,
			final IClient storageClient,
			final String credentials) {
		String id = null;
		FtpClient ftp = null;
		try {
			String remoteFilename = result.getOutputLocation().replace(baseFtpPath(), "");
			String localFilename = result.getOutputLocation().replace(baseFtpPath(),
					StorageClientUtil.userBaseDir(credentials));
			ftp = connectFtp();
			InputStream is = ftp.retrieveFileAsInputStream(remoteFilename);
			id = storageClient.put(true).LFile(is).RFile(localFilename);
		} catch (IOException e) {
			logger.error("Failed to retrieve experiment result: " +
					e.getLocalizedMessage());
		} catch (Exception ex) {
			logger.error("Unkonwn error found while retrieving experiment result: " +
					ex.getLocalizedMessage());
		} finally {
			if (ftp != null) {
				ftp.disconnect();
			}
		}
		return id;
	}


	/**
	 * Works the same way as getResultAsFile, but for a log entry built by getLogs.
	 */
	@Override
	public String getLogAsFile(final LogType log, final IClient storageClient,
			final String credentials) {
		String id = null;
		FtpClient ftp = null;
		try {
			String remoteFilename = log.getOutputLocation().replace(baseFtpPath(), "");
			String localFilename = log.getOutputLocation().replace(baseFtpPath(),
					StorageClientUtil.userBaseDir(credentials));
			ftp = connectFtp();
			InputStream is = ftp.retrieveFileAsInputStream(remoteFilename);
			id = storageClient.put(true).LFile(is).RFile(localFilename);
		} catch (IOException e) {
			logger.error("Failed to retrieve experiment log: " +
					e.getLocalizedMessage());
		} catch (Exception ex) {
			logger.error("Unkonwn error found while retrieving experiment log: " +
					ex.getLocalizedMessage());
		} finally {
			if (ftp != null) {
				ftp.disconnect();
			}
		}
		return id;
	}

	/**
	 * Deletes the whole experiment directory and ignores any failure.
	 */
	@Override
	public void cleanExperimentOuput(final UUID uuid, final String jobId) {
		try {
			cleanExperiment(uuid);
		} catch (ExecutionException e) {}
	}
}

/*
 * Drives one experiment on a COMPSs resource as a step machine that the JobMonitor reruns: each
 * call() performs one step and reschedules the job when more work remains. A new job submits the
 * experiment and moves to supervision. Supervision polls every remote id, merges their states into
 * one status and averages their completeness, and moves to finalization once all of them report
 * finished. Finalization gathers results and logs from each remote id, copies the remote ones into
 * blob storage, clears the remote output and publishes the final state. A cancel request overrides
 * any step: it stops each remote id and records the job as cancelled.
 */
package org.cytato.application.enm.service.plugins.comps;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.cytato.application.enm.common.xml.logs.ExperimentLogs;
import org.cytato.application.enm.common.xml.logs.LogType;
import org.cytato.application.enm.common.xml.request.ExperimentRequest;
import org.cytato.application.enm.common.xml.results.ExperimentResults;
import org.cytato.application.enm.common.xml.results.ResultType;
import org.cytato.application.enm.common.xml.status.ExperimentStatus;
import org.cytato.application.enm.common.xml.status.StatusType;
import org.cytato.application.enm.service.ExecutionResource;
import org.cytato.application.enm.service.ExperimentUtils;
import org.cytato.application.enm.service.GenericJob;
import org.cytato.application.enm.service.concurrent.JobMonitor;
import org.cytato.application.enm.service.conn.JobUpdate;
import org.cytato.application.enm.service.conn.StorageClientUtil;
import org.cytato.application.enm.service.util.XmlHelper;
import org.cytato.contentmanagement.blobstorage.service.IClient;

/**
 * Job for COMPSs
 * 
 *
 */
public class COMPSsJob extends GenericJob {

    /** INITIALIZATION **/
    private static final int INITIALIZATION = -1;

    /** SUPERVISION **/
    private static final int SUPERVISION = 0;

    /** FINALIZATION **/
    private static final int FINALIZATION = 1;

    public COMPSsJob(UUID uuid, ExperimentRequest request) {
        super(uuid, request);
    }

    public COMPSsJob(UUID uuid, ExperimentRequest request, ExperimentStatus status, ExperimentResults results, ExperimentLogs logs) {
        super(uuid, request, status, results, logs);
    }

    @Override
    public ExecutionResource getExecutionResource() {
        // Creates a new resource on each call; call() fetches one and uses it for the whole step.
        return new COMPsExecutionResource();
    }

    @Override
    public String call() throws Exception {
        ExecutionResource execRes = getExecutionResource();
        // CANCEL
        if (isCanceled()) {
            // Cancels every remote id known for the current step. The job is not rescheduled
            // afterwards, so this ends its run.
            for (String jobIdItem : currentJobIds()) {
                execRes.cancelExperiment(uuid, jobIdItem);
                logger.trace("Job '" + uuid + "' with local id '" + jobIdItem + "' was cancelled");
            }

            // update status
            status.setStatus(StatusType.CANCELLED);
            status.setDescription("The experiment was cancelled by the user");
            // Completeness resets to 0 whatever progress was made; only the status is pushed, and
            // results and logs stay untouched.
            status.setCompletenessPercentage(new BigDecimal(0));
            status.setEndDate(XmlHelper.now());
            JobMonitor.get().updateJob(this, new JobUpdate().status(true).results(false).logs(false));

            logger.trace("Job '" + uuid + "' was cancelled");
        }
        // RUN
        else {
            switch (currentStep()) {
            // Step values are INITIALIZATION -1, SUPERVISION 0 and FINALIZATION 1; any step other
            // than -1 or 1 falls through to the default supervision branch.
            case INITIALIZATION: {

                // init
                String jobId = execRes.sumbitExperiment(uuid, request);
                // next is called before scheduling so that the rerun finds the SUPERVISION step
                // together with the new id.
                next(SUPERVISION, jobId);

                // schedule
                JobMonitor.get().schedulePendingJob(this);

                logger.trace("Job '" + uuid.toString() + "' was successfully " 
                        + "submitted with local id '" + jobId + "'");
                
                break;
            }
            case FINALIZATION: {

                // get results and logs
                for (String jobIdItem : currentJobIds()) {

                    // Results and logs from all remote ids are appended to this job's own lists,
                    // so a job spread over several ids ends with one combined set.
                    ExperimentResults jobResults = execRes.getResults(uuid, jobIdItem);
                    for (ResultType result : jobResults.getResult()) {
                        results.getResult().add(result);
                    }

                    ExperimentLogs jobLogs = execRes.getLogs(uuid, jobIdItem);
                    for (LogType log : jobLogs.getLog()) {
                        logs.getLog().add(log);
                    }
                }

                // store all the data locally
                IClient storageClient = StorageClientUtil.client();
                // Each remote entry is copied into blob storage with the request's credentials.
                // The returned id replaces its location and the remote flag is cleared, so later
                // reads use the stored copy.
                for (ResultType result : results.getResult()) {
                    if (result.isRemote()) {
                        String id = execRes.getResultAsFile(result, storageClient, request.getCredentials());
                        result.setOutputLocation(id);
                        result.setRemote(false);
                    }
                }
                for (LogType log : logs.getLog()) {
                    if (log.isRemote()) {
                        String id = execRes.getLogAsFile(log, storageClient, request.getCredentials());
                        log.setOutputLocation(id);
                        log.setRemote(false);
                    }
                }

                // clean data
                for (String jobIdItem : currentJobIds()) {
                    // Remote output is removed only after every result and log has been copied,
                    // because the copies read from it.
                    execRes.cleanExperimentOuput(uuid, jobIdItem);
                }
                
                // update status
                status.setEndDate(XmlHelper.now());
                // No reschedule follows, so finalization is the last step; the status value stays
                // whatever the last supervision run set.
                JobMonitor.get().updateJob(this, new JobUpdate().status(true).results(true).logs(true));

                logger.trace("Job '" + uuid.toString() + "' was cleared");

                break;
            }
            default: {
                // supervise

                // get remote status
                boolean hasFinished = true;
                // hasFinished starts true and is ANDed once per id, so a single unfinished or
                // unreadable id keeps the job in supervision.
                int completenessPercentage = 0;
                String desc = "";

                if (currentJobIds().size() > 0) {

                    List<StatusType> statusList = new ArrayList<StatusType>();
                    for (String jobIdItem : currentJobIds()) {

                        // get status
                        ExperimentStatus jobStatus = execRes.getStatus(uuid, jobIdItem);
                        if (jobStatus != null) {
                            hasFinished = hasFinished && ExperimentUtils.hasFinished(jobStatus);
                            completenessPercentage += jobStatus.getCompletenessPercentage().intValue();
                            desc = desc + jobIdItem + ":" + jobStatus.getDescription() + " ";
                            statusList.add(jobStatus.getStatus());

                            logger.trace("Job '" + uuid + "' with local id '" + jobIdItem 
                                    + "' status: " + jobStatus.getStatus()
                                    + ", % of completeness: " + jobStatus.getCompletenessPercentage() 
                                    + ", remote status: " + jobStatus.getDescription());
                        }
                        else {
                            // A missing status counts as unfinished, and it still adds to the
                            // divisor below, which lowers the average.
                            hasFinished = false;
                        }
                    }

                    // check status
                    completenessPercentage = completenessPercentage / currentJobIds().size();
                    status.setStatus(homogeneousStatus(statusList));
                    status.setCompletenessPercentage(new BigDecimal(completenessPercentage));
                    status.setDescription(desc);
                    JobMonitor.get().updateJob(this, new JobUpdate().status(true).results(false).logs(false));
                }
                else {
                    // With no ids there is nothing to poll, so the job stays in supervision
                    // without a status update.
                    hasFinished = false;
                }

                // next workflow step
                if (hasFinished) {
                    // Finalization keeps the same ids, which the next run reads back.
                    next(FINALIZATION, currentJobIds());
                }

                // schedule again
                JobMonitor.get().schedulePendingJob(this);
            }
            }
        }

        return uuid.toString();
    }

    /**
     * Folds the per-id states into one. The first FAILED or CANCELLED found is returned at once;
     * otherwise all EXECUTING gives EXECUTING, all FINISHED gives FINISHED, and any mix gives
     * PENDING, so [EXECUTING, FINISHED] yields PENDING. An empty list yields EXECUTING, because
     * total and executing are both 0.
     */
    public StatusType homogeneousStatus(List<StatusType> statusList) {

        StatusType status = StatusType.PENDING;
        int total = 0;
        int executing = 0;
        int finished = 0;
        for (StatusType item : statusList) {
            total++;
            if (item.equals(StatusType.FAILED) || item.equals(StatusType.CANCELLED)) {
                return item;
            }
            else if (item.equals(StatusType.EXECUTING)) {
                executing++;
            }
            else if (item.equals(StatusType.FINISHED)) {
                finished++;
            }
        }

        if (total == executing) {
            status = StatusType.EXECUTING;
        }
        else if (total == finished) {
            status = StatusType.FINISHED;
        }

        return status;
    }
}

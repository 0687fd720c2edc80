/*
 * Submits OModeller jobs to a VENUS-C BES endpoint, and queries, stops and measures those jobs
 * there. Every method opens a fresh VENUSClient on the address given at construction, using the
 * caller's BES credential, so the object keeps no connection state between calls. submitModel
 * builds a job description step by step with VENUSCJobGenerator and returns the id from
 * createActivity; the other methods take such ids back. Exceptions thrown inside the remote calls
 * are caught and printed, and the caller gets null, an empty list or 0 instead.
 */
package org.cytato.application.enm.service.plugins.comps;

import com.bsc.venusbes.jobdescription.VENUSCJobGenerator;
import com.bsc.venusbes.venusclient.VENUSClient;
import com.bsc.venusbes.venusclient.credentials.BESCredential;
import com.bsc.venusbes.venusclient.credentials.StorageCredential;
import com.bsc.venusbes.venusclient.types.JobProgress;
import com.bsc.venusbes.venusclient.types.JobStatus;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class COMPSsClient {

    /**
     * Endpoint of the BES service; every method hands it to a new VENUSClient.
     */
    private String address;

    public COMPSsClient(String address){
        this.address = address;
    }

    /**
     * The submit method submits the OModeller job to the VENUS-C BES.
     * 
     */
    public String submitModel(
            BESCredential besCred,
            StorageCredential cred,
            Integer wallClockTime,
            String VMImage,
            Double diskSize,
            Integer cores,
            Double memory,
            Integer minOfVMs,
            Integer maxOfVMs,
            String jobName,
            String appLocation,
            String logsDir,
            String requests,
            String testPoints,
            String outputs        
            ) {

        // Stays null if any step below throws, and that null is what the caller receives on
        // failure.
        String jobId=null;
        String executable = "modeller.Modeller";
        try {

            VENUSClient venusClient = new VENUSClient(address, besCred);
            VENUSCJobGenerator VENUSCJob = new VENUSCJobGenerator();
            VENUSCJob.createJobIdentification(jobName, "OpenBIO OModeller");
            VENUSCJob.createApplication(new URL(appLocation), cred);

            VENUSCJob.setExecutable(executable);

            VENUSCJob.createArgument("true");


            // Keeps only the last '/'-separated segment of each URL, which becomes a file or
            // folder name on the VM; for example, a requests URL ending in .../container/req
            // yields 'req'.
            StringTokenizer st = new StringTokenizer(requests,"/");
            String requestsName=null;
            while (st.hasMoreElements()){
                requestsName = st.nextToken();
            }

            st = new StringTokenizer(testPoints,"/");
            String tPoints=null;
            while (st.hasMoreElements()){
                tPoints = st.nextToken();
            }

            st = new StringTokenizer(outputs,"/");
            String outputDir=null;
            while (st.hasMoreElements()){
                outputDir = st.nextToken();
            }

            // These arguments point at the names staged in below: the inputs go under /sharedDisk,
            // and the output folder sits under a path built from the executable name.
            VENUSCJob.createArgument("/sharedDisk/"+requestsName+"/");
            VENUSCJob.createArgument("/sharedDisk/"+tPoints);
            VENUSCJob.createArgument("/home/user/IT/"+executable+"/"+outputDir+"/");


            VENUSCJob.setVMInfo(VMImage, diskSize);
            VENUSCJob.setVMCores(cores);
            VENUSCJob.setVMMemory(memory);
            VENUSCJob.setMinVMs(minOfVMs);
            VENUSCJob.setMaxVMs(maxOfVMs);
            VENUSCJob.setWallClockTime(wallClockTime);

            // The stage-in names match the argument paths above, so the job finds its inputs under
            // those names.
            VENUSCJob.createStageIn(requestsName+"/", new URL(requests), cred);
            VENUSCJob.createStageIn(tPoints, new URL(testPoints), cred);

            String outputPath = outputs.substring(0, outputs.length()-(outputDir+1).length());


            VENUSCJob.createStageOut(outputDir+"/", new URL(outputPath), cred);

            VENUSCJob.createLogs(new URL(logsDir), cred);

            // Runs after every setter and staging call, since createActivity sends whatever
            // getJobDefinition holds at that point.
            VENUSCJob.generateJobDescription();

            jobId = venusClient.createActivity(VENUSCJob.getJobDefinition());

            return jobId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jobId;


    }



    /**
     * Returns the remote status for each given id, or null if the query throws.
     */
    public List<JobStatus> OModellerStatus(BESCredential besCred,String[] jobIds)
    {
        VENUSClient venusClient = new VENUSClient(address, besCred);

        List<JobStatus> status =null;

        try {
            status = venusClient.getActivityStatus(jobIds);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return status;
    }

    /**
     * Starts from an empty list, so a failed query returns an empty result rather than null.
     */
    public List<JobProgress> getJobsProgress(BESCredential besCred,String[] jobIds){

        VENUSClient venusClient = new VENUSClient(address, besCred);
        List<JobProgress> progressList = new ArrayList<JobProgress>();

        try {
            progressList = venusClient.getJobsProgress(jobIds);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return progressList;
    }



    public List<String> terminateOModeller(BESCredential besCred,String[] jobIds)
    {
        VENUSClient venusClient = new VENUSClient(address, besCred);

        List<String> messageList =null;

        try {
            messageList = venusClient.terminateActivity(jobIds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return messageList;
    }



    /**
     * Percentage done, read only from the first progress entry: completed divided by total, times
     * 100, computed in float and then truncated, so 2 of 3 gives 66. Returns 0 when ids are null
     * or empty, when there is no progress data, or when the total is zero; the last case avoids
     * dividing by zero.
     */
    public int getCompletness(BESCredential besCred,String[] jobIds) {

        if(jobIds!=null && jobIds.length>0){
            List<JobProgress> progress = getJobsProgress(besCred,jobIds);

            if( (progress!=null) && !progress.isEmpty() && (progress.get(0).getTotal().intValue()>0))
            {
                return (int) (((float)progress.get(0).getCompleted().intValue()/(float)progress.get(0).getTotal().intValue())*100);
            }

        }
        return 0;
    }

}

package com.zentaria.cluster;

import com.zentaria.clientserver.ClientserverFactory;
import com.zentaria.clientserver.Job;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.cluster.internal.CsPlugin;
import com.zentaria.nativeutil.runnable.Progress;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterProvider;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public class ClusterStarter implements ClusterProvider {
	
	public void startCluster() {
		CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG,"startCluster");
		if (SystemUtil.isCluster())
			ClusterController.start();
	}
	
	public void stopCluster() {
		if (SystemUtil.isCluster())
			ClusterController.stop();
	}

	/**
	 * Sends a job based on a model to all servers of the cluster.
	 */
	public void runClusterOperation(EObject model, List<EObject> savePointModels, List<String> savePointTags, EObject uniqueIdObj, String operation, Object ...params) {
		// Without a cluster there are no servers to send to, so this fails instead of silently
		// doing nothing.
		if (!SystemUtil.isCluster())
			throw new RuntimeException("Trying to run a cluster operation without a cluster!");
		Job job = ClientserverFactory.eINSTANCE.createJob();
		job.setUniqueId(com.zentaria.util.serialization.EObjectSerializer.getUniqueId(uniqueIdObj));
	    job.setDescription("Cluster operation " + operation);
	    job.setOperation(operation);
	    ClientServerUtil.addJobParameters(job,params);
	    // The command captures the sender's batch, path and autosave properties at construction
	    // time.
	    ClusterCommand clusterominous = new ClusterCommand(model, savePointModels, savePointTags, job);
		ClusterController.sendToServers(clusterominous);
		
		// check the status of all nodes, then deactivate the cluster
		checkStatus("Job OK");
		ClusterController.setClusterActive(false);
	}
	
	/**
	 * Checks that all nodes reached the same point with the given status; see
	 * {@link ClusterController#verifySynch}.
	 */
	private void checkStatus(String status) {
		ClusterController.verifySynch(status);
	}
	
	/**
	 * True only on the master of an active cluster; slaves and inactive clusters give false.
	 */
	public boolean isClusterRoot() {
		if (!SystemUtil.isCluster())
			return false;
		if (!ClusterController.isMaster())
			return false;
		if (!ClusterController.isClusterActive())
			return false;
		return true;
	}
	
	/**
	 * Gathers the errors of all nodes, passing along the local error if there is one.
	 */
	public void checErrorsPlaceholder() {}
}

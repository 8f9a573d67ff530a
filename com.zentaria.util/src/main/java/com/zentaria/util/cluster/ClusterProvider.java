package com.zentaria.util.cluster;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * The cluster of a cluster run: started and stopped with the run, and the servers (master and
 * slaves) to which the operations of a model are sent.
 */
public interface ClusterProvider {

	void startCluster();

	void stopCluster();

	/**
	 * Sends the operation of the object uniqueIdObj, with its parameters, to all servers of the
	 * cluster, together with the model and its save point models (paired by index with the tags).
	 */
	void runClusterOperation(EObject model, List<EObject> savePointModels, List<String> savePointTags, EObject uniqueIdObj, String operation, Object... params);

	/** Whether this process is the master of an active cluster. */
	boolean isClusterRoot();
}

package com.zentaria.util.cluster;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.application.CsBaseApplication;
import com.zentaria.util.application.StartupHook;
import com.zentaria.util.methods.PluginUtil;

/**
 * Starts the cluster of a cluster run (-cluster on) before the application starts: the cluster of
 * each {@link ClusterProvider} that a plug-in registers under {@link #CLUSTER_PROVIDERS}.
 */
public class ClusterStartup implements StartupHook {

	/** The extension point of the cluster providers. */
	public static final String CLUSTER_PROVIDERS = "com.zentaria.util.clusterprovider";

	public void doStart(CsBaseApplication app, String[] args) {
		if (SystemUtil.isCluster()) {
			for (ClusterProvider provider : PluginUtil.getExtensions(CLUSTER_PROVIDERS, ClusterProvider.class))
				provider.startCluster();
		}
	}
}

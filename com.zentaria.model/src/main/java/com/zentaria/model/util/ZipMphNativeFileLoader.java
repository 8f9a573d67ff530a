/*
 * Exports an existing model through the zip loading path instead of reading one: both load methods
 * export it and return it unchanged.
 */
package com.zentaria.model.util;

import com.zentaria.model.internal.Model;
import com.zentaria.util.cluster.ClusterState;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

public class ZipMphNativeFileLoader extends ZipMphFileLoader {

	private Model model;
	
	public ZipMphNativeFileLoader(Model model, File file, ModelManager mm) {
		super(model.tag(), file, mm, false);
		this.model = model;
	}

	@Override
	protected Model loadOnClient(IProgressMonitor monitor) throws IOException {
		return loadLocally(monitor);
	}

	@Override
	protected Model loadLocally(IProgressMonitor monitor) throws IOException {
		// Cluster registration happens only while a cluster session is active.
		if (ClusterState.isActive())
			beginClusterSession();
		exportModel(model, monitor);
		return model;
	}
	
	
	@Override
	protected void postLoad(Model model) throws IOException {
		// Do nothing
	}
}

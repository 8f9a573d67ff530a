/*
 * Loads a model from a recovery folder. The model.xml check is skipped, the loader is always
 * local, and readModel passes folderPath straight to the server, with no transfer step and no
 * remote deletion afterwards.
 */
package com.zentaria.model.util;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.Model;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.resource.Resource;

public class DirectoryRecoveryFileLoader extends DirectoryMphFileLoader {
	/**
	 * Kept as given, so readModel sends the original string to the server rather than a path
	 * rebuilt from the File.
	 */
	private final String folderPath;
	
	public DirectoryRecoveryFileLoader(
			String modelTag, String folderPath, ModelManager manager) {
		super(modelTag, new File(folderPath), manager, true);
		this.folderPath = folderPath;
	}
	
	public DirectoryRecoveryFileLoader(
			String modelTag, String folderPath, ModelManager manager, IMphFileMiscLoader miscLoader) {
		super(modelTag, new File(folderPath), manager, true, miscLoader);
		this.folderPath = folderPath;
	}
	
	@Override
	protected void runExternalLoaders() {
		// the recovery folder is not checked
	}
	
	@Override
	protected Model readModel(IProgressMonitor monitor) {
		// Progress jumps to 10 at once because no transfer precedes the server load.
		monitor.worked(10);
		monitor.setTaskName("Opening_model");
		
		Resource res = null;
		final ClientManager cm = ClientServerUtil.getClientManager();
		final String customXmlPath = cm.getServerOperations().loadModelFromDirectory(folderPath, modelTag);
		
		if (customXmlPath != null) {
			res = cm.getResource(customXmlPath);

			if (res != null) {
				monitor.worked(70);
				return (Model) res.getContents().get(0);
			}
		}
		
		throw new RuntimeException("Could not load the model on the server.");
	}
}

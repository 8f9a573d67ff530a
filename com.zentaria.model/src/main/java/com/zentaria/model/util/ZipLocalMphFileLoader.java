package com.zentaria.model.util;

import com.zentaria.model.internal.Model;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This class is an extension of the ZipMphFileLoader class and provides 
 * a facility for loading a zip-file based mph file that resides on the 
 * local file system on the client to a ZENTARIA model.
 */
public class ZipLocalMphFileLoader extends ZipMphFileLoader {
	
	/**
	 * Creates a loader based on information present in the specified parameters.
	 * @param tag the tag of the new model
	 * @param fileName the mph file to load
	 * @param modelMan the model manager in a client
	 */
	public ZipLocalMphFileLoader(String tag, File fileName, ModelManager modelMan) {
		
		// The false flag is forwarded to the base loader, and the file is read from the client's
		// own file system.
		super(tag, fileName, modelMan, false);
	}

	/**
	 * A local load needs no cluster session, so this is left empty.
	 */
	@Override
	protected void beginClusterSession() {
	}

	@Override
	protected Model loadOnClient(IProgressMonitor monitor) throws IOException {

		return loadLocally(monitor);
	}

	/**
	 * The model is not registered with a manager or exported, so loadLocally's result is left as
	 * it is.
	 */
	@Override
	protected void registerModel(Model model) {
	}

	@Override
	protected void exportModel(Model model, IProgressMonitor monitor) throws IOException {
	}

}

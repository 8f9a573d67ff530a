/*
 * Loads a model from a file URI: load reads it through loadOnClient when the shared ClientManager
 * is connected and through loadLocally otherwise, runs postLoad only on a client process, and then
 * lets the optional misc loader read extra data when the URI maps to a local file. Subclasses
 * supply these three steps and pass recoverable RuntimeExceptions to handleLoadException, which
 * keeps one for getLoadException and rethrows the rest. A ZipException from any step becomes an
 * IOException with a localized message.
 */
package com.zentaria.model.util;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.Model;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FatalReInitializeException;
import com.zentaria.util.exceptions.LicenseException;
import com.zentaria.util.methods.FlLocale;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;

public abstract class AbstractFileLoader extends AbstractMphFileSaveLoader {

	/**
	 * Set only by handleLoadException and never cleared, so it keeps the earliest recoverable
	 * error seen by this loader; null means none was recorded.
	 */
	private RuntimeException loadException;
    protected final ModelManager modelManager;
    private final URI fileUri;
	protected final String modelTag;
    protected final IMphFileMiscLoader miscLoader;


    public AbstractFileLoader(String modelTag,
                              File fromFile,
                              ModelManager modelManager,
                              IMphFileMiscLoader miscLoader)
    {
        this(modelTag, URI.createFileURI(fromFile.getAbsolutePath()), modelManager, miscLoader);
    }


    public AbstractFileLoader(String modelTag,
                              URI fromURI,
                              ModelManager modelManager,
                              IMphFileMiscLoader miscLoader)
    {
        super();
        this.modelTag = modelTag;
        this.fileUri = fromURI;
        this.modelManager = modelManager;
        this.miscLoader = miscLoader;
    }


	
	public RuntimeException getLoadException() {
		return loadException;
	}


	// Native, fatal and license errors are rethrown; other errors are recorded (first one kept).
	protected void handleLoadException(RuntimeException e) {
		if(e instanceof FlNativeException) {
			throw e;
		}
		
		if(e instanceof FatalReInitializeException) {
			throw e;
		}

		// The cause is checked as well, so a license failure wrapped in another RuntimeException
		// still aborts the load.
		if(e instanceof LicenseException || e.getCause() instanceof LicenseException) {
			throw e;
		}
		
		if(loadException == null) {
			loadException = e;
		}
		
	}

    
    
    public final Model load(IProgressMonitor monitorModelLoad) throws IOException {
    	try {
    	Model model;

    	ClientManager client = ClientServerUtil.getClientManager();
    	if (client != null && client.isConnected()) {
    		model = loadOnClient(monitorModelLoad);
    	} else {
    		model = loadLocally(monitorModelLoad);
    	}
    	
    	// A non-client process returns the model without postLoad, whichever read path produced
    	// it.
    	if(SystemUtil.isClient()) {
    		postLoad(model);
    	}
    	
    	// Misc data is read only for file-backed URIs, because getModelFile throws for any other
    	// URI.
    	if (miscLoader != null && isFileBacked()) {
			miscLoader.loadMisc(model, getModelFile());
		}
    	
    	return model;
    	} catch (ZipException e) {
    		IOException ioe = new IOException(FlLocale.getErrorString("ZENTARIA_Multiphysics_model_file_is_damaged_or_not_valid"));
    		// The zip failure's stack trace is copied over so the point of failure inside the
    		// archive read stays visible.
    		ioe.setStackTrace(e.getStackTrace());
    		throw ioe;
    	}
    }


    

    protected abstract Model loadOnClient(IProgressMonitor monitorModelLoad) throws IOException;


    protected abstract Model loadLocally(IProgressMonitor monitorModelLoad) throws IOException;


    protected abstract void postLoad(Model model) throws IOException ;
    

	protected boolean isFileBacked() {
		if (fileUri.isFile() && fileUri.hasPath()) {
			return true;
		}
		return false;
	}
	
	
	protected File getModelFile() {
		if (isFileBacked()) {
			// The device path may hold escaped characters and is decoded first, e.g. a space
			// stored as %20 becomes a real space in the File path.
			return new File(URI.decode(fileUri.devicePath()));
		}
		throw new RuntimeException("Model URI cannot be converted to a valid file or folder");
	}
	
	
	protected URI getFileUri() {
		return fileUri;
	}
}

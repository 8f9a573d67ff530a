package com.zentaria.model.util.saveload;

import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.IStoredModel;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativeutil.license.LicenseInfo;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Template for saving: save retries doSave and the misc save when the archive is reported corrupt.
 */
public abstract class AbstractModelSaver extends AbstractModelSaveLoader {
    /**
     * Cached license number, written to every saved model.
     */
    private static String licenceNumber = null;
    
	protected final IStoredModel storedModel;
	private final IModelMiscSaver miscFileSaver;
    protected final SaveLoadFile modelFile;
	
	public AbstractModelSaver(IStoredModel storedModel, SaveLoadFile modelFile, IModelMiscSaver miscFileSaver) {
		this.storedModel = storedModel;
		this.modelFile = modelFile;
		this.miscFileSaver = miscFileSaver;
	}
	
	/**
     * Saves the model. If the saved archive is corrupt, the save is retried,
     * at most three attempts are made.
     */
	public final void save(ModelLoadTask task) throws IOException {
		boolean hasToSaveCopy = false;
		int attempts = 0;
		// finalizeSave runs on every attempt, with false when the attempt failed. Only a
		// CorruptZipArchiveException leads to another attempt; any other exception ends the save.
		do
		{
			if (hasToSaveCopy)
				prepairForResave();
			
			hasToSaveCopy = false;
	        try {
	        	boolean modelSaved = false;
	        	try {
	        		doSave(task);
	        		if (getMiscFileSaver() != null)
	        			getMiscFileSaver().saveMisc(this);
	        		modelSaved = true;
	        	} finally {
	        		finalizeSave(modelSaved);
	        	}
	        } catch (CorruptZipArchiveException cze) {
	        	attempts++;
	        	// attempts reaches 3 on the third corrupt archive, so at most three saves are
	        	// tried before giving up.
	        	if (attempts > 2)
	        	{
		        	FlException savingFailure = new FlException("Failed_to_validate_the_saved_file_after_three_attempts_to_save_Saving_was_aborted_Any_existing_file_has_not_been_overwritten");
	        		String file = modelFile.getClientPath();
	        		if (file != null)
	        			savingFailure.addParameterPair("File", file);
		        	throw savingFailure;
	        	}
	        	hasToSaveCopy = true;
	        	task.resetProgress();
	        }
		} while (hasToSaveCopy);
	}
    
    protected Model getModel() {
    	return storedModel != null ? storedModel.getModel() : null;
    }
    
    protected IModelMiscSaver getMiscFileSaver() {
        return miscFileSaver;
    }
	
	/**
	 * Sets the license number in the model.
	 */
    protected void saveLicenceNumber(Model model) {
        // The license number is cached in a static field shared by all savers. A failed lookup
        // stores null, so it is looked up again on the next save.
        if (licenceNumber == null) {
            try {
                String lic = LicenseInfo.getLicenseNumber();
                // In case of illegal characters the number is invalid.
                if (lic != null && !FlStringUtil.removeIllegalXML(lic).equals(lic)) {
                    lic = null;
                }
                licenceNumber = lic;
            } catch (FlException ex) {
                licenceNumber = null;
            }
        }
        model.setSrl(licenceNumber);
    }
    
    protected String getFileVersionString(ModelTypes modelType) {
		// Format is "<migrator file version>:<current product version>".
		return migrator.getFileVersion(modelType) + ":" + FlVersion.currentVersionString();
    }
    
    public ModelFileLocation getOriginalModelUri() {
    	return ModelFileLocation.fromUri(modelFile.createURI());
    }
    
    protected abstract void prepairForResave() throws IOException;    
    
    protected abstract void doSave(ModelLoadTask task) throws IOException;

    /**
     * Finalize any saving task if needed
     * @param modelSavedOK 
     * @throws IOException 
     */
    protected abstract void finalizeSave(boolean modelSavedOK) throws IOException;
    
    
    /**
     * Adds a zipped archive entry to the bin stream with the name given by the first argument for a file existing on disk. 
     * 
     * @param fileName The name inside the bin archive
     * @param internalPath An unzipped path
     * @param toZip The file that is to be zipped
     * @param deleteZippedFile If true, after the file is zipped, it is deleted
     * @throws IOException If an I/O error has occurred
     */
    public void addArchiveEntry(String fileName, String internalPath, File toZip, boolean deleteZippedFile) throws IOException {
    	addArchiveEntry(fileName, internalPath, toZip, deleteZippedFile, false);
	}
    
	/**
     * Adds a zipped archive entry to the bin stream with the name given by the first argument.
     * 
     * @param fileName The name inside the bin archive
     * @param internalPath The path of the file 
     * @param toZip The file that is to be zipped
     * @param deleteZippedFile If true, after the file is zipped, it is deleted
     * @param zipLargeFile stream the file in the zipped archive
     * @throws IOException If an I/O error has occurred
     */
	public void addArchiveEntry(String fileName, String internalPath, File toZip, boolean deleteZippedFile, boolean zipLargeFile) throws IOException {
		// The file is deleted only after it was written to the archive without an exception; the
		// result of delete is not checked.
		try (FileInputStream fis = new FileInputStream(toZip)) {
			addArchiveEntry(fileName, internalPath, fis, zipLargeFile);
			if (deleteZippedFile)
				toZip.delete(); 
		}
	}
	
	/**
     * Adds a zipped archive entry from an input stream to the bin stream with the name given by the first argument. 
     * 
     * @param fileName The name inside the bin archive
     * @param internalPath The path of the file
     * @param inputStream input stream containing the file data
     * @param zipLargeFile stream the file in the zipped archive
     * @throws IOException If an I/O error has occurred
     */
	public abstract void addArchiveEntry(String fileName, String internalPath, InputStream inputStream, boolean zipLargeFile) throws IOException;

    /**
	 * Create a new output stream using the inputted settings and returns it.
	 * 
	 * @param fileName The name of the file to be created
	 * @param dirName The name of the folder in which the file will reside
	 * @return the output stream that was created
	 * @throws IOException 
	 */
	public abstract OutputStream getOutputStream(String fileName, String dirName) throws IOException;

}

/*
 * Loads an application add-in from a zip archive through the zip loader and marks each loaded
 * model as an add-in. Binaries are read from the same archive, which is opened here if the base
 * loader has not opened it already. When key info has been read into state, applyPassword takes
 * the password key from its third element. It then scans the archive for the model key file,
 * passed to initPassword as base64, and the application-model key file, stored as raw bytes.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.util.ModelLoadUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.file.ZipArchive;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.methods.ZipEntryReader;

import de.schlichtherle.util.zip.ZipEntry;

import java.io.IOException;
import java.util.Enumeration;

import javax.xml.bind.DatatypeConverter;

public class ZipAddinLoader extends ZipMphLoader {

	public ZipAddinLoader(String locationString, SaveLoadFile file, ModelManager modelManager) {
		super(locationString, file, modelManager, false);
	}
	
	@Override
	protected void initModelBinaries(Model model, BinaryFileHandle binaryFileHandle) throws IOException {
		// An archive already opened by the base loader is reused; otherwise the location file is
		// opened and kept in zipArchive.
		if (this.zipArchive == null) {
			this.zipArchive = new ZipArchive(this.getLocationFile());
		}

		binaryFileHandle.attachZipFile(model.getModelID(), this.zipArchive);		
	}
	
	@Override
	protected String getKeyFileName() {
		return ModelType.APPLICATION_MODEL.getKeyFileName();
	}
	
	/**
	 * Takes the password key from the key info and stores the raw application
	 * model data on the model.
	 */
	@Override
	protected void applyPassword(Model model) {
		// Without key info, the method returns and leaves the model unchanged.
		if (this.state == null) {
			return;
		}

		((ModelDb)model).setPasswordKey((Integer)this.state[2]);
		
		try {
			// Every entry is examined; a key file name that appears twice is applied again with
			// the later entry's data.
			Enumeration en = this.zipArchive.entries();
			while(en.hasMoreElements()) {
	            ZipEntry zipEntry = (ZipEntry)en.nextElement();
				String name = zipEntry.getName();
				
				byte[] bytes;
				if (ModelType.MODEL.getKeyFileName().equals(name)) {
					bytes = ZipEntryReader.readBytes(this.zipArchive, zipEntry);
					((ModelDb)model).initPassword(DatatypeConverter.printBase64Binary(bytes));
				} else if (ModelType.APPLICATION_MODEL.getKeyFileName().equals(name)) {
					bytes = ZipEntryReader.readBytes(this.zipArchive, zipEntry);
					((ModelDb)model).setRawByteData(bytes);
				}
			}
		} catch (IOException e) {
			// Read failures are rethrown as an unchecked add-in load failure, with the cause kept.
			throw new FlException("Failed_to_load_add-in", e);
		}
	}
	
	@Override
	protected Model loadModelFromVersion(ModelLoadUtil.FileVersion version, BinaryFileHandle binaryFileHandle, ModelLoadTask task, double versionNum) throws IOException {
		Model model = super.loadModelFromVersion(version, binaryFileHandle, task, versionNum);
		// The add-in flag is set only after the base load has completed.
		model.addinModel(true);
		return model;
	}

	@Override
	protected AttributeMap getModelInfo() throws IOException {
		// Model info is read from the client folder, not from the archive.
		return FileManagerUtil.loadModelInfo(this.getClientFolderPath(), false);
	}
}

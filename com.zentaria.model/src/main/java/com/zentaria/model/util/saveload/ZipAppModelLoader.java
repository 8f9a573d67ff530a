/*
 * Loads an application model from a zip archive, with the load deferred and the application model
 * key file name used. After the base class applies the model type, AppModelLoaderCallbacks is told
 * about the embedded application. finishLoad reports cleanup the same way once the base finish has
 * run. applyPassword refreshes protection info and, for protected archives, reads the key entries
 * into the model before setting the runtime password.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ZipEntryReader;

import de.schlichtherle.util.zip.ZipEntry;

import java.io.IOException;
import java.util.Enumeration;

import javax.xml.bind.DatatypeConverter;

public class ZipAppModelLoader extends ZipMphLoader {

	public ZipAppModelLoader(String modelName, SaveLoadFile saveLoadFile, ModelManager modelManager,
							 boolean defaultPostActions, IModelMiscLoader miscLoader, IModelMiscEmf2Db miscEmf2Db) {
		super(modelName, saveLoadFile, modelManager, defaultPostActions, miscLoader, miscEmf2Db, null);
	}

	@Override
	protected boolean isDeferred() {
		return true;
	}

	@Override
	protected void applyModelType(Model model) throws IOException {
		super.applyModelType(model);
		AppModelLoaderCallbacks.onLoadEmbeddedApplication(model);
	}

	@Override
	protected String getKeyFileName() {
		return ModelType.APPLICATION_MODEL.getKeyFileName();
	}

	@Override
	protected void applyPassword(Model model) {
		AppModelLoaderCallbacks.onUpdateProtectionInfo(model);
		// A null state means there is no protection data. The callback has already run, but no key
		// or password is applied.
		if (state == null) {
			// not protected at all
			return;
		}
		((ModelDb)model).setPasswordKey((Integer)state[2]);

		// The key files are read from the zip archive here, and the
		// runtime password is decrypted afterwards.
		try {
			// Every entry is scanned, so both key files are found in any order. The MODEL key file
			// bytes are passed to initPassword as a Base64 string, and the APPLICATION_MODEL key
			// file bytes are stored raw.
			Enumeration zipEntries = zipArchive.entries();
			while (zipEntries.hasMoreElements()) {
				ZipEntry ze = (ZipEntry)zipEntries.nextElement();
				String name = ze.getName();
				if (ModelType.MODEL.getKeyFileName().equals(name)) {
					byte[] oldStorePassword = ZipEntryReader.readEntryBytes(zipArchive, ze);
					((ModelDb)model).initPassword(DatatypeConverter.printBase64Binary(oldStorePassword));
				} else if (ModelType.APPLICATION_MODEL.getKeyFileName().equals(name)) {
					byte[] appData = ZipEntryReader.readEntryBytes(zipArchive, ze);
					((ModelDb)model).setRawByteData(appData);
				}
			}
		} catch (final IOException e) {
			// Read failures are rethrown unchecked as FlException, because applyPassword declares
			// no IOException.
			throw new FlException("Failed_to_load_application", e);
		}
		// The runtime password is set only after the key entries are read, from password decrypted
		// with passwordKey.
		if (password != null) {
			((ModelDb)model).initRuntimePassword(FlStringUtil.decryptString(password, passwordKey));
		}
	}
	
	@Override
	protected void finishLoad(boolean success) throws IOException {
        // Base cleanup runs first, then the callback gets the same success flag.
        super.finishLoad(success);
        AppModelLoaderCallbacks.onCleanUpLoading(success);
	}
	
}

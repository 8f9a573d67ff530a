/*
 * Saves a model as a complete save point archive, written directly at the server file location
 * with fast compression and no file id list. doSave stamps the model with the migrator's current
 * version and a licence number before writing the version entry and the model XML with its
 * password information. finalizeSave closes the archive, then deletes loose model.xml and per-type
 * key files in the same folder.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativeutil.runnable.ModelLoadTask;

import java.io.File;
import java.io.IOException;

public class CompleteSavePointSaver extends ZipMphSaver {
    public CompleteSavePointSaver(Model model, File transactionDir) throws IOException {
        // The model is wrapped as a stored model, and the transaction folder becomes the save
        // file.
        super(new SimpleStoredModel(model), new SaveLoadFile(transactionDir), null, false);
    }

    // save points write no file ids
    @Override
    protected void createFileIdWriter() throws IOException {
    }

    @Override
    protected void saveFileIDs() throws IOException {
    }

    @Override
    protected int getCompressionLevel() {
        // Level 1 favours speed over size.
        return 1;
    }

    @Override
    protected File getTemporaryFile(SaveLoadFile modelFile) throws IOException {
        // The archive is written in place rather than to a separate temporary file; parent folders
        // are created first.
        File tmpFile = modelFile.getServerFile();
        tmpFile.getParentFile().mkdirs();
        return tmpFile;
    }

    @Override
    protected void doSave(ModelLoadTask parentTask) throws IOException {
        Model saveModel = this.getModel();
        saveModel.setSavedInVersion(this.migrator.getCurrentVersion(ModelTypes.MODEL));
        this.saveLicenceNumber(saveModel);
        this.saveFileVersion(ModelTypes.MODEL);
        this.saveModelXML(this.savePassWordInfo(saveModel.getCurrentModel()));
    }

    @Override
    protected void finalizeSave(boolean saveSucceeded) throws IOException {
        if (this.zipOutput != null) {
            // Cleanup runs only when an archive was opened, whether or not the save succeeded.
            this.zipOutput.close();
            // remove the unpacked model.xml and key files left beside the archive
            File serverFile = this.modelFile.getServerFile();
            File txtFile = new File(serverFile.getParentFile(), "model.xml");
            txtFile.delete();
            ModelType[] types;
            int length = (types = ModelType.values()).length;

            for (int i = 0; i < length; ++i) {
                ModelType type = types[i];
                File keyFile = new File(serverFile.getParentFile(), type.getKeyFileName());
                keyFile.delete();
            }

        }
    }
}

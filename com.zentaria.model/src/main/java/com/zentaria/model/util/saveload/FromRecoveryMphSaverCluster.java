/*
 * Recovery-folder archiver for cluster use that writes the zip straight to the server file and
 * keeps extra caller-given names out of the archive. It copies modelinfo.xml unchanged and only
 * closes the archive when finishing.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.util.SaveLoadFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FromRecoveryMphSaverCluster extends FromRecoveryMphSaver {
    public FromRecoveryMphSaverCluster(String recoveryDir, SaveLoadFile modelFileIn, ArrayList<String> preservedNames) throws IOException {
        super(recoveryDir, modelFileIn);
        this.preservedNames.addAll(preservedNames);
    }

    @Override
    protected File getTemporaryFile(SaveLoadFile modelFile) throws IOException {
        // Parent folders are created so that the archive can be written in place.
        File file = modelFile.getServerFile();
        file.getParentFile().mkdirs();
        return file;
    }

    @Override
    protected void addModelInfoEntry(String path, File file) throws IOException {
        this.addArchiveEntry(path, file.getName(), file, false);
    }

    @Override
    protected void finalizeSave(boolean saveSucceeded) throws IOException {
        if (this.zipOutput != null) {
            this.zipOutput.close();
        }

    }
}

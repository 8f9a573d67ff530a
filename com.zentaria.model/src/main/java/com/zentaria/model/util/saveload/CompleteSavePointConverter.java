/*
 * Rewrites an existing complete save point archive in place. It opens the archive through the zip
 * loader machinery and streams its dmodel.xml through a CompleteSavePointConverterSaver into a
 * fresh archive. The overridden readFileVersion and prepareClusterLoad forward the file version
 * and password to the saver, and doLoad calls both before save. finishLoad then moves the saver's
 * output over the original. No model is returned; the result is the rewritten file.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.simple.SimpleUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.file.ZipArchive;
import com.zentaria.util.methods.FlFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CompleteSavePointConverter extends ZipMphLoader {
    private final CompleteSavePointConverterSaver saver;
    private final boolean applicationModel;
    private final Model model;
    /**
     * Set only after a successful save; while it is null, finishLoad leaves the original file
     * untouched.
     */
    private File tempFile2;

    public CompleteSavePointConverter(Model model, String location, SaveLoadFile modelFile, CompleteSavePointConverterSaver saver, boolean applicationModel) {
        super(location, modelFile, null, true);
        this.model = model;
        this.saver = saver;
        this.applicationModel = applicationModel;
    }

    @Override
    protected void prepareLoad() throws IOException {
        // A missing archive leaves zipArchive null, which makes doLoad return without converting
        // anything.
        if (this.getLocationFile().exists()) {
            this.zipArchive = new ZipArchive(this.getLocationFile());
        }

    }

    @Override
    protected void finishLoad(boolean failed) throws IOException {
        if (this.zipArchive != null) {
            this.zipArchive.close();
        }

        // replace the original file with the converted one, copying when a rename is not possible
        if (this.tempFile2 != null) {
            File locationFile = this.getLocationFile();
            if (!this.tempFile2.renameTo(locationFile)) {
                FlFileUtil.copyFile(this.tempFile2, locationFile);
                this.tempFile2.delete();
            }
        }

    }

    @Override
    protected String getKeyFileName() {
        // Application models look up their key file under the application model type's name
        // instead of the default one.
        return this.applicationModel ? ModelType.APPLICATION_MODEL.getKeyFileName() : super.getKeyFileName();
    }

    @Override
    protected Model doLoad(ModelLoadTask parentTask, ModelLoadOptions.LoadMode updateMode) throws IOException {
        if (this.zipArchive == null) {
            return null;
        } else {
            try {
                // Order matters: the version and password must reach the saver before save,
                // because the saver writes that version and reuses that password as its key.
                this.readFileVersion();
                this.prepareClusterLoad();

                try (InputStream in = this.zipArchive.getInputStream("dmodel.xml")) {
                    // A password with a protected model copies dmodel.xml as stored and tells the
                    // saver not to encrypt again. A password with an unprotected model wraps the
                    // stream using the decrypted key and asks for encrypted output. Without a
                    // password the stream is copied as is.
                    if (this.password != null && this.model.isPasswordProtected()) {
                        this.saver.setInputStream(in, false);
                    } else if (this.password != null) {
                        this.saver.setInputStream(SimpleUtil.convertInputStream(in, true, com.zentaria.util.methods.FlStringUtil.decryptString(this.password, this.passwordKey)), true);
                    } else {
                        this.saver.setInputStream(in, true);
                    }

                    this.saver.save(parentTask);
                }

                this.tempFile2 = this.saver.getSavedFile();
            } finally {
                // Runs on failure too, so the password and version held by the saver never outlive
                // one conversion.
                this.saver.clearStorage();
            }

            return null;
        }
    }

    @Override
    protected String readFileVersion() throws IOException {
        String fileVersionString = super.readFileVersion();
        this.saver.setFileVersionString(fileVersionString);
        return fileVersionString;
    }

    @Override
    protected void prepareClusterLoad() throws IOException {
        super.prepareClusterLoad();
        if (this.password != null) {
            // Only element 1, the decrypted key, is kept by the saver; element 0 is the stored
            // password.
            this.saver.setPasswordInfo(new Object[] {this.password, com.zentaria.util.methods.FlStringUtil.decryptString(this.password, this.passwordKey)});
        }

    }

    @Override
    protected String getModelTag() {
        return this.model.tag();
    }
}

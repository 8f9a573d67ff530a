/*
 * Complete save point saver that copies an already prepared dmodel.xml stream into a new archive
 * instead of serialising the model. The converter sets the input stream, file version and
 * decrypted password before calling save. doSave then writes the version, optional password info
 * and the copied model document. The output goes to a uniquely named temporary zip beside the base
 * temporary file, which the converter later moves over the original.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.simple.SimpleUtil;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativeutil.runnable.ModelLoadTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CompleteSavePointConverterSaver extends CompleteSavePointSaver {
    private String password;
    private InputStream inputStream;
    private String fileVersionString;
    private boolean encryptOutput;

    public CompleteSavePointConverterSaver(Model model, File modelFile) throws IOException {
        super(model, modelFile);
    }

    public void setFileVersionString(String fileVersionString) {
        this.fileVersionString = fileVersionString;
    }

    public void setPasswordInfo(Object[] passwordInfo) {
        // Keeps only the second element, where the caller places the decrypted key.
        this.password = (String) passwordInfo[1];
    }

    public void setInputStream(InputStream in, boolean encryptOutput) {
        this.inputStream = in;
        this.encryptOutput = encryptOutput;
    }

    /**
     * The input stream is not reset here; doSave closes it after copying.
     */
    public void clearStorage() {
        this.password = null;
        this.fileVersionString = null;
    }

    @Override
    protected File getTemporaryFile(SaveLoadFile modelFile) throws IOException {
        File tmpFile = super.getTemporaryFile(modelFile);
        // createTempFile makes a uniquely named "~model…zip" in the same folder, so the
        // converter's later rename stays within one directory.
        return File.createTempFile("~model", ".zip", tmpFile.getParentFile());
    }

    public File getSavedFile() {
        return this.tmpFile;
    }

    @Override
    protected String generateKeyForSaving() {
        // Reusing the decrypted key keeps the archive readable with the same password after
        // conversion.
        return this.password != null ? this.password : super.generateKeyForSaving();
    }

    @Override
    protected String getFileVersionString(ModelTypes migrator) {
        // Writes the version read from the source archive rather than the current one, so
        // conversion does not raise the stored version.
        return this.fileVersionString;
    }

    @Override
    protected void doSave(ModelLoadTask parentTask) throws IOException {
        Model saveModel = this.getModel();
        this.saveFileVersion(ModelTypes.MODEL);
        String password = null;
        if (saveModel.getCurrentModel().isPasswordProtected()) {
            password = this.savePassword(saveModel.getCurrentModel());
        }

        OutputStream out = this.getOutputStream("", "dmodel.xml");
        // Encryption needs both a protected current model and the converter's consent, so a stream
        // that was copied still encrypted is not encrypted twice.
        if (password != null && this.encryptOutput) {
            out = SimpleUtil.wrapWithEncryptOutputStream(out, true, password);
        }

        try {
            byte[] b = new byte[1000];

            int bytesRead;
            // Copies in 1000-byte chunks until read returns 0 or -1.
            while ((bytesRead = this.inputStream.read(b)) > 0) {
                out.write(b, 0, bytesRead);
            }
        } finally {
            this.inputStream.close();
            out.close();
        }

    }

    @Override
    protected void finalizeSave(boolean saveSucceeded) throws IOException {
        // Replaces the parent's finalizeSave, so the model.xml and key files beside the output are
        // not deleted here.
        if (this.zipOutput != null) {
            this.zipOutput.close();
        }

    }
}

/*
 * Packs a model recovered from a recovery directory into a temporary archive and delivers it to
 * the model file's client path. The solver and batch state step reads the stored model key file
 * with the decrypted model password and checks its integrity. Model info files are added under
 * their own names. finalizeSave closes the archive and then either copies it to a local client
 * path or transfers it to a remote one, deleting the temporary file after a failed save or a local
 * copy.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.simple.SimpleUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A helper class for work with the recovery files. 
 */
public class FromRecoveryToClientMphSaver extends FromRecoveryMphSaver
{
    public FromRecoveryToClientMphSaver(String baseDir, SaveLoadFile modelFile) throws IOException
    {
        super(baseDir, modelFile);
    }

    @Override
    protected Object[] saveSolverAndBatchStates()
    {
        File modelKeyFile = new File(this.recoveryDir, ModelType.MODEL.getKeyFileName());
        if (modelKeyFile.exists())
        {
            // The model file keeps its password encrypted; the same decrypted value both unlocks
            // the key file and goes to the integrity check.
            String password = FlStringUtil.decryptString(this.modelFile.getPassword(),
                                                         this.modelFile.getPasswordKey());
            Object[] storedKey;
            try (InputStream in = new FileInputStream(modelKeyFile))
            {
                // The key file is read as four values in the order String, String, Integer,
                // String; any read or decode failure is reported as a wrong password.
                storedKey =
                    SimpleUtil.deSerializeObject(in, true, password, String.class,
                                                                   String.class,
                                                                   Integer.class,
                                                                   String.class);

            }
            catch (FlException | IOException ee)
            {
                // wrong password
                throw new FlException("Wrong_password");
            }
            AbstractModelLoader.checkFileIntegrity(storedKey, ModelType.MODEL.getKeyFileName(), password);
            return storedKey;
        }
        else
        {
            // Without a key file the caller gets an empty array, not null.
            return new Object[] {};
        }
    }

    @Override
    protected void addModelInfoEntry(String zipDir, File f) throws IOException
    {
        this.addArchiveEntry(zipDir, f.getName(), f, false);
    }

    @Override
    protected void finalizeSave(boolean success) throws IOException
    {
        if (this.zipOutput == null)
        {
            // nothing was written, nothing to do
            return;
        }
        // The archive is closed before copying or transferring so the temporary file is complete
        // on disk.
        this.zipOutput.close();
        if (success)
        {
            if (FileManagerUtil.isClientPathLocal())
            {
                try
                {
                    String targetPath = this.modelFile.getClientPath();
                    File target = new File(targetPath);
                    this.copyTmpToFinalFile(target);
                }
                finally
                {
                    // Runs even if the copy throws, so a failed local copy leaves no temporary
                    // file behind.
                    this.tmpFile.delete();
                }
            }
            else
            {
                // On this remote path the temporary file is handed to the transfer call and is not
                // deleted here.
                FileManagerUtil.transferToClient(this.tmpFile, this.modelFile.getClientPath(),
                                                              FileOpFlags.DEFAULT, true);
            }
        }
        else
        {
            this.tmpFile.delete();
        }
    }
}

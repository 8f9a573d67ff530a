/*
 * Writes a model as a zip archive by streaming every entry into a temporary file and, in
 * finalizeSave, checking that archive and moving or copying it onto the model's target. Entries
 * arrive through addArchiveEntry, which copies a whole input stream, or through getOutputStream,
 * whose stream writes into the shared zipOutput and ends the entry when closed, so one entry is
 * written at a time. init must run before any entry is written, and again through prepairForResave
 * before a resave. finalizeSave closes the archive, then releases the old file's lock, copies,
 * updates the binary manager's resource pointers and locks the new file.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.data.Root;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.util.IStoredModel;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelLoadUtil;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.file.ArchiveEntryList;
import com.zentaria.util.file.ZipArchive;
import com.zentaria.util.library.LibraryResourceUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlLocale;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Map;

/**
 * Utility class for saving a model on the mph format
 */
public class ZipMphSaver extends AbstractMphArchiveSaver {
    /**
     * The archive actually being written; init replaces it on every save or resave, and
     * finalizeSave deletes it or moves it into place.
     */
    protected File tmpFile;
    /**
     * Shared by every entry-writing path and by ZipEntryOutputStream; finalizeSave returns at once
     * while it is null.
     */
    protected ZipOutputStream zipOutput;

    /**
     * When true, finalizeSave treats an archive that reads correctly as corrupt, deleting it and
     * throwing; being static, it affects every saver in the process.
     */
    public static boolean simulateCorruptZipArchive;

    public ZipMphSaver(IStoredModel model, SaveLoadFile modelFile, ArchiveEntryList[] additionalContent,
                       boolean resaving) throws IOException {
        super(model, modelFile, additionalContent, resaving);
        // Runs after the superclass constructor so that tmpFile and zipOutput exist before any
        // entry is written.
        init();
    }

    public ZipMphSaver(IStoredModel model, SaveLoadFile modelFile, ArchiveEntryList[] additionalContent,
                 boolean resaving, IModelMiscSaver saver) throws IOException {
        super(model, modelFile, additionalContent, resaving, saver);
        init();
    }

    protected void init() throws IOException {
        tmpFile = getTemporaryFile(modelFile);
        // Each call replaces both fields with a new temporary file and a new stream on it.
        zipOutput = createZipOutputStream(tmpFile);
    }

    /**
     * Prepairs for resave. Creates a new temporary file and the zipOutput
     */
    @Override
    protected void prepairForResave() throws IOException {
        init();
    }

    @Override
    protected void saveClusterIgnore(Model model, BinaryFileHandle binaryManager,
            Map<BinaryManager.ResourceKey, String> clusterIgnoreRoots) throws IOException {
        // The XML goes to its own temporary file first and is then added as an uncompressed
        // root-level entry named clusterignore.xml.
        File file = SystemUtil.createTempFile(".xml");
        ClusterIgnoreXmlUtil.writeClusterIgnoreXml(model, binaryManager, file, clusterIgnoreRoots);
        addArchiveEntry("", "clusterignore.xml", file, true);
    }

    /**
     * Gets a temporary file to be used when saving, for allowing corruption detection
     */
    protected File getTemporaryFile(SaveLoadFile f) throws IOException {
        // Outside .NET, or with direct file access, the file sits beside the target; otherwise it
        // goes to the model's recovery folder when recovery is allowed and the folder is set, else
        // to the system temp folder, which is also used on SecurityException.
        if (SystemUtil.isDotNet()) {
            try {
                if (FileManagerUtil.hasDirectFileAccess()) {
                    return makeTmpFile(f.getAbsolutePath());
                } else {
                    if (getModel() != null && getModel().allowsRecovery()) {
                        String dir = getModel().getRecoveryDir();
                        if (dir != null) {
                            return File.createTempFile("model", ".mph", new File(dir));
                        }
                    }
                    return SystemUtil.createTempFile(".mph");
                }
            } catch(SecurityException e) {
                return SystemUtil.createTempFile(".mph");
            }
        } else {
            return makeTmpFile(f.getAbsolutePath());
        }
    }

    protected File makeTmpFile(String absolutePath) throws IOException {
        // Placed in the target's own folder with a "~model" prefix; if the path has no parent,
        // File.createTempFile falls back to the default temp folder.
        return File.createTempFile("~model", ".mph", new File(absolutePath).getParentFile());
    }

    /**
     * Creates the ZipOutputStream for the given mph file
     * @throws IOException   If filename is not set, a FlException will be thrown
     */
    protected ZipOutputStream createZipOutputStream( File tmpFile ) throws IOException {
        // A null file means no save location could be determined, reported through the message
        // key.
        if (tmpFile == null) throw new FlException("No_filename_given");
        ZipOutputStream z = new ZipOutputStream(new FileOutputStream(tmpFile.getAbsolutePath()));
        z.setLevel(getCompressionLevel());
        return z;
    }

    /**
     * Prefered compression level
     */
    protected int getCompressionLevel() {
        // The preference value "speed" gives level 0 (stored, no deflate); any other value, or
        // none, gives level 1. It is read on every call, so later entries follow the current
        // preference.
        return "speed".equals(Preferences.getInstance().getPreference("tempfiles.saving.optimize")) ?
                0 : 1;
    }

    /**
     * Gets the archive path as a string
     */
    @Override
    protected String getArchivePath() {
        return tmpFile.getAbsolutePath();
    }

    /**
     * Adds an archive entry
     * @param subpath   Relative path within archive
     * @param fileName  file name
     * @param inStream  content of entry
     * @param disableCompression store the entry uncompressed
     * @throws IOException    If archive entry cannot be created
     */
    public static void addArchiveEntryToStream( String subpath, String fileName, InputStream inStream,
            boolean disableCompression, ZipOutputStream out, int compressionLevel) throws IOException {
        // The level change applies only to this entry; the finally block restores compressionLevel
        // even when writing fails.
        if (disableCompression) out.setLevel(0);
        String s;
        // An empty subpath puts the entry at the archive root; for example subpath "geom" and name
        // "a.bin" give "geom/a.bin". subpath must not be null.
        if ( subpath.length() > 0 ) {
            s = subpath + "/" + fileName;
        } else {
          s = fileName;
        }
        try {
            FlFileUtil.writeZipEntry(s, inStream, out);
        } finally {
            // The input stream is closed here in every case, so callers hand over ownership of it.
            inStream.close();
            if (disableCompression) out.setLevel(compressionLevel);
        }
    }

    @Override
    public void addArchiveEntry(String subpath, String name, InputStream inStream, boolean disableCompression)
            throws IOException {
        addArchiveEntryToStream(subpath, name, inStream, disableCompression, zipOutput, getCompressionLevel());
    }

    /**
     * Creates an output stream for the given archive entry
     * @param subpath Relative archive path
     * @param fileName File name
     * @return the output stream
     * @throws IOException If an I/O error has occurred
     */
    @Override
    public OutputStream getOutputStream( String subpath, String fileName ) throws IOException {
        // Uses the same path rule as addArchiveEntryToStream, so an empty subpath yields a
        // root-level entry.
        ZipEntry zipEntry = new ZipEntry(subpath.length() > 0 ? subpath + "/" + fileName : fileName);
        zipOutput.putNextEntry( zipEntry );
        // Closing the returned stream ends only this entry; the archive stays open for the next
        // one.
        return new ZipEntryOutputStream();
    }

    /** Binary resource saver */
    @Override
    protected BinaryManager.ResourceSaver getBinaryResourceSaver() throws IOException {
      // Binary resources become root-level entries through getOutputStream; the saver reports that
      // it writes no plain files, so getTargetFile is null, entryAdded records nothing and no
      // entry is saved from metadata.
      return new BinaryResourceIDWriter(this, new BinaryManager.ResourceSaver() {

        @Override
        public OutputStream getOutputStream(String w) throws IOException {
            return ZipMphSaver.this.getOutputStream("", w);
        }

        @Override
        public BinaryManager.EntryData entryAdded(String name, long timeStamp) { return null; }

        @Override
        public boolean isFile() { return false; }

        @Override
        public File getTargetFile(String w) { return null; }

        @Override
        public File getTargetParent() { return tmpFile; }

        @Override
        public boolean trySaveFromMetaData(BinaryManager.EntryData descr, String path) { return false; }
      });
    }

    /**
     * Rename the temporary file to the final file, update binary manager with its new location
     */
    @Override
    protected void finalizeSave(boolean successful) throws IOException {
        if (zipOutput == null) return;

        // The archive must be closed before it is validated or copied, since a zip is not complete
        // until its end records are written.
        zipOutput.close();
        BinaryFileHandle binaryMgr = ((Root)getModel().getNode()).getBinaryManager();

        // When the archive was written directly to the model file, nothing is moved; only the lock
        // is released.
        if (tmpFile.getAbsolutePath().equals(modelFile.getAbsolutePath())) {
            unlockMphFile(binaryMgr);
        } else if (successful) {

            // Validation happens before the old file is unlocked or overwritten, so a bad archive
            // leaves the previous save untouched.
            if (!isValidZipArchive(tmpFile) || simulateCorruptZipArchive) {
                tmpFile.delete();
                throw new CorruptZipArchiveException();
            }

            // A .NET session without direct file access keeps its own server-side copy, and the
            // archive is also copied to the client path.
            if (SystemUtil.isDotNet() && ! FileManagerUtil.hasDirectFileAccess() && modelFile.getClientPath() != null) {

                if (!saveCopy) {
                    // Files still used by the model are extracted from the old archive before its
                    // lock is released and it is replaced.
                    String oldArchive = ((BinaryManager)binaryMgr).getZipFilePath(getModel().getModelID(), true);
                    if (oldArchive != null) {
                        File oldArchiveFile = new File(oldArchive);
                        if (oldArchiveFile.exists()) {
                            binaryMgr.extractUsedFilesFromArchive(oldArchiveFile);
                        }
                    }

                    unlockMphFile(binaryMgr);
                }

                // A failed client copy is held back so that the server-side file, pointers and
                // lock are still updated; it is thrown at the end.
                FlException clientException = null;
                try {
                    // Copy the temporary file to the client.
                    FileManagerUtil.copyToClient(tmpFile, modelFile.getClientPath(), getModel().tag(), false);
                } catch (FlException e) {
                    clientException = e;
                }
                // A save-copy leaves the model on its previous file, so the temporary archive is
                // only needed for the client copy.
                if (saveCopy) {
                    tmpFile.delete();
                } else {
                    // Move server files to final location.
                    File newServerFile = tmpFile;

                    // If the model already has an existing temporary server file, the new archive
                    // replaces it and becomes the server file; otherwise the temporary archive
                    // itself stays as the server file.
                    File serverFile = ((ModelDb)getModel()).getTemporaryServerFile();
                    // A failed replacement is thrown only after the pointers and lock have been
                    // moved to whichever file now holds the data.
                    IOException e = null;
                    if (serverFile != null && serverFile.exists()) {
                        try {
                            copyTmpToFinalFile(serverFile);
                            newServerFile = serverFile;

                            tmpFile.delete();
                        } catch (IOException ex) {
                            e = ex;
                        }
                    }
                    // Update the binary manager with the new file
                    ((BinaryManager)binaryMgr).updateResourcePointersAfterSave(tmpFile, newServerFile);
                    // Update file locking
                    lockMphFile(binaryMgr, newServerFile);
                    ((ModelDb)getModel()).setTemporaryServerFile(newServerFile);
                    if (e != null) throw e;
                }
                if (clientException != null) throw clientException;
            } else {
                // Stays true unless the temporary archive has become the only complete copy of the
                // model.
                boolean deleteTmpFile = true;
                try {
                    String clientPathStr = modelFile.getClientPath();
                    // The client path wins when set; otherwise the model's server file is the
                    // target.
                    File targetFile = clientPathStr != null? new File(clientPathStr) : modelFile.getServerFile();

                    String oldArchive = null;
                    try {
                        if (!saveCopy) {
                            oldArchive = ((BinaryManager)binaryMgr).getZipFilePath(getModel().getModelID(), true);
                            if (oldArchive != null) {
                                File oldArchiveFile = new File(oldArchive);
                                if (oldArchiveFile.exists()) {
                                    binaryMgr.extractUsedFilesFromArchive(oldArchiveFile);
                                }
                            }
                            unlockMphFile(binaryMgr);
                        }

                        // The copy runs after unlocking, because a locked target cannot be
                        // replaced.
                        copyTmpToFinalFile(targetFile);

                        if (!saveCopy && !SystemUtil.isApplicationServer()) {
                            ((ModelDb)getModel()).setTemporaryServerFile(null);
                        }

                        if (! saveCopy) {
                            File tempFailedFile = ((ModelDb)getModel()).getTemporaryFileAfterFailedSave();
                            ((ModelDb)getModel()).setTemporaryFileAfterFailedSave(null, !targetFile.equals(tempFailedFile));
                        }

                    } catch (IOException e) {
                        // A copy that fails after the old archive was unlocked needs recovery; for
                        // a save-copy or a model without an old archive the error is rethrown
                        // unchanged.
                        if (oldArchive != null && ! saveCopy) {
                            File oldArchiveFile = new File(oldArchive);
                            // With the old archive gone, the temporary file is the only copy: it
                            // is kept, locked, recorded as the failed-save file and named in the
                            // error.
                            if (! oldArchiveFile.exists()) {
                                // The old archive is gone, keep the temporary file as the model's file.
                                deleteTmpFile = false;
                                lockMphFile(binaryMgr, tmpFile);
                                FlException f = new FlException("Failed_to_save_to_X_The_file_may_be_temporarily_locked_"
                                        + "by_another_program_The_model_is_saved_in_the_temporary_file_Y_which_will_be_deleted_after_the_next_successful_save#"
                                        + targetFile.getName() + "#" + tmpFile.getName());
                                f.addParameterPair("Error", e.getMessage());
                                ((ModelDb)getModel()).setTemporaryFileAfterFailedSave(tmpFile, true);
                                throw f;
                            } else {
                                // The old archive still exists, keep it locked.
                                lockMphFile(binaryMgr, oldArchiveFile);
                                // When a file from an earlier failed save is still recorded, the
                                // error names the old archive as where the model is kept.
                                if (((ModelDb)getModel()).getTemporaryFileAfterFailedSave() != null) {
                                    FlException f = new FlException("Failed_to_save_to_X_The_file_may_be_temporarily_locked_"
                                            + "by_another_program_The_model_is_saved_in_the_temporary_file_Y_which_will_be_deleted_after_the_next_successful_save#"
                                            + targetFile.getName() + "#" + oldArchiveFile.getName());
                                    f.addParameterPair("Error", e.getMessage());
                                    throw f;
                                } else {
                                    throw e;
                                }
                            }
                        } else {
                            throw e;
                        }
                    }

                    // Everything is OK
                    if (! saveCopy) {
                        ((BinaryManager)binaryMgr).updateResourcePointersAfterSave(tmpFile, targetFile);
                        lockMphFile(binaryMgr, targetFile);
                    }
                } finally {
                    // Runs on success and on every failure except the one where the temporary file
                    // must be kept.
                    if (deleteTmpFile) tmpFile.delete();
                }
            }
        } else {
            // An unsuccessful save discards the temporary archive and leaves the model's file as
            // it was.
            tmpFile.delete();
        }
    }

    /**
     * Copies tmpFile on top of destFile
     */
    protected void copyTmpToFinalFile(File destFile) throws IOException {
        // An existing read-only target fails here, before anything is deleted.
        if (destFile.exists() && !destFile.canWrite()) {
            throw new IOException(FlLocale.getErrorString("Failed_to_save_model"));
        }

        // Try deleting the file and renaming tmpFile
        if (!destFile.exists() || destFile.delete()) {
            // Renaming is tried first; if it fails the data is copied and tmpFile stays for the
            // caller to delete.
            if (!tmpFile.renameTo(destFile)) {
                // This is slower
                FlFileUtil.copyFile(tmpFile, destFile);
            }
        } else {
            // A target that exists but cannot be deleted is overwritten in place, but only if no
            // other program or model holds it.
            copyWithLockCheck(destFile);
        }
    }

    private void copyWithLockCheck(File destFile) throws IOException {
        // UNLOCKED and NOACCESS states are copied over; the two lock states throw with a message
        // naming the file; any other state returns without copying and without error.
        switch (getLockState(destFile)) {
        case UNLOCKED:
        case NOACCESS:
            FlFileUtil.copyFile(tmpFile, destFile);
            break;
        case LOCKEDBYOTHER:
            throw new IOException(FlLocale.getErrorString(
                    "Failed_to_save_model_The_file_X_is_locked_by_another_program#" + destFile.getName()));
        case LOCKEDBYME:
            throw new IOException(FlLocale.getErrorString(
                    "Failed_to_save_model_The_file_X_is_locked_by_another_model#" + destFile.getName()));
        default:
            break;
        }
    }

    /**
     * Tests whether the file is locked
     *
     * @param destFile file to test
     * @return the lock state of the file
     * @throws IOException
     */
    private ModelLoadUtil.Locking getLockState(File destFile) throws IOException {
        // Asks the model manager so that locks held by other models are told apart from locks held
        // by other programs.
        return ModelLoadUtil.testIfLocked(destFile.getAbsolutePath(), ModelInternalUtil.getModelManager());
    }

    /**
     * Opens the archive and the input stream of every entry without reading entry data; any
     * IOException while listing or opening means invalid. Errors on closing are ignored.
     */
    private boolean isValidZipArchive(File file) {
        ZipArchive zipArchive = null;
        try {
            zipArchive = new ZipArchive(file);
            // Try to read all zip entries
            for (Enumeration<?> enumeration = zipArchive.entries(); enumeration.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                try (InputStream is = zipArchive.getInputStream(entry)) {
                    if (is != null) {
                        continue;
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (zipArchive != null) {
                try {
                    zipArchive.close();
                } catch (IOException e) { }
            }
        }
    }

    /**
     * Handle file locking
     */
    protected void lockMphFile(BinaryFileHandle binaryMgr, File file) throws IOException {
        Model m = getModel();
        // Registers the file under the model's ID and tag with the model manager.
        ModelInternalUtil.getModelManager().lockFile(m.getModelID(), m.tag(), binaryMgr, file, null);
    }

    /**
     * Handle file unlocking - unlocks the old file
     */
    protected void unlockMphFile(BinaryFileHandle binaryMgr) throws IOException {
        Model m = getModel();
        // Releases the lock held under the model's ID and tag, whichever file it is on.
        ModelInternalUtil.getModelManager().unlockFile(m.getModelID(), m.tag(), binaryMgr);
    }

    /**
     * See superclass
     */
    @Override
    protected boolean supportsLibraryIndexing() {
        // Only for library file names, and only when the cs.modeluser system property is "ZENTARIA".
        if ("ZENTARIA".equals(System.getProperty("cs.modeluser")) &&
                LibraryResourceUtil.isLibraryFileName(modelFile.getName())) {
            return true;
        }

        return false;
    }

    /**
     * Forwards all writes and flushes to the shared zipOutput; close ends only the current entry,
     * so several of these can be used one after another on the same archive.
     */
    private class ZipEntryOutputStream extends OutputStream {
        @Override
        public void write( int b ) throws IOException {
            zipOutput.write( b );
        }

        @Override
        public void write( byte[] b ) throws IOException {
            zipOutput.write( b );
        }

        @Override
        public void write( byte[] b, int off, int len ) throws IOException {
            zipOutput.write( b, off, len );
        }

        @Override
        public void close() throws IOException {
            zipOutput.closeEntry();
        }

        @Override
        public void flush() throws IOException {
            zipOutput.flush();
        }
    }
}

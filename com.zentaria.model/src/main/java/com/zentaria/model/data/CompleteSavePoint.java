package com.zentaria.model.data;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class represents a savepoint of a complete model.
 * The model is kept by a delegate: in memory, in a temporary file, in an archive,
 * in the database or in an external file.
 */
public class CompleteSavePoint {

    public enum Type {
        FILE,
        ZIP,
        DATABASE
    }

    /**
     * tryReuse returning true means the saver already holds the file, and save is then skipped.
     */
    public interface CspMphSaver {
        boolean tryReuse(String basepath, String filename);
        void save(String basepath, String filename, InputStream is, boolean isZipped) throws IOException;
    }

    private final String tag;
    private final long fileId;
    private AbstractCompleteSavePointDelegate delegate;

    /**
     * Counts the unload calls since the unload of this save point's own tag was first requested.
     * When the count exceeds UNLOAD_LIMIT the model is unloaded.
     */
    private int unloadCount = 0;
    private static final int UNLOAD_LIMIT = 3;

    /**
     * A memory delegate falls back to a temporary-file delegate for the same tag.
     */
    public CompleteSavePoint(String tag, Root root, boolean isLicensedBranch, Model model, long fileid){
        this.tag = tag;
        this.fileId = fileid;
        this.delegate = new MemoryCompleteSavePointDelegate(tag, model, root, isLicensedBranch,
                new TemporaryFileCompleteSavePointDelegate(tag, model));
    }

    public CompleteSavePoint(String tag, Model model, Type type, long fileid){
        this.tag = tag;
        this.fileId = fileid;
        // The switch has no default, so a new Type value would leave the delegate null.
        switch(type) {
        case ZIP:
            delegate = new ZipCompleteSavePointDelegate(tag, model);
            break;
        case DATABASE:
            delegate = new DatabaseCompleteSavePointDelegate(tag, model);
            break;
        case FILE:
            delegate = new TemporaryFileCompleteSavePointDelegate(tag, model);
            break;
        }
    }
    public CompleteSavePoint(String tag, Model model, String filepath, long fileid) {
        this.tag = tag;
        this.fileId = fileid;
        delegate = new ExternalFileCompleteSavePointDelegate(tag, model, filepath);
    }

    public void assignCurrentModel(Model model) {
        delegate.setModel(model);
    }

    /**
     * Loads the model, possibly unpacking it from another resource, and takes over the
     * delegate returned by the load.
     *
     * @param serialDataMayExist
     *            whether the serialized model data may exist
     * @param needModel
     *            whether to load the model in memory immediately or only when needed
     * @param loadMode
     *            the load mode
     * @return the model
     */
    public Model getModel(boolean serialDataMayExist, boolean needModel, ModelLoadOptions.LoadMode loadMode) {
        try {
            // The load can switch storage, so the delegate it returns replaces the current one.
            AbstractCompleteSavePointDelegate.ModelDelegate deleg = delegate.save(serialDataMayExist, needModel, loadMode);
            delegate = deleg.delegate;
            if (deleg.model != null) {
                // A fresh in-memory model resets the unload countdown.
                unloadCount = 0;
            }
            return deleg.model;
        } catch (IOException e) {
            throw new FlException(e);
        }
    }

    public boolean extractToDiskIfInArchive() throws IOException {
        AbstractCompleteSavePointDelegate.DelegateState state = delegate.prepare();
        delegate = state.delegate;
        return state.succeeded;
    }

    public void saveMph(CspMphSaver mphSaver) throws IOException {
        delegate.writeWith(mphSaver);
    }

    public void addSavePointFileID(CsXMLWriter writer) {
        // The file id is written in hex, so readers must parse it in base 16.
        writer.writeElement("SavePoint", new String[] { "tag", tag, "fileid", Long.toHexString(fileId) });
    }

    /**
     * Ensure the savepoint is a temporary file inside the recovery folder.
     */
    public void ensureStoredInRecoveryFolder() throws IOException{
        delegate = delegate.resolveDelegate();
    }



    /**
     * Copy the savepoint mph file to another location on disk.
     * @param dest destination file path
     */
    public void createCopy(String dest) throws IOException {
        delegate.extractTo(dest);
    }

    public void createCopy(File destFile) throws IOException {
        delegate.exportTo(destFile);
    }


    /**
     * Write savepoint information to the recovery log.
     * @param writer log-file-writer
     */
    public void addRecoveryInfo(CsXMLWriter writer) {
        delegate.writeHeader(writer, fileId);
    }

    /**
     * Unloads the model only after a certain number of other unload calls.
     * @see CompleteSavePoint#unloadCount
     */
    public void unload(String operatedNodeTag) {
        // Delegates with nothing pending are never unloaded by this counter path.
        if (!delegate.hasPendingChanges()) {
            return;
        }
        if (tag.equals(operatedNodeTag)) {
            unloadCount += 1;
        } else if (unloadCount > 0) {
            unloadCount += 1;
        }
        // With a limit of 3, the model unloads on the fourth counted call.
        if (unloadCount > UNLOAD_LIMIT) {
            unloadDelegate(false);
            unloadCount = 0;
        }
    }

    /**
     * Unloads the model unconditionally.
     */
    public void unload() {
        unloadDelegate(false);
        unloadCount = 0;
    }

    /**
     * Disposes the model unconditionally.
     */
    public void dispose() {
        unloadDelegate(true);
        // After dispose the delegate is null, so any later call on this save point throws
        // NullPointerException.
        delegate = null;
    }

    private void unloadDelegate(boolean doDispose) {
        delegate = delegate.selectDelegate(doDispose);
    }

}

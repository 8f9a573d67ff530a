package com.zentaria.model.database.saveload;

import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.IStoredModel;
import com.zentaria.model.util.saveload.AbstractMphArchiveSaver;
import com.zentaria.model.util.saveload.IModelMiscSaver;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.util.file.ArchiveEntryList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * MPH saver for saving a model to a database.<br>
 * <br>
 * <b>Note:</b> Resaving models is not supported when saving to a database.
 */
public class DatabaseMphSaver extends AbstractMphArchiveSaver {

    /** The delegate for saving to a database */
    private final DatabaseSaveDelegate delegate;

    /** The binary resource saver */
    private final BinaryManager.ResourceSaver binaryResourceSaver;

    /**
     * Constructs a database save handler.
     *
     * @param stModel the model
     * @param dbSaveDelegate the database save delegate
     * @param archiveEntryLists the archive entry lists containing entries to write along
     * with the model
     * @param miscSaver the misc model saver
     */
    public DatabaseMphSaver(IStoredModel stModel,
                            DatabaseSaveDelegate dbSaveDelegate,
                            ArchiveEntryList[] archiveEntryLists,
                            IModelMiscSaver miscSaver) {
        // Passes no archive path to the base saver, consistent with getArchivePath returning null.
        super(stModel, null, archiveEntryLists, false, miscSaver);
        this.delegate = dbSaveDelegate;
        // Binary resources are routed through an ID writer that wraps the delegate's saver.
        this.binaryResourceSaver = new BinaryResourceIDWriter(this,
                dbSaveDelegate.getBinaryResourceSaver());
    }

    @Override
    protected void prepareSave() throws IOException {
        super.prepareSave();

        // Add new blocks
        getModel().hist().addNewBlockIfLastIsLarge();
    }

    @Override
    protected void prepairForResave() throws IOException {
        // Saving to a database currently does not support resave.
        throw new UnsupportedOperationException("Internal error. "
                + "Saving to a database currently does not support resave.");
    }

    @Override
    protected void saveClusterIgnore(Model model,
                                     BinaryFileHandle binaryFileHandle,
                                     Map<BinaryManager.ResourceKey, String> map)
            throws IOException {
        // Do nothing
    }

    @Override
    protected String getArchivePath() {
        return null;
    }

    @Override
    protected void saveFileResources() throws IOException {
        doSaveFileResources(true);
    }

    @Override
    protected BinaryManager.ResourceSaver getBinaryResourceSaver() {
        return this.binaryResourceSaver;
    }

    @Override
    public void addArchiveEntry(String entryPath, String entryName, InputStream stream,
            boolean storeCompressed) throws IOException {
        // The version comes from getModelFileVersion and the migrator, not from a stored entry, so
        // this entry is dropped.
        if ("fileversion".equals(entryName)) {
            // The file version entry is not stored
            return;
        }

        this.delegate.addArchiveEntry(toEntryPath(entryPath, entryName), stream, storeCompressed);
    }

    @Override
    public OutputStream getOutputStream(String groupName, String name) throws IOException {
        return this.delegate.getOutputStream(toEntryPath(groupName, name));
    }

    @Override
    protected void saveEMFModelXML() {
        // Do nothing
    }

    @Override
    protected void saveModelXML(String compatibilityVersion) throws IOException {
        this.delegate.saveModelXML(compatibilityVersion);
    }

    @Override
    protected boolean tryReuseCompleteSavePoint(String tag, String fileId) {
        // The delegate needs the loader of the model it was loaded from in order to locate the
        // existing save point.
        return this.delegate.tryReuseCompleteSavePoint( // NB: Must provide resource loader to the delegate
                getModel().getNode().getRoot().getDatabaseModelResourceLoader(), tag, fileId);
    }

    @Override
    protected void saveDatabaseInfoXml() {
        // Do nothing
    }

    /**
     * The delegate is told about the outcome first. Pending binary metadata is stored only after a
     * successful finalize; if the delegate throws, nothing is stored.
     */
    @Override
    protected void finalizeSave(boolean success) throws IOException {
        // Inform the delegate
        this.delegate.finalizeSave(success);

        // Store the pending binary meta data on success
        if (success) {
            ((BinaryManager)getBinaryManager()).storePendingMetaData();
        }
    }

    public int getModelFileVersion() {
        return migrator.getCurrentVersion(ModelTypes.MODEL);
    }

    /**
     * Assembles an entry path from the specified directory path and entry name.
     *
     * @param dirPath the directory path
     * @param entryname the entry name
     * @return the entry path
     */
    private static String[] toEntryPath(String dirPath, String entryname) {
        // A null or empty directory gives a single-element path, for example ("", "a.xml") becomes
        // ["a.xml"].
        if (dirPath == null || dirPath.isEmpty()) {
            return new String[] { entryname };
        }

        return new String[] { dirPath, entryname };
    }
}

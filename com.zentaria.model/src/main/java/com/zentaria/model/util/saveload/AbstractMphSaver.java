/*
 * Writes a model as MPH archive entries by running one fixed sequence of steps inside saveModel.
 * The steps cover local view state, version and license data, images, save points, optional
 * password key files, the main model XML, file resources, binaries and an info file. Subclasses
 * supply the archive path, the file-ID writer and its final flush, the binary resource saver and
 * cluster-ignore output, and can override hooks for recovery saves, library indexing and
 * save-point reuse. createFileIdWriter runs before any entry is added and saveFileIDs runs after
 * the last one, so entries must only be added between those two calls.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.model.data.CompleteSavePoint;
import com.zentaria.model.data.Root;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.database.DatabaseInfoXmlUtil;
import com.zentaria.model.database.DatabaseModelDescriptor;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.dbmodel.XMeshNativeDb;
import com.zentaria.model.operations.IAddinImportOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.savepoint.SavePointSaveCache;
import com.zentaria.model.savepoint.SpModel;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.simple.SimpleUtil;
import com.zentaria.model.util.IStoredModel;
import com.zentaria.model.util.LibraryFileUtil;
import com.zentaria.model.util.LibraryNodeType;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelLoadUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.model.util.XMeshInitializer;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.util.FileResourceManager;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.classes.KeyUtil;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.file.ArchiveEntryList;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlStringUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.bind.DatatypeConverter;

/**
 * Abstract class for MPH saver.
 */
public abstract class AbstractMphSaver extends AbstractModelSaver {

  /**
   * Global switch read by every saver in prepareSave; when true, a save may start a new history
   * block if the last one is large.
   */
  public static boolean addNewHistoryBlockOnSave = false;
  /**
   * Extra entry lists copied into the archive by saveExtraArchiveFiles; the array and any of its
   * elements may be null and are then skipped.
   */
  private final ArchiveEntryList[] extraArchiveFiles;
  /**
   * When true the entity-modified stamp is left untouched, and the flag is passed on to
   * file-resource and binary saving.
   */
  protected final boolean saveCopy;

  public AbstractMphSaver(IStoredModel storedModel, SaveLoadFile saveLoadFile,
      ArchiveEntryList[] extraArchiveFiles, boolean saveCopy, IModelMiscSaver miscSaver) {
    super(storedModel, saveLoadFile, miscSaver);
    this.extraArchiveFiles = extraArchiveFiles;
    this.saveCopy = saveCopy;
  }

  /**
   * Same as the full constructor with no misc saver.
   */
  public AbstractMphSaver(IStoredModel storedModel, SaveLoadFile saveLoadFile,
      ArchiveEntryList[] extraArchiveFiles, boolean saveCopy) {
    this(storedModel, saveLoadFile, extraArchiveFiles, saveCopy, null);
  }

  protected abstract String getArchivePath();

  @Override
  protected void doSave(ModelLoadTask loadTask) throws IOException {
    saveModel(loadTask);
  }

  /**
   * Order matters: local state is stored and unused save points disposed before anything is
   * written, and version and license fields are set on the model before dmodel.xml serializes it.
   * Progress added here is 5+5+5+5+10 = 30, and saveBinaries reports a further 60.
   */
  private void saveModel(ModelLoadTask loadTask) throws IOException {
    Model model = this.getModel();

    this.prepareSave();
    this.disposeUnusedSavePointModels();
    ModelLoadUtil.disposeSolverSequenceListData(this.getModel());
    this.saveSolverAndBatchStates();
    // A copy save leaves the model's modification stamp unchanged.
    if (!this.saveCopy) {
      ((ModelDb) model).updateEntityModified();
    }

    ((ModelDb) model).setZentariaVersion(FlVersion.currentProductVersionLongString());
    model.setSavedInVersion(this.migrator.getCurrentVersion(ModelTypes.MPH_MODEL));
    this.saveLicenceNumber(model);

    // Must come before the first archive entry and be matched by saveFileIDs after the last one.
    this.createFileIdWriter();
    loadTask.addProgress(5.0D);
    this.saveFileVersion(ModelTypes.MPH_MODEL);
    this.preSaveFileResources(false);
    this.addCadIdsFiles(model);
    this.saveModelAndPartImages();
    this.saveUsedLicenses();
    this.saveUpdatedRecoveryFileDescr();
    loadTask.addProgress(5.0D);
    this.saveCompleteSavePointModels();
    loadTask.addProgress(5.0D);
    // Null unless the model is password protected, in which case dmodel.xml is written encrypted
    // with this key.
    String encryptionKey = this.savePassWordInfo(model);

    Map<BinaryManager.ResourceKey, String> clusterMap = null;
    BinaryFileHandle binaryFileHandle = this.getBinaryManager();

    // finishedSave runs even when a step throws, so initializeSave is always paired with it.
    try {
      binaryFileHandle.initializeSave(this.savingRecovery());
      this.saveModelXML(encryptionKey);
      this.saveEMFModelXML();
      loadTask.addProgress(5.0D);
      this.saveSavePointModels();
      loadTask.addProgress(10.0D);
      this.saveExtraArchiveFiles();
      this.saveFileResources();
      this.saveDatabaseInfoXml();
      clusterMap = this.saveBinaries(binaryFileHandle, loadTask);
    } finally {
      binaryFileHandle.finishedSave();
    }

    // Written after the binary block, and therefore after finishedSave.
    this.saveModelInfoFile(LibraryFileUtil.getNodeType(this.getModel()));
    if (this.supportsLibraryIndexing()) {
      this.saveLibraryIndex();
    }

    this.saveFileIDs();
    // With the base saveBinaries the map is non-null only when the handle is a BinaryManager.
    if (clusterMap != null) {
      this.saveClusterIgnore(model, binaryFileHandle, clusterMap);
    }
  }


  protected boolean supportsLibraryIndexing() {
    return false;
  }

  /**
   * Stamps the current time and the user resolved from the username preference, then pushes local
   * properties of views, results, physics and every form's app view into the model so they are
   * serialized. Application models also store their model-data view.
   */
  protected void prepareSave() throws IOException {
    this.updateModifiedBy(
        (new Date()).getTime(),
        SystemUtil.getModelUser(Preferences.getInstance().getPreference("general.username.name")));
    Model model = this.getModel();

    model.view().storeLocalProperties();
    model.result().storeLocalProperties();
    model.physics().storeLocalProperties();
    model.form().stream().map(f -> f.getAppFeature().view()).forEachOrdered(v -> v
        .storeLocalProperties());

    if (model.getModelType() == ModelType.APPLICATION_MODEL) {
      model.modelData().view().storeLocalProperties();
    }

    model.storeLocalMethodBreakpoints();
    if (addNewHistoryBlockOnSave) {
      model.hist().addNewBlockIfLastIsLarge();
    }

    this.storeAddinModels(model);
  }

  /**
   * For each app builder feature whose operation is an add-in import, tells that import to store
   * its add-in model before saving.
   */
  private void storeAddinModels(Model model) {
    Iterator<?> it = model.appBuilderFeature().iterator();

    while (it.hasNext()) {
      PropFeature feature = (PropFeature) it.next();

      if (AppOperationID.ADDIN_IMPORT.isOfType(feature)) {
        IAddinImportOperation addinImport = (IAddinImportOperation) feature.getOperation();
        addinImport.storeAddinModel();
      }
    }

  }

  protected void updateModifiedBy(long time, String user) {
    this.storedModel.setModifiedBy(user, time);
  }

  /**
   * Writes the version string for the given model type as the root entry fileversion, UTF-8
   * encoded.
   */
  protected void saveFileVersion(ModelTypes modelType) throws IOException {
    this.addArchiveEntry("", "fileversion", new ByteArrayInputStream(this.getFileVersionString(
        modelType).getBytes(StandardCharsets.UTF_8)), false);
  }

  private void saveSolverAndBatchStates() {
    Model model = this.getModel();

    model.sol().saveSolverFeatureStateKeys();
    model.batch().saveBatchFeatureStateKeys();
  }

  /**
   * Runs the model-level pre-save and then the resource manager's pre-save; saveModel calls it
   * with false well before saveFileResources.
   */
  protected void preSaveFileResources(boolean antireg) throws IOException {
    ModelLoadUtil.preSaveFileResources(this.getModel(), antireg);
    ((Root) this.getModel().getNode()).getFileResourceManager().preSave();
  }

  /**
   * Uses saveCopy as the antireg flag, which becomes the MphResourceSaver's saveCopy value.
   */
  protected void saveFileResources() throws IOException {
    this.doSaveFileResources(this.saveCopy);
  }

  protected void doSaveFileResources(boolean antireg) throws IOException {
    ((Root) this.getModel().getNode()).getFileResourceManager().saveResources(
        new MphResourceSaver(this, antireg));
  }

  /**
   * Hook run after each file resource is added to the archive; it does nothing by default.
   */
  protected void fileResourceSaved(String rcId) {
  }

  /**
   * Each pair gives an entry name (first) and a source file (second), added at the archive root;
   * the loop's update clause adds the entry after next() has set pair.
   */
  private void addCadIdsFiles(Model model) throws IOException {
    List<? extends StringPair> list = ModelLoadUtil.getCadIdsFiles(model);

    StringPair pair;

    for (Iterator i = list.iterator(); i.hasNext(); this.addArchiveEntry("", (String) pair.first,
        (File) pair.second, false)) {
      pair = (StringPair) i.next();
    }

  }

  /**
   * Routes each image the util produces into the archive through the anonymous SaveEntry callback.
   */
  private void saveModelAndPartImages() throws IOException {
    ModelLoadUtil.saveModelAndPartImages(this.getModel(), new ModelLoadUtil.SaveEntry() {
      public void save(String zipPath, String entryName, File inputFile, boolean anonymize)
          throws IOException {
        AbstractMphSaver.this.addArchiveEntry(zipPath, entryName, inputFile, anonymize);
      }
    });
  }

  protected void saveModelInfoFile(LibraryNodeType nodeType) throws IOException {
    ModelLoadUtil.writeModelInfo(new BufferedWriter(new OutputStreamWriter(this.getOutputStream("",
       "modelinfo.xml"), StandardCharsets.UTF_8)), this.getModel(), nodeType);
  }

  /**
   * Writes one LicenseType name per line with a fixed "\n" terminator; an empty license set gives
   * an empty usedlicenses.txt.
   */
  private void saveUsedLicenses() throws IOException {
    try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(this.getOutputStream("",
        "usedlicenses.txt"), StandardCharsets.UTF_8))) {
      Iterator<LicenseType> it = ModelInternalUtil.getUsedLicenses(this.getModel()).iterator();

      while (it.hasNext()) {
        LicenseType licenseType = it.next();

        writer.write(licenseType.name() + "\n");
      }
    }

  }

  /**
   * Returns null for unprotected models. Any failure while writing key files is rethrown as an
   * FlException with a fixed message key.
   */
  protected String savePassWordInfo(Model model) {
    String encryptionKey = null;

    if (model.isPasswordProtected()) {
      try {
        encryptionKey = this.savePassword(model);
      } catch (Exception e) {
        throw new FlException("Failed_to_save_model");
      }
    }

    return encryptionKey;
  }

  /**
   * EDITING generates a fresh key and serializes it into both key files: the application file with
   * the decrypted runtime password (or null) and the model file with the decrypted main password.
   * RUNNING copies the stored raw key bytes into both files and reads the key string back as
   * element 1 of the application key data. Any other level writes nothing and returns null.
   */
  protected final String savePassword(Model model) throws IOException {
    String password = ((ModelDb) model).getPassword();
    int passwordKey = ((ModelDb) model).getPasswordKey();
    String keyString = null;
    Model.ProtectionLevel protectionLevel = model.getProtectionLevel();
    String keyFileName;

    if (protectionLevel == Model.ProtectionLevel.EDITING) {
      String runtimePassword = ((ModelDb) model).getRuntimePassword();

      keyString = this.generateKeyForSaving();
      keyFileName = ModelType.APPLICATION_MODEL.getKeyFileName();
      String runtimeKeyString = runtimePassword != null
                                ? FlStringUtil.decryptString(runtimePassword, passwordKey) : null;

      SimpleUtil.serializeObject(this.getOutputStream("",
          keyFileName), true, runtimeKeyString, keyFileName, keyString, passwordKey);
      keyFileName = ModelType.MODEL.getKeyFileName();
      SimpleUtil.serializeObject(this.getOutputStream("",
          keyFileName), true, FlStringUtil.decryptString(password, passwordKey),
          keyFileName, keyString, passwordKey, runtimePassword);

    } else if (protectionLevel == Model.ProtectionLevel.RUNNING) {
      // The decrypted password is Base64 text; its decoded bytes go into the model key file
      // unchanged.
      byte[] rawkey = DatatypeConverter.parseBase64Binary(FlStringUtil.decryptString(password,
          passwordKey));

      keyFileName = ModelType.MODEL.getKeyFileName();

      this.writeKeyBytes(this.getOutputStream("", keyFileName), rawkey);
      keyFileName = ModelType.APPLICATION_MODEL.getKeyFileName();
      String runtimePassword = ((ModelDb) model).getRuntimePassword();

      byte[] rawAppKey = ((ModelDb) model).getRawByteData();

      this.writeKeyBytes(this.getOutputStream("", keyFileName), rawAppKey);
      String runtimeKeyString = runtimePassword != null
                                ? FlStringUtil.decryptString(runtimePassword, passwordKey) : null;

      // The stored application key data is read back with the runtime password so that dmodel.xml
      // is encrypted with the same key as before.
      keyString = (String) SimpleUtil.deSerializeObject(
          new ByteArrayInputStream(rawAppKey), true, runtimeKeyString, String.class,
          String.class)[1];
    }

    return keyString;
  }

  /**
   * Overridable so that subclasses can supply the key used for EDITING-level protection.
   */
  protected String generateKeyForSaving() {
    return KeyUtil.generateKey();
  }

  /**
   * A null key writes nothing; otherwise the bytes are written and the stream is flushed and
   * closed.
   */
  private void writeKeyBytes(OutputStream outstream, byte[] rawKey) throws FileNotFoundException,
      IOException {
    if (rawKey != null) {
      try {
        outstream.write(rawKey, 0, rawKey.length);
      } finally {
        if (outstream != null) {
          outstream.flush();
          outstream.close();
        }

      }

    }
  }

  /**
   * The digest stream sits directly on the archive stream, and encryption, when a key is given,
   * wraps the digest stream. The digest therefore sees the encrypted bytes. Closing the outermost
   * stream closes the whole chain.
   */
  protected void saveModelXML(String encryptionKey) throws IOException {
    OutputStream outputStream = this.getOutputStream("", "dmodel.xml");
    Object out;

    MessageDigest md;

    try {
      md = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      return;
    }

    DigestOutputStream digestOutputStream = new DigestOutputStream(outputStream, md);
    out = digestOutputStream;

    try {
      if (encryptionKey != null) {
        out = SimpleUtil.wrapWithEncryptOutputStream(digestOutputStream, true, encryptionKey);
      }

      Model model = this.getModel();

      if (model != null) {
        ((Root) model.getNode()).toXMLFile((OutputStream) out);
      }
    } finally {
      if (out != null) {
        ((OutputStream) out).close();
      }

    }

  }

  /**
   * Builds search lines from a temporary model XML plus the model comments with tags stripped, and
   * stores them as index.txt joined with the platform line separator. The temp file is deleted
   * only after the entry is added; an IOException is logged rather than thrown.
   */
  protected void saveLibraryIndex() {
    Model model = this.getModel();

    if (model != null) {
      File modelXmlFile = ModelInternalUtil.writeModelXmlToTempFile(model);

      if (modelXmlFile != null) {
        String additional = FileManagerUtil.toSearchText(FileManagerUtil.removeTags(model.comments()));
        List<String> indexLines = com.zentaria.util.library.LibraryIndexer.createIndex(modelXmlFile,
            additional, null);
        String input = FlStringUtil.delimitedString(indexLines, System.lineSeparator());

        try {
          this.addArchiveEntry("", "index.txt", new ByteArrayInputStream(input
              .getBytes(StandardCharsets.UTF_8)), false);
          modelXmlFile.delete();
        } catch (IOException e) {
          FlLogger.logError("Failed to add search index to placeholder MPH-file.", e);
        }

      }
    }
  }

  protected abstract void createFileIdWriter() throws IOException;

  protected abstract void saveFileIDs() throws IOException;

  /**
   * Called only when saveBinaries returned a map; the map is the resource-to-name mapping it
   * filled.
   */
  protected abstract void saveClusterIgnore(Model model, BinaryFileHandle binaryFileHandle,
      Map<BinaryManager.ResourceKey, String> map) throws IOException;

  /**
   * Passed to initializeSave; the default false marks an ordinary save.
   */
  protected boolean savingRecovery() {
    return false;
  }

  /**
   * model.xml always gets this fixed empty model element, whatever the model content is.
   */
  protected void saveEMFModelXML() throws IOException {
    String noModelXMLContent
        = "<?xml version=\"1.0\"?><com.zentaria.mph-v15:Model xmi:version=\"2.0\" "
          + "xmlns:xmi=\"http://www.omg.org/XMI\" "
          + "xmlns:com.zentaria.mph-v15=\"http://www.modelfile.example/mph/v15\" "
          + "savedInVersion=\"10000\"></com.zentaria.mph-v15:Model>";

    this.addArchiveEntry("", "model.xml", new ByteArrayInputStream(noModelXMLContent
        .getBytes(StandardCharsets.UTF_8)), false);
  }

  protected void disposeUnusedSavePointModels() {
    ModelLoadUtil.disposeUnusedSavePointModels(this.getModel());
  }

  /**
   * All entries share one cache. Serialized entries get a savepoint.xml under a directory named by
   * the save point's tag, and the others only run dryToXML against the cache.
   */
  private void saveSavePointModels() throws IOException {
    List<IModel> savePointModels = this.getModel().getSavePointModels();
    SavePointSaveCache saveCache = new SavePointSaveCache();

    for (SavePointEntry saveEntry : this.prepareSavePointSave(savePointModels)) {
      if (saveEntry.serialize) {
        OutputStreamWriter out = new OutputStreamWriter(this.getOutputStream(saveEntry.model
            .tag(), "savepoint.xml"), StandardCharsets.UTF_8);

        ModelInternalUtil.serializeSavePointModel(saveEntry.model, out, saveCache);
      } else {
        saveEntry.model.dryToXML(saveCache);
      }
    }

  }

  /**
   * By default every save point is serialized; subclasses can return entries with serialize set to
   * false.
   */
  protected List<SavePointEntry> prepareSavePointSave(List<IModel> savePointModels) {
    return savePointModels.stream().map(m -> new SavePointEntry((SpModel) m, true)).collect(Collectors
        .toList());
  }

  static class SavePointEntry {

    private final SpModel model;
    private final boolean serialize;

    SavePointEntry(SpModel model, boolean serialize) {
      this.model = model;
      this.serialize = serialize;
    }
  }

  protected void saveCompleteSavePointModels() throws IOException {
    Model model = this.getModel();
    // Forwards entries into this archive and asks tryReuseCompleteSavePoint whether an existing
    // entry can be reused.
    CompleteSavePoint.CspMphSaver csSaver = new CompleteSavePoint.CspMphSaver() {
      public void save(String dir, String entryName, InputStream stream, boolean anonymize)
          throws IOException {
        AbstractMphSaver.this.addArchiveEntry(dir, entryName, stream, anonymize);
      }

      public boolean tryReuse(String sourceZipPath, String targetZipPath) {
        return AbstractMphSaver.this.tryReuseCompleteSavePoint(sourceZipPath, targetZipPath);
      }
    };

    for (String tag : model.getSavePointTags()) {
      ((ModelDb) model).saveCompleteSavePointToMphFile(tag, csSaver);
    }

  }

  /**
   * The default never reuses, so every complete save point is written again.
   */
  protected boolean tryReuseCompleteSavePoint(String sourceZipPath, String targetZipPath) {
    return false;
  }

  private void saveExtraArchiveFiles() throws IOException {
    if (this.extraArchiveFiles != null) {
      ArchiveEntryList[] entryLists = this.extraArchiveFiles;
      int count = entryLists.length;

      for (int i = 0; i < count; ++i) {
        ArchiveEntryList entries = entryLists[i];

        if (entries != null) {
          String archiveDir = entries.getArchiveDir();
          Iterator it = entries.getEntries().iterator();

          while (it.hasNext()) {
            ArchiveEntryList.Entry entry = (ArchiveEntryList.Entry) it.next();
            // Each entry's path is resolved to an existing file before it is copied under the
            // list's archive directory.
            File inputFile = ModelInternalUtil.getExistingFile(entry.getFilePath(), null);

            this.addArchiveEntry(archiveDir, entry.getEntryName(), inputFile, entry.isAnonymized());
          }
        }
      }

    }
  }

  /**
   * For every save point, registers an XMeshInitializer for each present xmesh, keyed by its
   * native type and tag, so that resources can be rebuilt when they are written. Save points,
   * xmeshes or native prims that are null are skipped. Only a BinaryManager handle saves anything;
   * the returned map is filled by saveResourses and has a 60-unit progress share, and it is null
   * for other handles.
   */
  protected Map<BinaryManager.ResourceKey, String> saveBinaries(BinaryFileHandle binaryHandle,
      ModelLoadTask loadTask) throws IOException {
    Map<BinaryManager.ResourceKey, String> binaryNames = null;

    if (binaryHandle instanceof BinaryManager) {
      Iterator it = ModelInternalUtil.getSavePoints(this.getModel()).iterator();

      while (it.hasNext()) {
        SavePoint savePoint = (SavePoint) it.next();

        if (savePoint != null) {
          for (int i = 0; i < savePoint.nXmeshes(); ++i) {
            XMeshNativeDb xmesh = (XMeshNativeDb) savePoint.getXmeshNoRecreate(i);

            if (xmesh != null && xmesh.hasXmesh()) {
              NativePrim nativePrim = (NativePrim) xmesh.getNode().dGet("xmesh");

              if (nativePrim != null) {
                BinaryType binaryType = nativePrim.getType();
                long binaryTag = nativePrim.getNativeTag();

                binaryHandle.setResourceInitializer(new XMeshInitializer(savePoint,
                    Xmesh.XMESH_DISTR_TYPE.SAVE), binaryType, binaryTag);
              }
            }
          }
        }
      }

      binaryNames = new HashMap();
      ((BinaryManager) binaryHandle).saveResourses(this.getBinaryResourceSaver(), this.saveCopy,
          loadTask, 60.0D, binaryNames);
    }

    return (Map) binaryNames;
  }

  protected abstract BinaryManager.ResourceSaver getBinaryResourceSaver() throws IOException;

  protected void saveUpdatedRecoveryFileDescr() throws IOException {
  }

  /**
   * Writes databaseinfo.xml only when the root has a database model descriptor; try-with-resources
   * closes the stream.
   */
  protected void saveDatabaseInfoXml() throws IOException {
    DatabaseModelDescriptor dbModelDesc = this.getModel().getNode().getRoot()
        .getDatabaseModelDescriptor();

    if (dbModelDesc != null) {
      try (OutputStream outstream = this.getOutputStream("", "databaseinfo.xml")) {
        DatabaseInfoXmlUtil.writeDatabaseInfoXml(dbModelDesc, new BufferedWriter(
            new OutputStreamWriter(outstream, StandardCharsets.UTF_8)));
      }

    }
  }

  protected BinaryFileHandle getBinaryManager() {
    return this.getModel().getNode().getRoot().getBinaryManager();
  }

  /**
   * Adapter through which the file resource manager copies resources into this archive.
   */
  protected static class MphResourceSaver implements FileResourceManager.ResourceSaver {
    private AbstractMphSaver saver;
    private boolean saveCopy;

    public MphResourceSaver(AbstractMphSaver mphSaver, boolean saveCopy) {
      this.saver = mphSaver;
      this.saveCopy = saveCopy;
    }

    /**
     * Stores the file as resources/<rcId>, notifies the owning saver, and returns that path; rcId
     * "a1" gives "resources/a1".
     */
    public String copyFrom(File file, String rcId) throws IOException {
      this.saver.addArchiveEntry("resources", rcId, file, false);
      this.saver.fileResourceSaved(rcId);
      return "resources/" + rcId;
    }

    public String getArchiveLocation() {
      return this.saver.getArchivePath();
    }

    public boolean saveCopy() {
      return this.saveCopy;
    }
  }
}

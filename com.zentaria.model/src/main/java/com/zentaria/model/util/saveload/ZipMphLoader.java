/*
 * Loads a model from a zip-based .mph archive, serving every entry read the archive loader needs
 * from one open ZipArchive. prepareLoad first decides whether to read the file in place or through
 * a temporary copy: a moved or downloaded file on .NET when the file system is not local, or a
 * plain copy when metadata is updated, on an application server, or when the file is locked. It
 * then opens zipArchive over the current location, so the entry readers rely on prepareLoad having
 * run. On failure finishLoad unlocks, deletes the copy and closes the archive. On success postLoad
 * moves the copy into the model's recovery directory and reopens the archive there. Cluster loads
 * can first strip the solutions listed in clusterignore.xml from a copy that is sent to the nodes.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.data.CompleteSavePoint;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.savepoint.interfaces.IFileResource;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.simple.SimpleUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelLoadUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.file.FileLockManager;
import com.zentaria.util.file.ZipArchive;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ZipEntryReader;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ZipMphLoader 
extends AbstractMphArchiveLoader
{  
  /**
   * Original save location, recorded only when a temporary copy is made, so getModelUri keeps
   * reporting where the model came from rather than the temp path; null when loading in place.
   */
  private ModelFileLocation cachedFileManager;
  
  /**
   * Archive over the current location file, replaced by postLoad when the temporary copy moves to
   * the recovery directory.
   */
  protected ZipArchive zipArchive;
  
  private final SaveLoadFile saveFile;

  /**
   * Copy the model is actually read from; null when the original is read in place, and deleted by
   * finishLoad if the load fails.
   */
  private File tempFile;
  
  /**
   * Decided once in the constructor and cleared in prepareLoad after use, so a second prepareLoad
   * falls through to the copy-or-in-place branch.
   */
  private boolean dotNetCopy;
  
  /**
   * Decides whether a file locked by this process counts as locked; when null, such a file always
   * counts as locked.
   */
  private Predicate<String> lockTester;
  
  public ZipMphLoader(String modelName, SaveLoadFile saveFile, ModelManager modelManager,
                      boolean updateMetadata)
  {
    // No misc loaders and no lock tester are supplied.
    this(modelName, saveFile, modelManager, updateMetadata, null, null, null);
  }

  public ZipMphLoader(String modelName, SaveLoadFile saveFile, ModelManager modelManager,
                      boolean updateMetadata, IModelMiscLoader miscLoader,
                      IModelMiscEmf2Db miscLoaderEmf, Predicate<String> lockTester)
  {
    super(modelName, saveFile, modelManager, updateMetadata, false, miscLoader, miscLoaderEmf);
    this.lockTester = lockTester;
    String file = saveFile.getClientPath();
    
    // With no client path dotNetCopy stays false, so server-only files never take the .NET branch.
    if(file != null)
    {
      // The file is only copied to a temporary location when running on .NET
      // and the file is not on the local file system.
      dotNetCopy = SystemUtil.isDotNet() && !FileManagerUtil.isLocalFileSystem();
    }
    this.saveFile = saveFile;
  }

  @Override
  protected void prepareLoad() throws IOException
  {
    modelManager.remove(modelName);
    if (dotNetCopy)
    {
      if (useRecoveryFolder()) {
        tempFile = ModelInternalUtil.downloadFileToRecoveryFolder(saveFile.toString());
      } else {        
        File inputFile = ModelInternalUtil.getExistingFileOrThrow(saveFile.toString(), null, false);
        // createTempFile only reserves a unique name; the empty file is deleted so renameTo can
        // move the input file onto that name.
        tempFile = SystemUtil.createTempFile(".mph");
        tempFile.delete();
        inputFile.renameTo(tempFile);
      }
              
      // Taken before setFileLocation switches the location, so it still points at the original
      // file.
      cachedFileManager = ModelFileLocation.create(FileManagerUtil.getLocation(saveFile.toString()));
      dotNetCopy = false;
      setFileLocation(tempFile);
    }
    else
    if(updateMetadata || SystemUtil.isApplicationServer() || isFileLocked(getClientFolderPath()))
    {
      if (useRecoveryFolder()) {
        tempFile = File.createTempFile("tmp", ".mph", new File(FlFileUtil.getRecoveryPath()));
      } else {
        tempFile = SystemUtil.createTempFile(".mph");
      }

      // getLocationFile still returns the original here because setFileLocation runs only after
      // the copy.
      FlFileUtil.copyFile(getLocationFile(), tempFile);
      
      cachedFileManager = ModelFileLocation.create(FileManagerUtil.getLocation(saveFile.toString()));
      
      setFileLocation(tempFile);
    }    

    // Runs after the location switch, so the superclass prepares against the temporary copy when
    // there is one.
    super.prepareLoad();

    zipArchive = new ZipArchive(getLocationFile());
    // A root entry named exactly "fromRecovery" turns on a full load.
    fullLoad = containsEntry(new String[]{"fromRecovery"});
  }

  protected boolean useRecoveryFolder() {
    // Returning true puts temporary copies under the recovery path and lets postLoad move the copy
    // into the model's recovery directory.
    return true;
  }

  /**
   * Result by case: a missing file is not locked; a read-only file with a sibling ".lock" file is
   * locked without further tests, e.g. "a.mph" plus "a.mph.lock"; otherwise ModelLoadUtil decides,
   * where a lock by another owner or no access means locked, a lock by this process defers to
   * lockTester, and any other state means not locked.
   */
  private boolean isFileLocked(String filePath) throws IOException
  {
    File f = new File(filePath);
    
    if (!f.exists()) {
      return false;
    }
    
    // A read-only file with an existing lock file counts as locked
    String lockFilePath = filePath + ".lock";
    if (FileLockManager.isReadOnly(filePath) && new File(lockFilePath).exists())
    {
      return true;
    }

    switch (ModelLoadUtil.testIfLocked(filePath, modelManager))
    {
      case LOCKEDBYOTHER:
      case NOACCESS:
        return true;
      case LOCKEDBYME:
        return (lockTester != null) ? lockTester.test(filePath) : true;
      default:
        return false;
    }
  }
  
  @Override
  protected SaveLoadFile getSaveLoadFile()
  {
    // With a temporary copy, a new SaveLoadFile over the copy carries the password and key of the
    // loader's own saveLoadFile, so encrypted content in the copy still decrypts.
    if (tempFile == null) {
      return super.getSaveLoadFile();
    }
    SaveLoadFile saveLoadFile = new SaveLoadFile(tempFile);
    saveLoadFile.setPasswordProtection(this.saveLoadFile.getPassword(), this.saveLoadFile.getPasswordKey());
    return saveLoadFile;
  }

  @Override
  protected void finishLoad(boolean ok) throws IOException
  {
    // Cleanup happens only on failure; after a successful load the copy and the open archive stay
    // in use by the model.
    super.finishLoad(ok);
    
    if(!ok)
    {
      if (binaryStore != null) {
        modelManager.unlockFile(-1, modelName, binaryStore);
      }
      
      if(tempFile != null)
        tempFile.delete();
        
      if(zipArchive != null)
        zipArchive.close();
    }
  }
  
  @Override
  protected void beforeClusterLoad()
  {
    try 
    {
      // clusterFile becomes either the location file itself or a filtered copy without the ignored
      // solutions.
      clusterFile = filterIgnoredSolutions();
    } 
    catch (IOException e1) 
    {
      throw new FlException("Failed_to_unpack_ZIP_archive");
    }
    
    try 
    {
      // A distribution failure is reported with its exception, and the null status below is
      // reported afterwards in every case.
      ClusterFileUtil.distributeFile(clusterFile);
    }
    catch(FlException e)
    {
      ClusterFileUtil.reportStatus(e);
    }   
    ClusterFileUtil.reportStatus((Throwable) null);
  }
  
  /**
   * Copies each entry whose full name is not in ignoredSolutions into a new temporary .mph by
   * extracting it to a temp file and re-adding it; matching is exact on entry names, and every
   * extracted temp file is deleted even when adding it fails.
   */
  private File writeFilteredArchive(ZipArchive archive, ArrayList<String> ignoredSolutions) throws IOException
  {
    String archivePath = archive.getArchivePath();
    String filteredArchivePath = SystemUtil.getTempFilePath(".mph");
    File filteredFile = new File(filteredArchivePath);
    
    ZipOutputStream zout = null;
    try 
    {
      zout = new ZipOutputStream(new FileOutputStream(filteredArchivePath));
      
      boolean noOptimize = "speed".equals(Preferences.getInstance().getPreference("tempfiles.saving.optimize"));
      // The "speed" preference selects level 0, meaning entries are stored without compression;
      // any other value gives level 1.
      int optLevel = noOptimize ? 0 : 1;  
         
      Enumeration<? extends ZipEntry> entries = archive.entries();    
      while (entries.hasMoreElements()) 
      {
        ZipEntry entry = entries.nextElement();
        String entryName = entry.getName();
        
        boolean ignoreSolutionEntry = ignoredSolutions.contains(entryName);           
        if (!ignoreSolutionEntry) 
        {
          File nextEntryFile = null;
          try 
          {
            nextEntryFile = ZipEntryReader.extractEntry(archivePath, entryName);
            ZipMphSaver.addArchiveEntryToStream("", entryName, new FileInputStream(nextEntryFile), false, zout, optLevel);
          } 
          finally 
          {
            if (nextEntryFile != null && nextEntryFile.exists())
            {
              nextEntryFile.delete();
            }
          }
        }
      }
      
    } 
    finally 
    {
      if (zout != null)
      {
        zout.close();
      }
    }

    return filteredFile;
  }

  /**
   * Creates a copy of the mph file without the ignored solutions, or returns
   * the mph file itself if no solutions are ignored.
   */
  private File filterIgnoredSolutions() throws IOException
  {
    ZipArchive archive = null;
    try 
    {
      // A separate archive instance, closed in the finally block, so the zipArchive field is left
      // untouched.
      archive = new ZipArchive(getLocationFile());
      ZipEntry ignoreSolutionsEntry = archive.getEntry("clusterignore.xml");

      // Without clusterignore.xml, or with an empty list below, the nodes receive the original
      // file and no copy is written.
      if (ignoreSolutionsEntry == null)
      {
        return getLocationFile();
      }
      
      //Read our excluded solution names
      InputStream ignoreSolutionsInputStream = archive.getInputStream(ignoreSolutionsEntry);
      ArrayList<String> ignoredSolutions = ClusterIgnoreXmlUtil.getSolutionBlocks(ignoreSolutionsInputStream);
      
      if (ignoredSolutions.isEmpty()) 
      {
        return getLocationFile();
      }
      
      File filteredFile = writeFilteredArchive(archive, ignoredSolutions);
      return filteredFile;
    } 
    finally 
    {
      if (archive != null)
      {
        archive.close();
      }
    }
  }

  @Override
  protected BinaryManager createBinaryManager()
  {
    BinaryManager bm = super.createBinaryManager();

    // Gives the binary manager the loader's open archive instance rather than a new one over the
    // same file.
    bm.attachTmpZipFile(zipArchive);
    
    return bm;
  }
  
  @Override
  protected void loadMiscFiles(Model model) throws IOException
  {
    // Nothing is loaded without a valid location; with a client path the client folder is passed
    // as well, otherwise the server variant is used.
    if (hasValidLocation()) {
      if (hasClientPath()) {
        miscLoader.loadMisc(model, getLocationFile(), zipArchive, getClientFolderPath());
      } else {
        miscLoader.loadMiscServer(model, getLocationFile(), zipArchive);
      }
    }
  }

  @Override
  protected void initModelBinaries(Model model, BinaryFileHandle handle) throws IOException
  {
      // The lock covers the location file, which is the temporary copy when one was made, together
      // with the open archive.
      modelManager.lockFile(model.getModelID(), modelName, handle, getLocationFile(), zipArchive);
  }
  
  @Override
  protected String readFileVersion() throws IOException
  {
    ZipEntry versionEntry = zipArchive.getEntry("fileversion");

    if(versionEntry != null) 
    {
      // Returns the first line of "fileversion" decoded as UTF-8, or null when the entry is
      // missing or empty.
      try (InputStream in = zipArchive.getInputStream(versionEntry); BufferedReader rd = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
      {
        String versionStr = rd.readLine();
        return versionStr;
      }
    }
    
    return null;
  }

  @Override
  protected void prepareClusterLoad() throws IOException
  {
    // Without the key file entry, state stays as it was and no integrity check runs.
    ZipEntry entry = zipArchive.getEntry(getKeyFileName());

    if(entry != null)
    {
      // The stored password is decrypted with passwordKey to obtain the seed for deserialization;
      // with no password the state is read without a seed.
      String decryptedSeed = password != null?FlStringUtil.decryptString(password, passwordKey):null;
      
      try (InputStream in = zipArchive.getInputStream(entry))
      {
        state = SimpleUtil.deSerializeObject(in, true, decryptedSeed, String.class, String.class, Integer.class, String.class);
      }
      catch(FlException e)
      {
        // Any deserialization failure is reported as a wrong password, since a wrong seed makes
        // the key file unreadable.
        throw new FlException("Wrong_password");
      }
    
      checkFileIntegrity(state, getKeyFileName(), decryptedSeed);
    }
  }

  @Override
  protected String getClientFolderPath()
  {    
    // Always the original save file path, never the temporary copy, so lock tests and misc loading
    // refer to the user's file.
    return saveFile.getAbsolutePath();
  }
  
  @Override
  protected boolean hasClientPath()
  {    
    if(saveFile.getClientPath() != null)
      return true;
    else
      return false;
  }

  @Override
  protected ModelFileLocation getModelUri()
  {
    // Set only when prepareLoad made a copy.
    if (cachedFileManager == null) 
    {
      return super.getModelUri();
    }
    return cachedFileManager;
  }

  @Override
  protected InputStream openStream(String path, boolean exceptionIfAbsent) throws IOException
  {
    ZipEntry entry = zipArchive.getEntry(path);
    
    if(entry == null)
    {
      // The caller chooses between an IOException naming the path and a null stream for an absent
      // entry.
      if(exceptionIfAbsent)
        throw new IOException("Zip archive entry '" + path + "' missing.");
      else
        return null;
    }
    else        
      return zipArchive.getInputStream(entry);            
  }

  @Override
  protected boolean containsEntry(String[] segments)
  {
    // Segments form a zip entry name, e.g. {"fromRecovery"} gives "fromRecovery" and {"a","b"}
    // gives "a/b".
    String key = FlStringUtil.join(segments, "/");
    return zipArchive.getEntry(key) != null;
  }
  
  @Override
  protected void postLoad(Model model) throws IOException
  {
    // Nothing happens when the original was read in place.
    if(tempFile != null)
    {
      if(useRecoveryFolder())
      {
        // Move the temporary file into the model's recovery directory
        zipArchive.close();
         
        File oldTempFile = tempFile;
        File newTempFile = new File(ModelInternalUtil.getRecoveryDir(model), tempFile.getName());
        try
        {
          // Canonical paths make the old and new paths match those recorded by the binary manager;
          // if resolving fails the paths are used as built.
          oldTempFile = oldTempFile.getCanonicalFile();
          newTempFile = newTempFile.getCanonicalFile();
        }
        catch(IOException ignore)
        {        
        }
        
        boolean ok = tempFile.renameTo(newTempFile);
        
        if (!ok) 
        {
          // When rename fails, such as across file systems, the copy is duplicated and the first
          // one removed.
          FlFileUtil.copy(tempFile, newTempFile);
          tempFile.delete();
        }
       
        BinaryManager binMgr = (BinaryManager)model.getNode().getRoot().getBinaryManager();
        
        // Resources that pointed into the old temp file are redirected to its new location.
        binMgr.updateResourcePointersAfterLoad(oldTempFile, newTempFile);
        
        tempFile = newTempFile;
        setFileLocation(tempFile);
        // Later entry reads through zipArchive now go to the moved file.
        zipArchive = new ZipArchive(tempFile);
      }

      ((ModelDb)model).setTemporaryServerFile(tempFile);
    }
  }
  
  @Override
  protected boolean hasSavePoints() throws IOException
  {
    // Stops at the first savepoint entry; an archive with none is scanned to the end.
    Enumeration<? extends ZipEntry> entries = zipArchive.entries();
    
    while(entries.hasMoreElements()) 
    {
      ZipEntry entry = entries.nextElement();
      String entryName = entry.getName();
      
      if(isSavepointEntry(entryName))
        return true;
    }
    return false;
  }
  
  @Override
  protected void loadGeometry(Model model) throws IOException
  {
    String savePointDir = ModelInternalUtil.getSavePointDir(model);
    final HashMap<String, IModel> savePointGeometries = new HashMap<>();
    
    // Load savepoint models
    ModelLoadUtil.loadSavePointModels(zipArchive, savePointDir, model, 
                                        new ModelLoadUtil.ISpModelStore() 
                                        {          
                                          @Override
                                          public void storeSpModel(IModel savePoint)
                                          {
                                            model.storeSavePointModel(savePoint);
                                            savePointGeometries.put(savePoint.tag(), savePoint);
                                          }
                                        },
                                        false);
    
    // Must follow the full load above, because a savepoint may refer to one loaded after it.
    ModelLoadUtil.setUpSavePointModelCrossRefsAfterLoad(savePointGeometries);

    // Load savepoint references to internal model
    Map<String, Long> uuids = loadExternalData2();
    
    Enumeration<? extends ZipEntry> entries = zipArchive.entries();
    while(entries.hasMoreElements()) 
    {
      ZipEntry entry = entries.nextElement();
      String entryName = entry.getName();
            
      if(isModelEntry(entryName)) 
      {
        // The UUID comes from external data keyed by the stripped name; a name missing from that
        // map passes null.
        String name = stripModelSuffix(entryName);
        ((ModelDb)model).addSavePointModelReference(name, CompleteSavePoint.Type.ZIP, uuids.get(name));
      }
    }
  }
  
  @Override
  protected ArrayList<Long> getSolutionIds() throws IOException
  {
    // Returns null outside a cluster or without clusterignore.xml; otherwise the solution ids
    // listed there.
    if (!SystemUtil.isCluster())
    {
      return null;
    }
    
    ZipEntry ignoreSolutionsEntry = zipArchive.getEntry("clusterignore.xml");
    if (ignoreSolutionsEntry == null)
    {
      return null;
    }
    
    InputStream ignoreSolutionInput = zipArchive.getInputStream(ignoreSolutionsEntry);
    ArrayList<Long> solutionIds = ClusterIgnoreXmlUtil.getSolutions(ignoreSolutionInput);
    
    return solutionIds;
  }
  
  @Override
  protected Resource createResource(IFileResource fileResource, String[] segments, 
                                    String tempFilePrefix, String tempFileExtension,
                                    boolean useTempDir)
  {
    String key = FlStringUtil.join(segments, "/");
    // The entry is null when the key is absent; the resource is still built around it.
    ZipEntry entry = zipArchive.getEntry(key);
    
    return new ZipEntryResource(zipArchive, fileResource, 
                                entry,
                                tempFilePrefix, tempFileExtension,
                                useTempDir);
  }
  
  @Override
  public String[] getDirectories(String path, boolean fullPath) throws IOException 
  {
    return listEntries(path, false, fullPath);
  }

  @Override 
  public String[] getFiles(String path, boolean fullPath) throws IOException
  {
    return listEntries(path, true, fullPath);
  }
  
  /**
   * Lists entries directly inside dir; an empty dir means the archive root. Files are names with
   * no further "/" after the prefix; directories are the first path component after it. For dir
   * "res" with "res/a.txt", "res/sub/b" and "res/sub/c", files give ["a.txt"] and directories give
   * ["sub","sub"], since a directory name is added once for each entry beneath it. fullPath keeps
   * the "res/" prefix.
   */
  private String[] listEntries(String dir, boolean files, boolean fullPath) throws IOException
  {
    // Adding "/" keeps "res" from matching names such as "resx/...".
    if (dir.length() > 0 && !dir.endsWith("/"))
    {
      dir += "/";
    }
    
    List<String> entries = new ArrayList<>();
    Enumeration<? extends ZipEntry> e = zipArchive.entries();
    while(e.hasMoreElements()) 
    {
      ZipEntry ze = (ZipEntry)e.nextElement();
      String name = ze.getName();
      
      if (name.startsWith(dir))
      {
        int slash = name.indexOf('/', dir.length());
        
        if (files)
        {          
          // accept immediate entries in directory only
          if (slash < 0)
          {
            if (fullPath)
            {
              entries.add(name);
            }
            else
            {
              entries.add(name.substring(dir.length(), name.length()));
            }
          }
        }
        else
        {
          if (slash > 0)
          {
            // accept directories only
            String dirName = name.substring(0, slash);
            
            if (fullPath)
            {
              entries.add(dirName);
            }
            else
            {
              entries.add(dirName.substring(dir.length(), dirName.length()));
            }
          }
        }
      }
    }
    
    return entries.toArray(new String[entries.size()]);
  }
  
  @Override
  public void loadFiles(Map<String, String> entryNameToFile) throws IOException
  {
    // Each archive entry that has a target path in the map is written there, with parent
    // directories created; map keys without a matching entry are ignored.
    Enumeration<? extends ZipEntry> e = zipArchive.entries();
    while(e.hasMoreElements()) 
    {
      ZipEntry ze = (ZipEntry)e.nextElement();
      String name = ze.getName();

      String file = entryNameToFile.get(name);
      
      if(file != null)
      {
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;
        
        // Target paths use "/" and are converted to the platform separator.
        String fileName = file.replace('/', File.separatorChar);
        File f = new File(fileName);
        f.getParentFile().mkdirs();
        
        byte[] buf = new byte[4096];
        int count;

        try 
        {
          bin = new BufferedInputStream(zipArchive.getInputStream(ze));
          bout = new BufferedOutputStream(new FileOutputStream(f));
          // read returns -1 at end of stream, which ends the loop.
          while((count=bin.read(buf)) > 0)
            bout.write(buf, 0, count);
        }
        finally
        {
          if(bin != null)
            bin.close();
          if(bout != null)
            bout.close();
        }
      }
    }
  }
  
  /**
   * Only solutions with storage type "shared" are handled. Their datasets not already under the
   * recovery directory are extracted there by the main node only, while every node updates its
   * dataset pointer to that directory. The final synchronize, keyed by the class name, makes the
   * nodes meet after all pointers are updated. binaryStore must be a BinaryManager.
   */
  public void unzipIgnoredSolutions(Model model, ArrayList<Long> solutionIds) throws IOException 
  {
    for (Long id : solutionIds) 
    {
      BinaryManager binManager = (BinaryManager)binaryStore;
      Solution solution = (Solution)binManager.getResource(BinaryType.SOLUTION, id, 0, 0);
      
      // Only shared solutions are handled
      if (!"shared".equals(solution.getStorageType())) 
      {
        continue;
      }
            
      // The recovery directory of node 0 is broadcast, so all nodes point their datasets at the
      // same path.
      String recoveryDir = (String)ClusterFileUtil.broadcast(ModelInternalUtil.getRecoveryDir(model), 0);      
      
      long[] dataSetIds = solution.getDataSetIds();
      for (long dataSetId : dataSetIds) 
      {
        String currSolutionFile = binManager.getResourceFile(BinaryType.DATASET, dataSetId);
        
        // Datasets already under the recovery directory need no extraction.
        if (currSolutionFile.startsWith(recoveryDir)) 
        {
          continue;
        }
        
        File destDir = new File(recoveryDir);
        if (ClusterFileUtil.isMainNode())
        {
          FileManagerUtil.extractFile(getLocationFile(), currSolutionFile, destDir, false);
        }
        
        binManager.updateSavedResourcePointer(BinaryType.DATASET, dataSetId, destDir);
      }
    }
    
    String cmd = this.getClass().getName();
    ClusterFileUtil.synchronize(cmd);
  }
  
  /**
   * Delegates the opening of the file entry input stream to 
   * an existing zip archive.
   */
  static class ZipEntryResource extends Resource
  {
    /**
     * May be null when the resource was created for a name missing from the archive.
     */
    final ZipEntry entry;
    final ZipArchive zipArchive;
    
    ZipEntryResource(ZipArchive zipArchive, 
                     IFileResource fileResource, 
                     ZipEntry entry,
                     String tempFilePrefix, String tempFileExtension, 
                     boolean useTempDir)
    {
      super(fileResource, tempFilePrefix, tempFileExtension, useTempDir);
      this.entry = entry;
      this.zipArchive = zipArchive;
    }
    
    @Override
    protected InputStream openInputStream() throws IOException
    {
      // Reads through the archive instance captured at creation, not the loader's current
      // zipArchive field.
      return zipArchive.getInputStream(entry);
    }
  }
}

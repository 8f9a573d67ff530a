/*
 * Server-side operations on models: native archives and model files are loaded and saved through
 * the model file manager, and a model folder can be downloaded from the client into a random temp
 * directory. loadModel and loadModelFromDirectory both go through loadModelInternal. It loads the
 * model while ServerModelManager uses default save points, then stores the model and its save
 * point models in CDO resources opened through serverManager. downloadDirectory checks each entry
 * with checkInside before creating folders and calling downloadFile.
 */
package com.zentaria.server.internal;

import com.zentaria.clientserver.ServerOperations;
import com.zentaria.clientserver.protocol.ByteTransferTypes;
import com.zentaria.clientserver.protocol.DirectoryContentsRequest;
import com.zentaria.clientserver.protocol.DownloadFileSender;
import com.zentaria.clientserver.util.ByteTransferUtil;
import com.zentaria.clientserver.util.ClientServerManager;
import com.zentaria.clientserver.util.ServerManager;
import com.zentaria.clientserver.util.ServiceManager;
import com.zentaria.model.internal.Model;
import com.zentaria.model.util.IModelManager;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.server.protocol.ClientServerProtocol;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.cdo.CDOLock;
import org.eclipse.emf.cdo.CDOState;
import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.revision.CDORevision;
import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.cdo.view.CDOView;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Server side implementation of the server operations on models.
 * The EObject and CDO methods are not supported.
 */
public class ServerModelOperations implements ServerOperations
{
  /**
   * Used to open the CDO resources that a loaded model and its save points are stored in.
   */
  private ServerManager serverManager;

  public ServerModelOperations(ServerManager s)
  {
    serverManager = s;
  }

	@Override
	public void loadNativeArchive(EObject transactionObject, String arDesc) throws IOException {
		// The archive file is deleted after its objects are loaded; if loading throws, the file
		// stays.
		final File arFile = new File(arDesc);
    
    ModelManager modelManager = ModelInternalUtil.getModelFileManager();
		modelManager.loadNativeObjects(arFile, (Model) transactionObject);
		
		arFile.delete();
	}

	@Override
	public String saveNativeArchive(EObject transactionObject, String arDesc) throws IOException {
    ModelManager modelManager = ModelInternalUtil.getModelFileManager();

    File tmpAr = modelManager.saveNativeObjects((Model)transactionObject, arDesc);
    // Returns null when the model manager returns no archive file.
    return tmpAr == null ? null : tmpAr.getAbsolutePath();
	}
	
  @Override
  public String downloadDirectory(String modelName) {
    try {
      // The model.mph path is used as a directory, and each downloaded file is placed beneath it.
      String modelPath = SystemUtil.getRndTmpDirPath() + File.separator + "model.mph";
    
      // The connection comes from the current session of the CdoServerManager registered as the
      // ClientServerManager service.
      ClientServerProtocol socket = ((CdoServerManager)ServiceManager.INSTANCE.getService(ClientServerManager.class.getName())).getCurrentEntry().getConnection();
      
      DirectoryContentsRequest directoryContentsRequest = new DirectoryContentsRequest(socket, modelName);
      String[][] result = null;
      
      Object unknownResult = directoryContentsRequest.send();
      // Each row holds the remote file name, then zero or more folder names, then the local file
      // name. Example: {"r", "a", "b", "f.txt"} downloads r to model.mph/a/b/f.txt, and a row
      // {"r"} downloads r to model.mph/r.
      result = (String[][])unknownResult;
          
      File mphModelPath = new File(modelPath);
      for (String[] res : result) {
        
        File parent = mphModelPath;
        
        String remoteFileName = res[0];
        for(int i = 1; i < res.length - 1; i++) 
          parent = new File(parent, res[i]);
        
        File destFile = new File(parent, res[res.length - 1]);
        // Both checks run before any folder is created for this row, so an entry that resolves
        // outside model.mph stops the loop. Rows already processed stay on disk.
        checkInside(mphModelPath, parent, true);
        checkInside(mphModelPath, destFile, false);
        
        parent.mkdirs();
        downloadFile(remoteFileName, destFile, socket);
      }
      
      return modelPath;
    } catch (Exception e) {
      // Every failure, including a rejected path or a reply of the wrong type, becomes an
      // FlException with the same message key.
      throw new FlException("Failed_to_download_folder_to_server", e);
    }
  }

  /**
   * Canonical paths resolve ".." segments and symbolic links. Appending the separator keeps a
   * sibling from matching: with base /t/model.mph, the path /t/model.mph2/x is rejected, and
   * /t/model.mph itself passes only when allowBase is true.
   */
  private static void checkInside(File base, File file, boolean allowBase) throws IOException {
    String basePath = base.getCanonicalPath();
    String path = file.getCanonicalPath();
    if (!(path.startsWith(basePath + File.separator) || (allowBase && path.equals(basePath))))
      throw new IOException("Invalid path in directory contents: " + file.getPath());
  }

  private void downloadFile(String srcFile, File destFile, ClientServerProtocol socket) throws Exception {
    // Passes null for server and secret.
    ByteTransferUtil.download(socket, new DownloadFileSender(srcFile, destFile, null, null), ByteTransferTypes.DOWNLOADFILE);
  }
  
  public String loadModelFromDirectory(String modelName, String localFileName) {
    
    return loadModelInternal(modelName, localFileName, true);
  }
  
  public String loadModel(String modelName, String localFileName) {
    return loadModelInternal(modelName, localFileName, false);
  }
  
  /**
   * Loads the model, collects its save point models, and stores them in CDO resources. It returns
   * "/" plus the last URI segment of the model's resource.
   */
  private String loadModelInternal(String modelName, String localFileName, boolean fromDirectory) {
    Model loadedModel;
    try {
      
      final ServerModelManager mm = (ServerModelManager) ServiceManager.INSTANCE.getService(IModelManager.class.getName());
      try {
        // The finally block resets the flag even if loading throws, so later save points go to CDO
        // resources again.
        mm.setUseDefaultSavePoint(true);

        if (fromDirectory)
          loadedModel = ModelInternalUtil.loadEMFModelFromDirectory(localFileName, modelName);
        else
          loadedModel = ModelInternalUtil.loadEMFModel(localFileName, modelName);
      }
      finally
      {
        mm.setUseDefaultSavePoint(false);
      }

      // Retrieve save points
      List<String> allSavePointTags = loadedModel.getSavePointTags();
      List<Model> allSavePointModels = new ArrayList<Model>();
      
      // Save point models are found by scanning every resource in the loaded model's resource set.
      // A resource counts if its first content object is a Model whose tag is in the model's save
      // point tag list.
      if (!allSavePointTags.isEmpty()) {
        ResourceSet resourceSet = loadedModel.eResource().getResourceSet();

        for (Resource nextResource : resourceSet.getResources()) { 
          if (nextResource.getContents().size() > 0 && nextResource.getContents().get(0) instanceof Model) {
            Model curModel = (Model)nextResource.getContents().get(0);
            if (allSavePointTags.contains(curModel.tag()))
              allSavePointModels.add(curModel);
          }
        }
      }

      // The main model is placed at a unique resource path, replacing whatever that resource held.
      String uniquePath = mm.getUniqueResourcePath();
      CDOResource versionResource = serverManager.openResource(uniquePath);
      if (!versionResource.getContents().isEmpty())
        versionResource.getContents().clear();
      
      versionResource.getContents().add(loadedModel);
      
      for (Model m : allSavePointModels)
      {
        // Each save point gets its own resource at a path derived from the main model and the save
        // point's tag, and any old contents are replaced.
        CDOResource resource = serverManager.openResource(ModelInternalUtil.getSavePointPath(loadedModel, m.tag()));
        EList<EObject> resourceContents = resource.getContents();
        if (!resourceContents.isEmpty()) 
          resourceContents.clear();
        resource.getContents().add(m);
      }
    }
    catch (IOException e)
    {
      throw new FlException(e);
    }
   

    // Example: a resource URI ending in segment abc returns "/abc".
    return ('/' + (loadedModel.cdoResource().getURI().lastSegment()));
  }

  @Override
  public String save(EObject transactionObject, String localFileName) {
  
    File modelFile = null;
    try {
      // Without a file name, a temp file is created and its absolute path is what gets saved to
      // and returned.
      if ( localFileName != null )
        modelFile = new File(localFileName);
      else
        modelFile = SystemUtil.createTempFile(".mph");

      localFileName = modelFile.getAbsolutePath();
      
      Model model = (Model)transactionObject;
      model.save(localFileName);
    } catch (IOException e) {
      // The IOException is logged at error level and then rethrown wrapped in a RuntimeException.
      CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Could not create temporary model file on server", e);
      throw new RuntimeException("Could not create temporary model file on server", e);
    }

    return localFileName;
  }

  @Override
  public String saveAsDirectory(EObject transactionObject) {
    try {
      // A fresh random temp directory is used, and the returned path points to model.mph inside
      // it.
      String tmpDir = SystemUtil.getRndTmpDirPath();
      String localFileName = tmpDir + File.separator + "model.mph";
      
      Model model = (Model)transactionObject;
      model.saveAsDirectory(localFileName);
      return localFileName;
    } catch (IOException e) {
      CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Could not create temporary model file on server", e);
      throw new RuntimeException("Could not create temporary model file on server", e);
    }
  }  
  
  
  @Override
  public void reinitializeSavePointModel(EObject transactionObject) {
    Model appendModel = (Model)transactionObject;
    // History recording is turned off before the model is reinitialized.
    appendModel.hist().disable();
    appendModel.reInitialize(false, true);
  }
 
	@Override
	public boolean cdoConflict()
	{
		// This and every EObject or CDO method below throws, so this object must not be handed to
		// code that treats it as a model object.
		throw new UnsupportedOperationException();
	}

	@Override
	public CDOResource cdoDirectResource()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public CDOID cdoID()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean cdoInvalid()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public CDOLock cdoReadLock()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void cdoReload()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public CDOResource cdoResource()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public CDORevision cdoRevision()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public CDOState cdoState()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public CDOView cdoView()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public CDOLock cdoWriteLock()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public TreeIterator<EObject> eAllContents()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public EClass eClass()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public EObject eContainer()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public EStructuralFeature eContainingFeature()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public EReference eContainmentFeature()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public EList<EObject> eContents()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public EList<EObject> eCrossReferences()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Object eGet(EStructuralFeature arg0)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Object eGet(EStructuralFeature arg0, boolean arg1)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean eIsProxy()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean eIsSet(EStructuralFeature arg0)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Resource eResource()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void eSet(EStructuralFeature arg0, Object arg1)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void eUnset(EStructuralFeature arg0)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public EList<Adapter> eAdapters()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean eDeliver()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void eNotify(Notification arg0)
	{
		throw new UnsupportedOperationException();		
	}

	@Override
	public void eSetDeliver(boolean arg0)
	{
		throw new UnsupportedOperationException();		
	}
	
}

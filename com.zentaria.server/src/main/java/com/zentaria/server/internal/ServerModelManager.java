/*
 * Server-side model manager that hands file access, CAD import and export, preference reads and
 * external save data to the client, each by sending a request over the connection of the
 * CdoServerManager's current session. Save point models go into CDO resources opened through that
 * manager, unless useDefaultSavePoint is set, in which case the base class handles them. The plot
 * window closer contributor is looked up once from extensions and then cached in a static field.
 * Apart from getExistingFile, the methods call getConnection on the current entry directly, so
 * they require a current session.
 */
package com.zentaria.server.internal;

import com.zentaria.clientserver.IPlotWindowCloserContributor;
import com.zentaria.clientserver.protocol.ByteTransferTypes;
import com.zentaria.clientserver.protocol.DownloadFileSender;
import com.zentaria.clientserver.protocol.ExportCadRequest;
import com.zentaria.clientserver.protocol.ExternalSaveDataRequest;
import com.zentaria.clientserver.protocol.FileExistsRequest;
import com.zentaria.clientserver.protocol.ImportCadRequest;
import com.zentaria.clientserver.protocol.OpenByteTransferFailedException;
import com.zentaria.clientserver.protocol.ReadPreferenceRequest;
import com.zentaria.clientserver.protocol.UploadFileSender;
import com.zentaria.clientserver.util.ByteTransferUtil;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.clientserver.util.ServerManager;
import com.zentaria.model.internal.Model;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.nativeutil.cad.CadImportProxy;
import com.zentaria.nativeutil.cad.ICadImport;
import com.zentaria.server.protocol.ClientServerProtocol;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.util.savedata.ExternalSaveData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.net4j.signal.RemoteException;

public class ServerModelManager extends ModelManager
{
	private CdoServerManager manager;
	private boolean useDefaultSavePoint;

  private static IPlotWindowCloserContributor closerContributor;
	
	public ServerModelManager(ServerManager serverManager)
	{
		super();
		// The cast requires the given ServerManager to be a CdoServerManager; any other kind
		// throws ClassCastException when the manager is built.
		manager = (CdoServerManager) serverManager;
	}

	@Override
	public void clearTransaction(Model model)
	{
		// Clears through the server manager registered in ClientServerUtil, not through the
		// manager field.
		clearModelTransaction(model, ClientServerUtil.getServerManager());
	}

  public void setUseDefaultSavePoint(boolean useDefaultSavePoint)
  {
    // While this is true, createSavePointModelResource falls back to the base class.
    // ServerModelOperations sets it only for the length of a model load and resets it in a finally
    // block.
    this.useDefaultSavePoint = useDefaultSavePoint;
  }

	/**
	 * Downloads the file from the client to a temporary file and returns it.
	 * On a cluster the file is passed through the cluster file handling.
	 */
	@Override
	public File getExistingFile(final String cadFilePath, String server, String secret)
	{
		File tmpFile = null;
		try
		{
			// Create destination file
			try
      {
          tmpFile = SystemUtil.createTempFile(getTempFileName(new File(cadFilePath).getName()));
      }
      catch (IOException e)
      {
        throw new FlException(e);
      }
      // If the file is not deleted earlier, it is removed when the JVM exits.
      tmpFile.deleteOnExit();
      
			// Perform sending the request
			ServerSession currentEntry = manager.getCurrentEntry();
			// Without a current session nothing can be downloaded, so the temp file is deleted and
			// the result is null, unless the cluster handling below replaces it.
			if(currentEntry != null)
			{
				ClientServerProtocol socket = currentEntry.getConnection();
				try
				{
					ByteTransferUtil.download(socket, new DownloadFileSender(cadFilePath, tmpFile, server, secret), ByteTransferTypes.DOWNLOADFILE);
				}
				catch (OpenByteTransferFailedException e)
				{
					// If the transfer cannot be opened, the method returns null and leaves the
					// temp file on disk until exit.
					tmpFile = null;
				}
				catch (FileNotFoundException e)
        {
				  throw new FlException(e);
        }
			}
			else
			{
				tmpFile.delete();
				tmpFile = null;
			}
		}
		finally {
		  // This runs even when an FlException is propagating. On a cluster, a missing download
		  // falls back to the client path itself. Example: with no session, the result is the
		  // cluster form of cadFilePath instead of null.
		  if (SystemUtil.isCluster()) {
		    if (tmpFile == null)
		      tmpFile = new File(cadFilePath);
		    tmpFile = ClusterFileUtil.toClusterFile(tmpFile);
		  }
		}
		
		// The result is null only off a cluster, and only when there was no session or the
		// transfer could not be opened.
		return tmpFile;
	}
	
	/**
	 * This should return a temporary file which can be saved with the 
	 * saveFile method.
	 */
	@Override
	public File createFile(String cadFilePath)
	{
    File tmpFile;
    try {
      // Unlike getExistingFile, the plain file name is used as given, without passing it through
      // getTempFileName.
      tmpFile = SystemUtil.createTempFile(new File(cadFilePath).getName());
    }
    catch (IOException e)
    {
      throw new FlException(e);
    }
    tmpFile.deleteOnExit();

		return tmpFile;
	}

	/**
	 * This method can be called to save a file to the destination specified.
	 * The local file is deleted after the upload.
	 */
	@Override
	public String saveFile(File file, String destPath)
	{
		ClientServerProtocol socket = manager.getCurrentEntry().getConnection();
    UploadFileSender uploadSender = null;
		try
        {
          uploadSender = new UploadFileSender(file, destPath);
        }
        catch (FileNotFoundException e)
        {
          throw new FlException(e);
        }
		try
		{
			// The upload's reply is cast to String and returned as the destination name. The local
			// file is deleted only after a successful upload, so it remains if the upload throws.
			String actualDestFileName = (String) ByteTransferUtil.upload(socket, uploadSender, ByteTransferTypes.UPLOADFILE);
			file.delete();
			return actualDestFileName;
		}
		catch (OpenByteTransferFailedException e)
		{
			throw new FlException(e);
		}
	}
	
	/**
	 * Send a remote message to the client asking for the existence of the file
	 */
	@Override
	public boolean checkExistingFile(String destPath, String server, String secret)
	{
		ClientServerProtocol socket = manager.getCurrentEntry().getConnection();
		FileExistsRequest fileCheckRequest = new FileExistsRequest(socket, destPath, server, secret);
		try
		{
			boolean exists = (Boolean) fileCheckRequest.send();
						
			// On a cluster the file is also fetched through getExistingFile, and the returned file
			// is discarded. The result is still the client's existence answer.
			if(SystemUtil.isCluster()) {
				getExistingFile(destPath, server, secret);
			}
			
			return exists;
		}
		catch (RemoteException e)
		{
			throw new FlException(e);
		}
		catch (Exception e)
		{
      // Any failure of the request, remote or otherwise, reaches the caller as an FlException.
      throw new FlException(e);
		}
	}

	@Override
	public void closeWindow(String windowId) {
  // Outside a graphics server the call does nothing.
  if (SystemUtil.isGraphicsServer())
	  getCloserContributor().closeWindow(windowId);
	}
	
	public static IPlotWindowCloserContributor getCloserContributor()
	{
		if (closerContributor == null)
		{
			IPlotWindowCloserContributor[] handlers = PluginUtil.createExecutableExtensions("com.zentaria.clientserver.plotwindowclosercontributor", IPlotWindowCloserContributor.class);
			// Anything other than exactly one registered contributor throws a RuntimeException.
			// Nothing is cached in that case, so the next call repeats the lookup.
			if (handlers.length == 1)
			{
				closerContributor = handlers[0];
			}
			else
			{
				throw new RuntimeException("Multiple plot window closer contributors");
			}
		}
		return closerContributor;
	}

	@Override
	public Resource createSavePointModelResource(Model model, Model savePointModel) {
	  if (useDefaultSavePoint)
	    return super.createSavePointModelResource(model, savePointModel);
	  
    // The path is derived from the model and the save point's tag. Existing contents are cleared
    // so the resource holds only this save point model.
    CDOResource resource = manager.openResource(ModelInternalUtil.getSavePointPath(model, savePointModel.tag()));
    EList<EObject> resourceContents = resource.getContents();
    if (resourceContents.size() > 0)
      resourceContents.clear();
      
    resourceContents.add(savePointModel);
    
    return resource;
	}
	
  @Override
  public ICadImport.ImportResult runExternalCADImport(String cadFileName, CadImportProxy.CadReaders reader, String solidFileName, String pmFileName,
      String[] resExportNames, FlStringList tempParasolidFiles, FlStringList exportPdfFiles)
  {
    ClientServerProtocol socket = manager.getCurrentEntry().getConnection();
    ImportCadRequest importCadRequest = new ImportCadRequest(socket, solidFileName, pmFileName, cadFileName, reader, resExportNames);

    try
    {
      // Events are paused before the request is sent. The finally block resumes them on success,
      // on failure, and on the early return alike.
      synchronized (manager) {
        manager.pauseEvents();
        // A false reply yields ImportResult(-1, 1.0) and leaves tempParasolidFiles untouched.
        if (!(Boolean)importCadRequest.send()) // fail?
          return new ICadImport.ImportResult(-1, 1.0);
      }
    }
    catch (RemoteException e) {
      throw new FlException(e);
    }
    catch (Exception e){
      throw new FlException(e);
    }
    finally {
      manager.resumeEvents();
    }

    // On success the list is emptied and then holds only the remote temp Parasolid file named in
    // the reply.
    tempParasolidFiles.resize(0);
    tempParasolidFiles.add(importCadRequest.getRemoteTempParasolidFile());

    // The unit code and scale factor are read from the request after the client has answered it.
    return new ICadImport.ImportResult(importCadRequest.getUnitCode(), importCadRequest.getScaleFactor());
  }

  @Override
  public String[] runExportCad(String solidFileName, String cadFormat,
      boolean isAssembly, String[] solidNames, String[] selIds) 
  {
    ClientServerProtocol socket = manager.getCurrentEntry().getConnection();
    ExportCadRequest exportCadRequest = new ExportCadRequest(socket, solidFileName, cadFormat, isAssembly, solidNames, selIds);

    try {
      // A false reply returns null; otherwise the request's result is returned.
      if ( !(Boolean)exportCadRequest.send() )
        return null;
    } catch (RemoteException e) {
      throw new FlException(e);
    } catch (Exception e){
      throw new FlException(e);
    }
    
    return exportCadRequest.getResult();
  }
  
  public String getPreference(String value) {
    ClientServerProtocol socket = manager.getCurrentEntry().getConnection();
    ReadPreferenceRequest readPreferenceRequest = new ReadPreferenceRequest(socket, value);  
    try {
      // The reply is cast to String, and any exception, including a failed cast, is wrapped in
      // FlException.
      return (String)readPreferenceRequest.send();
    } catch (Exception e){
     throw new FlException(e);
    }
  }

  public ExternalSaveData[] getExternalSaveData() 
  {
    ClientServerProtocol socket = manager.getCurrentEntry().getConnection();
    ExternalSaveDataRequest externalSaveData = new ExternalSaveDataRequest(socket);  
    try {
      // The reply is cast to an ExternalSaveData array, and any exception is wrapped in
      // FlException.
      return (ExternalSaveData[])externalSaveData.send();
    } catch (Exception e){
     throw new FlException(e);
    }
  }
}

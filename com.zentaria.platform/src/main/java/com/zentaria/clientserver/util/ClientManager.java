package com.zentaria.clientserver.util;

import com.zentaria.clientserver.Job;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.util.license.LicenseType;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.cdo.CDOObject;
import org.eclipse.emf.cdo.session.CDOSession;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.net4j.connector.IConnector;

/**
 * The client side of a model session with a server: model changes, server jobs, file transfers and
 * licences through the server.
 */
public interface ClientManager extends ClientServerManager
{
	/** A change of a model object, run by modify. */
	public interface TransactionalOperation<T>
	{
		public Object execute(T object);
	}

	public boolean isConnected();

	public <T extends CDOObject> Object modify(T object, TransactionalOperation<T> operation);

	public boolean isWritable(CDOObject object);

	public void connect(String host, int port, String user, String password, CDOSession.ExceptionHandler exceptionHandler, ResourceSet set);

	public void disconnect();

	/** Runs the operation on the server's copy of the object; args are the types, then the values. */
	public Object runServerJob(CDOObject object, String operation, Object... args);

	public String getHost();

	public void addJobParameters(Job job, Object... args);

	public void registerEPackage(EPackage ePackage);

	public long commit();

	public String uploadFile(File file, IProgressMonitor pm);

	public void downloadFile(String remotePath, File localFile, IProgressMonitor pm);

	public void downloadDirectory(String remoteDirectoryPath, File localDirectory, IProgressMonitor pm);

	public String[] getRecoveryFiles();

	public boolean deleteRecoveryFile(String remotePath);

	public boolean deleteRecoveryFile();

	public void checkOutLicense(LicenseType licenseType);

	public int getLicenseUsageInfo(LicenseType licenseType, boolean getTotalAmount);

	public boolean isLocalServer();

	public void freeFeature(LicenseType licenseType);

	public LicenseType[] getCheckedOutLicenses();

	public LicenseType[] getBlockedLicenses();

	public LicenseType[] getLicensesWhichCantBeCheckedOutWhenTesting();

	public void setLicensesToBlock(LicenseType[] licenses);

	public void setLicensesWhichCantBeCheckedOutWhenTesting(LicenseType[] licenses);

	public ServerStatus getServerStatus();

	public void setTransferredJobResult(FlSerializable[][] result);

	public void setTransferredArrayJobResult(Object result);

	public void disableServerOperations();

	public void enableServerOperations();

	public void waitForCommit(long timeout);

	public IConnector getConnector();

	public void closeWindow(String id);

	public void newModel();

	public void serverProgress(boolean serverOperation);

	public void exportServer(File file, String type);

	public File importServer(String type);

	/** Imports (isUpload) or saves and uploads the model for the server. */
	public void saveLoadModelRequest(String file, String type, boolean isUpload);
}

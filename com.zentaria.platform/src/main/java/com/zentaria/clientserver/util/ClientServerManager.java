package com.zentaria.clientserver.util;

import com.zentaria.clientserver.ServerOperations;

import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.cdo.transaction.CDOTransaction;
import org.eclipse.emf.ecore.EObject;

/**
 * What the client side and the server side of a model session have in common: the shared CDO
 * resources, the event tasks and the reports of model transfers.
 */
public interface ClientServerManager
{
	public int getPort();

	public IUserManager getUserManager();

	public ServerOperations getServerOperations();

	public CDOResource getResource(String uri);

	public CDOResource openResource(String uri);

	public boolean hasResource(String uri);

	public CDOResource getRootResource();

	public CDOTransaction.Options getCDOTransactionOptions();

	/** Returns the path of a local copy of the given file of the other side. */
	public String getExistingFile(String filePath, String tag, String operation);

	/** Deletes a file on the other side. */
	public boolean deleteRemote(String filePath);

	public boolean isRunningJob();

	/** Reinitializes the model object after a job has changed it. */
	public void reInitializeModel(EObject object);

	/** Runs the task now, or after the running job or modification if there is one. */
	public void submitEventTask(Runnable task);

	/** True on the thread that delivers the changes made by other sessions. */
	public boolean isCDOChangeSubsciptionThread();

	/** Called when the other side reports the end of a model import or export. */
	public void setModelReport(String filePath, Throwable exception);
}

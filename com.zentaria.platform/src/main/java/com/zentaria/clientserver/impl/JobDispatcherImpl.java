/*
 * Implements the dispatcher on top of dynamic CDO feature access, where each accessor reads or
 * writes the feature of the same name on the JobDispatcher class. Every server operation first
 * checks for a connected client manager. If there is one, the call goes to runServerJob with the
 * operation name, the result type (null for void), the parameter types and the argument values.
 * Otherwise the call goes directly to the server manager's own ServerOperations, and local throws
 * IllegalStateException when that is missing.
 */
package com.zentaria.clientserver.impl;

import com.zentaria.clientserver.ClientserverPackage;
import com.zentaria.clientserver.Job;
import com.zentaria.clientserver.JobDispatcher;
import com.zentaria.clientserver.ServerOperations;
import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.clientserver.util.ServerManager;

import java.io.IOException;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

/**
 * The job dispatcher. On a connected client its server operations run as jobs on the server; on
 * the server they are done by the server manager's operations.
 */
public class JobDispatcherImpl extends CDOObjectImpl implements JobDispatcher
{
	/**
	 * This is the Ecore type that the transaction-object parameters are declared with in
	 * runServerJob calls.
	 */
	private static final EClass EOBJECT = EcorePackage.Literals.EOBJECT;

	protected JobDispatcherImpl()
	{
	}

	@Override
	protected EClass eStaticClass()
	{
		return ClientserverPackage.eINSTANCE.getJobDispatcher();
	}

	private Object get(String name)
	{
		// Looks up the feature by name on the object's EClass and reads it with resolve set to
		// true.
		return eGet(eClass().getEStructuralFeature(name), true);
	}

	private void set(String name, Object value)
	{
		eSet(eClass().getEStructuralFeature(name), value);
	}

	public Job getIncoming()
	{
		return (Job) get("incoming");
	}

	public void setIncoming(Job job)
	{
		set("incoming", job);
	}

	public Job getProcessing()
	{
		return (Job) get("processing");
	}

	public void setProcessing(Job job)
	{
		set("processing", job);
	}

	public Job getOutgoing()
	{
		return (Job) get("outgoing");
	}

	public void setOutgoing(Job job)
	{
		set("outgoing", job);
	}

	public long getCounter()
	{
		// The feature holds a boxed Long, which is unboxed here.
		return (Long) get("counter");
	}

	public void setCounter(long counter)
	{
		set("counter", counter);
	}

	/** The connected client manager, or null on the server. */
	private static ClientManager client()
	{
		ClientManager manager = ClientServerUtil.getClientManager();
		// A manager that exists but is not connected counts as absent, so the call runs locally
		// instead of being sent to the server.
		return manager != null && manager.isConnected() ? manager : null;
	}

	private static ServerOperations local()
	{
		ServerManager manager = ClientServerUtil.getServerManager();
		// Both the server manager and its operations must exist; without them there is nowhere in
		// this process to run the call.
		if (manager == null || manager.getServerOperations() == null)
			throw new IllegalStateException("No server operations in this process");
		return manager.getServerOperations();
	}

	public void loadNativeArchive(EObject transactionObject, String arDesc) throws IOException
	{
		// After the result type come the parameter types and then the values, here EObject and
		// EString for transactionObject and arDesc. A null result type marks a void operation.
		ClientManager client = client();
		if (client != null)
			client.runServerJob(this, "loadNativeArchive", null, EOBJECT, EcorePackage.Literals.ESTRING, transactionObject, arDesc);
		else
			local().loadNativeArchive(transactionObject, arDesc);
	}

	public String saveNativeArchive(EObject transactionObject, String arDesc) throws IOException
	{
		ClientManager client = client();
		// The value returned from the server job is cast to String, matching the declared result
		// type EString.
		if (client != null)
			return (String) client.runServerJob(this, "saveNativeArchive", EcorePackage.Literals.ESTRING, EOBJECT, EcorePackage.Literals.ESTRING, transactionObject, arDesc);
		return local().saveNativeArchive(transactionObject, arDesc);
	}

	public String downloadDirectory(String modelName)
	{
		ClientManager client = client();
		// downloadDirectory has one String parameter, so it passes one parameter type followed by
		// one value.
		if (client != null)
			return (String) client.runServerJob(this, "downloadDirectory", EcorePackage.Literals.ESTRING, EcorePackage.Literals.ESTRING, modelName);
		return local().downloadDirectory(modelName);
	}

	public String loadModelFromDirectory(String modelName, String localFileName)
	{
		ClientManager client = client();
		if (client != null)
			return (String) client.runServerJob(this, "loadModelFromDirectory", EcorePackage.Literals.ESTRING, EcorePackage.Literals.ESTRING, EcorePackage.Literals.ESTRING, modelName, localFileName);
		return local().loadModelFromDirectory(modelName, localFileName);
	}

	public String loadModel(String modelName, String localFileName)
	{
		ClientManager client = client();
		if (client != null)
			return (String) client.runServerJob(this, "loadModel", EcorePackage.Literals.ESTRING, EcorePackage.Literals.ESTRING, EcorePackage.Literals.ESTRING, modelName, localFileName);
		return local().loadModel(modelName, localFileName);
	}

	public String save(EObject transactionObject, String localFileName)
	{
		ClientManager client = client();
		if (client != null)
			return (String) client.runServerJob(this, "save", EcorePackage.Literals.ESTRING, EOBJECT, EcorePackage.Literals.ESTRING, transactionObject, localFileName);
		return local().save(transactionObject, localFileName);
	}

	public String saveAsDirectory(EObject transactionObject)
	{
		ClientManager client = client();
		if (client != null)
			return (String) client.runServerJob(this, "saveAsDirectory", EcorePackage.Literals.ESTRING, EOBJECT, transactionObject);
		return local().saveAsDirectory(transactionObject);
	}

	public void reinitializeSavePointModel(EObject transactionObject)
	{
		ClientManager client = client();
		// As with loadNativeArchive, a void operation passes null as its result type and ignores
		// what runServerJob returns.
		if (client != null)
			client.runServerJob(this, "reinitializeSavePointModel", null, EOBJECT, transactionObject);
		else
			local().reinitializeSavePointModel(transactionObject);
	}
}

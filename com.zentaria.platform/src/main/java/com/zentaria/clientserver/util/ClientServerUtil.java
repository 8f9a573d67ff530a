package com.zentaria.clientserver.util;

import com.zentaria.clientserver.Job;

import org.eclipse.emf.cdo.CDOObject;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Access to the client and server managers registered with the ServiceManager, and the encoding of
 * server job parameters.
 */
public final class ClientServerUtil
{
	private ClientServerUtil()
	{
	}

	/** The client manager of this process; null when this process is no client. */
	public static ClientManager getClientManager()
	{
		Object manager = ServiceManager.INSTANCE.getService(ClientManager.class.getName());
		if (manager == null)
			manager = ServiceManager.INSTANCE.getService(ClientServerManager.class.getName());
		return manager instanceof ClientManager ? (ClientManager) manager : null;
	}

	/** The server manager of this process; null when this process is no server. */
	public static ServerManager getServerManager()
	{
		Object manager = ServiceManager.INSTANCE.getService(ClientServerManager.class.getName());
		return manager instanceof ServerManager ? (ServerManager) manager : null;
	}

	/** The client or server manager of this process. */
	public static ClientServerManager getClientServerManager()
	{
		Object manager = ServiceManager.INSTANCE.getService(ClientServerManager.class.getName());
		return manager != null ? (ClientServerManager) manager : getClientManager();
	}

	/** Runs the operation through the connected client manager, or directly. */
	public static <T extends CDOObject> Object modify(T object, ClientManager.TransactionalOperation<T> operation)
	{
		ClientManager manager = getClientManager();
		if (manager != null && manager.isConnected())
			return manager.modify(object, operation);
		return operation.execute(object);
	}

	/**
	 * Puts the parameters into the job. args holds the result type (null for none), the n parameter
	 * types and then the n values. Values of data types are kept as strings; objects as references,
	 * with an empty string in their place (null for a null object).
	 */
	public static void addJobParameters(Job job, Object... args)
	{
		int n = (args.length - 1) / 2;
		job.setResultType((EClassifier) args[0]);
		for (int i = 0; i < n; i++)
		{
			EClassifier type = (EClassifier) args[1 + i];
			Object value = args[1 + n + i];
			job.getParameterTypes().add(type);
			if (type instanceof EDataType)
			{
				job.getParameters().add(value == null ? null : EcoreUtil.convertToString((EDataType) type, value));
			}
			else
			{
				job.getParameters().add(value == null ? null : "");
				if (value != null)
					job.getParameterReferences().add((EObject) value);
			}
		}
	}
}

/*
 * Creates instances of the package's two concrete classes. It matches the requested EClass by
 * identity against the classes of the registered package.
 */
package com.zentaria.clientserver.impl;

import com.zentaria.clientserver.ClientserverFactory;
import com.zentaria.clientserver.ClientserverPackage;
import com.zentaria.clientserver.Job;
import com.zentaria.clientserver.JobDispatcher;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Makes jobs and job dispatchers.
 */
public class ClientserverFactoryImpl extends EFactoryImpl implements ClientserverFactory
{
	@Override
	public EObject create(EClass eClass)
	{
		// The comparison is by identity, so only the EClass objects built by the registered
		// package match. ServerOperations, being abstract, falls through to the exception, as does
		// any foreign class.
		if (eClass == ClientserverPackage.eINSTANCE.getJob())
			return createJob();
		if (eClass == ClientserverPackage.eINSTANCE.getJobDispatcher())
			return createJobDispatcher();
		throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
	}

	public Job createJob()
	{
		return new JobImpl();
	}

	public JobDispatcher createJobDispatcher()
	{
		return new JobDispatcherImpl();
	}
}

/*
 * Declares the factory for Job and JobDispatcher objects. Its eINSTANCE is taken from the
 * registered package, so the package is initialized first.
 */
package com.zentaria.clientserver;

import org.eclipse.emf.ecore.EFactory;

/**
 * Makes the objects of the client-server model.
 */
public interface ClientserverFactory extends EFactory
{
	public static final ClientserverFactory eINSTANCE = (ClientserverFactory) ClientserverPackage.eINSTANCE.getEFactoryInstance();

	public Job createJob();

	public JobDispatcher createJobDispatcher();
}

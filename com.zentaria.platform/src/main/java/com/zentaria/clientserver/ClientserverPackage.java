/*
 * Describes the client-server model: its name, namespace URI and prefix, and the EClasses of
 * ServerOperations, JobDispatcher and Job.
 */
package com.zentaria.clientserver;

import com.zentaria.clientserver.impl.ClientserverPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The model of the client-server jobs.
 */
public interface ClientserverPackage extends EPackage
{
	public static final String eNAME = "clientserver";

	public static final String eNS_URI = "http://www.zentaria.com/clientserver";

	public static final String eNS_PREFIX = "clientserver";

	/**
	 * Loading this interface runs ClientserverPackageImpl.init, which either builds and registers
	 * the package under eNS_URI or returns the one already registered.
	 */
	public static final ClientserverPackage eINSTANCE = ClientserverPackageImpl.init();

	public EClass getServerOperations();

	public EClass getJobDispatcher();

	public EClass getJob();
}

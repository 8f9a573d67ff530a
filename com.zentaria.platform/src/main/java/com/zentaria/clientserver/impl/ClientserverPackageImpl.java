/*
 * Builds the client-server Ecore model in code. init creates the package and names it, and build
 * adds the three classes with their features. The package is then frozen and registered under its
 * namespace URI, and later calls to init return the registered instance. The getters return the
 * EClasses that build stored; init runs build before the package is returned or registered.
 */
package com.zentaria.clientserver.impl;

import com.zentaria.clientserver.ClientserverPackage;
import com.zentaria.clientserver.Job;
import com.zentaria.clientserver.JobDispatcher;
import com.zentaria.clientserver.ServerOperations;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds the client-server model: ServerOperations, JobDispatcher and Job.
 */
public class ClientserverPackageImpl extends EPackageImpl implements ClientserverPackage
{
	private EClass serverOperationsEClass;
	private EClass jobDispatcherEClass;
	private EClass jobEClass;

	private ClientserverPackageImpl()
	{
		super(eNS_URI, new ClientserverFactoryImpl());
	}

	/** Makes and registers the package once. */
	public static synchronized ClientserverPackage init()
	{
		// Returns the package already registered under the URI when it has this type, so repeated
		// calls and the static eINSTANCE share one package. Synchronized keeps two threads from
		// both building one.
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		if (registered instanceof ClientserverPackage)
			return (ClientserverPackage) registered;
		ClientserverPackageImpl p = new ClientserverPackageImpl();
		p.setName(eNAME);
		p.setNsURI(eNS_URI);
		p.setNsPrefix(eNS_PREFIX);
		// The features are added before freeze and registration, so no caller of init or of the
		// registry sees a partly built package.
		p.build();
		p.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, p);
		return p;
	}

	/**
	 * Creates a named EClass bound to the given Java interface and adds it to this package. An
	 * abstract class is also marked as an interface.
	 */
	private EClass eClass(String name, Class<?> instanceClass, boolean isAbstract)
	{
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		c.setName(name);
		c.setInstanceClass(instanceClass);
		c.setAbstract(isAbstract);
		c.setInterface(isAbstract);
		getEClassifiers().add(c);
		return c;
	}

	private static void attribute(EClass c, String name, EClassifier type, boolean many)
	{
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(name);
		a.setEType(type);
		if (many)
		{
			// An upper bound of -1 makes the list unbounded. Non-unique lets it repeat a value,
			// for example two equal string parameters of one job.
			a.setUpperBound(-1);
			a.setUnique(false);
		}
		c.getEStructuralFeatures().add(a);
	}

	private static void reference(EClass c, String name, EClass type, boolean containment, boolean many)
	{
		EReference r = EcoreFactory.eINSTANCE.createEReference();
		r.setName(name);
		r.setEType(type);
		// A containment reference makes the holder own the referenced object; the other references
		// only point at objects owned elsewhere.
		r.setContainment(containment);
		if (many)
		{
			r.setUpperBound(-1);
			r.setUnique(false);
		}
		c.getEStructuralFeatures().add(r);
	}

	private void build()
	{
		EcorePackage ecore = EcorePackage.eINSTANCE;
		serverOperationsEClass = eClass("ServerOperations", ServerOperations.class, true);
		jobEClass = eClass("Job", Job.class, false);
		jobDispatcherEClass = eClass("JobDispatcher", JobDispatcher.class, false);
		// JobDispatcher inherits ServerOperations, as the Java interfaces do.
		jobDispatcherEClass.getESuperTypes().add(serverOperationsEClass);

		attribute(jobEClass, "sessionId", ecore.getEString(), false);
		attribute(jobEClass, "description", ecore.getEString(), false);
		attribute(jobEClass, "uniqueId", ecore.getEString(), false);
		attribute(jobEClass, "operation", ecore.getEString(), false);
		// context, resultType and the parameter references are non-containment, so a job refers to
		// model objects and classifiers without owning them.
		reference(jobEClass, "context", ecore.getEObject(), false, false);
		reference(jobEClass, "resultType", ecore.getEClassifier(), false, false);
		reference(jobEClass, "parameterTypes", ecore.getEClassifier(), false, true);
		attribute(jobEClass, "parameters", ecore.getEString(), true);
		reference(jobEClass, "parameterReferences", ecore.getEObject(), false, true);
		attribute(jobEClass, "result", ecore.getEString(), false);
		reference(jobEClass, "resultReference", ecore.getEObject(), false, false);
		// Typed as a Java object, so any Throwable can be stored as the exception.
		attribute(jobEClass, "exception", ecore.getEJavaObject(), false);

		// All three job slots are containments, so setting a job in one slot moves it out of any
		// other containment it was in. For example, setting the incoming job as processing removes
		// it from incoming.
		reference(jobDispatcherEClass, "incoming", jobEClass, true, false);
		reference(jobDispatcherEClass, "processing", jobEClass, true, false);
		reference(jobDispatcherEClass, "outgoing", jobEClass, true, false);
		attribute(jobDispatcherEClass, "counter", ecore.getELong(), false);
	}

	public EClass getServerOperations()
	{
		return serverOperationsEClass;
	}

	public EClass getJobDispatcher()
	{
		return jobDispatcherEClass;
	}

	public EClass getJob()
	{
		return jobEClass;
	}
}

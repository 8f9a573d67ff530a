package com.zentaria.loader;

import com.zentaria.dbmigration.framework.MigrationFramework;
import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.migration.MigrationVersion;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Loads model files of the older (EMF) format into a resource set that knows the registered
 * packages. It is used between activate and deactivate.
 */
public class ModelLoader
{
	/** A value of a file could not be converted. */
	public static class NotConvertedException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public NotConvertedException()
		{
		}

		public NotConvertedException(String message)
		{
			super(message);
		}
	}

	private final List<EPackage> packages = new ArrayList<EPackage>();
	private ResourceSet resourceSet;

	public synchronized void registerPackage(EPackage ePackage)
	{
		if (!packages.contains(ePackage))
			packages.add(ePackage);
		if (resourceSet != null)
			resourceSet.getPackageRegistry().put(ePackage.getNsURI(), ePackage);
	}

	/** Makes a new resource set for loading. */
	public synchronized void activate()
	{
		resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl());
		for (EPackage ePackage : packages)
			resourceSet.getPackageRegistry().put(ePackage.getNsURI(), ePackage);
	}

	public synchronized void deactivate()
	{
		resourceSet = null;
	}

	public synchronized boolean isActive()
	{
		return resourceSet != null;
	}

	public synchronized ResourceSet getResourceSet()
	{
		if (resourceSet == null)
			throw new IllegalStateException("The model loader is not active");
		return resourceSet;
	}

	/** Loads the files into the resource set, in order. */
	public List<Resource> loadResources(ResourceSet set, List<URI> uris)
	{
		List<Resource> resources = new ArrayList<Resource>();
		for (URI uri : uris)
			resources.add(set.getResource(uri, true));
		return resources;
	}

	/** The version of the model files of this build. */
	public MigrationVersion getCurrentVersion()
	{
		return new MigrationVersion(MigrationFramework.getInstance(null).getCurrentVersion(ModelTypes.MODEL));
	}
}

/*
 * Keeps the native geometry, mesh, solution and matrix objects of EMF models alive between cluster
 * jobs, while each job arrives with fresh model objects. runJob wraps the command's model and its
 * save point models in XMI resources, reattaches cached natives to them by object id through
 * reflective setters, runs the job, and then, in a finally block, collects the natives back from
 * the model trees into the caches and disposes the models. The caches are maps keyed by model tag
 * and then object id, with an extra save point tag level for save point models; matrices and dot
 * matrices are cached only for the main model. loadModel and loadModelFile fill the same caches
 * from serialized data so that a later runJob can attach them, and clearCaches drops everything
 * kept under a tag. Model classes are reached only by reflection and are recognised by the suffix
 * of their class name.
 */
package com.zentaria.cluster;

import com.zentaria.clientserver.ClientserverPackage;
import com.zentaria.clientserver.Job;
import com.zentaria.clientserver.util.ClientServerManager;
import com.zentaria.clientserver.util.ServiceManager;
import com.zentaria.cluster.internal.CsPlugin;
import com.zentaria.cluster.internal.NoOpNativeListener;
import com.zentaria.cluster.internal.StubServerManager;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.nativeutil.NativeListener;
import com.zentaria.nativeutil.matrix.NativeMatrix;
import com.zentaria.util.classes.CsAbstractPlugin.LogLevel;
import com.zentaria.util.exceptions.FlException;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * One instance holds the caches for every model tag it has seen, and the entries stay until
 * clearCaches removes that tag, so jobs for the same tag must go through the same instance to find
 * their natives.
 */
public class ClusterJobRunner {


	// Native objects from models and save point models.
	private Map<String, Map<String, Geom>> geoms = new HashMap<>();
	/**
	 * Like geoms, this map and the next ones are keyed first by model tag and then by the id of
	 * the model object that owns the native.
	 */
	private Map<String, Map<String, GeomManager>> geomManagers = new HashMap<>();
	private Map<String, Map<String, Mesh>> meshes = new HashMap<>();
	private Map<String, Map<String, Xmesh>> xmeshes = new HashMap<>();
	/**
	 * Holds EList references read from the model's solution objects; on reattachment their
	 * contents are copied into the new model's own lists rather than set as the lists themselves.
	 */
	private Map<String, Map<String, EList<NativeMatrix>>> matrices = new HashMap<>();
	private Map<String, Map<String, EList<NativeMatrix>>> dotMatrices = new HashMap<>();
	private Map<String, Map<String, Solution>> solutions = new HashMap<>();
	/**
	 * Save point maps add a level between tag and id: model tag, then save point tag, then object
	 * id, so two save points of one model keep separate natives.
	 */
	private Map<String, Map<String, Map<String, Geom>>> geomsBySavePoint = new HashMap<>();
	private Map<String, Map<String, Map<String, GeomManager>>> geomManagersBySavePoint = new HashMap<>();
	private Map<String, Map<String, Map<String, Mesh>>> meshesBySavePoint = new HashMap<>();
	private Map<String, Map<String, Map<String, Xmesh>>> xmeshesBySavePoint = new HashMap<>();
	private Map<String, Map<String, Map<String, Solution>>> solutionsBySavePoint = new HashMap<>();

	/**
	 * Each construction calls registerServices, which registers on the process-wide
	 * ServiceManager.INSTANCE, so the services are in place before any job or load runs.
	 */
	public ClusterJobRunner() {
		registerServices();			
	}

	private void registerServices() {
		
		// Mark this process as not being a client and register a stub server manager.
		System.setProperty("cs.client", Boolean.toString(false));
		// The stub manager is registered under the ClientServerManager class name, which is the
		// key a lookup through ServiceManager has to use.
		ServiceManager.INSTANCE.registerService(ClientServerManager.class.getName(), new StubServerManager());
		
		// Register a native listener that does nothing.
		NoOpNativeListener nativeListener = new NoOpNativeListener();
		ServiceManager.INSTANCE.registerService(NativeListener.class.getName(), nativeListener);
		
		// Force loading of the client-server package.
		ClientserverPackage cs = ClientserverPackage.eINSTANCE;
	}

	/**
	 * Removes every main-model and save point entry for the tag, so the next runJob or load for
	 * that tag starts from empty maps and reattaches nothing until natives are collected or loaded
	 * again; an unknown tag is a no-op.
	 */
	public void clearCaches(String modelTag) {

		if(geoms.containsKey(modelTag)) {
			geoms.remove(modelTag);
		}
		if(geomManagers.containsKey(modelTag)) {
			geomManagers.remove(modelTag);
		}
		if(meshes.containsKey(modelTag)) {
			meshes.remove(modelTag);
		}
		if(xmeshes.containsKey(modelTag)) {
			xmeshes.remove(modelTag);
		}
		if(solutions.containsKey(modelTag)) {
			solutions.remove(modelTag);
		}
		if(matrices.containsKey(modelTag)) {
			matrices.remove(modelTag);
		}
		if(dotMatrices.containsKey(modelTag)) {
			dotMatrices.remove(modelTag);
		}
		if(geomsBySavePoint.containsKey(modelTag)) {
			geomsBySavePoint.remove(modelTag);
		}
		if(geomManagersBySavePoint.containsKey(modelTag)) {
			geomManagersBySavePoint.remove(modelTag);
		}
		if(meshesBySavePoint.containsKey(modelTag)) {
			meshesBySavePoint.remove(modelTag);
		}
		if(xmeshesBySavePoint.containsKey(modelTag)) {
			xmeshesBySavePoint.remove(modelTag);
		}
		if(solutionsBySavePoint.containsKey(modelTag)) {
			solutionsBySavePoint.remove(modelTag);
		}
	}

	// The command is passed as a plain Object and cast to ClusterCommand.
	public Throwable runJob(Object c) {

		// A command of any other type fails here with a ClassCastException, and a null command
		// fails on the next line, before any resource or cache is touched.
		ClusterCommand command = (ClusterCommand) c;
		// System properties are applied first, ahead of every model access in this method.
		command.applySystemProperties();

		ResourceSet resourceSet = new ResourceSetImpl();
		Resource resource = new XMIResourceImpl();
		List<Resource> resources = resourceSet.getResources();

		EObject model = command.getModel();
		// The tag serves both as the cache key and as the file URI of the model's resource, so
		// natives cached by an earlier job with the same tag are found again here.
		String tag = getTag(model);
		// Creates only the maps that are missing, so natives kept from earlier jobs or loads under
		// this tag survive and reattachNatives never receives a null map for the main model.
		ensureCaches(tag);
		Job predefinedJob = command.getJob();

		// The model must be the first content of this resource, because saveNativeObjects later
		// reads it back with getContents().get(0).
		resource.getContents().add(model);
		resource.setURI(URI.createFileURI(tag));
		resources.add(resource);

		// Reattach native objects to new model

		reattachNatives(model, resource, geoms.get(tag), geomManagers.get(tag), meshes.get(tag), xmeshes.get(tag), solutions.get(tag), matrices.get(tag), dotMatrices.get(tag));

		// Attach resources for save point models
		EObject[] savePointModels = command.getSavePointModels();
		String[] savePointTags = command.getSavePointTags();

		// Save point models and tags are parallel arrays: the tag at index i names the model at
		// index i, both as its resource URI and as its key in the save point caches.
		for(int i = 0; i < savePointModels.length; i++) {
			Resource resourceSavePoint = new XMIResourceImpl();
			resourceSavePoint.getContents().add(savePointModels[i]);
			resourceSavePoint.setURI(URI.createFileURI(savePointTags[i]));
			resources.add(resourceSavePoint);

			// Natives are reattached before the save point is reinitialized, and each save point
			// gets a resource of its own so that id lookups stay within that save point's tree.
			reattachSavePoint(savePointModels[i], tag, resourceSavePoint, savePointTags[i]);
			reinitializeSavePoint(savePointModels[i]);
		}

		// Look up the job's context object in the model resource.
		EObject contextObject = 
				com.zentaria.util.emf.EObjectUtil.findById(resource, predefinedJob.getUniqueId());
		
		// Without a context object the job is not run at all, yet the natives are still saved and
		// the models disposed below, and runJob returns null.
		if (contextObject == null) {
			CsPlugin.log(LogLevel.DEBUG, "Transient or CDO persistent entity for job: " + predefinedJob.getDescription());
		} else {
			predefinedJob.setContext(contextObject); 
			CsPlugin.log(LogLevel.DEBUG, "Running cluster job: " + predefinedJob.getDescription());			
		}
		
		ClusterController.verifySynch("Job OK");

		Throwable jobException = null;
		
		try {
			com.zentaria.nativemph.cache.NativeCache.getInstance().setLimit(0);
			if (contextObject != null) {
				// An exception the job records is returned through getException, while one thrown
				// by run itself is not caught and leaves runJob after the finally block.
				predefinedJob.run();
				jobException = predefinedJob.getException();	
			}
		}
		finally {
			
			// Natives are collected from the model tree before the main and save point models are
			// disposed, and this happens whether or not the job ran or threw.
			saveNativeObjects(resource, tag);
			
			disposeNative(model);

			for(int i = 0; i < savePointModels.length; i++) {
				disposeNative(savePointModels[i]);
			}
		}

		return jobException;
	}
	
	/**
	 * Only main-model maps are created here; the save point levels are built lazily by
	 * ensureSavePointMaps and ensureSavePointCaches.
	 */
	private void ensureCaches(String tag) {
		if(!geoms.containsKey(tag)) {
			geoms.put(tag,new HashMap<String, Geom>());
		}
		if(!geomManagers.containsKey(tag)) {
			geomManagers.put(tag,new HashMap<String, GeomManager>());
		}
		if(!meshes.containsKey(tag)) {
			meshes.put(tag,new HashMap<String, Mesh>());
		}
		if(!xmeshes.containsKey(tag)) {
			xmeshes.put(tag,new HashMap<String, Xmesh>());
		}
		if(!solutions.containsKey(tag)) {
			solutions.put(tag,new HashMap<String, Solution>());
		}
		if(!matrices.containsKey(tag)) {
			matrices.put(tag,new HashMap<String, EList<NativeMatrix>>());
		}
		if(!dotMatrices.containsKey(tag)) {
			dotMatrices.put(tag,new HashMap<String, EList<NativeMatrix>>());
		}
	}

	/**
	 * Calls a public no-argument getTag on the model's runtime class; a missing method, an access
	 * failure or an exception from getTag itself becomes a RuntimeException carrying the cause.
	 */
	private String getTag(EObject model) {
		Class<?> clazz = model.getClass();

		try {
			Method method = clazz.getMethod("getTag");

			return (String) method.invoke(model);
		} catch(Exception e) {
			throw new RuntimeException("Could not invoke 'getTag'", e);
		}
	}

	/**
	 * A model without a public dispose method makes this throw, and because it runs in runJob's
	 * finally block it would then replace any exception already leaving the job.
	 */
	private void disposeNative(EObject model) {

		Class<?> clazz = model.getClass();
		Method method;

		try {
			method = clazz.getMethod("dispose");
			method.invoke(model);
		} catch(Exception e) {
			throw new RuntimeException("Could not invoke 'dispose'", e);
		}
	}

	/**
	 * Runs three reflective steps in a fixed order: read the history object through hist, call
	 * disable on it, and then call reInitialize with two primitive booleans, false and true,
	 * matched through Boolean.TYPE; the first failing step throws a RuntimeException naming that
	 * method.
	 */
	private void reinitializeSavePoint(EObject savePointModel) {

		Class<?> clazz = savePointModel.getClass();
		Method method;
		EObject history;

		try {
			method = clazz.getMethod("hist");
			history = (EObject) method.invoke(savePointModel);
		} catch(Exception e) {
			throw new RuntimeException("Could not invoke 'hist' when reinitializing save point model", e);
		}

		try {
			clazz = history.getClass();
			method = clazz.getMethod("disable");
			method.invoke(history);
		} catch(Exception e) {
			throw new RuntimeException("Could not invoke 'disable' when reinitializing save point model", e);
		}

		try {
			clazz = savePointModel.getClass();
			method = clazz.getMethod("reInitialize", Boolean.TYPE, Boolean.TYPE);
			method.invoke(savePointModel, false, true);
		} catch(Exception e) {
			throw new RuntimeException("Could not invoke 'reInitialize' when reinitializing save point model", e);
		}
	}

	/**
	 * Save points are reattached without matrices or dot matrices, since null is passed for both
	 * and reattachNatives skips those sections.
	 */
	private void reattachSavePoint(EObject savePointModel, String modelTag, Resource savePointModelResource, String savePointModelTag) {

		ensureSavePointCaches(modelTag, savePointModelTag);

		reattachNatives(savePointModel, savePointModelResource, geomsBySavePoint.get(modelTag).get(savePointModelTag), 
				geomManagersBySavePoint.get(modelTag).get(savePointModelTag), meshesBySavePoint.get(modelTag).get(savePointModelTag), 
				xmeshesBySavePoint.get(modelTag).get(savePointModelTag), solutionsBySavePoint.get(modelTag).get(savePointModelTag), null, null);
	}

	/**
	 * Builds the per-model level first and then a map for this one save point tag, so the get
	 * calls in reattachSavePoint and loadModelInto never return null.
	 */
	private void ensureSavePointCaches(String modelTag, String savePointModelTag) {
		ensureSavePointMaps(modelTag);

		if(!geomsBySavePoint.get(modelTag).containsKey(savePointModelTag)) {
			geomsBySavePoint.get(modelTag).put(savePointModelTag,new HashMap<String, Geom>());
		}
		if(!geomManagersBySavePoint.get(modelTag).containsKey(savePointModelTag)) {
			geomManagersBySavePoint.get(modelTag).put(savePointModelTag,new HashMap<String, GeomManager>());
		}
		if(!meshesBySavePoint.get(modelTag).containsKey(savePointModelTag)) {
			meshesBySavePoint.get(modelTag).put(savePointModelTag,new HashMap<String, Mesh>());
		}
		if(!xmeshesBySavePoint.get(modelTag).containsKey(savePointModelTag)) {
			xmeshesBySavePoint.get(modelTag).put(savePointModelTag,new HashMap<String, Xmesh>());
		}
		if(!solutionsBySavePoint.get(modelTag).containsKey(savePointModelTag)) {
			solutionsBySavePoint.get(modelTag).put(savePointModelTag,new HashMap<String, Solution>());
		}
	}

	/**
	 * Only creates the outer maps that are missing, so save point entries already stored under the
	 * model tag are kept.
	 */
	private void ensureSavePointMaps(String modelTag) {
		if(!geomsBySavePoint.containsKey(modelTag)) {
			geomsBySavePoint.put(modelTag,new HashMap<String,Map<String, Geom>>());
		}
		if(!geomManagersBySavePoint.containsKey(modelTag)) {
			geomManagersBySavePoint.put(modelTag,new HashMap<String,Map<String, GeomManager>>());
		}
		if(!meshesBySavePoint.containsKey(modelTag)) {
			meshesBySavePoint.put(modelTag,new HashMap<String,Map<String, Mesh>>());
		}
		if(!xmeshesBySavePoint.containsKey(modelTag)) {
			xmeshesBySavePoint.put(modelTag,new HashMap<String,Map<String, Xmesh>>());
		}
		if(!solutionsBySavePoint.containsKey(modelTag)) {
			solutionsBySavePoint.put(modelTag,new HashMap<String,Map<String, Solution>>());
		}
	}

	/**
	 * For each kind of native, every cached id is looked up in the given resource and the native
	 * is handed to that object through its typed setter; the five object maps must be non-null,
	 * while the two matrix maps may be null and are then skipped.
	 */
	private void reattachNatives(EObject model, Resource modelResource, Map<String, Geom> tempGeoms, Map<String, GeomManager> tempGeomManager,
			Map<String, Mesh> tempMeshes, Map<String, Xmesh> tempXmeshes, Map<String, Solution> tempSolutions, Map<String, EList<NativeMatrix>> tempMatrix,
			Map<String, EList<NativeMatrix>> tempDotMatrix) {

		// Geom
		Set<String> keys = tempGeoms.keySet(); 

		// Cached ids that no longer exist in the new model, or now belong to a class without the
		// expected suffix, are logged at debug level and skipped instead of failing the job.
		for(String key : keys) {
			Geom geom = tempGeoms.get(key);
			EObject eObject = com.zentaria.util.emf.EObjectUtil.findById(modelResource, key);
			if (eObject == null) {
				CsPlugin.log(LogLevel.DEBUG, "Inconsistency in invoke 'setGeom' when reattaching native objects");
				continue;
			}
			Class<? extends EObject> clazz = eObject.getClass();
			String className = clazz.getName();
			// The class name suffix is the only type check, so any object whose class name ends in
			// GeomNativeImpl is expected to offer a public setGeom(Geom).
			if (!className.endsWith("GeomNativeImpl")) {
				CsPlugin.log(LogLevel.DEBUG, "Inconsistency in invoke 'setGeom' when reattaching native objects " + className);
				continue;
			}

			try {
				Method method = clazz.getMethod("setGeom", Geom.class);

				// A reflective failure on one object throws at once, so the natives that follow it
				// in this and the later sections are left unattached.
				method.invoke(eObject, geom);
			} catch(Exception e) {
				throw new RuntimeException("Could not invoke 'setGeom' when reattaching native objects", e);
			}
		}

		// GeomManager
		keys = tempGeomManager.keySet(); 

		for(String key : keys) {
			GeomManager geomManager = tempGeomManager.get(key);
			EObject eObject = com.zentaria.util.emf.EObjectUtil.findById(modelResource, key);
			if (eObject == null) {
				CsPlugin.log(LogLevel.DEBUG, "Inconsistency in invoke 'setGeomManager' when reattaching native objects");			
				continue;
			}
			Class<? extends EObject> clazz = eObject.getClass();
			String className = clazz.getName();
			if (!className.endsWith("GeomManagerNativeImpl")) {
				CsPlugin.log(LogLevel.DEBUG, "Inconsistency in invoke 'setGeomManager' when reattaching native objects " + className);			
				continue;
			}
			try {
				Method method = clazz.getMethod("setGeomManager", GeomManager.class);

				method.invoke(eObject, geomManager);
			} catch(Exception e) {
				throw new RuntimeException("Could not invoke 'setGeomManager' when reattaching native objects", e);
			}
		}

		// Mesh
		keys = tempMeshes.keySet(); 

		for(String key : keys)
		{
			Mesh mesh = tempMeshes.get(key);
			EObject eObject = com.zentaria.util.emf.EObjectUtil.findById(modelResource, key);
			if (eObject == null) {
				CsPlugin.log(LogLevel.DEBUG, "Inconsistency in invoke 'setMesh' when reattaching native objects");			
				continue;
			}
			Class<? extends EObject> clazz = eObject.getClass();
			String className = clazz.getName();
			if (!className.endsWith("MeshNativeImpl")) {
				CsPlugin.log(LogLevel.DEBUG, "Inconsistency in invoke 'setMesh' when reattaching native objects " + className);			
				continue;
			}

			try {
				Method method = clazz.getMethod("setMesh", Mesh.class);

				method.invoke(eObject, mesh);
			} catch(Exception e) {
				throw new RuntimeException("Could not invoke 'setMesh' when reattaching native objects", e);
			}
		}

		// XMesh
		keys = tempXmeshes.keySet(); 

		for(String key : keys) {
			Xmesh xmesh = tempXmeshes.get(key);
			EObject eObject = com.zentaria.util.emf.EObjectUtil.findById(modelResource,key);
			if (eObject == null) {
				CsPlugin.log(LogLevel.DEBUG, "Inconsistency in invoke 'setXmesh' when reattaching native objects");			
				continue;
			}
			Class<? extends EObject> clazz = eObject.getClass();
			String className = clazz.getName();
			if (!className.endsWith("XMeshNativeImpl")) {
				CsPlugin.log(LogLevel.DEBUG, "Inconsistency in invoke 'setXmesh' when reattaching native objects " + className);			
				continue;
			}

			try {
				Method method = clazz.getMethod("setXmesh", Xmesh.class);

				method.invoke(eObject, xmesh);
			} catch(Exception e) {
				throw new RuntimeException("Could not invoke 'setXmesh' when reattaching native objects", e);
			}
		}

		// Solution
		keys = tempSolutions.keySet(); 

		for(String key : keys) {
			Solution solution = tempSolutions.get(key);
			EObject eObject = com.zentaria.util.emf.EObjectUtil.findById(modelResource,key);
			if (eObject == null) {
				CsPlugin.log(LogLevel.DEBUG, "Inconsistency in invoke 'setSolution' when reattaching native objects");			
				continue;
			}
			Class<? extends EObject> clazz = eObject.getClass();
			String className = clazz.getName();
			if (!className.endsWith("SolutionNativeImpl")) {
				CsPlugin.log(LogLevel.DEBUG, "Inconsistency in invoke 'setSolution' when reattaching native objects " + className);			
				continue;
			}

			try {
				Method method = clazz.getMethod("setSolution", Solution.class);

				method.invoke(eObject, solution);
			} catch(Exception e) {
				throw new RuntimeException("Could not invoke 'setSolution' when reattaching native objects", e);
			}
		}

		// Matrix
		if (tempMatrix != null) {
			keys = tempMatrix.keySet(); 

			for(String key : keys) {
				EList<NativeMatrix> matrix = tempMatrix.get(key);
				EObject eObject = com.zentaria.util.emf.EObjectUtil.findById(modelResource,key);
				if (eObject == null) {
					CsPlugin.log(LogLevel.DEBUG, "Inconsistency in invoke 'getMatrices' when reattaching native objects");			
					continue;
				}
				Class<? extends EObject> clazz = eObject.getClass();
				String className = clazz.getName();
				if (!className.endsWith("SolutionNativeImpl")) {
					CsPlugin.log(LogLevel.DEBUG, "Inconsistency in invoke 'getMatrices' when reattaching native objects " + className);			
					continue;
				}

				try {
					Method method = clazz.getMethod("getMatrices");

					// The model's existing list is emptied and refilled with the cached matrices,
					// so the list object the model owns stays the same while its contents become
					// those of the previous job.
					EList<NativeMatrix> matrices = (EList<NativeMatrix>) method.invoke(eObject);
					matrices.clear();
					matrices.addAll(matrix);		
				} catch(Exception e) {
					throw new RuntimeException("Could not invoke 'getMatrices' when reattaching native objects", e);
				}
			}	
		}

		// DotMatrix
		if (tempDotMatrix != null) {
			keys = tempDotMatrix.keySet(); 

			for(String key : keys) {
				EList<NativeMatrix> dotMatrix = tempDotMatrix.get(key);
				EObject eObject = com.zentaria.util.emf.EObjectUtil.findById(modelResource,key);
				if (eObject == null) {
					CsPlugin.log(LogLevel.DEBUG, "Inconsistency in invoke 'getDotMatrices' when reattaching native objects");			
					continue;
				}
				Class<? extends EObject> clazz = eObject.getClass();
				String className = clazz.getName();
				if (!className.endsWith("SolutionNativeImpl")) {
					CsPlugin.log(LogLevel.DEBUG, "Inconsistency in invoke 'getDotMatrices' when reattaching native objects " + className);			
					continue;
				}

				try {
					Method method = clazz.getMethod("getDotMatrices");

					EList<NativeMatrix> matrices = (EList<NativeMatrix>) method.invoke(eObject);
					matrices.clear();
					matrices.addAll(dotMatrix);		
				} catch(Exception e) {
					throw new RuntimeException("Could not invoke 'getDotMatrices' when reattaching native objects", e);
				}
			}	
		}
	}

	// Get cached native objects after the job has run directly from the model and its save point models.
	private void saveNativeObjects(Resource modelResource, String modelTag) {

		// The main model's maps, matrices included, are cleared and refilled from the tree of the
		// resource that runJob built.
		collectNatives(modelResource, geoms.get(modelTag), geomManagers.get(modelTag), meshes.get(modelTag), xmeshes.get(modelTag), solutions.get(modelTag), matrices.get(modelTag), dotMatrices.get(modelTag));

		// Gather up the save point models
		ensureSavePointMaps(modelTag);

		// Save point caches are rebuilt from scratch, so a save point that the model no longer
		// lists after the job loses its cached natives.
		geomsBySavePoint.get(modelTag).clear();
		geomManagersBySavePoint.get(modelTag).clear();
		meshesBySavePoint.get(modelTag).clear();
		xmeshesBySavePoint.get(modelTag).clear();
		solutionsBySavePoint.get(modelTag).clear();

		// The save point list is read from the model after the job has run, not from the command,
		// so save points the job added or removed are reflected here.
		EObject model = modelResource.getContents().get(0);
		Class<?> clazzModel = model.getClass();
		Method methodModel;
		EList<String> savePointTags = null;

		try {
			methodModel = clazzModel.getMethod("getSavePointTags");
			savePointTags = (EList<String>) methodModel.invoke(model);
		} catch(Exception e) {
			throw new RuntimeException("Could not invoke 'getSavePointTags' when saving native objects", e);
		}

		// For each tag the save point model is fetched through getSavePointModel, given five empty
		// maps and then scanned; a tag whose model cannot be fetched throws.
		for(String savePointTag : savePointTags) {
			EObject savePointModel = null;

			try {
				methodModel = clazzModel.getMethod("getSavePointModel", String.class);
				savePointModel = (EObject) methodModel.invoke(model, savePointTag);
			} catch(Exception e) {
				throw new RuntimeException("Could not invoke 'getSavePointModel' when saving native objects", e);
			}

			geomsBySavePoint.get(modelTag).put(savePointTag, new HashMap<String,Geom>());
			geomManagersBySavePoint.get(modelTag).put(savePointTag, new HashMap<String,GeomManager>());
			meshesBySavePoint.get(modelTag).put(savePointTag, new HashMap<String,Mesh>());
			xmeshesBySavePoint.get(modelTag).put(savePointTag, new HashMap<String,Xmesh>());
			solutionsBySavePoint.get(modelTag).put(savePointTag, new HashMap<String,Solution>());

			// Scanning uses the resource that currently holds the save point model, so each save
			// point model must sit in a resource at this point.
			collectNatives(savePointModel.eResource(), 
					geomsBySavePoint.get(modelTag).get(savePointTag), geomManagersBySavePoint.get(modelTag).get(savePointTag), 
					meshesBySavePoint.get(modelTag).get(savePointTag), xmeshesBySavePoint.get(modelTag).get(savePointTag), 
					solutionsBySavePoint.get(modelTag).get(savePointTag), null, null);
		}
	}

	/**
	 * Clears the target maps and walks every object in the resource, storing each non-null native
	 * under the EMF id of the object that holds it; the maps therefore end up holding exactly what
	 * the tree holds now.
	 */
	private void collectNatives(Resource modelResource, Map<String, Geom> tempGeoms, Map<String, GeomManager> tempGeomManagers, Map<String, Mesh> tempMeshes, 
			Map<String, Xmesh> tempXmeshes, Map<String, Solution> tempSolutions, Map<String, EList<NativeMatrix>> tempMatrices, Map<String, EList<NativeMatrix>> tempDotMatrices) {

		tempGeoms.clear();
		tempGeomManagers.clear();
		tempMeshes.clear();
		tempXmeshes.clear();
		tempSolutions.clear();

		if(tempMatrices != null) {
			tempMatrices.clear();
		}

		if(tempDotMatrices != null) {
			tempDotMatrices.clear();
		}

		// Iterate over entire model
		@SuppressWarnings("unchecked")
		TreeIterator<EObject> iterator = modelResource.getAllContents();

		// getAllContents visits the whole containment tree, so nested native holders are found as
		// well as top-level ones.
		while(iterator.hasNext()) {

			EObject child = iterator.next();
			Class<? extends EObject> clazz = child.getClass();
			String className = clazz.getName();

			// A GeomManagerNativeImpl class name does not end in GeomNativeImpl, so these first
			// two tests never match the same class.
			if(className.endsWith("GeomNativeImpl")) {

				try {
					Method method = clazz.getMethod("getGeom");

					Geom geom = (Geom) method.invoke(child);

					if (geom != null) {
						// Null natives are skipped, so an object whose native is unset gets no
						// cache entry and nothing is reattached to it next time.
						tempGeoms.put(com.zentaria.util.emf.EObjectUtil.getId(child), geom);
					}
				} catch(Exception e) {
					throw new FlException(e);
				}
			}
			else if(className.endsWith("GeomManagerNativeImpl")) {

				try {
					// Geom managers are read through getGeomManagerRaw, while reattachNatives
					// writes them back through setGeomManager.
					Method method = clazz.getMethod("getGeomManagerRaw");

					GeomManager geomManager = (GeomManager) method.invoke(child);
					if (geomManager != null) {
						tempGeomManagers.put(com.zentaria.util.emf.EObjectUtil.getId(child), geomManager);
					}
				} catch(Exception e)
				{
					throw new FlException(e);
				}
			}
			// XMeshNativeImpl also ends with MeshNativeImpl, so it is checked first.
			else if(className.endsWith("XMeshNativeImpl")) {

				try {
					Method method = clazz.getMethod("getXmesh");

					Xmesh xmesh = (Xmesh) method.invoke(child);
					if (xmesh != null) { 
						tempXmeshes.put(com.zentaria.util.emf.EObjectUtil.getId(child), xmesh);
					}
				} catch(Exception e) {
					throw new FlException(e);
				}
			}
			else if(className.endsWith("MeshNativeImpl")) {

				try {
					Method method = clazz.getMethod("getMesh");

					Mesh mesh = (Mesh) method.invoke(child);
					if (mesh != null) {
						tempMeshes.put(com.zentaria.util.emf.EObjectUtil.getId(child), mesh);
					}
				} catch(Exception e) {
					throw new FlException(e);
				}
			}
			else if(className.endsWith("SolutionNativeImpl")) {

				try {
					// Solution
					Method method = clazz.getMethod("getSolution");

					Solution solution = (Solution) method.invoke(child);
					if (solution != null) {
						tempSolutions.put(com.zentaria.util.emf.EObjectUtil.getId(child), solution);
					}
				} catch(Exception e) {
					throw new FlException(e);
				}

				// The lists are stored by reference, so what reattachNatives later copies is the
				// content these lists hold at that time.
				if(tempMatrices != null) {

					try {
						// Matrix
						Method method = clazz.getMethod("getMatrices");

						EList<NativeMatrix> matrices = (EList<NativeMatrix>) method.invoke(child);

						if(matrices != null) {
							tempMatrices.put(com.zentaria.util.emf.EObjectUtil.getId(child), matrices);
						}
					} catch(Exception e) {
						throw new FlException(e);
					}	
				}

				if(tempDotMatrices != null) {

					try {

						// DotMatrix
						Method method = clazz.getMethod("getDotMatrices");

						EList<NativeMatrix> matrices = (EList<NativeMatrix>) method.invoke(child);

						if(matrices != null) {
							tempDotMatrices.put(com.zentaria.util.emf.EObjectUtil.getId(child), matrices);
						}
					} catch(Exception e) {
						throw new FlException(e);
					}	
				}
			}
		}
	}

	// Load native objects of a model or one of its save points from a zip file.
	// Entries of a save point are prefixed with the save point tag.
	public Throwable loadModel(File zipFile, String modelTag, Map<String, String> componentMap, String savePointPrefix) {				
		// Reports failure by returning the Throwable instead of throwing it; null means the load
		// succeeded.
		try {
			loadModelInto(zipFile, modelTag, componentMap, savePointPrefix);

			return null;
		} catch(Throwable e) {

			return e;
		}
	}

	private void loadModelInto(File zipFile, String modelTag, Map<String, String> componentMap, String savePointPrefix) throws IOException {

		// An empty prefix means the main model, and any other prefix is the save point tag under
		// which the natives are cached.
		if(savePointPrefix.length() == 0) {
			ensureCaches(modelTag);
			readZipEntries(zipFile, componentMap, savePointPrefix, geoms.get(modelTag), geomManagers.get(modelTag), meshes.get(modelTag), xmeshes.get(modelTag), solutions.get(modelTag));
		}
		else {
			ensureSavePointCaches(modelTag, savePointPrefix);
			readZipEntries(zipFile, componentMap, savePointPrefix, geomsBySavePoint.get(modelTag).get(savePointPrefix),
					geomManagersBySavePoint.get(modelTag).get(savePointPrefix), meshesBySavePoint.get(modelTag).get(savePointPrefix),
					xmeshesBySavePoint.get(modelTag).get(savePointPrefix), solutionsBySavePoint.get(modelTag).get(savePointPrefix));
		}
	}

	private void readZipEntries(File zipFile, Map<String, String> componentMap, String savePointPrefix, 
			Map<String, Geom> tempGeoms, Map<String, GeomManager> tempGeomManagers, Map<String, Mesh> tempMeshes, 
			Map<String, Xmesh> tempXmeshes, Map<String, Solution> tempSolutions) throws IOException {
		// Each load replaces everything cached for its target, so only natives from this zip
		// remain there afterwards.
		tempGeoms.clear();
		tempGeomManagers.clear();
		tempMeshes.clear();
		tempXmeshes.clear();
		tempSolutions.clear();

		ZipFile file = new ZipFile(zipFile);

		try {

			Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) file.entries();

			while(entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();

				String name = entry.getName();

				// For a save point, only entries starting with the prefix are read, and the prefix
				// plus one further character is stripped; with prefix "sp1" the entry "sp1/geom0"
				// becomes "geom0" before it is looked up in componentMap.
				if(savePointPrefix.length() > 0) {
					// Determine whether in correct prefix.
					if(!name.startsWith(savePointPrefix)) {
						continue;
					}

					// Strip prefix.
					name = name.substring(savePointPrefix.length()+1);
				}

				// componentMap maps an entry name to an object id, and that id becomes the cache
				// key that reattachNatives passes to findById; entries not in the map are not
				// deserialized.
				if(componentMap.containsKey(name)){
					FlSerializable serializable= 
							com.zentaria.nativemph.util.NativeSerializer.read(file.getInputStream(entry));
					storeDeserialized(tempGeoms, tempGeomManagers, tempMeshes, tempXmeshes, tempSolutions, componentMap.get(name), serializable);
				}
			}
		}
		finally {
			// The zip is closed whether reading succeeds or throws, and a failure part way leaves
			// the entries read so far in the caches.
			file.close();
		}
	}

	/**
	 * The first matching type decides which map receives the object, and a deserialized object of
	 * any other type is dropped without notice.
	 */
	private void storeDeserialized(Map<String, Geom> tempGeoms, Map<String, GeomManager> tempGeomManagers, Map<String, Mesh> tempMeshes,
			Map<String, Xmesh> tempXmeshes, Map<String, Solution> tempSolutions, String id, FlSerializable serializable) {

		if(serializable instanceof Geom) {
			tempGeoms.put(id, (Geom) serializable);
		} else if(serializable instanceof GeomManager) {
			tempGeomManagers.put(id, (GeomManager) serializable);
		} else if(serializable instanceof Mesh) {
			tempMeshes.put(id, (Mesh) serializable);
		} else if(serializable instanceof Xmesh) {
			tempXmeshes.put(id, (Xmesh) serializable);
		} else if(serializable instanceof Solution) {
			tempSolutions.put(id, (Solution) serializable);
		}
	}

	// Load a single serialized native object of a model or one of its save points from a file.
	public Throwable loadModelFile(File file, String modelTag, String id, String savePointPrefix) {

		try {
			loadModelFileInto(file, modelTag, id, savePointPrefix);

			return null;
		} catch(Throwable e) {

			return e;
		}
	}

	/**
	 * Chooses between main-model and save point caches by the same empty-prefix rule as
	 * loadModelInto, but unlike a zip load it adds or replaces only the one id and keeps the other
	 * cached entries.
	 */
	private void loadModelFileInto(File file, String modelTag, String id, String savePointPrefix) throws IOException {

		if(savePointPrefix.length() == 0) {
			ensureCaches(modelTag);
			readFileEntry(file, id, savePointPrefix, geoms.get(modelTag), geomManagers.get(modelTag), meshes.get(modelTag), xmeshes.get(modelTag), solutions.get(modelTag));
		}
		else {
			ensureSavePointCaches(modelTag, savePointPrefix);
			readFileEntry(file, id, savePointPrefix, geomsBySavePoint.get(modelTag).get(savePointPrefix),
					geomManagersBySavePoint.get(modelTag).get(savePointPrefix), meshesBySavePoint.get(modelTag).get(savePointPrefix),
					xmeshesBySavePoint.get(modelTag).get(savePointPrefix), solutionsBySavePoint.get(modelTag).get(savePointPrefix));
		}
	}

	private void readFileEntry(File file, String id, String savePointPrefix, Map<String, Geom> tempGeoms, Map<String, GeomManager> tempGeomManagers, 
			Map<String, Mesh> tempMeshes, Map<String, Xmesh> tempXmeshes, Map<String, Solution> tempSolutions) throws IOException {

		FlSerializable serializable;
		// The stream is closed before the object is stored, and a read failure leaves the caches
		// unchanged.
		try (FileInputStream in = new FileInputStream(file)) {
			serializable= com.zentaria.nativemph.util.NativeSerializer.read(in);
		}
		storeDeserialized(tempGeoms, tempGeomManagers, tempMeshes, tempXmeshes, tempSolutions, id, serializable);
	}
}

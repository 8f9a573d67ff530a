/*
 * Keeps a model's native binary objects and function file resources in step between the main
 * process and the other processes of a cluster run. The main process calls
 * synchronizeNativeDataAndFunctionFileResources, while each other process reaches
 * addNativeSerializables through deserializeBinary. Both sides exchange key sets and then walk the
 * same sorted list of missing keys, so their sequences of collect, transfer and invoke calls must
 * line up one for one. The static clusterResourcePairs carries the file paths a worker receives in
 * deserializeBinary on to reinitializeModel, which applies them during reinitialization and then
 * clears the paths on every resource.
 */
package com.zentaria.model.util;

import com.zentaria.model.data.FileResourceProvider;
import com.zentaria.model.data.MetaModel;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Root;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FunctionFeatureList;
import com.zentaria.model.dbimodel.IModelObjectMethodCall;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.nativemph.a.CadInit;
import com.zentaria.nativemph.a.CgHandlerInit;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.nativemph.util.MphFileManager;
import com.zentaria.nativeutil.FlSerializableBinaryManager;
import com.zentaria.nativeutil.SerializableFactory;
import com.zentaria.nativeutil.SerializableHolder;
import com.zentaria.nativeutil.SynchSerializable;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Util for use at save/load of models on a cluster node
 * 
 */
public class ClusterModelUtil {

	/**
	 * Pairs of file resource tag and path received by a non-main process. Every deserializeBinary
	 * call resets it to null and reinitializeModel reads it, so the paths only apply when the
	 * calls come in that order. It stays null on the main process.
	 */
	private static List<StringStringPair> clusterResourcePairs;

	/**
	 * At return the model will have all needed File and NativeSerializable
	 * resources.
	 * 
	 */
	public static void synchronizeNativeDataAndFunctionFileResources(Model model) {
		// Only the main process does anything here; other processes return at once and run their
		// side of the exchange in addNativeSerializables.
		if (ClusterFileUtil.isMainProcess()) {
			// Get current native serializable keys in model.
			Set<String> keySet = new HashSet<String>();
			Map<String, NativePrim> keyToNativePrimMap = new HashMap<String, NativePrim>();

			Set<BinaryType> types = getSynchBinaryTypes();
			Node modelNode = model.getNode();
			// Collects the native primitives of the synchronized binary types; a null list leaves
			// the key set empty.
			List<NativePrim> nativePrims = modelNode.getNativePrims(types);
			if (nativePrims != null) {
				for (NativePrim nativePrim : nativePrims) {
					String key = nativePrim.getKey();
					keySet.add(key);
					keyToNativePrimMap.put(key, nativePrim);
				}
			}

			// Gather the key sets of all processes.
			Object[] sets = ClusterFileUtil.collectKeySets(keySet);

			// Keys that the main process holds but at least one other process lacks, sorted so
			// that the worker walks them in the same order.
			List<String> missingFromCurrent = keysMissingFromSome(sets);

			// Initialize the serializables whose keys are missing from some set.
			for (String key : missingFromCurrent) {
				NativePrim prim = keyToNativePrimMap.get(key);
				FlSerializableBinaryManager serializable = (FlSerializableBinaryManager) prim.getNative();
				// Sends the class ID first; on the worker it is read as the type string that
				// selects which serializable to build.
				ClusterFileUtil.transfer(serializable.getClassID(), 0);
				// A serializable reporting hasNewInvoke gets one more attempt if the first invoke
				// throws; a failure of that retry propagates.
				if (serializable.hasNewInvoke()) {
					try {
						initSerializable(serializable);
					} catch (Throwable e) {
						// Retry once.
						initSerializable(serializable);
					}
				} else {
					initSerializable(serializable);
				}
			}

			// Gathers the file resources to synchronize from the model's functions, from every
			// material property group and from the property groups of each material's
			// sub-features.
			List<StringStringPair> allFiles = new ArrayList<StringStringPair>();
			FunctionFeatureList<? extends PropFeature> models = model.func();
			addFileResources(allFiles, models);
			for (Material m : model.material()) {
				for (MaterialModel mm : m.propertyGroup()) {
					models = mm.func();
					addFileResources(allFiles, models);
				}

				for (Iterator<?> it = m.feature().iterator(); it.hasNext();) {
					// Sub-features are treated as materials, and their property groups are scanned
					// the same way.
					Material m2 = (Material) it.next();
					for (MaterialModel mm : m2.propertyGroup()) {
						models = mm.func();
						addFileResources(allFiles, models);
					}
				}
			}

			// The whole list goes out in one transfer, which the worker reads into
			// clusterResourcePairs.
			ClusterFileUtil.transfer(allFiles, 0);

			for (StringStringPair pair : allFiles) {
				// Pairs with an empty path are skipped; for the rest getExistingFile is called
				// against the model, and the returned file is not kept.
				if (!"".equals(pair.second))
					ModelInternalUtil.getExistingFile(pair.second, model);
			}
		}
	}
	
	

	/**
	 * Appends the file resource pairs that each function feature's operation reports; the
	 * operation is cast to IFunctionOperation.
	 */
	private static void addFileResources(List<StringStringPair> data, FunctionFeatureList<? extends PropFeature> functionFeatureList) {
		for (PropFeature pf : functionFeatureList) {
			data.addAll(((IFunctionOperation) pf.getOperation()).fileResourcesToSynchOnCluster(pf));
		}
	}

	/**
	 * Registers this class as the caller before the cluster invoke; createSerializable and the
	 * GeomManager branch do the same.
	 */
	private static void initSerializable(SynchSerializable serializable) {
		ClusterFileUtil.setCaller(ClusterModelUtil.class.getName());
		ClusterFileUtil.invoke(serializable, 0);
	}

	/**
	 * 
	 * @param storables
	 * @return A list of elements that are missing from at least some set
	 */
	@SuppressWarnings("unchecked")
	private static List<String> keysMissingFromSome(Object[] storables) {
		// Only keys from the first set are tested, so a key absent there but present elsewhere is
		// not reported. Example: sets {a,b} and {a} give [b]; sets {a} and {a,b} give [].
		Set<String> first = (Set<String>) storables[0];

		Set<String> missingFromSome = new HashSet<String>();
		for (String key : first) {
			for (Object object : storables) {
				Set<String> set = (Set<String>) object;
				if (!set.contains(key)) {
					missingFromSome.add(key);
					break;
				}
			}
		}

		List<String> sorted = new ArrayList<String>(missingFromSome);
		// Sorting gives every process the same iteration order.
		Collections.sort(sorted);

		return sorted;
	}

	/**
	 * @param bytes
	 *            Serialized byte array representation of object tree.
	 * @return Root of deserialized tree.
	 */
	public static Node deserializeBinary(byte[] bytes, boolean synch) {
		// Cleared before addNativeSerializables runs, so paths from an earlier load do not carry
		// over into this one.
		clusterResourcePairs = null;
		Root root = Root.readBinary(bytes, ModelManager.getMetaModel());
		String tag = root.tag();
		// Runs before the model lookup because, on a non-main process, it creates the model when
		// the tag is unknown.
		addNativeSerializables(tag);
		ModelManager modelManager = ModelInternalUtil.getModelFileManager();
		Model model = modelManager.getModel(tag);
		
		// Mark this model as local.
		if (synch) {
			// synch marks the tag as local and is also passed on to setLocalModel.
			modelManager.addLocalModel(tag);
		}		
		
		if (model != null) {
			((IModelInternal)model).setLocalModel(synch);
			
			// The new root takes over the file and binary managers of the existing model's root,
			// and the binary manager then applies its pending key map before the object is
			// transferred onto the model.
			root.takeOverFileManager(model.getNode().getRoot(), false);
			root.takeOverBinaryManager(model.getNode().getRoot(), false, true);
			
			root.getBinaryManager().applyPendingKeyMap();
			((ModelDb) root.getObjectEntity()).transferObjectOnClusterNodes(model);
			
		} else {
			// Without an existing model, the root gets a fresh BinaryManager wrapped in a
			// FileResourceProvider.
			BinaryManager binManager = new BinaryManager();
			root.setResourceProvider(new FileResourceProvider(binManager, null));
		}
		if (root.getFileResourceManager() == null) {
			// Do not set file resource manager if it is already set.
			root.setFileResourceManager(new MphFileManager(tag));
		}
		return root;
	}

	/**
	 * Add all missing serializables to the model with the given tag.
	 * 
	 * @param tag
	 */
	private static void addNativeSerializables(String tag) {
		// Worker side of the exchange; the main process does its part in
		// synchronizeNativeDataAndFunctionFileResources.
		if (ClusterFileUtil.isMainProcess()) {
			return; 
		}

		// Get current native serializable keys in model.
		Set<String> keySet = new HashSet<String>();
		ModelManager manager = ModelInternalUtil.getModelFileManager();
		Model model = manager.getModel(tag);
		if (model != null) {
			Set<BinaryType> types = getSynchBinaryTypes();
			Node modelNode = model.getNode();
			Node root = modelNode.getRoot();
			// Unlike on the main process, keys are read from the root of the model node.
			List<NativePrim> nativePrims = root.getNativePrims(types);
			if (nativePrims != null) {
				for (NativePrim nativePrim : nativePrims) {
					String key = nativePrim.getKey();
					keySet.add(key);
				}
			}
		} else {
			// An unknown tag creates an empty model, whose key set stays empty.
			model = manager.create(tag, ModelType.MODEL);
		}

		// Gather the key sets of all processes.
		Object[] sets = ClusterFileUtil.collectKeySets(keySet);

		List<String> missingFromCurrent = keysMissingFromSome(sets);

		// Create the serializables whose keys are missing from some set and add them to the model.
		Object remote = null;
		ModelDb modelDb = (ModelDb) model;
		for (String key : missingFromCurrent) {
			 NativePrim nativePrim = NativePrim.getNativePrim(key);
			 // Reads the type string that the main process sent for this key; it selects how the
			 // serializable is built.
			 String type = (String)ClusterFileUtil.transfer("", 0);
			 if ("GeomManager".equals(type)) {
				GeomManager gm = new GeomManager();
				ClusterFileUtil.setCaller(ClusterModelUtil.class.getName());
				// GeomManager is built directly and invoked, rather than going through
				// createSerializable.
				ClusterFileUtil.invoke(gm, 0);
				remote = gm;
			} else if ("Mesh".equals(type) || "InterpolationMatrix".equals(type)) {
				 remote = createSerializable(type);
			} else if ("CGHandler".equals(type)) {
				// CGHandler runs CgHandlerInit first; if creation still throws, CadInit runs and
				// creation is tried once more, as in the default branch.
				CgHandlerInit.init();
				remote = null;
				try {
					remote = createSerializable(type);
				} catch (Throwable e) {
					// Retry after initializing.
					CadInit.init();
					remote = createSerializable(type);
				}
			} else {
				remote = null;
				try {
					remote = createSerializable(type);
				} catch (Throwable e) {
					// Retry after initializing.
					CadInit.init();
					remote = createSerializable(type);
				}
			} 
			// Each created object is registered on the model under the native primitive for its
			// key.
			modelDb.addSynchSerializable(nativePrim, (SynchSerializable) remote);
		}

		// Receives the file resource pairs sent by the main process. Each non-empty path is
		// replaced by the absolute path of the local file, or by an empty string when
		// getExistingFile returns null.
		clusterResourcePairs = (List<StringStringPair>) ClusterFileUtil.transfer("", 0);
		for (StringStringPair pair : clusterResourcePairs) {
			if (!"".equals(pair.second)) {
				File file = ModelInternalUtil.getExistingFile(pair.second, model);
				pair.second = file != null ? file.getAbsolutePath() : "";
			}
		}
	}

	/**
	 * CAD, GEOM, MESH, INTERPOLATION_MATRIX and POST_DATA are always included; CG_HANDLER is added
	 * only when LicenseCheck.isLicensed() is true.
	 */
	private static Set<BinaryType> getSynchBinaryTypes() {
		Set<BinaryType> types = new HashSet<BinaryType>();
		types.add(BinaryType.CAD);
		types.add(BinaryType.GEOM);
		boolean zentariaHasLicense = LicenseCheck.isLicensed();
		if (zentariaHasLicense) {
			types.add(BinaryType.CG_HANDLER);
		}
		types.add(BinaryType.MESH);
		types.add(BinaryType.INTERPOLATION_MATRIX);
		types.add(BinaryType.POST_DATA);
		return types;
	}

	private static SynchSerializable createSerializable(String type) {
		Class<?> holderClass;
		SerializableFactory helper;
		try {
			// The factory class is chosen by type name: by the prefixes Cad and Geom, and by exact
			// names for the rest. Cad also runs CadInit first.
			if (type.startsWith("Cad")) {
				CadInit.init();
				holderClass = Class.forName("com.zentaria.nativemph.a.c");
			} else if (type.startsWith("Geom")) {
				holderClass = Class.forName("com.zentaria.nativemph.geom.j");
			} else if (type.equals("CGHandler")){
				holderClass = Class.forName("com.zentaria.nativemph.a.a");				
			} else if (type.equals("Mesh") || type.equals("InterpolationMatrix")) {
				holderClass = Class.forName("com.zentaria.nativemph.mesh.j");
			} else if (type.equals("PostData")) {
				holderClass = Class.forName("com.zentaria.nativemph.post.h");
			} else {
				throw new FlException("Unknown_class");
			}
			helper = (SerializableFactory)holderClass.newInstance();
		} catch (Exception e) {
			throw new FlException("Unknown_class");
		}
		// The factory creates a holder for the type, and the holder's serializable is invoked on
		// the cluster before it is returned.
		SerializableHolder holder = helper.createHolder(type);
		ClusterFileUtil.setCaller(ClusterModelUtil.class.getName());
		SynchSerializable ns = holder.getSerializable();
		ClusterFileUtil.invoke(ns, 0); // Cluster call
		return ns;
	}

	public static void reinitializeModel(String tag, Root root) {
		MetaModel metaModel = ModelManager.getMetaModel();
		// Retags the root and sets the current meta model before its model database is
		// reinitialized.
		root.reTag(tag);
		root.setMetaModel(metaModel);
		ModelDb mdb = (ModelDb) root.getObjectEntity();

		// Received paths are set only on file resources whose tag matches; on the main process the
		// list is null, so nothing is set there.
		if(clusterResourcePairs != null) {
			for (StringStringPair pair : clusterResourcePairs) {
				if (mdb.file().hasTag(pair.first)) {
					FileResource file = mdb.file(pair.first);
					file.setClusterResourcePath(pair.second);
				}
			}
		}
		
		// The loading flag is on only around reinitialization and is cleared in finally, even if
		// reinitialization throws.
		try {
			mdb.getMultiphysicsLicenseManager().setIsLoadingModel(true);
			mdb.reInitializeAtClusterOperation(null, 0.0, false);
		} finally {
			mdb.getMultiphysicsLicenseManager().setIsLoadingModel(false);
		}
		// Reset cluster resource paths.
		for (FileResource resource : mdb.file()) {			
			// Every resource is cleared, not only the ones that were given a path above.
			resource.setClusterResourcePath(null);
		}

		// A model already registered under this tag is told not to dispose of save-point models or
		// delete temporary files before the new database is added for the same tag.
		ModelDb olMdb = (ModelDb) ModelInternalUtil.getModelManager().getModel(tag);
		if (olMdb != null) {
			olMdb.noDisposeOfSavePointModels();
			olMdb.noDeleteOfTemporaryFiles();
		}

		ModelInternalUtil.getModelManager().addModel(mdb, false);
		mdb.touchSolutionInfo();
	}

	public static IModelObjectMethodCall deserializeMethodCall(byte[] bytes) {
		// Wraps the bytes in a ModelDbUtil method-call object.
		return new ModelDbUtil.ModelObjectMethodCall(bytes);
	}

}

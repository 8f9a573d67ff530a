/*
 * Static helpers for loading, saving and recovering models kept in zip-based archives. Loading
 * parses save point XML into SpModel objects and links them afterwards with
 * setUpSavePointModelCrossRefsAfterLoad. It also extracts file resources to temporary files, sends
 * client-bound ones through copyResourcesToClient, and restores Xmesh objects while collecting one
 * error per mesh. Saving writes images through a caller-supplied SaveEntry and builds the
 * modelInfo XML. Recovery rewrites recovery.xml in a working directory so that getKeyToFileMap and
 * getFileNameMap can later map native resources to restored files. Post-load passes correct
 * reference counters, CAD import settings, missing geometry and constraint-dimension use.
 */
package com.zentaria.model.util;

import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.RuntimeInfo;
import com.zentaria.model.database.DatabaseModelDescriptor;
import com.zentaria.model.database.DatabaseMphProviderFactory;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomContainer;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomNative;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.GeomSubsequenceCallFeature;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.dbimodel.XMeshNative;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.MissingGeometryBuildData;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.savepoint.SpModel;
import com.zentaria.model.savepoint.interfaces.IFileResource;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.simple.SimpleUtil;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.NativeModelEntityProvider;
import com.zentaria.nativejni.NativeModelEntityProvider.IModelObjectNativeAccessor;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.Geom3;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.nativemph.util.ModelLoadOptions.LoadMode;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.license.LicenseCheck;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.systemutils.ValueResolver;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FileTransfer;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.classes.ValuePair;
import com.zentaria.util.exceptions.CadKernelException;
import com.zentaria.util.exceptions.FailedMphAccessException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.LicenseException;
import com.zentaria.util.file.ZipArchive;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.XmlDocumentIo;
import com.zentaria.util.methods.ZipEntryReader;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipFile;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileSystemException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ModelLoadUtil {

	/**
	 * Callback that receives each SpModel parsed by loadSavePointModels, so the caller decides
	 * where save point models are kept.
	 */
	public static interface ISpModelStore {
		public void storeSpModel(IModel model);
	}
	
	/**
	 * Sink used by the image savers. Every call in this class passes "" as zipPath and false as
	 * fromTemporaryFile, so images land at the archive root under savedName.
	 */
	public static interface SaveEntry {
		public void save(String zipPath, String savedName, File sourceFile, boolean fromTemporaryFile) throws IOException;
	}

	/**
	 * Result of extractFileVersion. version stays 0 when no numeric prefix is found, and
	 * checkFileVersion treats 0 as a damaged file.
	 */
	public static class FileVersion {
		public int version;
		public String versionHuman = "";
	}
	
	/**
	 * Pairs a resource name with a numeric file id and serves as the value type of getFileNameMap.
	 * getLong unboxes second, so a null value would throw NullPointerException.
	 */
	public static class StringLongPair extends ValuePair<String, Long> {
		public StringLongPair(String string, Long value) {
			super(string, value);
		}

		public String getString() {
			return first;
		}

		public long getLong() {
			return second;
		}
	}
	
	/**
	 * Result values of testIfLocked.
	 */
	public static enum Locking { UNLOCKED, LOCKEDBYOTHER, LOCKEDBYME, NOACCESS }

	/**
	 * Loads the save point models stored in the given mph file.
	 */
	public static void loadSavePointModels(File mphFile, String dModelsPath, Model model, ISpModelStore spModelStore) throws IOException {
		ZipFile zipFile = null;

		try {
			// The archive is closed in the finally block even when parsing throws. This overload
			// always passes loadDModels as true, so model files are extracted as well.
			zipFile = new ZipArchive(mphFile);
			loadSavePointModels(zipFile, dModelsPath, model, spModelStore, true);
		} finally {
			if (zipFile != null) {
				zipFile.close();
			}
		}
	}

	/**
	 * Loads the save point models from the zip file and, if requested, extracts
	 * the model files of the save points.
	 */
	public static void loadSavePointModels(ZipFile zipFile, String dModelsPath, Model model, ISpModelStore spModelStore,
			boolean loadDModels) throws IOException {
		// Each archive entry is checked against three rules in turn: save point XML, then
		// model.xml or model.zip, then the ModelType key file names.
		Enumeration<? extends ZipEntry> zipEnum = zipFile.entries();
		while (zipEnum.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) zipEnum.nextElement();
			String entryName = entry.getName();
			// Every entry ending in /savepoint.xml becomes one SpModel whatever loadDModels is.
			// The reader wraps the zip stream and is not closed in this method.
			if (entryName.endsWith("/savepoint.xml")) {
				SpModel spModel = new SpModel(new InputStreamReader(zipFile.getInputStream(entry)), model);
				spModelStore.storeSpModel(spModel);
			}
			// With loadDModels false only the save point XML is parsed, and nothing is written to
			// dModelsPath.
			if (!loadDModels) {
				continue;
			}
			if (entryName.endsWith("/model.xml") || entryName.endsWith("/model.zip")) {
				ZipEntryReader.extract(zipFile, entry, dModelsPath);
			}

			// An entry whose name ends in a ModelType key file name is extracted once for each
			// matching type.
			for (ModelType type : ModelType.values()) {
				if (entryName.endsWith("/" + type.getKeyFileName())) {
					ZipEntryReader.extract(zipFile, entry, dModelsPath);
				}
			}
		}
	}

	/**
	 * After loading all save point models, sets up the cross references
	 * between the models.
	 */
	public static void setUpSavePointModelCrossRefsAfterLoad(Map<String, IModel> map) {
		// Must run only after every save point model is in the map, because each SpModel resolves
		// its references by looking up the others there. The cast requires every value to be an
		// SpModel.
		for (IModel savePointModel : map.values()) {
			((SpModel) savePointModel).fromXMLModelCrossRefs(map);
		}
	}

	/**
	 * Extracts the file resources of the model from the mph file into temporary
	 * files and points the resources at them.
	 */
	public static void loadFileResources(IModel model, File sourceFile, String targetPath,
			Map<String, String> tempPaths, Map<String, String> tempFiles, Set<String> excludedPaths) throws IOException {
		var zipMphFile = new ZipArchive(sourceFile);
		try {
			// collectFileResources keeps only archive entries whose names are keys of tempPaths.
			// Resources not listed there are left as they are.
			var sources = collectFileResources(model, zipMphFile, tempPaths);

			List<IFileResource> copyClientExternal = new ArrayList<IFileResource>();
			List<IFileResource> copyClientInternal = new ArrayList<IFileResource>();

			// First pass, which only creates files. Client-bound resources get
			// createTempFileForModel and are split by isExternal into two lists. Other resources
			// get a named temp file when they carry a usable original name, and a plain temp file
			// otherwise.
			for (var source : sources) {
				if (source.resource.isCopyToClient()) {
					source.tempFile = SystemUtil.createTempFileForModel(targetPath, source.fileName);
					if (source.resource.isExternal() == false) {
						copyClientInternal.add(source.resource);
					} else {
						copyClientExternal.add(source.resource);
					}
				} else if (source.named) {
					source.tempFile = SystemUtil.createNamedTempFileForModel(targetPath, source.fileName);
				} else {
					source.tempFile = SystemUtil.createTempFileForModel(targetPath, source.fileName);
				}

				source.absolutePath = source.tempFile.getAbsolutePath();
			}

			// Second pass. It runs after naming so every entry already has tempFile set. After
			// copying, each resource is pointed at its extracted file while its external flag is
			// kept.
			for (var source : sources) {
				FlFileUtil.copyToFile(new BufferedInputStream(zipMphFile.getInputStream(source.zipEntry)), source.tempFile);
				// set resource() to actual file
				source.resource.resource(source.absolutePath, source.resource.isExternal());
				// Only internal resource paths are added to excludedPaths. External ones stay out.
				if (source.resource.isExternal() == false) {
					excludedPaths.add(source.absolutePath);
				}
			}

			// Third pass. It runs after every resource points at its new file, so setXmeshResource
			// and tempFiles both receive the extracted path. tempFiles is keyed by the resource's
			// archive name.
			for (var source : sources) {
				source.resource.setXmeshResource(source.resource.resource());
				tempFiles.put(source.resource.archive(), source.resource.resource());
			}

			// External resources are copied under their original file names and internal ones
			// without. targetPath is passed as the tag argument, so client paths are requested per
			// model. The calls run while the archive is still open.
			copyResourcesToClient(model, targetPath, false, true, copyClientExternal.toArray(new IFileResource[copyClientExternal.size()]));
			copyResourcesToClient(model, targetPath, false, false, copyClientInternal.toArray(new IFileResource[copyClientInternal.size()]));
		} finally {
			zipMphFile.close();
		}
	}

	/**
	 * Working record for loadFileResources. collectFileResources fills the first four fields, and
	 * the naming pass adds tempFile and absolutePath.
	 */
	private static class FileEntry {
		IFileResource resource;
		ZipEntry zipEntry;
		String fileName;
		boolean named;
		String absolutePath;
		File tempFile;
		
		FileEntry(IFileResource resource, ZipEntry zipEntry, String fileName, boolean named) {
			this.resource = resource;
			this.zipEntry = zipEntry;
			this.fileName = fileName;
			this.named = named;
		}
	}
	
	/**
	 * Builds one FileEntry per archive entry whose name maps to a resource tag in tempPaths.
	 * model.file(tag) must return a resource for every tag found there.
	 */
	private static List<FileEntry> collectFileResources(IModel model, ZipFile zipMphFile, Map<String, String> tempPaths) {
		var list = new ArrayList<FileEntry>();

		Enumeration<? extends ZipEntry> enumFiles = zipMphFile.entries();
		while (enumFiles.hasMoreElements()) {
			ZipEntry zipEntry = enumFiles.nextElement();
			String mphFileName = zipEntry.getName();
			String tag = tempPaths.get(mphFileName);
			if (tag != null) {
				IFileResource resource = model.file(tag);

				String fileName = FlFileUtil.getFileName(mphFileName);
				String archiveName = null;
				// Example: an original path of "/data/part.stl" gives archiveName "part.stl". An
				// internal resource then uses that name with named set to true. External
				// resources, and those without an original path, use the file name of the archive
				// entry instead.
				if (resource.getOriginalPath() != null) {
					archiveName = new File(resource.getOriginalPath()).getName();
				}

				if (archiveName != null && !archiveName.isEmpty() && !resource.isExternal()) {
					list.add(new FileEntry(resource, zipEntry, archiveName, true));
				} else {
					list.add(new FileEntry(resource, zipEntry, fileName, false));
				}
			}
		}
		return list;
	}

	public static Xmesh loadXmeshFromFile(IModel model, XMeshNative xmeshNative, File file, boolean errorPolicy,
			Xmesh.XMESH_DISTR_TYPE distrType) throws IOException {
		// Loads the file through ModelLoadOptions and accepts it only when the first loaded object
		// is an Xmesh. Any other result throws Failed_to_restore_xmesh_from_file.
		var options = new ModelLoadOptions(file.getAbsolutePath());
		options.load();
		var modelObjects = options.getObjects();
		if (modelObjects.length != 0 && modelObjects[0] instanceof Xmesh) {
			List<Xmesh> list = new ArrayList<>();
			list.add((Xmesh) modelObjects[0]);
			String path = "";
			// The restore path is the current model's save location, or "" when there is no
			// current model.
			if (model.getCurrentModel() != null) {
				path = model.getCurrentModel().getSaveLocation().getPath();
			}

			IModelObjectNativeAccessor accessor = null;
			// With errorPolicy false no accessor is created, and restore then runs with a null
			// NativeModelEntityProvider.
			if (errorPolicy) {
				accessor = new ModelObjectNativeAccessor(model);
			}
			// The list holds one mesh, so exceptions[0] is its only possible failure and is
			// rethrown to the caller.
			FlException[] exceptions = restoreXmeshes(model, list, path, accessor, distrType);
			if (exceptions[0] != null) {
				throw exceptions[0];
			}
			return list.get(0);
		}
		throw new FlException("Failed_to_restore_xmesh_from_file");
	}

	public static FlException[] restoreXmeshes(IModel model, Collection<Xmesh> xmeshes, Map<String, String> tempPaths,
			String path, boolean errorPolicy, Xmesh.XMESH_DISTR_TYPE distrType) throws IOException {
		// Overload that turns errorPolicy into an optional ModelObjectNativeAccessor while keeping
		// the caller's tempPaths.
		IModelObjectNativeAccessor accessor = null;
		if (errorPolicy) {
			accessor = new ModelObjectNativeAccessor(model);
		}
		return restoreXmeshes(model, xmeshes, tempPaths, path, accessor, distrType);
	}

	public static FlException[] restoreXmeshes(IModel model, Collection<Xmesh> xmeshes, String path,
			IModelObjectNativeAccessor accessor, Xmesh.XMESH_DISTR_TYPE distrType) throws IOException {
		// Builds tempPaths from the model's own file resources, mapping each tag to its xmesh
		// resource path as set by loadFileResources.
		Map<String, String> tempPaths = new HashMap<>();
		Iterable<? extends IFileResource> resources = model.file();
		for (IFileResource resource : resources) {
			tempPaths.put(resource.tag(), resource.getXmeshResource());
		}
		return restoreXmeshes(model, xmeshes, tempPaths, path, accessor, distrType);
	}

	/**
	 * Core restore. Before each restore, every mesh receives every tempPaths pair as a property,
	 * the current model tag, and its file path.
	 */
	public static FlException[] restoreXmeshes(IModel model, Collection<Xmesh> xmeshes, Map<String, String> tempPaths,
			String savePath, IModelObjectNativeAccessor accessor, Xmesh.XMESH_DISTR_TYPE distrType) throws IOException {
		NativeModelEntityProvider native_p = null;
		if (accessor != null) {
			native_p = new NativeModelEntityProvider(accessor);
		}

		// Slot i of exceptions belongs to the i-th mesh in iteration order. Null meshes and
		// successful restores leave their slot null. Only FlNativeException is caught, so any
		// other exception ends the loop at that mesh.
		FlException[] exceptions = new FlException[xmeshes.size()];
		int nXmesh = 0;
		for (Xmesh xmesh : xmeshes) {
			if (xmesh == null) {
				nXmesh++;
				continue;
			}
			Set<Map.Entry<String, String>> pairSet = tempPaths.entrySet();
			for (Map.Entry<String, String> pair : pairSet) {
				xmesh.setProperty(pair.getKey(), pair.getValue());
			}

			// The debug property is passed only when running in develop mode and the cs.xmeshdebug
			// system property is set.
			if (SystemUtil.isDevelop() && System.getProperty("cs.xmeshdebug") != null) {
				xmesh.setProperty("dev:xmeshdebug", System.getProperty("cs.xmeshdebug"));
			}

			try {
				if (model != null && model.getCurrentModel() != null) {
					Model currentModel = model.getCurrentModel();
					xmesh.setModelTag(currentModel.tag());
					// A ModelDb current model also records the mesh id through registerXMeshId.
					if (currentModel instanceof ModelDb) {
						((ModelDb) currentModel).registerXMeshId(xmesh.getId());
					}
				}
				// always set path
				ModelInternalUtil.setXmeshFilePath(xmesh, savePath, model);
				xmesh.restore(native_p, createXmeshOptions(distrType));
			} catch (FlNativeException e) {
				exceptions[nXmesh] = e;
			}

			nXmesh++;
		}
		return exceptions;
	}

	private static AfterBuildData createXmeshOptions(Xmesh.XMESH_DISTR_TYPE distrType) {
		AfterBuildData options = new AfterBuildData();

		// OFF sets distrxmesh to "off" and ON sets it to "on". DEFAULT leaves it unset, and any
		// other constant throws RuntimeException.
		switch (distrType) {
		case OFF:
			options.set("distrxmesh", "off");
			break;
		case ON:
			options.set("distrxmesh", "on");
			break;
		case DEFAULT:
			break;
		default:
			throw new RuntimeException("Internal xmesh error.");
		}

		String distrpost = System.getProperty("cs.clusterdistrpost");
		// The cs.clusterdistrpost system property is copied only when it is exactly "on" or "off".
		// Other values are ignored.
		if (distrpost != null) {
			if (distrpost.equals("on")) {
				options.set("distrpost", "on");
			} else if (distrpost.equals("off")) {
				options.set("distrpost", "off");
			}
		}

		return options;
	}

	/**
	 * Loads a Model e.g. in the savepoint case.
	 */
	public static IModel deserializeSavePointModel(String modelXML, String savePointTag, Model model) {
		// The new model is stored before cross references are resolved, so the map from the
		// ModelManager also contains this save point model. The casts require the manager to be a
		// ModelManager and the model to be an IRecoverySavePointHolder.
		SpModel modelVFSub = new SpModel(new StringReader(modelXML), model);
		modelVFSub.spSetTag(savePointTag);
		model.storeSavePointModel(modelVFSub);
		modelVFSub.fromXMLModelCrossRefs(((ModelManager) ModelInternalUtil.getModelManager())
				.getSavePointModels((IRecoverySavePointHolder) model));
		return modelVFSub;
	}

	/**
	 * Retrieves the model type from the model info attributes of an xml root.
	 */
	public static ModelType getModelType(XmlElement2 xmlRoot) {
		if (xmlRoot == null) {
			return null;
		}

		// Reads modelType from the first element only and matches ModelType names without regard
		// to case. Example: "model" returns MODEL. A null root, no elements, a missing attribute
		// or an unknown name all give null.
		AttributeMap[] m = xmlRoot.getElements();
		if (m.length > 0) {
			String modelTypeString = m[0].getAttribute("modelType");
			if (modelTypeString != null) {
				for (ModelType type : ModelType.values()) {
					if (type.name().equalsIgnoreCase(modelTypeString)) {
						return type;
					}
				}
			} else {
				return null;
			}
		}
		return null;
	}

	public static boolean isPlaceholderMph(XmlElement2 modelInfoDoc) {
		boolean isPlaceholder = false;
		// True only when the first element's nodeType is exactly "placeholder", and an empty
		// element list gives false. Unlike getModelType, a null document is not checked.
		AttributeMap[] m = modelInfoDoc.getElements();
		if (m.length > 0) {
			String type = m[0].getAttribute("nodeType");
			if ("placeholder".equals(type)) {
				isPlaceholder = true;
			}
		}
		return isPlaceholder;
	}

	public static void disposeUnusedSavePointModels(Model m) {
		// A save point model is kept only when its tag matches a save point from getSavePoints.
		// Every other one gets preSavePointDispose and then disposeSavePointModel.
		Set<String> usedSavePointTags = new HashSet<>();
		for (SavePoint savePoint : ModelInternalUtil.getSavePoints(m)) {
			usedSavePointTags.add(savePoint.getTag());
		}

		for (IModel savePointModel : m.getSavePointModels()) {
			if (!usedSavePointTags.contains(savePointModel.tag())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Disposing obsolete save point model, " + savePointModel.tag() + ".");
				m.method().preSavePointDispose(savePointModel.tag(), false, null);
				m.disposeSavePointModel(savePointModel.tag(), false);
			}
		}

		// Also remove tags of save point models that no longer exist.
		List<String> toRemove = new ArrayList<>();
		// Stale tags are gathered first and removed in one step, so getSavePointTags is not
		// changed while it is being iterated.
		for (String tag : m.getSavePointTags()) {
			if (m.getSavePointModel(tag) == null) {
				toRemove.add(tag);
			}
		}
		m.getSavePointTags().removeAll(toRemove);
	}

	public static void disposeSolverSequenceListData(Model m) {
		// remove unused SolutionNative
		Map<SolutionNative, Integer> solutionNativeUsed = new HashMap<>();
		// Counts how many solver sequences refer to each SolutionNative, then compares the counts
		// with the counters the solutions store. Example: three sequences sharing one solution
		// give 3, so a stored counter of 2 is logged and set to 3.
		for (SolverSequence sequence : m.sol()) {
			SolutionNative sol = sequence.getSolutionnative();
			if (solutionNativeUsed.containsKey(sol)) {
				solutionNativeUsed.put(sol, solutionNativeUsed.get(sol) + 1);
			} else {
				solutionNativeUsed.put(sol, 1);
			}
		}

		List<SolutionNative> obsoleteSolutionNative = new ArrayList<>();
		for (SolutionNative sol : m.sol().getSolutions()) {
			// Transient solution nodes are skipped, so they are neither removed nor recounted.
			if (sol.getNode().isTransient()) {
				continue;
			}
			if (!solutionNativeUsed.containsKey(sol)) {
				obsoleteSolutionNative.add(sol);
			} else if (sol.getCounter() != solutionNativeUsed.get(sol)) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Wrong count in SolutionNative, " + sol.getTag() + " with counter "
						+ sol.getCounter() + ". Should be " + solutionNativeUsed.get(sol) + ".");
				sol.setCounter(solutionNativeUsed.get(sol));
			}
		}

		// Solutions that no sequence uses are removed after the scan, so getSolutions is not
		// changed while it is iterated. Each one's counter is set to 0 before removal.
		for (SolutionNative sol : obsoleteSolutionNative) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG,
					"Removing obsolete SolutionNative, " + sol.getTag() + " with counter " + sol.getCounter() + " .");
			sol.setCounter(0);
			m.sol().getSolutions().remove(sol);
		}

		// remove unused SavePoints
		Map<SavePoint, Integer> savePointsUsed = new HashMap<>();
		// The same counting and pruning is done for SavePoint references held by the solver
		// sequences.
		for (SolverSequence sequence : m.sol()) {
			SavePoint sp = sequence.getSavePoint();
			if (savePointsUsed.containsKey(sp)) {
				savePointsUsed.put(sp, savePointsUsed.get(sp) + 1);
			} else {
				savePointsUsed.put(sp, 1);
			}
		}

		List<SavePoint> obsoleteSavePoints = new ArrayList<>();
		for (SavePoint sp : m.sol().getSavePoints()) {
			if (!savePointsUsed.containsKey(sp)) {
				obsoleteSavePoints.add(sp);
			} else if (sp.getCounter() != savePointsUsed.get(sp)) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Wrong count in SavePoint, " + sp.getTag() + " with counter "
						+ sp.getCounter() + ". Should be " + savePointsUsed.get(sp) + ".");
				sp.setCounter(savePointsUsed.get(sp));
			}
		}

		for (SavePoint sp : obsoleteSavePoints) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Removing obsolete SavePoint, " + sp.getTag() + ".");
			sp.setCounter(1);
			m.sol().getSavePoints().remove(sp);
		}

		// Runs after both prunings, so the solver sequence update sees only solutions and save
		// points that are still referenced.
		m.reduced().updateSolverSequences(false, "", "");
	}

	public static void preSaveFileResources(Model m, boolean popup) {
		ModelInternalUtil.removeUnusedFileResources(m);
	}

	public static List<StringPair<String, File>> getCadIdsFiles(Model m) {
		List<StringPair<String, File>> cadIdsFiles = new ArrayList<>();

		// Each feature's operation must be an IGeomOperation. When getCadIdsFileInfo is non-null
		// it holds id, path and a server flag. "on" uses the path as a server file, and anything
		// else resolves it through getExistingFile. Only files that exist are returned.
		for (GeomSequence geomseq : m.geom()) {
			for (PropFeature feature : geomseq.feature()) {
				String[] cadIdsFileInfo = ((IGeomOperation) feature.getOperation()).getCadIdsFileInfo();
				if (cadIdsFileInfo != null) {
					String cadIdsId = cadIdsFileInfo[0];
					String cadIdsPath = cadIdsFileInfo[1];
					boolean isServerFile = cadIdsFileInfo[2].equals("on");

					File file;
					if (isServerFile) {
						file = new File(cadIdsPath);
					} else {
						file = ModelInternalUtil.getExistingFile(cadIdsPath, null);
					}
					if (file != null && file.exists()) {
						cadIdsFiles.add(StringPair.of(cadIdsId, file));
					}
				}
			}

		}
		return cadIdsFiles;
	}

	/**
	 * Saves the model thumbnail images and the part images.
	 */
	public static void saveModelAndPartImages(Model m, SaveEntry saveEntry) throws IOException {
		// model thumbnail image
		saveStandardModelImage(m, saveEntry);

		// The large thumbnail (argument true) is saved as modelimage_large.png.
		// saveStandardModelImage uses argument false and the STANDARD image name, and only files
		// that exist are saved.
		if (m.getModelThumbNailPathServer(true) != null) {
			String thumbnailPathServer = m.getModelThumbNailPathServer(true);
			File thumbnailFile = new File(thumbnailPathServer);
			if (thumbnailFile.exists()) {
				saveEntry.save("", "modelimage_large.png", thumbnailFile, false);
			}
		}

		// part images
		int partIndex = 1;
		// Part images are numbered from 1, counting only images that exist. Example: subsequences
		// whose images are missing, present and present give partimage1.png and partimage2.png.
		// The saved name is written back with setImageName. getImageFileServer is expected to
		// return non-null, since isEmpty is called on it.
		for (GeomSequence gs : m.geom()) {
			if (gs.isSubsequence()) {
				GeomSubsequence gsSub = (GeomSubsequence) gs;
				String fileServer = gsSub.getImageFileServer();
				if (!fileServer.isEmpty()) {
					File partImageFile = new File(fileServer);
					if (partImageFile.exists()) {
						String name = "partimage" + partIndex + ".png";
						saveEntry.save("", name, partImageFile, false);
						gsSub.setImageName(name);
						partIndex++;
					}
				}
			}
		}
	}

	public static void saveStandardModelImage(Model model, SaveEntry saveEntry) throws IOException {
		if (model.getModelThumbNailPathServer(false) != null) {
			String thumbnailPathServer = model.getModelThumbNailPathServer(false);
			File thumbnailFile = new File(thumbnailPathServer);
			if (thumbnailFile.exists()) {
				saveEntry.save("", FileManagerUtil.ModelImageType.STANDARD.getFileName(), thumbnailFile, false);
			}
		}
	}

	/**
	 * Writes the modelInfo document of the model.
	 */
	public static void writeModelInfo(BufferedWriter writer, Model model, LibraryNodeType type) {
		// Builds an xml_root/modelInfo tree and passes modelInfo to XmlDocumentIo.write between
		// startDocument and endDocument. Besides writing, it updates the model's loaded title
		// through setLoadedTitleFromModelComments.
		CsXMLWriter modelInfoWriter = new CsXMLWriter(writer);
		modelInfoWriter.startDocument();
		XmlElement2 xmlroot = new XmlElement2("xml_root", null);
		XmlElement2 modelInfo = new XmlElement2("modelInfo", xmlroot);
		modelInfo.setAttribute("zentariaVersion", FlVersion.currentVersion().getFullName().replace("ZENTARIA ", ""));
		modelInfo.setAttribute("entityComments", model.getEntityComments());
		setLoadedTitleFromModelComments((IModelInternal) model, model.getEntityComments());
		modelInfo.setAttribute("modelType", model.getModelType().name());
		modelInfo.setAttribute("nodeType", type.id());
		modelInfo.setAttribute("isRunnable", String.valueOf(ApplicationUtil.hasRunnableApplication(model)));

		// Preview node types omit pdfResources and, further down, the batch license, runtime,
		// compiler and app argument children.
		boolean isFullExport = !type.isPreview();
		if (isFullExport) {
			modelInfo.setAttribute("pdfResources", getPdfResources(model));
		}
		modelInfo.setAttribute("passwordProtection", (model.isPasswordProtected() ? "on" : "off"));
		modelInfo.setAttribute("startMode", model.getStartMode());
		modelInfo.setAttribute("ignoreLicenseErrors", (model.isIgnoreLicenseErrors() ? "on" : "off"));

		// The title falls back to "" when the first part is null. The description is written as
		// returned.
		String[] t = FileManagerUtil.splitTitleAndDescription(model.comments());
		modelInfo.setAttribute("title", (t[0] != null ? t[0] : ""));
		modelInfo.setAttribute("description", t[1]);
			
		// Runtime protection and window title are recorded only for MODEL and APPLICATION_MODEL.
		if (model.getModelType() == ModelType.MODEL || model.getModelType() == ModelType.APPLICATION_MODEL) {
			Model modelCopy = model;
			modelInfo.setAttribute("runtimeProtection", (modelCopy.isRuntimePasswordProtected()) ? "on" : "off");
			modelInfo.setAttribute("windowTitle", ApplicationUtil.getMainWindowTitle(modelCopy));
		}
		String locale = FlLocale.getLocaleName();
		// The locale attribute is written only when the locale name differs from en_US.
		if (!"en_US".equals(locale)) {
			modelInfo.setAttribute("locale", locale);
		}
		modelInfo.setAttribute("expectedComputationTime", model.getExpectedComputationTime());
		modelInfo.setAttribute("lastComputationTime", model.getLastComputationTime("s"));
		String[] keywords = model.getKeywords();
		if (keywords.length > 0)
			modelInfo.setAttribute("keywords", FlStringUtil.delimitedString(keywords, ","));
        
		long solvedSize = model.getSolvedFileSize();
		// A size of -1 or less means the size is not known, and the attribute is omitted.
		if (solvedSize > -1) {
		    modelInfo.setAttribute("solvedFileSize", String.valueOf(solvedSize));
		}
	    long compactSize = model.getCompactFileSize();
	    if (compactSize > -1) {
	        modelInfo.setAttribute("compactFileSize", String.valueOf(compactSize));
	    }
	    
		GeomSubsequence gs = model.geom().getMainSubsequence();
		// "None" is written when there is no main subsequence.
		modelInfo.setAttribute("mainPartSDim", (gs != null) ? String.valueOf(gs.getSDim()) : "None");

		XmlElement2 version = new XmlElement2("historyInfo", modelInfo);
		String[] list = ModelInternalUtil.getModelHistoryInfo(model);
		// getModelHistoryInfo returns a flat array in which each even index holds a key and the
		// next index holds its value. It must have even length.
		for (int i = 0; i < list.length; i = i + 2) {
			version.setAttribute(list[i], list[i + 1]);
		}

		XmlElement2 license = new XmlElement2("licenseInfo", modelInfo);
		license.setAttribute("products", ModelInternalUtil.getRequiredLicences(model));

		XmlElement2 physics = new XmlElement2("physicsInfo", modelInfo);
		physics.setAttribute("physics", ModelInternalUtil.getPhysics(model));

		// Errors while collecting the geometry info are ignored
		XmlElement2 geom = new XmlElement2("geometryInfo", modelInfo);
		// A Throwable raised while describing one sequence drops only that sequence's geom
		// element, and the loop goes on. The type attribute and the has* flags are written only
		// when they differ from the standard or are true.
		for ( GeomSequence s : model.geom() ) {
			try {
				XmlElement2 geomVersion = new XmlElement2("geom", geom);
				geomVersion.setAttribute("tag", s.tag());
				geomVersion.setAttribute("dimension", String.valueOf(s.getSDim()));
				String geomsequenceType = GeomSequenceUtil.getType(s);
				if (!GEOMSEQUENCE_TYPES.STANDARD.getDisplayName().equals(geomsequenceType)) {
					geomVersion.setAttribute("type", geomsequenceType);
				}
				String liveLinkType = GeomSequenceUtil.getLiveLinkNodeType(s);
				if (liveLinkType != null) {
					geomVersion.setAttribute("hasLiveLink", liveLinkType);
				}
				if (GeomSequenceUtil.containsProgrammingNodes(s)) {
					geomVersion.setAttribute("hasProgramming", "true");
				}
				if (GeomSequenceUtil.containsVirtual(s)) {
					geomVersion.setAttribute("hasVirtual", "true");
				}
				if (GeomSequenceUtil.containsMeshControl(s)) {
					geomVersion.setAttribute("hasMeshControl", "true");
				}
				geom.addChild(geomVersion);
			} catch (Throwable ex) {}
		}

		// The children are attached here in a fixed order: historyInfo, licenseInfo, physicsInfo,
		// geometryInfo, then the full-export children.
		xmlroot.addChild(modelInfo);
		modelInfo.addChild(version);
		modelInfo.addChild(license);
		modelInfo.addChild(physics);
		modelInfo.addChild(geom);
		if (isFullExport) {
			XmlElement2 batchLic = new XmlElement2("batchLicInfo", modelInfo);
			batchLic.setAttribute("batchLic", ModelInternalUtil.getBatchLicenseKey((Model) model));
			modelInfo.addChild(batchLic);

			RuntimeInfo runtimeInfo = model.getRuntimeInfo();
			if (runtimeInfo != null) {
				XmlElement2 runtimeEl = new XmlElement2("runtimeInfo", modelInfo);
				addRuntimeInfoAttributes(runtimeEl, runtimeInfo);
				modelInfo.addChild(runtimeEl);
			}

			XmlElement2 compilerData = addCompilerData(model, modelInfo);
			if (compilerData != null) {
				modelInfo.addChild(compilerData);
			}

			XmlElement2 argsEl = new XmlElement2("appArgumentInfo", modelInfo);
			// Adds one appArgument element, with its tag and helptext, for each app builder
			// feature of type APP_ARGUMENT.
			model.appBuilderFeature().stream()
					.filter(f -> AppOperationID.isOfType(f, AppOperationID.APP_ARGUMENT))
					.forEach(f -> {
						XmlElement2 argEl = new XmlElement2("appArgument", argsEl);
						argEl.setAttribute("name", f.tag());
						argEl.setAttribute("help", f.getString("helptext"));
						argsEl.addChild(argEl);
					});
			modelInfo.addChild(argsEl);
		}

		XmlDocumentIo.write(modelInfoWriter, modelInfo, false);
		modelInfoWriter.endDocument();
	}

	public static void setLoadedTitleFromModelComments(IModelInternal model, String modelComments) {
		// Only comments that are a localized key set a title: the text before the first blank
		// line, when that break is at index 1 to 119, minus one trailing dot. Example: "Heat
		// sink.\n\nMore" gives end 10, the dot at index 9 moves end to 9, and the title is "Heat
		// sink". Every other case sets the title to null.
		if (modelComments != null) {
			String c = modelComments.trim();
			if (FileManagerUtil.isLocalizedKey(c)) {
				String comments = FlLocale.getString(c);
				// If title short and just ends with a dot, remove the dot
				int end = comments.indexOf("\n\n");
				if (end > 0 && end < 120) {
					if (comments.charAt(end - 1) == '.') {
						--end;
					}
					model.setLoadedTitle(comments.substring(0, end));
					return;
				}
			}
		}
		
		model.setLoadedTitle(null);
	}
	
    public static String getPdfResources(Model model) {
        // Lists archive paths ending in .pdf, matched without regard to case, separated by spaces.
        // Lower-casing with Locale.ENGLISH keeps the match independent of the default locale.
        // Example: "doc/A.PDF", "b.txt" and "c.pdf" give "doc/A.PDF c.pdf", and no PDF gives "".
        StringBuilder sb = new StringBuilder();
        for (FileResource fileResource : model.file()) {
            String archivePath = fileResource.archive();
            if (archivePath != null) {
                String lcArchivePath = archivePath.toLowerCase(Locale.ENGLISH);
                if (lcArchivePath.endsWith(".pdf")) {
                    sb.append(archivePath).append(' ');
                }
            }
        }
        String result = sb.toString();
        return result.trim();
    }

	public static void addRuntimeInfoAttributes(AttributeMap map, RuntimeInfo info) {
		// Licenses and expiration are read through getAndReset methods, so each call consumes the
		// values held by info. Licenses are checked unless LicenseCheck reports the check as
		// skipped. The expiration is resolved through ValueResolver with a "date:" prefix.
		String[] licenses = info.getAndResetCompilerLicenses();
		String expiration = info.getAndResetExpirationDate();
		if (!LicenseCheck.isSkipped()) {
		    LicenseCheck.checkLicenses(licenses);
		}
		map.setAttribute("compiled", "yes");
		map.setAttribute("licenses", String.join(",", licenses));
		map.setAttribute("expiration", ValueResolver.resolve("date:" + expiration));
	}

	private static XmlElement2 addCompilerData(Model m, XmlElement2 toAppend) {
	    // Returns null when the model has no main window. Otherwise it always returns an element,
	    // even without an executable application feature, and that element then carries only
	    // batchorcluster and applicationtitle.
	    if (ApplicationUtil.getMainWindow(m) == null) {
            return null;
        }
		XmlElement2 compilerData = null;
		PropFeature compiler = (PropFeature) m.appBuilderFeature().stream()
			.filter(f -> AppOperationID.isOfType(f, AppOperationID.EXECUTABLE_APPLICATION))
			.findFirst().orElse(null);
		compilerData = new XmlElement2("compilerData", toAppend);
		if (compiler != null) {
			// Properties in this list are not copied raw. The three icon properties are replaced
			// below by the paths that ExecutableUtil resolves.
			String[] skip = {"outputdir", "platwin", "platlinux", "platosx", "splash_preview", "testdata", "ownrt", "distr", "windata",
					ApplicationUtil.ResourcePairs.ICONCOMPILERWINDOWS.getProp(),
					ApplicationUtil.ResourcePairs.ICONCOMPILERLINUX.getProp(),
					ApplicationUtil.ResourcePairs.ICONCOMPILERMACOS.getProp()};
			for (String prop : compiler.properties()) {
				if (!FlStringUtil.contains(skip, prop)) {
					compilerData.setAttribute(prop, compiler.getString(prop));
				}
			}
			compilerData.setAttribute("iconwindows", ExecutableUtil.getAppIconPathByFilename(m, compiler.getString(
					ApplicationUtil.ResourcePairs.ICONCOMPILERWINDOWS.getProp()), true));
			compilerData.setAttribute("iconlinux", ExecutableUtil.getAppIconPathByFilename(m, 
					compiler.getString(ApplicationUtil.ResourcePairs.ICONCOMPILERLINUX.getProp()), true));
			compilerData.setAttribute("iconmacos", ExecutableUtil.getAppIconPathByFilename(m,
					compiler.getString(ApplicationUtil.ResourcePairs.ICONCOMPILERMACOS.getProp()), true));
			compilerData.setAttribute("icon", ExecutableUtil.getAppIconPath(m, true));
			compilerData.setAttribute("splash", ExecutableUtil.getFileNameAndUpdatesSplash(compiler, (resPair) -> {}, true));
		}
		// add more info
        compilerData.setAttribute("batchorcluster", ExecutableUtil.validateNoClusterBatch(m, false));
        compilerData.setAttribute("applicationtitle", ModelInternalUtil.getModelTitle(m, m.getSaveLocation().getPath()));
		return compilerData;
	}

	/**
	 * Copies the file resources to the client.
	 */
	public static void copyResourcesToClient(IModel server, String tag, boolean overwrite, boolean orginalPaths,
			IFileResource... fileResources) {
		// Null or empty input returns before the token service is contacted. One FileTransfer
		// request is built per resource, and its file name is set only when orginalPaths is true.
		if (fileResources == null || fileResources.length == 0) {
			return;
		}
		FileOpFlags mgr = ImageTokenService.getInstance();
		List<FileTransfer> imageRequest = new ArrayList<>();
		for (IFileResource r : fileResources) {
			FileTransfer imageData = new FileTransfer("", Boolean.valueOf(false));
			if (orginalPaths) {
				imageData.setFileName(FlFileUtil.getFileName(r.resource()));
			}
			imageRequest.add(imageData);
		}

		String[] clientPaths;
		// A non-null tag requests model-specific client paths, and null requests general ones.
		if (tag != null) {
			clientPaths = mgr.getClientPathsForModel(tag, imageRequest);
		} else {
			clientPaths = mgr.getClientPaths(imageRequest);
		}

		List<FileTransfer> serverPaths = new ArrayList<>();
		// Client path i belongs to fileResources[i], so the service must return no more paths than
		// there were requests. Each resource records its client path before the copy starts.
		for (int i = 0; i < clientPaths.length; i++) {
			IFileResource res = fileResources[i];
			String clientPath = clientPaths[i];
			File file = new File(res.resource());
			serverPaths.add(new FileTransfer(clientPath, file));
			// set clientfilename
			res.setClientPath(clientPath);
		}

		// The copy is keyed by the server model's tag, and overwrite is passed through.
		mgr.copyFiles(serverPaths, server.getTag(), overwrite, false);
	}

	public static void copyResourcesToClient(IModel model) {
		List<IFileResource> resources = new ArrayList<IFileResource>();
		// Selects internal, client-bound resources whose resource file exists on disk, then copies
		// them under the current model's tag.
		for (IFileResource fileResource : model.file()) {
			if (!fileResource.isExternal() && fileResource.isCopyToClient() && 
					fileResource.resource() != null &&
					new File(fileResource.resource()).exists()) {
				resources.add(fileResource);
			}
		}
		copyResourcesToClient(model, model.getCurrentModel().tag(), false, false,
				resources.toArray(new IFileResource[resources.size()]));
	}

	public static void copyResourcesToClient(IModel model, boolean orginalPaths, String... resources) {
		// Each string is looked up as a resource tag through model.file. The copy uses the current
		// model's tag and never overwrites.
		IFileResource[] fileResources = new IFileResource[resources.length];
		for (int i = 0; i < resources.length; i++) {
			fileResources[i] = model.file(resources[i]);
		}
		copyResourcesToClient(model, model.getCurrentModel().tag(), false, orginalPaths, fileResources);
	}

	public static void checkForCad(Model m, LoadMode loadMode) {
		boolean hasCad3d = false;
		// Stops at the first sign of 3D CAD, skipping mesh-defined sequences. A sign is either a
		// sequence with geomRep "cadps" or an Import feature whose type is "cad". The inner break
		// leaves only the feature loop, and the check after it leaves the sequence loop.
		for (GeomSequence sequence : m.geom()) {
			if (sequence.isDefinedByMesh()) {
				continue;
			}
			if (sequence.geomRep().equals("cadps")) {
				hasCad3d = true;
				break;
			}
			for (PropFeature feature : sequence.feature()) {
				GeomFeature gf = (GeomFeature) feature;
				if (!"Import".equals(gf.getOperationID())) {
					continue;
				}
				PropValue propValue = gf.getPropValueInternal("type");
				if (propValue != null && "cad".equals(propValue.getValue())) {
					hasCad3d = true;
					break;
				}
			}
			if (hasCad3d) {
				break;
			}
		}
		// cadFound is set to true only around checkCad and is reset to false right after.
		if (hasCad3d) {
			loadMode.setCadFound(true);
			loadMode.checkCad();
			loadMode.setCadFound(false);
		}
	}

	public static ArrayList<StringPair<String, String>> clearSavePointsWithMissingGeometry(Model model,
					boolean onlyToClandilsReloadEnded) {
		// Each solver sequence's save point model is found through getSavePointModel when the flag
		// is true, and through getCompleteSavePointModel otherwise. When any geometry sequence in
		// it has no geometry and is not defined by a mesh, all of the save point's xmesh natives
		// are removed and the pair (sequence tag, save point tag) is recorded.
		ArrayList<StringPair<String, String>> brokenClPlots = new ArrayList<>();
		for (SolverSequence sequence : model.sol()) {
			SavePoint sp = sequence.getSavePoint();
			if (sp != null) {
				IModel solForSpModel = null;
				if (onlyToClandilsReloadEnded) {
					solForSpModel = model.getSavePointModel(sp.getTag());
				} else {
					solForSpModel = model.getCompleteSavePointModel(sp.getTag());
				}
				if (solForSpModel != null) {
					boolean hasBrokenGeom = false;
					for (IGeomSequence isd : solForSpModel.geom()) {
						if (isd.hasGeom() == false && !isd.isDefinedByMesh()) {
							hasBrokenGeom = true;
							break;
						}
					}
					if (hasBrokenGeom) {
						// Removal runs from the last index down, so the indices not yet visited
						// stay valid.
						for (int nXmesh = sp.nXmeshes() - 1; nXmesh >= 0; nXmesh--) {
							sp.removeXmeshNative(nXmesh);
						}
						brokenClPlots.add(new StringPair<String, String>(sequence.tag(), sp.getTag()));
					}
				}
			}
		}
		return brokenClPlots;
	}

	public static void fixupCadImportType(Model m, LoadMode loadMode) {
	    // Unlike checkForCad, cadFound is left set to true. replaceCadImport is asked again for
	    // each Import feature of type "cad", and each time it agrees the type becomes "file".
	    loadMode.setCadFound(true);
	    for (GeomSequence sequence : m.geom()) {
	        for (PropFeature feature : sequence.feature()) {
	            GeomFeature gf = (GeomFeature) feature;
	            String opId = gf.getOperation().getID();
	            if ("Import".equals(opId)) {
	                PropValue propValue = gf.getPropValueInternal("type");
	                if (propValue != null && "cad".equals(propValue.getValue())) {
	                    if (loadMode.replaceCadImport()) {
	                        propValue.setValue("file");
	                    }
	                }
	            }
	        }
	    }
	}

	public static void setMissingGeom(GeomNative g) {
		// Marks the native geometry with fake info, then walks up the containers to the nearest
		// GeomSequence and sets missingGeom on its build data. With no GeomSequence ancestor, only
		// the fake info is set.
		g.setFakeGeomInfo();
		PrimitiveModelEntity parentContainer = g.getContainer();
		while (parentContainer != null) {
			if (parentContainer instanceof GeomSequence) {
				GeomSequence gs = (GeomSequence) parentContainer;
				gs.getMissingGeometryBuildData().missingGeom = true;
				break;
			} else {
				parentContainer = parentContainer.getContainer();
			}
		}
	}

	public static void rebuildGeom(Model model, LoadMode loadMode) {
		// Native import replaces CAD only when asking for the CAD kernel is enabled, replacement
		// is allowed, and the kernel is not available. History stays disabled for the whole pass
		// and is re-enabled in the finally block, including on an early return.
		boolean askForCadKernel = loadMode.askForCadKernel();
		boolean changeToNativeImport = askForCadKernel && loadMode.replaceCadImport() && !loadMode.isCadKernelAvailable();
		try {
			model.hist().disable();
			FlException firstException = null;
			GeomFeature feat = null;
			for (GeomSequence sequence : model.geom()) {
				// Only 3D sequences are examined.
				if (sequence.getSDim() != 3) {
					continue;
				}
				boolean somethingChanged = false;
				MissingGeometryBuildData mgbd = sequence.getMissingGeometryBuildData();
				boolean missingGeom = mgbd.missingGeom;
				if (missingGeom == true) {
					somethingChanged = true;
				}
				// cadps representations are switched to zentaria at sequence level and, below, in
				// each feature's geomrep property. Each switch is recorded in the build data.
				if (changeToNativeImport && "cadps".equals(sequence.geomRep())) {
					somethingChanged = true;
					sequence.setGeomrep("zentaria");
					mgbd.changedGeomRepToZentaria = true;
				}

				outer:
				for (PropFeature feature : sequence.feature()) {
					GeomFeature gf = (GeomFeature) feature;
					if (changeToNativeImport) {
						if (gf.hasPropValue("geomrep")) {
							if ("cadps".equals(gf.getString("geomrep"))) {
								somethingChanged = true;
								gf.set("geomrep", "zentaria");
								mgbd.changedGeomRepToZentaria = true;
							}
						}
					}
					// A built feature is reset to NEEDS_REBUILD in two cases: its operation needs
					// CAD, or is a native import with geometry missing, while switching to native
					// import; or geometry is missing and the operation is virtual. In both cases
					// an output object must exist without geometry. continue outer marks each
					// feature once.
					if (gf.getStatus() == FEATURE_STATUS.BUILT) {
						IGeomOperation op = gf.getOperation();
						if ((changeToNativeImport && (op.requireCad() ||
										(op.isNativeImport() && missingGeom))) ||
								(missingGeom && op.isVirtual())) {
							for (GeomContainer outputObject : gf.getGeom()) {
								if (!outputObject.hasGeom() && outputObject.exists()) {
									somethingChanged = true;
									gf.setStatus(FEATURE_STATUS.NEEDS_REBUILD);
									gf.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
									if (op.isVirtual()) {
										mgbd.missingVirtual = true;
									}
									continue outer;
								}
							}
						}
					}
				}
				if (somethingChanged) {
					mgbd.somethingChanged = true;
				}
				// Only sequences with missing geometry are run again. Hide lists of views on this
				// sequence are cleared first.
				if (missingGeom) {
					try {
						mgbd.somethingChanged = true;
						for (View view : model.view()) {
							if (view.getGeomSequence() == sequence) {
								view.hideObjects().clear();
							}
						}
						// While switching to native import, each active feature that needs CAD is
						// recorded in feat, which names the feature in the message built after the
						// loop.
						if (changeToNativeImport) {
							GeomFeatureList list = sequence.getFeature();
							for ( int i = 0; i < list.size(); i++ ) {
								GeomFeature gf = (GeomFeature) list.get(i);
								if (gf.isActive() && gf.getOperation().requireCad()) {
									feat = gf;
									sequence.run("");
									GeomSequenceUtil.throwCadKernelException(feat);
								}
							}
						}
						// Cancellation is checked just before the full run. Returning here skips
						// the error reporting below, while the finally block still re-enables
						// history.
						if (loadMode.isCancelled()) {
							return;
						}
						try {
							// Automatic switching to CAD is turned off only for this run and
							// restored in the finally block.
							if (changeToNativeImport) {
								sequence.setAllowAutoSwitchToCad(false);
							}
							sequence.run();
						} finally {
							if (changeToNativeImport) {
								sequence.setAllowAutoSwitchToCad(true);
							}
						}
					} catch (FlException e) {
						// A failure in one sequence keeps only the first exception, marks
						// buildFailed and lets the loop go on with the next sequence.
						if (firstException == null) {
							firstException = e;
						}
						mgbd.buildFailed = true;
						if (sequence.hasFinalizedGeometry()) {
							// Replace the finalized geometry with an empty one
							Geom3 geom3 = new Geom3(-1);
							// Finalized geometry that failed to build is replaced by an empty
							// Geom3(-1) with a four-element zero assoc array. Mesh sequences built
							// on this geometry are then notified, iterating over a copied array.
							int[] assoc = new int[4];
							sequence.geomManagerNative().getGeomManagerNewVersion().initGeometry(new Geom[] { geom3 },
									new int[][] { assoc }, new int[0][], 0);
							sequence.setGeomAndAssoc(0L, geom3, assoc, false);
							// Notify the mesh sequences that use this geometry
							for (MeshSequence meshSeq : model.mesh().getListView().toArray(new MeshSequence[0])) {
								if (sequence.equals(meshSeq.getGeom())) {
									meshSeq.notifyGeometryChanged();
								}
							}
						}						
					}
				}
			}
			// After all sequences are done, a LicenseException or CadKernelException becomes one
			// localized message starting with "#" that names feat when set. Any other first
			// exception is rethrown as it is.
			if (firstException != null) {
				if (firstException instanceof LicenseException || firstException instanceof CadKernelException) {
					String msg = "#" + FlLocale.getString("This_feature_requires_the_CAD_kernel");
					if (feat != null)
						msg += "\n" + FlLocale.getString("Feature_X#" + feat.label());
					msg += "\n" +
						FlLocale.getString("Cleared_all_solutions") +
						" " + FlLocale.getString("Cleared_selections_on_the_finalized_geometry");
					throw new FlException(msg);
				}
				throw firstException;
			}
		} finally {
			model.hist().enable();
		}
	}

	public static void fixGeomConstrDim(Model m, LoadMode loadMode) {
		// Does nothing after cancellation. Otherwise every top-level sequence is walked
		// recursively with history disabled, and history is re-enabled in the finally block.
		if (loadMode.isCancelled()) {
			return;
		}
		
		try {
			m.hist().disable();
			for (GeomSequence sequence : m.geom()) {
				disableConstrDim(sequence, loadMode);
			}
		} finally {
			m.hist().enable();
		}
	}

	private static void disableConstrDim(GeomSequence sequence, LoadMode loadMode) {
		// A 1D sequence is skipped along with everything nested in it. Nested 2D work plane
		// sequences and local and stored subsequences are handled before the parent's own check.
		// The prompt runs for each sequence that uses constraint dimensions and is not
		// mesh-defined, and constraint dimensions are turned off only if loadMode then reports
		// them disabled.
		if (sequence.getSDim() == 1) {
			return;
		}
		for (GeomFeature feature : sequence.feature()) {
			if (feature instanceof WorkPlaneFeature) {
				GeomSequence seq2D = ((WorkPlaneFeature) feature).getSequence2D();
				disableConstrDim(seq2D, loadMode);
			} else if (feature instanceof GeomSubsequenceCallFeature) {
				GeomSubsequence subSequence = ((GeomSubsequenceCallFeature) feature).getLocalSubsequence();
				if (subSequence != null) {
					disableConstrDim(subSequence, loadMode);
				}
				subSequence = ((GeomSubsequenceCallFeature) feature).getStoredLocalSubsequence();
				if (subSequence != null) {
					disableConstrDim(subSequence, loadMode);
				}
			}
		}
		if (sequence.useConstrDim() && !sequence.isDefinedByMesh()) {
			loadMode.promptConstrDim();
			if (loadMode.isConstrDimDisabled()) {
				sequence.useConstrDim(false);
			}
		}
	}

	public static List<GeomNative> getAllGeomNative(Model m) {
		// Collects depth first: the sequence's own native first, then for each feature its output
		// objects, its imported objects and its nested sequences. Duplicates are kept.
		List<GeomNative> geomNativeLst = new ArrayList<>();
		for ( GeomSequence sequence : m.geom() ) {
			collectGeomNatives(sequence, geomNativeLst);
		}
		return geomNativeLst;
	}

	private static void collectGeomNatives(GeomSequence sequence, List<GeomNative> geomNativeLst) {
		GeomNative gn = sequence.getGeomnative();
		if (gn != null) {
			geomNativeLst.add(gn);
		}

		for ( PropFeature feature : sequence.feature() ) {
			GeomFeature gf = (GeomFeature) feature;

			for (GeomObject geomObject : gf.getGeom()) {
				gn = geomObject.getGeomnative();
				if (gn != null) {
					geomNativeLst.add(gn);
				}
			}

			List<? extends GeomObject> importedGeom = gf.getImportedGeom();
			if (importedGeom != null) {
				for (GeomObject importObject : importedGeom) {
					gn = importObject.getGeomnative();
					if (gn != null) {
						geomNativeLst.add(gn);
					}
				}
			}

			if (gf instanceof WorkPlaneFeature) {
				WorkPlaneFeature wpf = (WorkPlaneFeature) gf;
				collectGeomNatives(wpf.getSequence2D(), geomNativeLst);
			} else if (gf instanceof GeomSubsequenceCallFeature) {
				GeomSubsequence localSubsequence = ((GeomSubsequenceCallFeature) gf).getLocalSubsequence();
				if (localSubsequence != null) {
					collectGeomNatives(localSubsequence, geomNativeLst);
				}

				GeomSubsequence storedLocalSubsequence = ((GeomSubsequenceCallFeature) gf).getStoredLocalSubsequence();
				if (storedLocalSubsequence != null) {
					collectGeomNatives(storedLocalSubsequence, geomNativeLst);
				}
			}
		}
	}

	// map recovery files to possible elements in main mph file
	@SuppressWarnings("unchecked")
	public static void prepareRecoveryLoading(String sZipDir) throws IOException {
		// Reads recovery.xml from sZipDir and rewrites its first MPHRecovery element. When both a
		// ZipFile and a Database child exist, only the ZipFile branch runs.
		AttributeMap root = readRecoveryXml(sZipDir);
		AttributeMap[] mphRecovery = root.getChildren("MPHRecovery");
		if (mphRecovery.length > 0) {
		    AttributeMap mphR = mphRecovery[0];
		    AttributeMap[] vzipfil = mphR.getChildren("ZipFile");
		    AttributeMap[] vdb = mphR.getChildren("Database");
		    if (vzipfil.length > 0) {
		        String pathZip = vzipfil[0].getAttribute("path");
		        if (pathZip != null) {
		            File zipFile = new File(pathZip);
		            // A missing archive is an error only when ZippedResource entries need it.
		            // Otherwise nothing is restored and recovery.xml is not rewritten.
		            if (zipFile.exists()) {
		                var zazip = new ZipArchive(zipFile);
		                Map<StringStringPair, String> files = null;
		                try {
		                    AttributeMap[] vdb2 = mphR.getChildren("ZippedResource");
		                    if (vdb2.length > 0) {
		                        try {
		                            files = readFileIds(zazip);
		                        } catch (IOException ex) {
		                            // When fileids.xml cannot be read the map is empty, so every
		                            // id check fails and nothing is restored, but recovery.xml is
		                            // still rewritten.
		                            files = new HashMap<StringStringPair, String>();
		                            // continue without file ids
		                        }
		                    }
		                    // The files map stays null when there is no ZippedResource child. In
		                    // that case restoreBinaryResources loops over nothing, and
		                    // restoreSavePointModels skips every save point.
		                    restoreBinaryResources(mphR, zazip, sZipDir, vdb2, files);
		                    restoreSavePointModels(mphR, zazip, sZipDir, files);
		                } finally {
		                    zazip.close();
		                }
		                // Runs after the archive is closed and writes only the first MPHRecovery
		                // element, with its replaced and removed children.
		                writeRecoveryXml(sZipDir, mphRecovery);
		            } else if (mphR.getChildren("ZippedResource").length > 0) {
		                throw new FailedMphAccessException(pathZip, new FileNotFoundException(FlLocale.getErrorString("File_not_found")));
		            }
		        }
		    } else if (vdb.length > 0) {
                // The database branch fetches both binary resources and save point files by
                // checksum through DatabaseMphProviderFactory.
                DatabaseModelDescriptor descriptor = DatabaseModelDescriptor.fromAttributes(vdb[0]);
                AttributeMap[] vdbRes = mphR.getChildren("DatabaseResource");
                AttributeMap[] vdbSp = mphR.getChildren("DatabaseSavePoint");
                restoreDatabaseBinaries(mphR, descriptor, sZipDir, vdbRes);
                restoreDatabaseSavePoints(mphR, descriptor, sZipDir, vdbSp);
                writeRecoveryXml(sZipDir, mphRecovery);
		    }
		}
	}

	private static Map<StringStringPair, String> readFileIds(ZipArchive zfZip) throws IOException {
		// Maps ("Binary", file) and ("SavePoint", tag) keys to their file ids, using only the
		// first FileIDs element. Entries missing either attribute are skipped, and an archive
		// without fileids.xml gives an empty map.
		Map<StringStringPair, String> ret = new HashMap<StringStringPair, String>();
		ZipEntry idsEntry = zfZip.getEntry("fileids.xml");
		if (idsEntry != null) {
			XmlElement2 root = new XmlElement2("xml-root", null);
			Reader r = null;
			try {
				r = new InputStreamReader(zfZip.getInputStream(idsEntry), StandardCharsets.UTF_8);
				XmlDocumentIo.read(r, root);
			} finally {
				if (r != null) {
					r.close();
				}
			}

			AttributeMap[] vids = root.getChildren("FileIDs");
			if (vids.length > 0) {
				for (AttributeMap arst : vids[0].getChildren("BinaryResource")) {
					String sFile = arst.getAttribute("file");
					String sFileId = arst.getAttribute("fileid");
					if (sFile != null && sFileId != null) {
						ret.put(new StringStringPair("Binary", sFile), sFileId);
					}
				}
				for (AttributeMap arst : vids[0].getChildren("SavePoint")) {
					String sTag = arst.getAttribute("tag");
					String sFileId = arst.getAttribute("fileid");
					if (sTag != null && sFileId != null) {
						ret.put(new StringStringPair("SavePoint", sTag), sFileId);
					}
				}
			}
		}
		return ret;
	}

	private static void restoreBinaryResources(AttributeMap recoveryRoot, ZipArchive zfZip,
			String sZipDir, AttributeMap[] vdb2, Map<StringStringPair, String> files) {
		// A resource is restored only when its fileid equals the id that fileids.xml records for
		// the same file. Example: recovery fileid "7" against a recorded "7" is restored, and
		// against "8" is skipped. Entries missing from the archive are skipped, and read failures
		// are logged while the loop continues.
		for (AttributeMap arst : vdb2) {
			String sZipResource = arst.getAttribute("file");
			String sFileId = arst.getAttribute("fileid");
			if (sZipResource == null || sFileId == null
					|| !sFileId.equals(files.get(new StringStringPair("Binary", sZipResource)))) {
				continue;
			}
			ZipEntry ze = zfZip.getEntry(sZipResource);
			if (ze != null) {
				try {
					writeBinaryResource(recoveryRoot, sZipDir, arst, zfZip.getInputStream(ze));
				} catch (IOException e) {
					CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Failed to read binary resource from recovery archive.", e);
				}
			}
		}
	}

	private static void restoreDatabaseBinaries(AttributeMap recoveryRoot, DatabaseModelDescriptor descriptor,
			String sZipDir, AttributeMap[] databaseBinaryRes) {
		for (AttributeMap arst : databaseBinaryRes) {
			String checksum = arst.getAttribute("checksum");
			// Each checksum's stream is closed by try-with-resources. A failure is logged and the
			// element is left as it was.
			try (InputStream is = DatabaseMphProviderFactory.getInstance().getModelResourceInputStream(descriptor, checksum)) {
				writeBinaryResource(recoveryRoot, sZipDir, arst, is);
			} catch (IOException e) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Failed to read binary resource from database.", e);
			}
		}		
	}

	private static void writeBinaryResource(AttributeMap recoveryRoot, String sZipDir, AttributeMap attr, InputStream is)
			throws IOException {
		// Copies the stream into a new resource*.mphbin temp file in sZipDir and replaces the
		// element with a FileResource element. That element keeps class, tag, version and index,
		// and file holds only the temp file's name, which getKeyToFileMap resolves against
		// sZipDir. The stream is not closed here.
		File tempAdded = File.createTempFile("resource", ".mphbin", new File(sZipDir));
		FlFileUtil.copyToFile(is, tempAdded);
		recoveryRoot.removeChild(attr);
		AttributeMap ttempup = new AttributeMap("FileResource", recoveryRoot);
		recoveryRoot.addChild(ttempup);
		for (String sKey : new String[] { "class", "tag", "version", "index" }) {
			String sKeyValue = attr.getAttribute(sKey);
			if (sKeyValue != null) {
				ttempup.setAttribute(sKey, sKeyValue);
			}
		}
		ttempup.setAttribute("file", tempAdded.getName());
	}

	private static void restoreDatabaseSavePoints(AttributeMap recoveryRoot, DatabaseModelDescriptor descriptor,
			String sZipDir, AttributeMap[] vdb) {
		for (AttributeMap arst : vdb) {
			String checksum = arst.getAttribute("checksum");
			try (InputStream is = DatabaseMphProviderFactory.getInstance().getModelResourceInputStream(descriptor, checksum)) {
				writeSavePointResource(recoveryRoot, sZipDir, arst, is);
			} catch (IOException e) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Failed to read save point resource from database.", e);
			}
		}
	}

	private static void writeSavePointResource(AttributeMap recoveryRoot, String sZipDir, AttributeMap attr, InputStream is)
			throws IOException {
		// The file goes to sZipDir/tag/name and is rejected before any directory is created when
		// its canonical path lies outside sZipDir. The element is removed only after the copy
		// succeeds. An IOException here is logged by restoreDatabaseSavePoints.
		String tag = attr.getAttribute("tag");
		// Write savepoint in directory named after tag
		File tempDirectory = new File(sZipDir, tag);
		String fileName = attr.getAttribute("name");
		File file = new File(tempDirectory, fileName);
		if (!isInsideDirectory(new File(sZipDir), file)) {
			throw new IOException("Save point resource path outside recovery directory: " + tag + "/" + fileName);
		}
		tempDirectory.mkdirs();
		FlFileUtil.copyToFile(is, file);
		recoveryRoot.removeChild(attr);
	}

	private static void restoreSavePointModels(AttributeMap recoveryRoot, ZipArchive zfZip,
			String sZipDir, Map<StringStringPair, String> files) {
		for (AttributeMap spEle : recoveryRoot.getChildren("SavePoint")) {
			// Every SavePoint element is removed before any check, so it leaves recovery.xml even
			// when it is then skipped.
			recoveryRoot.removeChild(spEle);
			String tag = spEle.getAttribute("tag");
			String fileId = spEle.getAttribute("fileid");
			if (tag == null || fileId == null || files == null
					|| !fileId.equals(files.get(new StringStringPair("SavePoint", tag)))) {
				continue;
			}
			// Write savepoint in directory named after tag
			File tempDirectory = new File(sZipDir, tag);
			try {
				// A tag that resolves outside sZipDir, or whose canonical path cannot be computed,
				// is skipped without logging.
				if (!isInsideDirectory(new File(sZipDir), tempDirectory)) {
					continue;
				}
			} catch (IOException e) {
				continue;
			}
			tempDirectory.mkdirs();

			// model.zip is preferred. Only when it is absent are model.xml and any ModelType key
			// files copied.
			ZipEntry spmod = zfZip.getEntry(tag + "/model.zip");
			try {
				if (spmod != null) {
					FlFileUtil.copyToFile(zfZip.getInputStream(spmod), new File(tempDirectory, "model.zip"));
				} else {
					spmod = zfZip.getEntry(tag + "/model.xml");
					if (spmod != null) {
						FlFileUtil.copyToFile(zfZip.getInputStream(spmod), new File(tempDirectory, "model.xml"));
						for (ModelType type : ModelType.values()) {
							ZipEntry specialModel = zfZip.getEntry(tag + "/" + type.getKeyFileName());
							if (specialModel != null) {
								FlFileUtil.copyToFile(zfZip.getInputStream(specialModel), new File(tempDirectory, type.getKeyFileName()));
							}
						}
					}
				}
			} catch (IOException e) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Failed to read save point " + tag + " from recovery archive.", e);
			}
		}
	}

	private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
		// Canonical paths remove "." and ".." segments before comparing. Path.startsWith compares
		// whole name elements, so "/tmp/rec/x" lies inside "/tmp/rec" but "/tmp/recx/x" does not.
		Path basePath = baseDir.getCanonicalFile().toPath();
		Path filePath = file.getCanonicalFile().toPath();
		return filePath.startsWith(basePath);
	}

	public static XmlElement2 readRecoveryXml(String sZipDir) throws IOException {
		XmlElement2 root = new XmlElement2("xml-root", null);
		// FileReader decodes with the platform default charset, whereas readFileIds reads as
		// UTF-8.
		try (Reader rdr = new FileReader(new File(sZipDir, "recovery.xml"))) {
			XmlDocumentIo.read(rdr, root);
		}
		return root;
	}
	
	private static void writeRecoveryXml(String sZipDir, AttributeMap[] mphRecovery) throws IOException {
		// Replaces recovery.xml with a document holding only the given first MPHRecovery element.
		try (BufferedWriter bw = FlFileUtil.createWriter(new File(sZipDir, "recovery.xml"))) {
			var xmlWriter = new CsXMLWriter(bw);
			xmlWriter.startDocument();
			mphRecovery[0].writeTo(xmlWriter);
			xmlWriter.endDocument();
		}
	}

	public static XmlElement2 readRecoveryDModelXml(String sZipDir) throws IOException {
		XmlElement2 root = new XmlElement2("xml-root", null);
		// Reads dmodel.xml from the recovery directory into a fresh xml-root element. A missing
		// file throws.
		try (Reader rdr = new FileReader(new File(sZipDir, "dmodel.xml"))) {
			XmlDocumentIo.read(rdr, root);
		}
		return root;
	}

	public static Map<BinaryManager.ResourceKey, String> getKeyToFileMap(AttributeMap root, String sZipDir) {
		// Maps each FileResource element of the first MPHRecovery element to an absolute path in
		// sZipDir. The tag is parsed as hex, so "1f" gives 31. A missing index becomes -1, and an
		// unparsable index is logged while the entry is still added with -1. An unknown class or a
		// non-hex tag is logged and skipped.
		Map<BinaryManager.ResourceKey, String> keyToFile = new HashMap<BinaryManager.ResourceKey, String>();
		AttributeMap[] vZip = root.getChildren("MPHRecovery");
		if (vZip.length > 0) {
			for (AttributeMap arst : vZip[0].getChildren("FileResource")) {
				String className = arst.getAttribute("class");
				String tag = arst.getAttribute("tag");
				String file = arst.getAttribute("file");
				String indexS = arst.getAttribute("index");
				int index = -1;
				if (indexS != null) {
					try {
						index = Integer.parseInt(indexS);
					} catch (NumberFormatException ex) {
						CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Error reading recovery.xml", ex);
					}
				}
				if (tag != null && file != null) {
					try {
						keyToFile.put(
								new BinaryManager.ResourceKey(new BigInteger(tag, 16).longValue(), index, BinaryType.valueOf(className)),
								new File(sZipDir, file).getAbsolutePath());
					} catch (IllegalArgumentException e) {
						CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Error reading recovery.xml", e);
					}
				}
			}
		}
		return keyToFile;
	}

	/**
	 * @return map from recovered file path to resource name and file id
	 */
	public static Map<String, StringLongPair> getFileNameMap(String tmpPath, Map<BinaryManager.ResourceKey, String> keyToFile,
			Object... extras) throws IOException {
	    
		// Reads dmodel.xml from tmpPath. When extras is non-empty its second element is used as
		// the conversion argument, so at least two extras are needed. The result maps each
		// recovered file path to its resource name and file id.
		Map<String, StringLongPair> dfiles = new HashMap<String, StringLongPair>();
		try (InputStream fileStream = new FileInputStream(new File(tmpPath, "dmodel.xml"))) {
			InputStream dmodelXmlxml = fileStream;
			if (extras != null && extras.length > 0) {
				dmodelXmlxml = SimpleUtil.convertInputStream(dmodelXmlxml, true, (String) extras[1]);
			}
			XmlElement2 xmlRoot = new XmlElement2("xml-root", null);
			try {
				XmlDocumentIo.readStream(dmodelXmlxml, xmlRoot, StandardCharsets.UTF_8.name());
			} finally {
				// The possibly converted stream is closed here, and the underlying file stream is
				// also closed by try-with-resources.
				dmodelXmlxml.close();
			}
			fillFileNameMap(xmlRoot, keyToFile, dfiles);
		}
		return dfiles;
	}

	/**
	 * Walks every element recursively and handles only those whose T attribute names the NATIVE
	 * primitive. A non-numeric T is not caught and ends the walk with NumberFormatException.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void fillFileNameMap(AttributeMap root, Map<BinaryManager.ResourceKey, String> keyToFile,
			Map<String, StringLongPair> filesFound) {
		for (AttributeMap xmlele : (List<AttributeMap>) (List) root.getChildList()) {
			String nodeType = xmlele.getAttribute("T");
			if (nodeType != null) {
				if (Primitives.getPrimitive(Integer.parseInt(nodeType)) == Primitives.NATIVE) {
					String className = xmlele.getAttribute("class");
					String id = xmlele.getAttribute("id");
					String resource = xmlele.getAttribute("resource");
					String fileid = xmlele.getAttribute("fileid");

					String indexS = xmlele.getAttribute("index");
					// The index defaults to 0 here, not -1 as in getKeyToFileMap. The lookup tries
					// the exact index first and then -1, which matches FileResource entries
					// without an index. Example: id "a" with no index tries (10, 0) and then (10,
					// -1).
					int index = 0;
					if (indexS != null) {
						try {
							index = Integer.parseInt(indexS);
						} catch (NumberFormatException ignored) {}
					}

					if (className != null && id != null && resource != null && fileid != null) {
						try {
							String file = keyToFile.get(new BinaryManager.ResourceKey(new BigInteger(id, 16).longValue(), index,
									BinaryType.valueOf(className)));
							if (file == null) {
								file = keyToFile.get(new BinaryManager.ResourceKey(new BigInteger(id, 16).longValue(),
										-1, BinaryType.valueOf(className)));
							}
							if (file != null) {
								// The first element found for a recovered path is kept, and later
								// ones are ignored. Unknown classes and non-hex ids or file ids
								// are ignored.
								if (!filesFound.containsKey(file)) {
									filesFound.put(file, new StringLongPair(resource, (new BigInteger(fileid, 16)).longValue()));
								}
							}
						} catch (IllegalArgumentException ignored) {}
					}
				}
			}
			// recurse into child elements
			fillFileNameMap(xmlele, keyToFile, filesFound);
		}
	}

	public static FileVersion extractFileVersion(String doc) {
		// Splits on the first colon. Example: "58:6.2 build" gives version 58 and versionHuman
		// "6.2 build". No colon, or a colon at index 0, keeps 0 and "". A non-numeric prefix keeps
		// version 0 but still sets versionHuman.
		FileVersion ret = new FileVersion();
		if (doc != null) {
		    int colIndex = doc.indexOf(':');
		    if (colIndex > 0) {
		        try {
		            String versionSt = doc.substring(0, colIndex);
		            ret.version = Integer.parseInt(versionSt);
		        } catch (NumberFormatException ignored) {}
		        ret.versionHuman = doc.substring(colIndex + 1);
	        }
		}
		return ret;
	}

	public static void checkFileVersion(FileVersion ugrada, int iCurrentVersion) {
	    // Version 0 is reported as a damaged file, and a version above iCurrentVersion as a
	    // later-version file with the human version as parameter. Equal or lower versions pass.
	    if (ugrada.version == 0) {
            throw new FlException("ZENTARIA_Multiphysics_model_file_is_damaged_or_not_valid");
        }
		if (ugrada.version > iCurrentVersion) {
			throw new FlException("File_created_with_a_later_version_of_ZENTARIA_Multiphysics").addParameterPair("Version", ugrada.versionHuman);
		}
	}

    public static Locking testIfLocked(String sLocation, IModelManager modelManager) {
        // Returns LOCKEDBYME when the manager already holds the lock. Otherwise it tries to open
        // the file for reading and writing and closes it at once. AccessDeniedException is a
        // subclass of FileSystemException and is caught first, giving UNLOCKED. Other
        // FileSystemExceptions give LOCKEDBYOTHER and AccessControlException gives NOACCESS.
        // Success, other IOExceptions and UnsupportedOperationException give UNLOCKED.
        if (modelManager.isLocked(sLocation)) {
            return Locking.LOCKEDBYME;
        }
        FileChannel fileChannel = null;
        try {
            try {
                fileChannel = FileChannel.open(FileSystems.getDefault().getPath(sLocation), StandardOpenOption.READ,
                        StandardOpenOption.WRITE);
            } finally {
                if (fileChannel != null) {
                    fileChannel.close();
                }
            }
        } catch (AccessDeniedException e) {
            return Locking.UNLOCKED;
        } catch (FileSystemException e) {
            return Locking.LOCKEDBYOTHER;
        } catch (AccessControlException e) {
            return Locking.NOACCESS;
        } catch (IOException | UnsupportedOperationException e) {
            // continue
        }
        return Locking.UNLOCKED;
    }
	
	/**
	 * Reinitializes the model once, on the first call to modified. The model itself gets
	 * noChildren, and each listed child list gets allChildren. Later calls do nothing, and every
	 * call returns true.
	 */
	public static class GeomReInitializer {
		private final Model model;
		private boolean initialized = false;
		
		public GeomReInitializer(Model model) {
			this.model = model;
		}
		
		public boolean modified() {
			if (!initialized) {
				model.reInitialize(ReInitInfo.noChildren);
				model.param().reInitialize(ReInitInfo.allChildren);
				model.func().reInitialize(ReInitInfo.allChildren);
				model.view().reInitialize(ReInitInfo.allChildren);
				model.geom().reInitialize(ReInitInfo.allChildren);
				model.mesh().reInitialize(ReInitInfo.allChildren);
				model.study().reInitialize(ReInitInfo.allChildren);
				model.sol().reInitialize(ReInitInfo.allChildren);
				model.batch().reInitialize(ReInitInfo.allChildren);
				model.probe().reInitialize(ReInitInfo.allChildren);
				model.massProp().reInitialize(ReInitInfo.allChildren);
				model.result().reInitialize(ReInitInfo.allChildren);
				model.coordSystem().reInitialize(ReInitInfo.allChildren);
				initialized = true;
			}
			return true;
		}
	}
}

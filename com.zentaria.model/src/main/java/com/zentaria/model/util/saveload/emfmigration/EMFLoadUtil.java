package com.zentaria.model.util.saveload.emfmigration;

import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.dbmigration.framework.MigrationHandle;
import com.zentaria.loader.ModelLoader;
import com.zentaria.migration.ModelMigrator;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.model.util.saveload.IModelMiscEmf2Db;
import com.zentaria.model.util.saveload.MigrationEngine;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.nativeutil.runnable.SaveTask;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * The db layer's loader of files of the older EMF format (registered at
 * {@code com.zentaria.model.emfloadutil}): the file's {@code model.xml} is read into the EMF
 * layer's package, and the history that the EMF model recorded (a cleared one made again from its nodes) is replayed
 * into a new model of the db layer ({@link EMFHistoryReplay}), which makes its parameters, components, geometries,
 * materials, physics, meshes, studies and results with their settings as the EMF model had them.
 * The file's save points come along: each is the one that the replayed run of its study made, or
 * else the model in the folder named by its tag, made in the same way. A design (the builder keeps no history) has its feature lists copied. The GUI
 * model, which no loader asks for, is not available.
 */
public class EMFLoadUtil implements IEMFLoadUtil {

	/** What a db-layer loader hands from {@link #createEMF2DbMphLoader} to {@link #loadMphModel}. */
	static class EMF2DbMphLoader {
		final String modelName;
		final SaveLoadFile file;

		EMF2DbMphLoader(String modelName, SaveLoadFile file) {
			this.modelName = modelName;
			this.file = file;
		}
	}

	@Override
	public Design[] loadPhysicsBuilder(ModelFileLocation location, ModelFileLocation guiLocation, IModelMiscEmf2Db modelMisc,
			boolean buildPhys, MigrationHandle migrationHandle, MigrationEngine migration, ModelLoadTask loadTask,
			double emfVersion, List<RuntimeException> acceptedTypes) throws IOException {
		URI uri = location.isLocal() ? URI.createFileURI(location.getPath()) : URI.createURI(location.toString());
		com.zentaria.model.internal.Model emfDesign = readEmfModel(uri);
		Design design = (Design) ModelType.DESIGN.createModelInstance(emfDesign.tag(), true);
		design.initialize();
		// the builder keeps no history: its lists ("includeList", ...) are copied into the design's
		// lists of the same names ("include", ...)
		for (EReference reference : emfDesign.eClass().getEAllContainments()) {
			Object list = emfDesign.eGet(reference);
			String name = reference.getName();
			if (list instanceof PropFeatureList && name.endsWith("List")) {
				try {
					copyFeatures((PropFeatureList) list, (com.zentaria.model.dbimodel.PropFeatureList<?>) ModelDbUtil.invokeByName(design,
							name.substring(0, name.length() - 4), new Object[0]), acceptedTypes, f -> true);
				} catch (RuntimeException e) {
					acceptedTypes.add(e);
				}
			}
		}
		return new Design[] { design };
	}

	@Override
	public Model[] loadMphModel(Object modelResources, MigrationHandle migrationHandle, MigrationEngine migration,
			String physicsMode, ModelLoadTask loadTask, ModelLoadOptions.LoadMode loadMode,
			List<RuntimeException> acceptedTypes) throws IOException {
		EMF2DbMphLoader loader = (EMF2DbMphLoader) modelResources;
		com.zentaria.model.internal.Model emfModel = readEmfModel(modelXmlUri(loader.file, ""));
		// its save point models beside it, in which its save point geometries look up their geometries (a history made anew
		// from the model's nodes reads them)
		for (String tag : emfModel.getSavePointTags()) {
			emfModel.eResource().getResourceSet().getResource(modelXmlUri(loader.file, tag + "/"), true);
		}
		List<Model> models = new ArrayList<Model>();
		models.add(convert(emfModel, loader.modelName, acceptedTypes));
		// the save point models, each in the folder named by its tag
		for (String tag : emfModel.getSavePointTags()) {
			models.add(loadCompleteSavePointModel(models.get(0), tag, loader.file, null, migrationHandle, migration, loadTask, acceptedTypes));
		}
		return models.toArray(new Model[models.size()]);
	}

	@Override
	public Model loadCompleteSavePointModel(Model parent, String name, SaveLoadFile zipFile,
			BinaryFileHandle binaryFileHandle, MigrationHandle handle, MigrationEngine migration,
			ModelLoadTask loadTask, List<RuntimeException> acceptedTypes) throws IOException {
		// the save point that the replayed history's run made (the model as it was solved, its geometries and
		// meshes built); else the model.xml in the save point's folder, named by its tag, which has no history
		Model model = parent.getCompleteSavePointModel(name);
		if (model == null) {
			model = convert(readEmfModel(modelXmlUri(zipFile, name + "/")), name, acceptedTypes);
			model.setCurrentModel(parent);
		}
		return model;
	}

	@Override
	public Object createEMF2DbMphLoader(String path, String nativeDir, SaveLoadFile file, ModelManager manager,
			boolean isLocked, boolean isDesign, String ecFormat, double emfVersion) {
		return new EMF2DbMphLoader(path, file);
	}

	@Override
	public Object createEmf2DbZipMaterialLibraryLoader(String path, String nativeDir, SaveLoadFile file,
			ModelManager manager, double emfVersion) {
		return new EMF2DbMphLoader(path, file);
	}

	@Override
	public Object createEmf2DbZipMaterialLibraryForcedLocalLoader(String path, String nativeDir, SaveLoadFile file,
			ModelManager manager, double emfVersion) {
		return new EMF2DbMphLoader(path, file);
	}

	@Override
	public EMFGuiModel readGuiModel(File file, ModelType type) throws IOException {
		throw new FlException("X_is_not_available#IEMFLoadUtil.readGuiModel");
	}

	@Override
	public EMFGuiModel readGuiModel(Collection<Object> resources) throws IOException {
		throw new FlException("X_is_not_available#IEMFLoadUtil.readGuiModel");
	}

	@Override
	public void convertEmfSavePoint(Model model, String model_mph, String tmpDir, SaveLoadFile manager, boolean isClosed) {
		// the save point in the folder of its tag is made a db-layer model and saved there as model.zip
		try {
			ModelInternalUtil.storeCompleteSavePointModel(loadCompleteSavePointModel(model, model_mph, manager, null, null, null,
					new SaveTask(), new ArrayList<RuntimeException>()));
		} catch (IOException e) {
			throw new FlException(e);
		}
	}

	/** The model.xml in the folder ("" or "tag/") of an MPH archive, or of an unpacked model folder. */
	private static URI modelXmlUri(SaveLoadFile saveLoadFile, String folder) {
		File file = new File(saveLoadFile.getAbsolutePath());
		if (file.isDirectory()) {
			return URI.createFileURI(new File(new File(file, folder), "model.xml").getAbsolutePath());
		}
		return URI.createURI("archive:" + URI.createFileURI(file.getAbsolutePath()) + "!/" + folder + "model.xml");
	}

	/** Reads a file of the EMF format with the packages that the model migrators register. */
	private static com.zentaria.model.internal.Model readEmfModel(URI uri) {
		ModelMigrator.initialize();
		ModelLoader loader = ModelMigrator.getModelLoader();
		loader.activate();
		try {
			Resource resource = loader.loadResources(loader.getResourceSet(), Collections.singletonList(uri)).get(0);
			return (com.zentaria.model.internal.Model) resource.getContents().get(0);
		} finally {
			loader.deactivate();
		}
	}

	/**
	 * Makes the features of an EMF list in the db list (those it has by tag, or new ones of their
	 * operations) with the values of their properties where these differ, and so their own features,
	 * up to the first feature that the db model does not take (yet).
	 */
	private static void copyFeatures(PropFeatureList emfList, com.zentaria.model.dbimodel.PropFeatureList<?> list,
			List<RuntimeException> errors, Predicate<PropFeature> takes) {
		// in the list's order (its tags'), which a loaded model's map of them does not keep
		for (String tag : emfList.tags()) {
			if (!takes.test(emfList.getFeatures().get(tag))) {
				break;
			}
			copyFeature(emfList.getFeatures().get(tag), list, errors, takes);
		}
	}

	/**
	 * Makes an EMF feature in the db list, as {@link #copyFeatures} makes each of a list's, with its label; of its own
	 * features those that the db model takes.
	 */
	static void copyFeature(PropFeature emfFeature, com.zentaria.model.dbimodel.PropFeatureList<?> list,
			List<RuntimeException> errors, Predicate<PropFeature> takes) {
		try {
			String tag = emfFeature.tag();
			com.zentaria.model.dbimodel.PropFeature feature = list.hasTag(tag) ? list.get(tag)
					: list.create(tag, emfFeature.getOperationID());
			if (emfFeature.name() != null && !emfFeature.name().equals(feature.label())) {
				feature.label(emfFeature.name());
			}
			for (Map.Entry<String, PropValue> property : emfFeature.getProperties()) {
				copyProperty(property.getKey(), property.getValue(), feature, errors);
			}
			if (emfFeature.getFeature() != null) {
				copyFeatures(emfFeature.getFeature(), feature.getFeature(), errors, takes);
			}
		} catch (RuntimeException e) {
			errors.add(e);
		}
	}

	private static void copyProperty(String name, PropValue value, com.zentaria.model.dbimodel.PropFeature feature,
			List<RuntimeException> errors) {
		try {
			String[][] matrix = value.getValueArray();
			// a reference (a data set's solution) by its entity's tag
			Object reference = value.eGet(ModelPackage.Literals.PROP_VALUE__REFERENCE);
			String string = reference instanceof ModelEntity ? ((ModelEntity) reference).tag() : value.getValue_2();
			if (matrix != null) {
				if (!Arrays.deepEquals(matrix, feature.getStringMatrix(name))) {
					if (matrix.length == 1) {
						feature.set(name, matrix[0]);
					} else {
						feature.set(name, matrix);
					}
				}
			} else if (string != null && !string.equals(feature.getString(name))) {
				feature.set(name, string);
			}
		} catch (RuntimeException e) {
			errors.add(e);
		}
	}

	/** A new db-layer model, tagged, that has the EMF model's recorded history replayed. */
	private static Model convert(com.zentaria.model.internal.Model emfModel, String tag, List<RuntimeException> errors)
			throws IOException {
		Model model = ModelType.MODEL.createModelInstance(tag, true);
		((ModelDb) model).setSavePoint(emfModel.isSavePoint());
		model.initialize();
		if (!emfModel.isSavePoint()) {
			// the loader keeps the model's binaries and save point models (those that its replayed runs make too) in
			// its recovery folder
			ModelInternalUtil.getRecoveryDir(model);
		}
		if (emfModel.hist() != null) {
			if (emfModel.hist().getActions().isEmpty() && !emfModel.isSavePoint() && ClientServerUtil.getClientManager() != null) {
				// a cleared history: the one that the model's own nodes make, as the EMF loader compacts an old file's (the
				// EMF layer records its calls in a client process only)
				ModelInternalUtil.resetHistory(emfModel);
			}
			EMFHistoryReplay replay = new EMFHistoryReplay(model);
			replay.replay(new ArrayList<String>(emfModel.hist().getActions()), errors);
			replay.order(emfModel, errors);
		}
		return model;
	}
}

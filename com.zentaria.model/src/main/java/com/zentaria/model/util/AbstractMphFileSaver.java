/*
 * Writes a model and its save-point models into an archive whose entries are supplied by
 * subclasses through the abstract write hooks. saveModel runs a fixed sequence: it prunes stale
 * save points, stamps the version and license number, writes native binaries, archives file
 * resources, copies CAD files, the image and the GUI model file, writes the model XML, and adds
 * extra file groups. Writing binaries sets each native's tag to its archive path. That has to
 * happen before the XML is saved, so that the XML records where every binary lives. Progress is
 * reported with fixed increments of 10, about 60, 5, 5 and 10.
 */
package com.zentaria.model.util;

import com.zentaria.migration.ModelMigrator;
import com.zentaria.model.internal.FileResource;
import com.zentaria.model.internal.GeomManagerNative;
import com.zentaria.model.internal.GeomNative;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MeshNative;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.RenderDrawNative;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.impl.ModelImpl;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.nativejni.util.FlLicense;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.util.SerializableWriter;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.util.files.FileGroup;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public abstract class AbstractMphFileSaver extends AbstractFileSaver {
	/**
	 * May be null, and individual groups may be null. copyExtraFiles skips both cases.
	 */
	private final FileGroup[] fileGroups;
	/**
	 * When false, saveModel refreshes the modification stamp and the version string on the main
	 * model. When true, it leaves them as they are.
	 */
	private final boolean updateVersion;

	public AbstractMphFileSaver(Model model, File file,
			FileGroup[] fileGroups, boolean updateVersion) {
		this(model, file, fileGroups, updateVersion, null);
	}

	public AbstractMphFileSaver(Model model, File file,
			FileGroup[] fileGroups, boolean updateVersion, IMphFileMiscSaver miscSaver) {
		super(model, file, miscSaver);
		this.fileGroups = fileGroups;
		this.updateVersion = updateVersion;
	}

	/**
	 * Only prepareSave runs on this path. No binaries, resources or XML are written.
	 */
	@Override
	protected void saveOnClient(IProgressMonitor monitor) throws IOException {
		saveModelData(monitor);
	}

	@Override
	protected void saveLocally(IProgressMonitor monitor) throws IOException {
		saveModel(monitor);
	}

	protected final void saveModelData(IProgressMonitor monitor) {
		prepareSave(monitor);
	}

	protected final void saveModel(IProgressMonitor monitor) throws IOException {
		// Pruning runs first, so disposed save-point models get no version or license number and
		// write no files.
		removeObsoleteSavePoints();
		if (!this.updateVersion) {
			((ModelImpl) this.model).updateEntityModified();
			((ModelImpl) this.model).setZentariaVersion(FlVersion
					.currentVersionLongString());
		}

		// The main model and every remaining save-point model receive the same migrator version
		// number.
		int version = ModelMigrator.getInstance().getCurrentVersion().getVersionNumber();
		this.model.setSavedInVersion(version);
		Iterator<Model> iterator = this.model.getSavePointModels().iterator();

		while (iterator.hasNext()) {
			Model m = iterator.next();
			m.setSavedInVersion(version);
		}

		setLicenseNumber();
		monitor.worked(10);

		writeBinaryFiles(monitor);
		archiveAllResources();

		monitor.worked(5);
		copyCadFiles(this.model);
		copyModelImage();
		copyGuiModelFile();
		monitor.worked(5);

		Map<String, String> options = new HashMap<String, String>();
		options.put("ENCODING", "UTF-8");
		// For a CDO-backed model, a deep copy is saved into a new XMI resource, which leaves the
		// model's own resource and its URI untouched. Otherwise the model's resource is redirected
		// to the temporary file and saved in place.
		if ((this.model.eResource() instanceof CDOResource)) {
			saveModelXmlCopy(options);
		} else {
			saveModelXml(options);
		}
		monitor.worked(10);

		copyExtraFiles();
	}

	protected void setLicenseNumber() {
		String licenseNumber = null;
		// If the license lookup throws FlException, the number stays null and null is written to
		// every model.
		try {
			licenseNumber = new FlLicense().getLicenseNumber();
		} catch (FlException exception) {
		}
		this.model.setSrl(licenseNumber);
		for (Model model : this.model.getSavePointModels())
			model.setSrl(licenseNumber);
	}

	protected void writeSerializable(FlSerializable obj, File file)
			throws IOException {
		// Each archive holds exactly one object, stored under the name "g".
		SerializableWriter archive = new SerializableWriter(file.getAbsolutePath(),
				new FlSerializable[] { obj }, new String[] { "g" });
		archive.write();
	}

	protected void writeSerializable(FlSerializable obj,
			OutputStream outputStream) throws IOException {
		SerializableWriter archive = new SerializableWriter(outputStream,
				new FlSerializable[] { obj }, new String[] { "g" });
		archive.write();
	}

	protected int writeBinaryFiles(IProgressMonitor monitor) throws IOException {
		// One task is the main model and one task each save point. Each task reports 60/nbrTasks
		// with integer division, so with 7 tasks each reports 8 and the total is 56 rather than
		// 60.
		int nbrTasks = this.model.getSavePointTags().size() + 1;
		int persistedObjects = 0;
		// Shared across the main model and its save points so that a geometry
		// or mesh is written only once and referenced by path afterwards.
		HashMap<Object, String> references = new HashMap<Object, String>();
		// An empty base path places the main model's binaries at the archive root, for example
		// "/geom1.mphbin".
		persistedObjects += writeModelBinaries(this.model, "", references);
		monitor.worked(60 / nbrTasks);
		for (Model model : this.model.getSavePointModels()) {
			persistedObjects += writeModelBinaries(model, model.tag(),
					references);
			monitor.worked(60 / nbrTasks);
		}
		return persistedObjects;
	}

	/**
	 * Returns how many entries were actually written. A geometry or mesh reused through the shared
	 * map is tagged with the earlier path but not counted.
	 */
	private int writeModelBinaries(Model model, String basePath,
			Map<Object, String> references) throws IOException {
		int persistedObjects = 0;
		int fileCount;

		GeomManagerNative geomManagerNative = model.getGeomManagerNative();
		if (geomManagerNative != null) {
			if (geomManagerNative.getGeomManager() != null) {
				// The name is fixed: it becomes "/geommanager1.mphbin" for the main model and
				// "/<tag>/geommanager1.mphbin" for a save point. The manager is written on every
				// call and never shared through references.
				String localFileName = "geommanager1.mphbin";
				String localFullPath = buildPath(basePath, localFileName);
				geomManagerNative.setTag(localFullPath);

				writeSerializedEntry(basePath, localFileName,
						geomManagerNative.getGeomManager());
			} else {
				geomManagerNative.setTag(null);
			}
		}

		List<GeomNative> geomNatives = getGeomNatives(model);
		// Counters restart for each kind and each model and grow only when a file is written. For
		// example, the main model writes "/geom1.mphbin", save point "sp1" reuses that path for
		// the same Geom, and the first new Geom in "sp1" becomes "/sp1/geom1.mphbin".
		fileCount = 1;
		for (GeomNative geomNative : geomNatives) {
			Geom currentGeom = geomNative.getGeom();
			if (currentGeom != null) {
				String existingPath = references.get(currentGeom);
				if (existingPath != null) {
					geomNative.setTag(existingPath);
				} else {
					String localFileName = "geom" + fileCount + ".mphbin";
					++fileCount;
					geomNative.setTag(buildPath(basePath, localFileName));
					writeSerializedEntry(basePath, localFileName, currentGeom);

					references.put(currentGeom,
							buildPath(basePath, localFileName));
					++persistedObjects;
				}
			} else {
				// A null tag marks a native with nothing to store.
				geomNative.setTag(null);
			}
		}

		List<MeshNative> meshNatives = getMeshNatives(model);
		fileCount = 1;
		for (MeshNative meshNative : meshNatives) {
			Mesh currentMesh = meshNative.getMesh();
			if (currentMesh != null) {
				// The map stores full archive paths, so this value is already a complete path, not
				// a bare file name.
				String localFileName = references.get(currentMesh);
				if (localFileName != null) {
					meshNative.setTag(localFileName);
				} else {
					String fn = "mesh" + fileCount + ".mphbin";
					++fileCount;
					meshNative.setTag(buildPath(basePath, fn));
					writeSerializedEntry(basePath, fn, currentMesh);

					references.put(currentMesh, buildPath(basePath, fn));
					++persistedObjects;
				}

			} else {
				meshNative.setTag(null);
			}
		}

		List<SolutionNative> solutionNatives = getSolutionNatives(model);
		fileCount = 1;
		for (SolutionNative solutionNative : solutionNatives) {
			// The list is rebuilt on every save, so part names from an earlier save never linger.
			solutionNative.getSolFileNames().clear();
			if (solutionNative.getSolution() != null) {
				// With several generations, each level gets its own file and the tag points at the
				// first one. For example, the second stored solution with three levels writes
				// solution2_1, solution2_2 and solution2_3, and its tag is solution2_1. A
				// single-generation solution leaves getSolFileNames empty.
				if (solutionNative.getSolutionGen().size() > 1) {
					for (int solLevel = 0; solLevel < solutionNative
							.getSolutionGen().size(); ++solLevel) {
						String solutionPartFile = "solution" + fileCount + "_"
								+ (solLevel + 1) + ".mphbin";
						if (solLevel == 0) {
							solutionNative.setTag(buildPath(basePath,
									solutionPartFile));
						}
						solutionNative.getSolFileNames().add(
								buildPath(basePath, solutionPartFile));
						writeSerializedEntry(
								basePath,
								solutionPartFile,
								((FlSerializable) solutionNative.getSolutionGen().get(solLevel)));
						++persistedObjects;
					}
				} else {
					String localFileName = "solution" + fileCount + ".mphbin";
					solutionNative.setTag(buildPath(basePath, localFileName));
					writeSerializedEntry(basePath, localFileName,
							solutionNative.getSolution());
					++persistedObjects;
				}

				// The counter advances once per stored solution, not once per part. Solutions are
				// not shared through references.
				++fileCount;
			} else {
				solutionNative.setTag(null);
			}
		}

		List<RenderDrawNative> renderProjs = getRenderProjs(model);
		fileCount = 1;
		// Render projections are written every time they are found, with no reuse across models.
		for (RenderDrawNative renderProj : renderProjs) {
			if (renderProj.getRenderDraw() != null) {
				String localFileName = "renderproj" + fileCount + ".mphbin";
				++fileCount;
				renderProj.setTag(buildPath(basePath, localFileName));
				writeSerializedEntry(basePath, localFileName,
						renderProj.getRenderDraw());

				++persistedObjects;
			} else {
				renderProj.setTag(null);
			}
		}
		return persistedObjects;
	}

	/**
	 * For example, ("", "mesh2.mphbin") gives "/mesh2.mphbin", and ("sp1", "mesh2.mphbin") gives
	 * "/sp1/mesh2.mphbin".
	 */
	private String buildPath(String basePath, String localFileName) {
		if (basePath.length() == 0) {
			return '/' + localFileName;
		}
		return '/' + basePath + '/' + localFileName;
	}

	private void archiveAllResources() throws IOException {
		// Keyed by the resource string and shared across all models, so a file referenced by
		// several models is written once.
		HashMap<String, String> references = new HashMap<String, String>();
		archiveModelResources(this.model, "", references);
		for (Model m : this.model.getSavePointModels())
			archiveModelResources(m, m.tag(), references);
	}

	private void archiveModelResources(Model model, String tag,
			HashMap<String, String> references) throws IOException {
		// Unused resources are removed first, so they are neither written nor archived.
		ModelInternalUtil.removeUnusedFileResources(model);
		for (FileResource fileObj : model.file()) {
			String path = references.get(fileObj.resource());
			if (path == null) {
				File file = ModelInternalUtil.resolveExistingFile(
						fileObj.resource(), null);
				if ((file != null) && (file.exists())) {
					// The main model's tag is empty, so the name becomes "mod_<fileTag>". For save
					// point "sp1" it is "modsp1_<fileTag>". Unlike binary tags, the stored path
					// has no leading slash.
					String name = "mod" + tag + "_" + fileObj.tag();
					path = "resources/" + name;
					writeFileEntryWithFlag("resources", name, file, false);
					references.put(fileObj.resource(), path);
				}
			}

			// Called even when nothing was written, in which case path is null because the file
			// could not be resolved or does not exist.
			fileObj.archive(path);
		}
	}

	private void copyCadFiles(Model model) throws IOException {
		for (GeomSequence geomSequence : model.geom())
			for (PropFeature propFeat : geomSequence.feature()) {
				// Every feature's operation must be an IGeomOperation. Only the main model's
				// sequences are scanned.
				String[] idsFileInfo = ((IGeomOperation) propFeat
						.getOperation()).getCadIdsFileInfo();
				if (idsFileInfo != null) {
					String internalFileName = idsFileInfo[0];
					String absoluteFileName = idsFileInfo[1];
					File file;
					// The info array holds the internal entry name at 0 and the source path at 1.
					// The value "on" at 2 uses that path directly, while any other value resolves
					// it first. A missing file is silently skipped.
					if (idsFileInfo[2].equals("on"))
						file = new File(absoluteFileName);
					else {
						file = ModelInternalUtil.resolveExistingFile(
								absoluteFileName, null);
					}

					if ((file != null) && (file.exists()))
						writeFileEntryWithFlag("", internalFileName, file,
								false);
				}
			}
	}

	private void copyModelImage() throws IOException {
		if (this.model.getModelImageName() != null) {
			File imageFile = ModelInternalUtil.resolveExistingFile(
					this.model.getModelImageName(), null);

			if ((imageFile != null) && (imageFile.exists()))
				writeFileEntryWithFlag("", "modelimage.png", imageFile, false);
		}
	}

	private void copyGuiModelFile() throws IOException {
		if (this.model.getGuiModelFile() != null) {
			File guiModelFile = ModelInternalUtil.resolveExistingFile(
					this.model.getGuiModelFile(), null);

			if ((guiModelFile != null) && (guiModelFile.exists()))
				writeFileEntryWithFlag("", "guimodel.xml", guiModelFile, true);
		}
	}

	/**
	 * Save points are written first, each to "<base>/<tag>/model.xml", and the main model last to
	 * "<base>/model.xml". Each model's resource keeps the temporary file URI after this call.
	 */
	protected void saveModelXml(Map<String, String> options) throws IOException {
		String baseTmpFolder = getBaseFolder();
		for (Model model : this.model.getSavePointModels()) {
			Resource resource = model.eResource();
			File saveFile = new File(new File(baseTmpFolder, model.tag()),
					"model.xml");
			resource.setURI(URI.createFileURI(saveFile.getAbsolutePath()));
			resource.save(options);
			writeFileEntry(model.tag(), saveFile);
		}
		Resource resource = this.model.eResource();
		File saveFile = new File(baseTmpFolder, "model.xml");
		resource.setURI(URI.createFileURI(saveFile.getAbsolutePath()));
		resource.save(options);
		writeFileEntry("", saveFile);
	}

	protected void saveModelXmlCopy(Map<String, String> options)
			throws IOException {
		String baseTmpFolder = getBaseFolder();
		for (Model model : this.model.getSavePointModels()) {
			// A new resource set per copy, with the "*" key mapping every extension to XMI, so the
			// copy is saved as XMI whatever its file name.
			ResourceSet resourceSet = new ResourceSetImpl();
			resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap()
					.put("*", new XMIResourceFactoryImpl());

			Model copy = EcoreUtil.copy(model);
			File saveFile = new File(new File(baseTmpFolder, copy.tag()),
					"model.xml");
			Resource resource = resourceSet.createResource(URI
					.createFileURI(saveFile.getAbsolutePath()));
			resource.getContents().add(copy);
			resource.save(options);

			writeFileEntry(copy.tag(), saveFile);
		}

		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap()
				.put("*", new XMIResourceFactoryImpl());

		Model copy = EcoreUtil.copy(this.model);
		File saveFile = new File(baseTmpFolder, "model.xml");
		Resource resource = resourceSet.createResource(URI.createFileURI(saveFile.getAbsolutePath()));
		resource.getContents().add(copy);
		resource.save(options);
		writeFileEntry("", saveFile);
	}

	/**
	 * Each entry is resolved and written under its group's folder, with the entry's own name and
	 * flag.
	 */
	protected void copyExtraFiles() throws IOException {
		if (this.fileGroups == null) {
			return;
		}
		for (FileGroup fileGroupHelper : this.fileGroups)
			if (fileGroupHelper != null) {
				String fileGroupFolderName = fileGroupHelper.getFolder();
				// The raw cast is there only to view the entries as a typed list.
				for (FileGroup.Entry fileGroupHelperItem : (List<FileGroup.Entry>) (List) fileGroupHelper.getEntries()) {
					File fileToSave = ModelInternalUtil.resolveExistingFile(
							fileGroupHelperItem.getPath(), null);
					writeFileEntryWithFlag(fileGroupFolderName,
							fileGroupHelperItem.getName(), fileToSave,
							fileGroupHelperItem.getFlag());
				}
			}
	}

	/**
	 * Works in two passes. The first disposes every save-point model whose tag no longer matches a
	 * save point. The second drops every tag whose model is now missing. The tags to drop are
	 * collected first and removed in a single call after the loop.
	 */
	private void removeObsoleteSavePoints() {
		Set<String> savePointTags = new HashSet<String>();
		for (SavePoint savePoint : ModelInternalUtil.getSavePoints(this.model))
			savePointTags.add(savePoint.getTag());

		for (Model model : this.model.getSavePointModels()) {
			if (!savePointTags.contains(model.tag())) {
				CsPlugin.log(
						CsAbstractPlugin.LogLevel.DEBUG,
						new StringBuilder()
								.append("Disposing obsolete save point model, ")
								.append(model.tag()).append(".").toString());

				this.model.disposeSavePointModel(model.tag(), false);
			}
		}
		List<String> remove = new ArrayList<String>();
		for (String tag : this.model.getSavePointTags()) {
			if (this.model.getSavePointModel(tag) == null) {
				remove.add(tag);
			}
		}
		this.model.getSavePointTags().removeAll(remove);
	}

	/**
	 * Invoked by saveOnClient instead of the full archive write.
	 */
	protected abstract void prepareSave(IProgressMonitor monitor);

	/**
	 * Temporary folder where the model XML files are written before writeFileEntry adds them to
	 * the archive.
	 */
	protected abstract String getBaseFolder() throws IOException;

	/**
	 * Adds an existing file under the given folder. An empty folder means the archive root.
	 */
	protected abstract void writeFileEntry(String folder, File file)
			throws IOException;

	/**
	 * Adds one serialized native object as fileName inside folder, where folder is empty for the
	 * main model or a save-point tag.
	 */
	protected abstract void writeSerializedEntry(String folder,
			String fileName, FlSerializable serializable)
			throws IOException;

	protected abstract void writeFileEntryWithFlag(String folder,
			String fileName, File file, boolean flag)
			throws IOException;
}

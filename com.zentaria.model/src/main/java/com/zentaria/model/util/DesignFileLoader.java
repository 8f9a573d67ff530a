/*
 * Loads a design file into a model. loadLocally reads the file through the migrator's shared
 * loader and deep-copies its root objects. It gives each copy its own resource in a new resource
 * set, adding non-save-point designs first and save points after them. addDesignResource gives
 * each copy a fresh history and geometry manager, names it after the file and, unless skipReinit
 * is set, reinitializes it. loadOnClient runs the local load and, when not local, makes the model
 * the sole content of the server resource at the manager's unique path and commits. postLoad
 * registers non-local models and sets the file URI.
 */
package com.zentaria.model.util;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.loader.ModelLoader;
import com.zentaria.migration.ModelMigrator;
import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.design.impl.DesignImpl;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.impl.SavePointImpl;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

public class DesignFileLoader extends AbstractFileLoader {
	/**
	 * When local is true, both the server commit in loadOnClient and the registration in postLoad
	 * are skipped; skipReinit skips reInitialize for every copied design.
	 */
	private final boolean local, skipReinit;
	private final boolean encrypted;
	
	public DesignFileLoader(String modelTag, File file, ModelManager manager, boolean local, boolean skipReinit) {
		super(modelTag, file, manager, null);
		this.local = local;
		this.skipReinit = skipReinit;
		this.encrypted = false;
	}

	public DesignFileLoader(String modelTag, URI fileUri, ModelManager manager, boolean local, boolean skipReinit, boolean encrypted) {
		super(modelTag, fileUri, manager, null);
		this.local = local;
		this.skipReinit = skipReinit;
		this.encrypted = encrypted;
	}

	@Override
	protected Model loadOnClient(IProgressMonitor monitor) throws IOException {
		Model model = loadLocally(monitor);

		if (!local) {
			ClientManager cm = ClientServerUtil.getClientManager();
			final CDOResource remResource = cm.openResource(ModelInternalUtil.getModelManager().getUniqueResourcePath());

			if (!remResource.getContents().isEmpty()) {
				remResource.getContents().clear();
			}
			remResource.getContents().add(model);
			cm.commit();
		}
		
		return model;
	}

	@Override
	protected Model loadLocally(IProgressMonitor monitor) throws IOException {
		final ModelLoader mfl = ModelMigrator.getModelLoader();
		// The loader is activated here only if it was inactive, and the finally block deactivates
		// the loader and migrator only in that case, so an activation made by a caller stays in
		// force.
		final boolean deactivateMfl = !mfl.isActive();
		
		try {
			if (deactivateMfl) {
				mfl.activate();
				
				ModelMigrator.getInstance().activate();
			}
			
			// load file
			final ResourceSet resSet = mfl.getResourceSet();
			final Map<Object, Object> loadOptions = resSet.getLoadOptions();
			
			if (encrypted) {
				try {
					// The options belong to the shared resource set, so an unencrypted load
					// through the same loader removes the cipher again.
					loadOptions.put("CIPHER", BuilderUtil.getCipher());
				} catch (Exception e) {
					throw new FlException("Failed_to_initialize_file_loader");
				}
			} else {
				loadOptions.remove("CIPHER");
			}
			
			final List<URI> uriList = new ArrayList<URI>();
			uriList.add(getFileUri());
			final List<Resource> loadedResources = mfl.loadResources(resSet, uriList);
			
			// give each copied design its own resource in a new resource set
			final ResourceSetImpl fileResources = new ResourceSetImpl();
			
			// Only the first loaded resource is read; copying its roots leaves the loaded objects
			// in the shared resource set unchanged.
			final EList<EObject> immutableDesigns = loadedResources.get(0).getContents();
			final Collection<EObject> designs = EcoreUtil.copyAll(immutableDesigns);
			Design activeDesign = null;
			
			// The first pass tags each non-save-point design with modelTag and clears
			// needsMultiphysics on the save points of its migration versions; the second pass adds
			// the save points afterwards. If several roots are not save points, the last one
			// becomes activeDesign.
			for (EObject anyDesign : designs) {
				if (!((Design) anyDesign).isSavePoint()) {
					activeDesign = (Design) anyDesign;
					activeDesign.setTag(modelTag);
					
					for (PropFeature mv : activeDesign.migration()) {
						SavePoint savePoint = ((DesignMigrationVersion) mv).getSavePoint();
						
						if (savePoint != null) {
							// unset needsMultiphysics
							((SavePointImpl) savePoint).setNeedsMultiphysics(false);
						}
					}
					
					addDesignResource(fileResources, activeDesign);
				}
			}
			
			for (EObject anyDesign : designs) {
				if (((Design) anyDesign).isSavePoint()) {
					addDesignResource(fileResources, (Design) anyDesign);
				}
			}
			
			activeDesign.setUri(getFileUri());
			
			return activeDesign;
		} finally {
			if (deactivateMfl) {
				mfl.deactivate();
				
				ModelMigrator.getInstance().deactivate();
			}
		}
	}
	
	private void addDesignResource(ResourceSet resSet, Design design) {
		// The resource URI is built from the design tag; when createResource returns null, an XMI
		// resource with that URI is created and added to the set directly.
		final URI resUri = URI.createFileURI(design.tag());
		Resource resource = resSet.createResource(resUri);
		
		if (resource == null) {
			resource = new XMIResourceImpl(resUri);
			resSet.getResources().add(resource);
		}
		
		final EList<EObject> designRes = resource.getContents();
		designRes.add(design);
		
		design.eSet(ModelPackage.Literals.MODEL__HIST, ModelFactory.eINSTANCE.createHistory());
		((DesignImpl) design).setGeomManagerNative(ModelFactory.eINSTANCE.createGeomManagerNative());
		
		// Every copy, save points included, is named after the decoded last segment of the file
		// URI, so a%20b becomes a b.
		design.name(URI.decode(getFileUri().lastSegment()));
		
		if (!skipReinit) {
			// reinitialize
			try {
				// History is disabled during reInitialize; only the active design is forced, and a
				// RuntimeException goes to handleLoadException instead of ending the load.
				design.hist().disable();
				
				final boolean force = !design.isSavePoint();
				final boolean refactorAll = true;
				design.reInitialize(force, refactorAll);
			} catch (RuntimeException e) {
				handleLoadException(e);
			}
		}
	}

	@Override
	protected void postLoad(Model model) throws IOException {
		if (!local)
			modelManager.addModel(model);
		
		model.setUri(getFileUri());
	}
}

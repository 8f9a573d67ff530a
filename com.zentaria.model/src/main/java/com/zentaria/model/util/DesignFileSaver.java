/*
 * Saves a design and its save-point models as one XMI file, always on the local side. saveLocally
 * first disposes save-point models that no migration version still links to. It stamps each model
 * with the loader's current version number and the license number, then deep-copies them and puts
 * the active design before the save points. It strips references shared with a plain model from
 * each copy and saves the copies into a new resource at the file path, with UTF-8 encoding and, if
 * requested, a cipher option. completeSave does nothing.
 */
package com.zentaria.model.util;

import com.zentaria.migration.ModelMigrator;
import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.nativejni.util.FlLicense;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMIResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public class DesignFileSaver extends AbstractFileSaver {
	final private boolean encrypted;
	
	public DesignFileSaver(Model model, File file, boolean encrypted) {
		super(model, file, null);
		this.encrypted = encrypted;
	}

	@Override
	protected void saveOnClient(IProgressMonitor monitor) throws IOException {
		// Actual saving on a design is always done locally.
		
		saveLocally(monitor);
	}

	@Override
	protected void saveLocally(IProgressMonitor monitor) throws IOException {
		disposeObsoleteSavePoints();
		
		final int version = ModelMigrator.getModelLoader().getCurrentVersion().getNumber();
		
		// Stays null when the license lookup throws FlException, so every model is then saved with
		// a null srl.
		String srl = null;
		
		try {
			srl = new FlLicense().getLicenseNumber();
		} catch (FlException e) {
			// ignore
		}
		
		// Renames the live model to the file name before copying, so both the open design and the
		// saved copy carry it.
		model.name(file.getName());
		
		List<Model> allModels = new ArrayList<Model>();
		allModels.add(model);
		allModels.addAll(model.getSavePointModels());
		
		for (final Model anyModel : allModels) {
			anyModel.setSavedInVersion(version);
			anyModel.setSrl(srl);
		}
		
		// Keep active design file contents at the beginning.
		final Collection<Model> copies = EcoreUtil.copyAll(allModels);
		// The copies are ordered and stripped below, so clearing references leaves the open design
		// and its save-point models unchanged.
		final List<Model> copiesOrdered = new ArrayList<Model>();
		
		for (final Model anyModel : copies) {
			if (!anyModel.isSavePoint()) {
				copiesOrdered.add(anyModel);
			}
		}
		
		for (final Model anyModel : copies) {
			if (anyModel.isSavePoint()) {
				copiesOrdered.add(anyModel);
			}
		}
		
		for (final Model anyDesign : copiesOrdered) {
			clearReferences(anyDesign);
		}
		
		final ResourceSet resSet = new ResourceSetImpl();
		// The wildcard key maps any file extension to the XMI factory, so the resource is XMI
		// whatever the file is named.
		resSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		
		final Resource resource = resSet.createResource(URI.createFileURI(file.getAbsolutePath()));
		resource.getContents().addAll(copiesOrdered);
		
		final Map<Object, Object> saveOptions = new HashMap<Object, Object>();
		saveOptions.put(XMIResource.OPTION_ENCODING, "UTF-8");
		
		if (encrypted) {
			try {
				saveOptions.put("CIPHER", BuilderUtil.getCipher());
			} catch (Exception e) {
				throw new FlException("Failed_to_save_model");
			}
		}
		
		resource.save(saveOptions);
	}
	
	@Override
	protected void completeSave(boolean success) throws IOException {
		// Actual saving on a design is always done locally.
	}
	
	private void clearReferences(Model anyDesign) {
		// Clears every reference whose name a plain model also declares,
		// so the copy is saved without these references.

		final Model nullModel = ModelFactory.eINSTANCE.createModel();
		final Set<String> refs = new HashSet<String>();

		// Only the plain model's own references are collected, while the design side uses
		// getEAllReferences, so inherited design references with a matching name are cleared too:
		// lists are emptied and single references set to null.
		for (final EReference er : nullModel.eClass().getEReferences()) {
			refs.add(er.getName());
		}

		for (final EReference er : anyDesign.eClass().getEAllReferences()) {
			if (refs.contains(er.getName())) {
				if (er.isMany()) {
					((EList<?>) anyDesign.eGet(er)).clear();
				} else {
					anyDesign.eSet(er, null);
				}
			}
		}
	}
	
	private void disposeObsoleteSavePoints() {
		// Holds the tags of save points still reachable through the design's migration versions;
		// each save-point model whose tag is not in this set is disposed before the save, so it is
		// not written to the file.
		final Set<String> validTags = new HashSet<String>();
		
		for (final PropFeature f : ((Design) model).migration()) {
			final SavePoint savePoint = ((DesignMigrationVersion) f).getSavePoint();
			
			if (savePoint != null) {
				validTags.add(savePoint.getTag());
			}
		}
		
		for (Model anySpModel : model.getSavePointModels()) {
			if (!validTags.contains(anySpModel.tag())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Disposing obsolete save point model, " + anySpModel.tag() + ".");
				model.disposeSavePointModel(anySpModel.tag(), false);
			}
		}
	}
}

/*
 * Writes a design, together with the version designs held by its migration features, into one
 * physics builder XML document. The constructor opens the output, optionally encrypted, and uses a
 * temp file when there is no direct file access; it then writes the document start and the
 * PhysicsBuilder section with the file version. doSave stamps the model, copies and compiles each
 * design, and serializes each root. finalizeSave closes the section and the document and moves the
 * temp file to its target. All three steps share xmlWriter, outStream and tempFile and must run in
 * that order.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Root;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.dbimodel.design.DesignMigrationVersion;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.design.DesignDb;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.simple.SimpleUtil;
import com.zentaria.model.util.BuilderUtil;
import com.zentaria.model.util.IStoredModel;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.logger.FlLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Saves a design and its stored version designs as a physics builder XML file.
 */
public class PhysicsBuilderSaver extends AbstractModelSaver {

	private File tempFile;
	private CsXMLWriter xmlWriter;
	private OutputStream outStream;
	
	public PhysicsBuilderSaver(IStoredModel model, SaveLoadFile fileLocation, boolean encrypt, IModelMiscSaver miscModelSaver) throws IOException {
		super(model, fileLocation, miscModelSaver);
		// A read-only model is rejected before any output file is created.
		if(model.getModel().isReadOnly())
			throw new IllegalStateException("Saving a read-only model is not necessary nor permitted");
		String fileName = fileLocation.getAbsolutePath();
		// Without direct file access the XML goes to a temp file, which finalizeSave copies to the
		// target.
		if( ! FileManagerUtil.hasDirectFileAccess()) {
			tempFile = SystemUtil.createTempFile("");
			fileName = tempFile.getAbsolutePath();
		}
		OutputStream out =  new FileOutputStream(fileName);
		// The encrypting wrapper sits below the UTF-8 writer, so the encrypt flag decides whether
		// the written XML text is encrypted.
		out = SimpleUtil.wrapWithEncryptOutputStream(out, encrypt, null);
		outStream = out;
		xmlWriter = new CsXMLWriter(
				new BufferedWriter(
					new OutputStreamWriter(out, StandardCharsets.UTF_8)
				));

		xmlWriter.startDocument();
		xmlWriter.startSection("PhysicsBuilder", new String[] {"fileversion", getFileVersionString(ModelTypes.PHYSICS_BUILDER)} );

	}

	@Override
	protected void prepairForResave() throws IOException {
	}

    @Override
    protected void doSave(ModelLoadTask loadTask) throws IOException {
		Model model = getModel();
		// Every save point model is disposed before the model is stamped and copied.
		disposeObsoleteSavePoints();
		
        ((ModelDb)model).updateEntityModified();

        ((ModelDb)model).setZentariaVersion(FlVersion.currentProductVersionLongString());
        // The saved-in version is the migrator's current physics builder version.
        model.setSavedInVersion(migrator.getCurrentVersion(ModelTypes.PHYSICS_BUILDER));
        
		saveLicenceNumber(model);
		
		model.label(modelFile.getName());

		List<Model> designs = new ArrayList<Model>();
		
		// The main design is written first, then each saved version that is a DesignDb. A
		// version's copy keeps its source's tag, and a mismatch with the feature's model version
		// is only logged.
		designs.add(ModelDbUtil.copy((ModelDb)model));
		for(PropFeature pm : ((DesignDb)model).migration()) {
			Design saved = ((DesignMigrationVersion)pm).getSavedModel();
			if(saved instanceof DesignDb) {
				ModelDb modelDbOfSaved = ModelDbUtil.copy((DesignDb)saved);
				modelDbOfSaved.tag(saved.tag());
				designs.add(modelDbOfSaved);
				if(!String.valueOf(((DesignMigrationVersion)pm).getModelVersion()).equals(saved.version()))
					FlLogger.warning("Version differ from version string in saved model");
			}
		}
		
		for(Model mdl : designs)
			compileDesign((Design) mdl);
				
		loadTask.setProgress(10.0);	
		
		for(Model mdl : designs)
			((Root)mdl.getNode()).toXML(xmlWriter);

		loadTask.setProgress(90.0);	
	}

    private void disposeObsoleteSavePoints() {
        Model model = getModel();
        Collection<IModel> savePointModels = model.getSavePointModels();
        for (IModel spModel : savePointModels) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Disposing obsolete save point model, " + spModel.tag() + ".");
            model.disposeSavePointModel(spModel.tag(), false);
        }
    }
	
	private void compileDesign(Design design) {

		// A target ending in .mphgen gets the Encrypt and then Optimize passes; any other file
		// gets Save, plus ToVersion for version designs.
		final boolean isToGeneratePlugin = modelFile.getAbsolutePath().endsWith(".mphgen");
		
		boolean isVersionOrSolved = design.isVersion(); 
		
		// The handler flag is true only for a normal save of a non-version design.
		BuilderUtil.CompilationHandler handler = BuilderUtil.getCompilationHandler(!isToGeneratePlugin && !isVersionOrSolved);
		if(!isToGeneratePlugin)
			BuilderUtil.compileBuilder(design, IDesignOperation.CompilationPass.Save, new HashMap<>(), handler, design);
		else
		BuilderUtil.compileBuilder(design, IDesignOperation.CompilationPass.Encrypt, new HashMap<>(), handler, design);
		
		if(isToGeneratePlugin)
			BuilderUtil.compileBuilder(design, IDesignOperation.CompilationPass.Optimize, new HashMap<>(), handler, design);
		else if(design.isVersion())
			BuilderUtil.compileBuilder(design, IDesignOperation.CompilationPass.ToVersion, new HashMap<>(), handler, design);

		// Collects the tags of children whose type does not start with Design. Of these, result
		// and nodeGroup stay intact, common is removed entirely, and the rest are emptied but
		// kept.
		Set<String> nodesToRemove = new HashSet();
		for(Node child : design.getNode().getChildren()) {
			if(!child.getType().startsWith("Design"))
				nodesToRemove.add(child.tag());
		}
		nodesToRemove.remove("result");
		nodesToRemove.remove("nodeGroup");
		if(nodesToRemove.remove("common")) {
			design.getNode().removeChild("common");
		}

		for(String nodeTag : nodesToRemove) {
			design.getNode().getChild(nodeTag).clearChildren();
		}
	}
	
	/**
	 * Archive entries are ignored; output only goes through the XML writer.
	 */
	@Override
	public void addArchiveEntry(String pathInArchive, String documentType, InputStream document, boolean gzipDocument) throws IOException {
		
	}

	public CsXMLWriter getWriter() {
		return xmlWriter;
	}
	
	@Override
	public OutputStream getOutputStream(String pathInArchive, String documentType) throws IOException {
		return null;
	}

	@Override
	protected void finalizeSave(boolean ok) throws IOException {
		// On failure the section and document stay open; the output is closed and the temp file is
		// deleted without being copied.
		if(ok) {
			xmlWriter.endSection();//PhysicsBuilder
			xmlWriter.endDocument();
			if(tempFile != null) {
				// The temp file is copied to the target only after the section and the document
				// have been ended.
				FileManagerUtil.copyFile(tempFile, modelFile.getAbsolutePath(), FileOpFlags.DEFAULT);
				tempFile.delete();
			}
		} else {
			try {
				outStream.close();
			} finally {
				if(tempFile != null)
					tempFile.delete();
			}
		}
	}

}

/*
 * Saves an add-in model as a zip archive by adding add-in steps to the MPH saver. Each step finds
 * the first add-in definition feature in the app builder's active feature stream and casts its
 * operation to IAddinDefinitionOperation. Before saving, that operation prepares the model. After
 * the usual model info file, an addininfo.xml entry holds the operation's XML. After the file
 * resources, the definition's image is added under the default model image name. Library indexing
 * is turned off for these archives.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.data.Root;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.IStoredModel;
import com.zentaria.model.util.LibraryNodeType;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.file.ArchiveEntryList;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.XmlDocumentIo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class ZipAddinSaver extends ZipMphSaver {

	public ZipAddinSaver(IStoredModel model, SaveLoadFile saveLoadFile, ArchiveEntryList[] extraInfoEntries) throws IOException {
		super(model, saveLoadFile, extraInfoEntries, true);
	}

	@Override
	protected void prepareSave() throws IOException {
		// The add-in definition operation adjusts the model before any entries are written. The
		// cast throws ClassCastException if the feature's operation does not implement
		// IAddinDefinitionOperation.
		final PropFeature propFeature = saveSolverAndBatchStates();
		final IAddinDefinitionOperation addinDefinitionOp = (IAddinDefinitionOperation)propFeature.getOperation();
		addinDefinitionOp.prepareSave(getModel(), propFeature);
	}

	@Override
	protected void saveModelInfoFile(LibraryNodeType type) throws IOException {
		// The standard model info is written first. Then addininfo.xml is added at the archive
		// root as a separate entry, encoded as UTF-8.
		super.saveModelInfoFile(type);
		final BufferedWriter bw =
			new BufferedWriter(new OutputStreamWriter(getOutputStream("", "addininfo.xml"), StandardCharsets.UTF_8));
		writeAddinInfo(bw);
	}

	private void writeAddinInfo(final BufferedWriter bw) {
		final CsXMLWriter xw = new CsXMLWriter(bw);
		xw.startDocument();
		// xml_root only serves as the parent of addinInfo. Only eltAddinInfo and its children are
		// passed to XmlDocumentIo.write.
		final XmlElement2 xml_root = new XmlElement2("xml_root", null);
		final XmlElement2 eltAddinInfo = new XmlElement2("addinInfo", xml_root);
		eltAddinInfo.setAttribute("xmlns", "https://www.zentaria.com/AddinInfo");
		eltAddinInfo.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		eltAddinInfo.setAttribute("xsi:schemaLocation", "https://www.zentaria.com/AddinInfo AddinInfoSchema.xsd");

		final PropFeature propFeature = saveSolverAndBatchStates();
		final IAddinDefinitionOperation addinDefinitionOp = (IAddinDefinitionOperation)propFeature.getOperation();

		// The operation turns the feature's add-in settings into one child element of addinInfo.
		eltAddinInfo.addChild(addinDefinitionOp.toXML(propFeature));
		XmlDocumentIo.write(xw, eltAddinInfo, true);
		xw.endDocument();
	}

	/**
	 * Returns the first feature whose type is ADDIN_DEFINITION. get() throws
	 * NoSuchElementException when there is no such feature, so every add-in step in this saver
	 * needs one.
	 */
	private PropFeature saveSolverAndBatchStates() {
		return (PropFeature) getModel().appBuilderFeature().activeStream()
				.filter(feature -> AppOperationID.ADDIN_DEFINITION.isOfType(feature)).findFirst().get();
	}

	@Override
	protected boolean supportsLibraryIndexing() {
		return false;
	}

	// this adds the file resources and the add-in image to the archive
	@Override
	protected void doSaveFileResources(final boolean saveExternalFiles) throws IOException {
		((Root)getModel().getNode()).getFileResourceManager().saveResources(new MphResourceSaver(this, false));

		final PropFeature propFeature = saveSolverAndBatchStates();
		final IAddinDefinitionOperation addinDefinitionOp = (IAddinDefinitionOperation)propFeature.getOperation();
		final String imageFile = addinDefinitionOp.getImage(propFeature);
		// With no image configured, the resources saved above are kept and only the image entry is
		// left out.
		if (FlStringUtil.isNullOrEmpty(imageFile)) {
			return;
		}
		final File img = new File(imageFile);
		// An image path that points to no existing file is skipped without error. An existing file
		// is stored at the archive root under the default model image name, whatever its own name
		// is.
		if (img.exists()) {
			addArchiveEntry("", FileManagerUtil.ModelImageType.DEFAULT.getFileName(), img, false);
		}
	}

}

/*
 * Lets the user pick a file from disk and adds it to one of the model's file libraries. It can
 * also write the stored name back onto the feature that triggered the action. doAction first
 * resolves the target library: a file-library feature is used as is. Otherwise a fixed or detected
 * ResourcePairs entry finds the library in the app builder feature, and the original feature is
 * kept for the write-back. The library's operation type then sets the file types, description,
 * start folder and name prefix before the chooser opens.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ApplicationUtil.ResourcePairs;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddLibraryFileAction extends MphContextAction {

	/**
	 * Base id. A constructor given a resource pair appends "_" and the pair's name, so each pair
	 * gets its own action id.
	 */
	static final String ADD_LIBRARY_FILE_ACTION_ID = "application_add_new_library_file";

	private final ResourcePairs resourcePairs;

	/**
	 * Directory of the last picked file for each operation type, so the next chooser starts there.
	 * It is kept per instance and lasts across runs.
	 */
	private Map<AppOperationID, String> lastSelectedPaths = new HashMap<AppOperationID, String>();

	protected AddLibraryFileAction(ResourcePairs resourcePairs) {
		super(ADD_LIBRARY_FILE_ACTION_ID + ((resourcePairs == null) ? "" : "_" + resourcePairs.name()),
				"Add_file_to_library", new CsIcon("app_add_file_to_library.png"));
		this.resourcePairs = resourcePairs;
	}

	@Override
	protected void doAction() {
		PropFeature selected = (PropFeature) getContextObject();
		Model model = selected.getModel();
		String modelTag = model.tag();

		PropFeature fileLibrary = null;
		// Local copy, so detection below leaves the configured pair unchanged for later runs.
		ResourcePairs resourcePairs = this.resourcePairs;
		if (!AppOperationID.isOfType(selected, AppOperationID.FILE_LIBRARIES)) {
			if (resourcePairs == null) {
				// With no fixed pair, the first pair in enum order whose property the feature has
				// picks the library.
				for (ResourcePairs pair : ResourcePairs.values()) {
					if (selected.hasProperty(pair.getProp())) {
						resourcePairs = pair;
						break;
					}
				}
			}
			if (resourcePairs != null) {
				// The triggering feature becomes the write-back target, and selected is replaced
				// by the library itself.
				fileLibrary = selected;
				selected = ApplicationUtil.getFileLibrary((PropFeatureList) model.appBuilderFeature(), resourcePairs);
			}
			// If no pair or no library is found, the action ends without a message.
			if ((resourcePairs == null) || (selected == null)) {
				return;
			}
		}
		String startPath = FileManagerUtil.joinPath(SystemUtil.getClientRoot(), "data", modelTag);
		AppOperationID operationID = AppOperationID.fromFeature(selected);
		String curPath = lastSelectedPaths.get(operationID);
		FlFileTypes.Type[] fileTypes;
		String filesDescr;
		String prefix;
		switch (operationID) {
		case IMAGE_LIBRARY_DATA:
			fileTypes = new FlFileTypes.Type[] { FlFileTypes.Type.IMAGE };
			// Non-null arguments replace the type list, with each string taken as an enum constant
			// name; a name that matches none makes valueOf throw IllegalArgumentException.
			if (arguments != null) {
				List<String> asList = new ArrayList<String>(Arrays.asList(arguments));
				fileTypes = asList.stream().map(i -> FlFileTypes.Type.valueOf(i))
						.toArray(FlFileTypes.Type[]::new);
			}
			filesDescr = FlLocale.getString("Image_file");
			if (curPath == null) {
				curPath = FileManagerUtil.joinPath(startPath, "images", modelTag);
			}
			// Models that are not local get the prefix "l"; local models get an empty prefix.
			prefix = model.isLocalModel() ? "" : "l";
			break;
		case SOUND_LIBRARY_DATA:
			fileTypes = new FlFileTypes.Type[] { FlFileTypes.Type.SOUND_FILE };
			filesDescr = FlLocale.getString("Sound_file");
			if (curPath == null) {
				curPath = FileManagerUtil.joinPath(startPath, "sounds", modelTag);
			}
			prefix = model.isLocalModel() ? "" : "l";
			break;
		default:
			fileTypes = new FlFileTypes.Type[] { FlFileTypes.Type.ALL };
			if (arguments != null) {
				List<String> asList = new ArrayList<String>(Arrays.asList(arguments));
				fileTypes = asList.stream().map(i -> FlFileTypes.Type.valueOf(i))
						.toArray(FlFileTypes.Type[]::new);
			}
			filesDescr = FlLocale.getString("File");
			if (curPath == null) {
				curPath = startPath;
			}
			prefix = "";
		}
		String filename = getParentView().selectFile("Select_file", curPath, 0, fileTypes);
		// Null means the chooser was cancelled, so nothing is remembered or added.
		if (filename == null) {
			return;
		}
		// Stored before the existence check, so a rejected file still sets the next start folder.
		lastSelectedPaths.put(operationID, FileManagerUtil.getPathPart(filename, FlFileTypes.Type.DIRECTORY));
		if (!ModelInternalUtil.checkExistingFile(filename, selected.getModel())) {
			FlException fe = new FlException("File_not_found");
			fe.addParameterPair("Filename", filename);
			throw fe;
		}
		String fileName = ApplicationUtil.addFileToLibrary(selected, filename, filesDescr, prefix);
		// The name goes onto the triggering feature's resource property only when a pair-based
		// lookup happened and the library returned a non-null name.
		if (fileLibrary != null && fileName != null) {
			fileLibrary.set(resourcePairs.getProp(), fileName);
		}
	}

	@Override
	protected UndoType getUndoType() {
		return UndoType.UNDOABLE;
	}

	@Override
	public CsAction.TooltipMode getTooltipMode() {
		return CsAction.TooltipMode.ENHANCED;
	}

}

package com.zentaria.guiapplication.util;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.ApplicationUtil.ResourcePairs;
import com.zentaria.util.classes.FileCopier;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlFileTypes.IOType;
import com.zentaria.util.classes.FlFileTypes.Type;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.widgets.CsIcon;

/**
 * Export action for the embedded files in the app compiler settings.
 */
public class ResourceExportAction extends MphContextAction {
	
	private ResourcePairs resourcePair;
	
	/**
	 * Build the action id. 
	 * @param resourcePair the (optional) associated resource pair (null otherwise).
	 * @return id generated using the pair name.
	 */
	private static String buildActionId(ResourcePairs resourcePair) {
		// For example, a pair named ICON gives "application_add_new_library_file_ICON_1", and a
		// null pair gives "application_add_new_library_file_1".
		return "application_add_new_library_file" + 
				(resourcePair == null ? "" : "_" + resourcePair.name()) + "_1";
	}
	
	/**
	 * Instantiates a new resource export action.
	 */
	public ResourceExportAction(ResourcePairs resourcePair) {
		// The label is the same id with a leading '#'.
		this(buildActionId(resourcePair), "#" + buildActionId(resourcePair), null);
		this.resourcePair = resourcePair;
	}

	/**
	 * Instantiates a new resource export action.
	 * 
	 * @param id
	 *            the id
	 * @param name
	 *            the name
	 * @param icon
	 *            the icon
	 */
	protected ResourceExportAction(String id, String name, CsIcon icon) {
		super(id, name, icon);
	}

	/**
	 * Exports the selected file to disk.
	 */
	@Override
	protected void doAction() {
		final PropFeature feature = (PropFeature) getContextObject();
		String fileName = getResourceName(feature);
		final Type[] fileTypes = getFileTypes(feature);
		
		// Append the first extension of the file type unless it is a wildcard.
		if (fileTypes.length > 0) {
			// A null result leads to the first extension of the first type being applied, unless
			// that extension is the "*" wildcard of an any-file type.
			final String filenameExt = MphDesktopWindow.getDefaultFilename(fileName, fileTypes);
			if (filenameExt == null) {
				final String ext = new FlFileTypes(fileTypes[0]).getFirstExtension();
				// The name can still be null here when no resource pair is found.
				if (!ext.equals("*")) fileName = FlFileUtil.setExtension(fileName, ext);
			}
		}

		final String destination = getDesktopWindow().selectFile("Export[verb]", fileName, 1, fileTypes);
		if (destination != null) {
			// copy the resource file to the selected destination
			final String localPath = getResourcePath(feature);
			// Cancelling the dialog, or having no path or an empty path, exports nothing and
			// reports nothing.
			if (localPath != null && localPath.length() > 0) {
				FileCopier.getInstance().copyFile(localPath, destination, feature.getModel().tag());
			}
		}
	}

	// -----------------------------------------------------------------
	
	/**
	 * Gets the resource name.
	 * 
	 * @param feature
	 *            the feature
	 * @return the resource name
	 */
	protected String getResourceName(PropFeature feature) {
		final ResourcePairs pair = findResourcePair(feature);
		return pair != null ? feature.getString(pair.getProp()) : null;
	}
	
	/**
	 * Find resource pair (Icon or Logo).
	 * @param feature the compiler settings feature.
	 * @return the associated {@link ResourcePairs}, or null if none.
	 */
	private ResourcePairs findResourcePair(PropFeature feature) {
		// An explicit pair takes precedence; otherwise ICON is checked before LOGO, so a feature
		// holding both resolves to ICON.
		if (resourcePair != null) return resourcePair; 
		else if (feature.hasProperty(ResourcePairs.ICON.getProp())) return ResourcePairs.ICON;
		else if (feature.hasProperty(ResourcePairs.LOGO.getProp())) return ResourcePairs.LOGO;
		return null;
	}
	
	/**
	 * Gets the file types handled by the dialog for the associated resource pair.
	 * 
	 * @param feature
	 *            the feature
	 * @return the file types
	 */
	protected Type[] getFileTypes(PropFeature feature) {
		final ResourcePairs pair = findResourcePair(feature);
		// With no pair, a placeholder .png name chooses the filter, so the dialog offers the PNG
		// export type.
		final String relativePath = pair != null ? feature.getString(pair.getProp()) : "dummy.png";
		FlFileTypes filter = null;
		if (relativePath != null) {
			filter = FlFileTypes.getFilter(relativePath, IOType.EXPORT);
		}
		// Falls back to any file when the property value is null or no filter matches the name.
		return filter != null ? 
				new Type[] { filter.getType() } : new Type[] { Type.ALL };
	}


	/**
	 * Gets the resource path.
	 * 
	 * @param feature
	 *            the feature (compiler settings)
	 * @return the resource path
	 */
	protected String getResourcePath(PropFeature feature) {
		final ResourcePairs pair = findResourcePair(feature);
		return pair != null ? pair.get(feature) : null;
	}

	
	/**
	 * Gets the undo type of this action.
	 * @return the undo type.
	 */
	@Override
	protected UndoType getUndoType() {
		// Exporting only writes to disk and leaves the model unchanged, so nothing is recorded for
		// undo.
		return UndoType.NO_MODEL_CHANGE;
	}

}

package com.zentaria.guiapplication.util;

import com.zentaria.application.operations.RowSelectingOperation;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.TablePropWidget;
import com.zentaria.propwidgets.TableWidgetAction;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlFileTypes.Type;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.events.CsTableAdapter;
import com.zentaria.widgets.events.CsTableSelectionEvent;
import com.zentaria.widgets.events.ICsTableListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The Class ExportLibraryFileAction allows to export the selected instance of
 * an embedded file resource.
 */
public class ExportLibraryFileAction extends ResourceExportAction implements TableWidgetAction {
	private TablePropWidget propWidget;
	private ICsTableListener selectionListener;
	
	/** The action id. */
	public static final String EXPORT_ACTION_ID = "application_export_file_from_library";
	
	/**
	 * Instantiates a new export library file action.
	 */
	public ExportLibraryFileAction() {
		// Library exports always use this fixed id and label; the resourcePair field stays null,
		// so the superclass falls back to the ICON/LOGO lookup unless this class overrides it.
		super(EXPORT_ACTION_ID, "Export_selected_file", new CsIcon("app_export_file_from_library.png"));
	}

	
	// -----------------------------------------------------------------
	
	/**
	 * Gets the resource name from the selected table row.
	 * 
	 * @param feature
	 *            the feature
	 * @return the resource name
	 */
	@Override
	protected String getResourceName(PropFeature feature) {
		if (propWidget != null) {
			final CsTableSelection selection = ((CsTable) propWidget.getWidget()).getSelection();
			if (!selection.isEmpty()) {
				// Only the first selected row is exported, even when several rows are selected.
				return feature.getString("name", selection.getFirstRow());
			}
		}
		// With no bound table or no selection there is no name; doAction then passes null to the
		// file dialog as the default name.
		return null;
	}

	/**
	 * Gets the resource path from the selected table row.
	 * 
	 * @param feature
	 *            the feature
	 * @return the resource path
	 */
	@Override
	protected String getResourcePath(PropFeature feature) {
		if (propWidget != null) {
			final CsTableSelection selection = ((CsTable) propWidget.getWidget()).getSelection();
			if (!selection.isEmpty()) {
				return ApplicationUtil.getEmbeddedResource(feature.getModel().file(), 
						feature.getString(ApplicationUtil.ResourcePairs.FILE.getResource(), selection.getFirstRow()));
			}
		}
		return null;
	}	

	/**
	 * Gets the file types handled by the dialog for the associated image
	 * library type.
	 * 
	 * @param feature
	 *            the feature
	 * @return the file types
	 */
	@Override
	protected Type[] getFileTypes(PropFeature feature) {
		AppOperationID appId = AppOperationID.fromFeature(feature);
		switch(appId) {
		case IMAGE_LIBRARY_DATA:
			// getResourceName may return null when nothing is selected, so this call assumes the
			// action only runs while a row is selected, as the listener's enabling ensures.
			final String resourceName = FlFileUtil.getExtension(getResourceName(feature));
			if (!resourceName.isEmpty()) {
				// The extension includes its leading dot, which is dropped before matching: ".png"
				// becomes "png".
				final String suffix = resourceName.substring(1);
				final Set<Type> allImages = new HashSet<>();
				Collections.addAll(allImages, FlFileTypes.ALL_IMPORTABLE_IMAGES);
				Collections.addAll(allImages, FlFileTypes.MACOS_ICONS);
				Collections.addAll(allImages, FlFileTypes.LINUX_ICONS);
				Collections.addAll(allImages, FlFileTypes.WINDOWS_ICONS);
				// The set has no defined order, so if two image types accept the same suffix,
				// either one may be returned.
				for (Type type : allImages) {
					final FlFileTypes filter = new FlFileTypes(type);
					final List<String> acceptedExt = Arrays.<String> asList(filter.getExtensions());
					if (acceptedExt.contains(suffix)) {
						return new Type[] { type };
					}
				}
			}
			// Reached both when the name has no extension and when no known image type accepts it.
			return new Type[] { Type.IMAGE };
		case SOUND_LIBRARY_DATA:
			return new Type[] { Type.SOUND_FILE };
		default:
			return new Type[] { Type.ALL };
		}
	}

	// -----------------------------------------------------------------
	
	/**
	 * Bind table action to the current propWidget.
	 *
	 * @param propWidget the prop widget
	 */
	public void bindTable(TablePropWidget propWidget) {
		// Remove previous listener (if any)
		removeSelectionListener();

		this.propWidget = propWidget;

		// set the tool tip, based on: "Export_selected_<description>"
		final Property property = propWidget.getProperty().getContainingPropSet().getProperty("description");
		// The description default builds the tooltip key: a description "Image" gives
		// "Export_selected_image".
		if (property != null) setToolTip("Export_selected_" + property.getElemDefault().toLowerCase(Locale.ENGLISH));
		else setToolTip("Export_selected_file");

		// When selection changes, notify the operation about what row changed
		final AppBuilderFeature appFeature = (AppBuilderFeature) getDesktopWindow().getModelContext().getContext();
		// The operation's selected row is reset to -1 (no row) at bind time, before any selection
		// event arrives.
		if (appFeature.getOperation() instanceof RowSelectingOperation) ((RowSelectingOperation)appFeature.getOperation()).setSelectedRow(appFeature, -1);

		// Keep the reference so that removeSelectionListener can detach it from this widget on
		// rebind or unbind.
		propWidget.addTableListener(selectionListener = new CsTableAdapter() {
			public void selectionChanged(CsTableSelectionEvent event) {
				final CsTableSelection selection = event.getSelection();

				if (appFeature.getOperation() instanceof RowSelectingOperation) {
					// -1 tells the operation that no row is selected.
					final int rowIndex = !selection.isEmpty() ? selection.getFirstRow() : -1;
					((RowSelectingOperation)appFeature.getOperation()).setSelectedRow(appFeature, rowIndex);
				}
				ExportLibraryFileAction.this.setEnabled(!selection.isEmpty());
			}
		});
		// Sets the initial enabled state from the current selection, since the listener only
		// reacts to later changes.
		setEnabled(!((CsTable) propWidget.getWidget()).getSelection().isEmpty());
	}

	/**
	 * Remove selection listener and unbind from propWidget.
	 */
	public void unbindTable() {
		// Must run before propWidget is cleared, because the removal goes through the widget that
		// is still bound.
		removeSelectionListener();
		this.propWidget = null;
	}
	
	/**
	 * Gets the tooltip mode of this action.
	 */
	@Override
	public CsAction.TooltipMode getTooltipMode() {
		// The tooltip set in bindTable is shown as given rather than derived from the action name.
		return CsAction.TooltipMode.TEXT;
	}
	
	// -----------------------------------------------------------------
	
	private void removeSelectionListener() {
		if (selectionListener != null) {
			// Detaches from the widget that is still bound; bindTable calls this before replacing
			// propWidget for that reason.
			propWidget.removeTableListener(selectionListener);
			selectionListener = null;
		}
	}
}

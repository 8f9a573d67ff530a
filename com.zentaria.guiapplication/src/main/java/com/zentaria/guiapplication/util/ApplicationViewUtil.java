/*
 * Static helpers that connect an application model to a desktop window. They build property
 * contexts for features and entities, and they show or hide form windows and dialogs through the
 * window's ViewManager, looking views up by derived tags and reusing, killing or disposing them.
 * They also turn feature settings into keyboard accelerators, toolbar layout and action types.
 * Other helpers run application events while the window's server-to-client port is flagged as
 * executing, and package an add-in. Add-in packaging checks every required resource before
 * changing anything, then temporarily renames the definition root with history disabled and
 * restores the name in a finally block.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.builder.PropSetBuilder;
import com.zentaria.application.operations.AddinDefinitionOperation;
import com.zentaria.application.operations.FormOperation;
import com.zentaria.application.util.AppPropertyID;
import com.zentaria.application.util.ApplicationOperation;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.OptionalViewFactory;
import com.zentaria.gui.ViewManager;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guiapplication.view.ApplicationDialogViewInfo;
import com.zentaria.guiapplication.view.ApplicationWindowView;
import com.zentaria.guiapplication.view.FormInstanceDialogView;
import com.zentaria.guiapplication.view.PropertyWidgetCache;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.application.util.ApplicationCommandManager;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.application.util.CommandType;
import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.saveload.IAddinDefinitionOperation;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.nativeutil.ToolbarPosition;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.Pair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.interfaces.IServerToClientPort;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ApplicationViewUtil {

	/**
	 * Finds an AppFeature and a default annotation for one of three object kinds, then wraps the
	 * feature operation's prop set in a new PropertyWidgetCache with that annotation.
	 */
	public static IPropertyContext getViewProperties(Object it) {
		AppFeature appFeature = null;
		IEntityProperties defaultAnnotation = null;
		if (it instanceof FormFeature) {
			FormFeature formFeature = (FormFeature)it;
			appFeature = formFeature.getAppFeature();
			defaultAnnotation = formFeature.getEntityAnnotation();
		}
		else if (it instanceof AppFeature) {
			appFeature = (AppFeature)it;
			defaultAnnotation = appFeature.getEntityAnnotation();
		}
		else if (it instanceof ModelEntity) {
			// An entity has no feature of its own, so its model's modelData() supplies both the
			// operation and the annotation.
			Model model = ((ModelEntity)it).getModel();
			appFeature = model.modelData();
			defaultAnnotation = appFeature.getEntityAnnotation();
		}
		else {
			// Any other type, including null (instanceof is false for null), yields null, so
			// callers must handle a null context.
			return null;
		}

		IOperation op = appFeature.getOperation();
		return new PropertyWidgetCache(PropertyGroup.of(op.getPropSet()), defaultAnnotation);
	}

	public static void dispatchCommand(IPropertyContext editableProps, MphDesktopWindow zentariaWindow,
			AppBuilderFeature builderFeature, Model model, CommandType commandType) {
		// Shortcut that always waits for reconnection and never uses fake-modal dialogs.
		dispatchCommandWithOptions(editableProps, zentariaWindow, builderFeature, model, commandType, true, false);
	}

	public static void dispatchCommandWithOptions(IPropertyContext editableProps, MphDesktopWindow zentariaWindow,
			AppBuilderFeature builderFeature, Model model, CommandType commandType, boolean waitForReconnect, boolean fakeModal) {
		// Builder features that are not of FORM type are ignored before any reconnection wait or
		// view lookup.
		if (!AppOperationID.FORM.isOfType(builderFeature)) {
			return;
		}

		if (waitForReconnect) {
			zentariaWindow.waitUntilReconnectionIsDone();
		}

		ViewManager viewManager = zentariaWindow.getViewManager();
		if (commandType == CommandType.SHOW_DIALOG) {
			// The dialog type comes from the "type" of the APPLICATION_FEATURE matched from the
			// builder feature's parent; when none matches, "Root" is used.
			PropFeature appBuilderFeature = PropFeatureUtil.findMatchingFeature(PropFeatureUtil.getParentFeature(builderFeature), new IOperationID[] {AppOperationID.APPLICATION_FEATURE} );
			String dialogType = (appBuilderFeature != null) ? appBuilderFeature.getString("type") : "Root";
			ApplicationDialogViewInfo dialogInfo = new ApplicationDialogViewInfo("", builderFeature);
			dialogInfo.setFakeModal(fakeModal);
			// The model's own modelData() serves as the app feature for a plain form dialog.
			showDialog(editableProps, zentariaWindow, builderFeature, dialogInfo, model, dialogType, model.modelData());
		}
		else if (commandType == CommandType.SHOW) {
			// With a desktop layout, each form gets a view tagged from its builder feature with
			// the "window_" prefix; an existing view is reused with its properties replaced, so
			// repeated SHOW commands do not stack windows.
			if (WindowLayoutUtil.hasDesktop(model)) {
				String viewTag = ApplicationWindowView.getViewTag(builderFeature, "window_");
				ViewDescriptor view = viewManager.getView(viewTag);
				if (view == null) {
					view = new ApplicationWindowView(viewTag, builderFeature);
				}
				view.setProperties(editableProps);
				viewManager.showView(view);
			} else {
				// Without a desktop, one SINGLE_WINDOW feature hosts whichever form is shown: its
				// "window" property is set to the form's tag before its view is killed and
				// recreated through OptionalViewFactory.
				PropFeature singleWindow = PropFeatureUtil.findChild((PropFeatureList) model.appBuilderFeature(), new IOperationID[] { AppOperationID.SINGLE_WINDOW } );
				String viewTag = ApplicationWindowView.getViewTag(singleWindow, "window_");
				ViewDescriptor view = viewManager.getView(viewTag);
				singleWindow.set("window", builderFeature.tag());
				if (view != null) {
					viewManager.killView(view);
				}
				OptionalViewFactory.showView(viewTag, zentariaWindow, true, true, ViewManager.ShowViewOperation.SHOW);
				// The view is fetched again because the factory call creates a new one; it is then
				// told whether the window is currently blocked or in progress.
				view = viewManager.getView(viewTag);
				view.doOnShowBusy(zentariaWindow.isBlocked(), zentariaWindow.isInProgress());
			}
		}
	}

	/**
	 * Builds a builder feature from the form instance's FormOperation and shows it as a
	 * FormInstanceDialogView, using the APPLICATION_FEATURE_INSTANCE id as the dialog type and the
	 * instance's own app feature.
	 */
	public static void showFormInstanceDialog(IPropertyContext editableProps, MphDesktopWindow zentariaWindow, FormFeature formInstanceFeature, Model model, boolean waitForReconnect) {
		if (waitForReconnect) {
			zentariaWindow.waitUntilReconnectionIsDone();
		}

		FormOperation formInstanceOperation = (FormOperation)formInstanceFeature.getOperation();
		AppBuilderFeature builderFeature = formInstanceOperation.createBuilderFeature(formInstanceFeature);

		ApplicationViewUtil.showDialog(editableProps, zentariaWindow, builderFeature,
				new FormInstanceDialogView("", builderFeature), model,
				AppOperationID.APPLICATION_FEATURE_INSTANCE.id(),
				formInstanceFeature.getAppFeature());
	}

	private static void showDialog(IPropertyContext editableProps, MphDesktopWindow zentariaWindow, PropFeature builderFeature, ApplicationDialogViewInfo dialogInfo, Model model, String dialogType, AppFeature appFeature) {
		ViewManager viewManager = zentariaWindow.getViewManager();
		// A view already registered under the dialog's tag is disposed first, so showing the same
		// dialog twice replaces it.
		if (viewManager.getView(dialogInfo.getTag()) != null) {
			viewManager.disposeView(viewManager.getView(dialogInfo.getTag()));
		}

		// With dialogSync "onRequest", the dialog gets a separately built prop set that shares
		// editableProps' entity properties, while the editable context is kept as its real
		// properties; any other value passes editableProps through unchanged.
		if ("onRequest".equals(builderFeature.getString("dialogSync"))) {
			PropSetBuilder dialogPropertyBuilder = new PropSetBuilder(dialogType);
			dialogPropertyBuilder.setAppFeature(appFeature);
			dialogPropertyBuilder.setBuilderRoot(model.appBuilderFeature());
			dialogPropertyBuilder.setFeature(builderFeature);
			PropertyWidgetCache delayedProps = new PropertyWidgetCache(PropertyGroup.of(dialogPropertyBuilder.getPropSet()), editableProps.getEntityProperties());
			dialogInfo.setProperties(delayedProps);
			dialogInfo.setRealProperties(editableProps);
		}
		else {
			dialogInfo.setProperties(editableProps);
		}
		// the dialog's widgets run the window's actions (its buttons' model actions), as the window's view does
		dialogInfo.setActionManager(zentariaWindow.getActionManager());
		viewManager.showDialogAsyncImmediately(dialogInfo, true, true, true);
	}

	/**
	 * Unlike the dispatch methods, this always waits for reconnection; it looks up the dialog by
	 * the "dialog_" tag and does nothing when no such view exists or the feature is not a FORM.
	 */
	public static void hideFormDialog(MphDesktopWindow zentariaWindow, AppBuilderFeature formInstance) {
		if (!AppOperationID.FORM.isOfType(formInstance)) {
			return;
		}

		zentariaWindow.waitUntilReconnectionIsDone();

		ViewManager viewManager = zentariaWindow.getViewManager();
		ViewDescriptor dialogView = viewManager.getView(ApplicationWindowView.getViewTag(formInstance, "dialog_"));
		if (dialogView != null) {
			viewManager.hideDialog(dialogView);
		}
	}

	/**
	 * Returns null when the "shortcut" property is absent or empty; otherwise every "CTRL" becomes
	 * "ACCEL", so "CTRL+S" is passed on as "ACCEL+S".
	 */
	public static CsAction.KeyboardAccelerator createKeyboardAccelerator(PropFeature feature) {
		CsAction.KeyboardAccelerator keyboardAccelerator = null;

		if (feature.hasPropValue("shortcut") && !"".equals(feature.getString("shortcut"))) {
			String shortcut = feature.getString("shortcut");
			shortcut = shortcut.replace("CTRL", "ACCEL");
			keyboardAccelerator = new CsAction.KeyboardAccelerator(shortcut);
		}

		return keyboardAccelerator;
	}

	/**
	 * Exactly one of the four margin slots is set to 1, and only LEFT and RIGHT switch to
	 * vertical; LEFT gives VERTICAL with {0,1,0,0}, RIGHT gives VERTICAL with {0,0,0,1}. A null
	 * position throws NullPointerException from the switch.
	 */
	public static Pair<CsToolBar.Orientation, int[]> toolbarOrientationFor(ToolbarPosition pos) {
	    CsToolBar.Orientation orientation = CsToolBar.Orientation.HORIZONTAL;
	    int[] margins = new int[4];
	    
	    switch (pos) {
	        case BOTTOM:
	        	margins[0] = 1;
	        	margins[1] = 0;
	        	margins[2] = 0;
	        	margins[3] = 0;
                break;
            case LEFT:
            	margins[0] = 0;
            	margins[1] = 1;
            	margins[2] = 0;
            	margins[3] = 0;
                orientation = CsToolBar.Orientation.VERTICAL;
                break;
            case RIGHT:
            	margins[0] = 0;
            	margins[1] = 0;
            	margins[2] = 0;
            	margins[3] = 1;
            	orientation = CsToolBar.Orientation.VERTICAL;
                break;
            // TOP and any position not listed share the horizontal {0,0,1,0} layout.
            case TOP: // fall-through.
            default:
            	margins[0] = 0;
            	margins[1] = 0;
            	margins[2] = 1;
            	margins[3] = 0;
                break;
	    }
	    
		return new Pair<>(orientation, margins);
	}

	/**
	 * Only menu and toolbar toggle items map to TOGGLE; every other feature kind becomes a NORMAL
	 * action.
	 */
	public static CsAction.ActionType actionTypeFor(PropFeature feature) {
	    AppOperationID featureID = AppOperationID.fromFeature(feature);
	    switch (featureID) {
			case MENU_TOGGLE_ITEM: // fall-through
		    case TOOLBAR_TOGGLE_ITEM:
		    	return CsAction.ActionType.TOGGLE;
	        default:
	        	return CsAction.ActionType.NORMAL;
	    }
	}

	public static ApplicationCommandManager.CommandResult runApplicationEvent(MphDesktopWindow zentariaWindow, Model model, AppFeature application, PropFeature feature, ApplicationEvent appEvent, Object item) {
		IServerToClientPort stcPort = zentariaWindow.getServerToClientPort();
		// The executing-event flag covers the whole event run, and the finally block clears it
		// even when the event throws; the event's result is returned as-is.
		stcPort.setExecutingEvent(true);
	    try {
	    	return DialogTitles.executeEvent(model, application, feature, appEvent, item);
	    } finally {
	    	stcPort.setExecutingEvent(false);
	    }
	}
	
	/**
	 * Validates the first ADDIN_DEFINITION child before touching it, and fails with one exception
	 * that lists every problem found.
	 */
	public static void createAddin(MphDesktopWindow zentariaWindow, String displayName, String group, String subgroup) {
		Model model = zentariaWindow.getModel();
		PropFeature root = PropFeatureUtil.findChild((PropFeatureList) model.appBuilderFeature(), new IOperationID[] { AppOperationID.ADDIN_DEFINITION });

		if (root == null) {
			throw new FlException("#No Add-in Definition node has been added - aborted Create Add-in action.");
		}
		
		// Check for errors
		List<FlException> errors = new ArrayList<>();
		
		// Image
		String imageFilename = ((IAddinDefinitionOperation)root.getOperation()).getImage(root);
		// The thumbnail must name an existing regular file; a missing path, an empty path or a
		// directory each count as an error.
		if (FlStringUtil.isNullOrEmpty(imageFilename) || !new File(imageFilename).isFile()) {
			errors.add(new FlException("#Add-in thumbnail missing."));
		}

		// Labels and doc
		AddinDefinitionOperation rootOperation = (AddinDefinitionOperation)root.getOperation();
		String rootLabelOrig = rootOperation.getName(root);
		// Group and subgroup are joined with '/', so group "Tools" and subgroup "Mesh" give
		// "Tools/Mesh" after each resource prefix.
		String groupFile = group + '/' + subgroup;
		String labelGroupKey = FileManagerUtil.DescriptionResource.LABEL.getPrefix() + groupFile;
		String docGroupKey = FileManagerUtil.DescriptionResource.DOCUMENTATION.getPrefix() + groupFile;
		
		// Detect missing resources
		List<String> missingResources = new ArrayList<>();
		// A resource counts as present if it exists in the current locale or in English.
		if (!FlLocale.hasAnyOfCurrentOrEnglishResource(labelGroupKey, false)) {
			missingResources.add(labelGroupKey);
		}
		
		if (!FlLocale.hasAnyOfCurrentOrEnglishResource(docGroupKey, false)) {
			missingResources.add(docGroupKey);
		}
		
		List<PropFeature> formDefFeatures = PropFeatureUtil.getActiveFeaturesOfType(root, new IOperationID[] { AppOperationID.FORM_DEFINITION });
		// Each active form definition needs a label resource under its entity name plus a
		// documentation resource under the key built by resourceKey; method definitions below
		// follow the same two checks.
		missingResources.addAll(formDefFeatures.stream()
				.filter(f -> !FlLocale.hasAnyOfCurrentOrEnglishResource(f.getEntityName(), false))
				.map(f -> f.getEntityName()).collect(Collectors.toList()));
		
		missingResources.addAll(findMissingResources(formDefFeatures, docGroupKey, AppOperationID.FORM_DEFINITION));
		
		List<PropFeature> methodDefFeatures = PropFeatureUtil.getActiveFeaturesOfType(root, new IOperationID[] { AppOperationID.METHOD_DEFINITION });
		missingResources.addAll(methodDefFeatures.stream()
				.filter(f -> !FlLocale.hasAnyOfCurrentOrEnglishResource(f.getEntityName(), false))
				.map(f -> f.getEntityName()).collect(Collectors.toList()));
		
		missingResources.addAll(findMissingResources(methodDefFeatures, docGroupKey, AppOperationID.METHOD_DEFINITION));
		
		// All missing keys are joined with ", " into a single error, so one run reports every gap.
		if (!missingResources.isEmpty()) {
			String missingResourcesStr = FlStringUtil.delimitedString(missingResources.stream().toArray(String[]::new), ", ");
			errors.add(new FlException("#Missing label and documentation resources: " + missingResourcesStr + "."));
		}
		
		// Errors are appended in the order they were found, the thumbnail first, under one
		// "aborted" exception, and nothing in the model has been changed yet.
		if (!errors.isEmpty()) {
			FlException allErrors = new FlException("#Aborted Create Add-in action.");
			errors.stream().forEachOrdered(f -> allErrors.appendMessage(f.getMessage()));
			throw allErrors;
		}
		
		try {
			// History is disabled while the root is renamed and resource keys are written; the
			// finally block restores the original name and re-enables history even if the action
			// throws, but the label and documentation keys stay set.
			model.hist().disable();

			rootOperation.setName(root, displayName);
			
			String labelStringName = AppPropertyID.LABEL.getPropertyName();
			String docStringName = AppPropertyID.DOCUMENTATION.getPropertyName();
			
			root.set(labelStringName, labelGroupKey);
			root.set(docStringName, docGroupKey);
			
			formDefFeatures.stream().forEach(f -> f.set(docStringName, resourceKey(docGroupKey, AppOperationID.FORM_DEFINITION, f)));
			
			methodDefFeatures.stream().forEach(f -> f.set(docStringName, resourceKey(docGroupKey, AppOperationID.METHOD_DEFINITION, f)));

			// The window's "create_addin" action runs while the display name is in place on the
			// root.
			zentariaWindow.getActionManager().getAction("create_addin").triggerAction();
		}
		finally {
			rootOperation.setName(root, rootLabelOrig);
			
			model.hist().enable();
		}
	}
	
	/**
	 * Returns the derived documentation keys that have no resource in the current or English
	 * locale, computing each key once to test it and again to report it.
	 */
	private static List<String> findMissingResources(List<PropFeature> features, String groupKey, AppOperationID featureID) {
		return features.stream().filter(f -> !FlLocale.hasAnyOfCurrentOrEnglishResource(resourceKey(groupKey, featureID, f), false)).map(f -> resourceKey(groupKey, featureID, f)).collect(Collectors.toList());
	}
	
	/**
	 * Joins the group key, "form" or "method" and the entity's tag with '_': for a form whose
	 * entity tag is "grid", the result is docGroupKey + "_form_grid".
	 */
	private static String resourceKey(String groupKey, AppOperationID featureID, PropFeature f) {
		String featureName = featureID == AppOperationID.FORM_DEFINITION ? "form" : "method";
		return groupKey + '_' + featureName + '_' + ((ApplicationOperation)f.getOperation()).getEntity(f).tag();
	}

}

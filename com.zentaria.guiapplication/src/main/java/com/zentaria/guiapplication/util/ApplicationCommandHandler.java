/*
 * Routes application commands to GUI actions. handleApplicationCommand resolves the command name,
 * a path split on "/", to a model entity; for HANDLE_EVENT on an AppBuilderFeature it triggers the
 * window's matching action, and otherwise it defers to the superclass. runStandardAction finds the
 * graphics host that shows a GRAPHICS feature, collects the named action from each of its axis
 * views and triggers them together, briefly enabling disabled toggle actions while they run.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.util.DialogTitles;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guiapplication.runtime.ApplicationModelActionInfo;
import com.zentaria.guiapplication.view.AppWindowView;
import com.zentaria.guiapplication.view.ApplicationMainAxisView;
import com.zentaria.guiapplication.view.ApplicationWindowView;
import com.zentaria.guimph.actions.MphWindowViewAction;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.FileAction;
import com.zentaria.model.application.util.ApplicationCommandInfo;
import com.zentaria.model.application.util.CommandType;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.List;

public class ApplicationCommandHandler extends StandardActionCommandHandler {

	public ApplicationCommandHandler(MphDesktopWindow mphDesktopWindow) {
		super(mphDesktopWindow);
	}

	@Override
	protected boolean handleApplicationCommand(ApplicationCommandInfo applicationCommandInfo) {

		boolean result = false;
		CommandType type = applicationCommandInfo.getType();
		String actionID = applicationCommandInfo.getName();
		String[] nameList = actionID.split("/");
		ModelEntity entity = ModelEntityUtil.findEntity(null, this.model, nameList, 1);
		switch(type) {
		case HANDLE_EVENT:
		{
			if( entity instanceof AppBuilderFeature ) {
				AppBuilderFeature feature = (AppBuilderFeature) entity;
				ApplicationModelActionInfo modelActionInfo = ApplicationModelActionInfo.newInstance(feature);
				CsAction action = this.window.getActionManager().getAction(modelActionInfo);
				action.triggerAction();
				result = true;
			}
			break;
		}
		default:
			break;
		}

		// The superclass handler runs only when this class did not handle the command, because the
		// || stops at a true result.
		return (result || super.handleApplicationCommand(applicationCommandInfo));
	}

	@Override
	protected boolean runStandardAction(ApplicationCommandInfo applicationCommandInfo) { 
		String action = applicationCommandInfo.getStandardActionTag();
		String[] actionArg = applicationCommandInfo.getArguments();
		// Needs a recognised standard action tag and at least one argument; otherwise control
		// falls through to the superclass.
		if (WindowLayoutUtil.isStandardAction(action) && actionArg != null && actionArg.length > 0) {        	
			List<CsAction> actions = new ArrayList<>();
			List<CsAction> disabled = new ArrayList<>();	
			ModelEntity entity = null;        	
			// An optional second argument is an entity path. The first argument then goes to
			// DialogTitles.resolveEntity along with that entity, which is null when the path is
			// absent.
			if (actionArg.length > 1) {        		
				entity = ModelEntityUtil.findEntity(null, model, actionArg[1].split("/"), 1);
			}
			entity = DialogTitles.resolveEntity(entity, model, actionArg[0]);
			if( entity instanceof AppBuilderFeature && AppOperationID.GRAPHICS.isOfType((AppBuilderFeature) entity) ) {
				AppBuilderFeature graphics = (AppBuilderFeature) entity;
				String guiName = ApplicationUtil.getPropName(graphics);
				PropFeature window_ = PropFeatureUtil.findMatchingFeature(PropFeatureUtil.getParentFeature(graphics), AppOperationID.FORMS);
				String id = ApplicationWindowView.getViewTag(window_, "window_");
				// The host key is a view tag joined to the feature's property name, so a guiName
				// of "chart" gives "<tag>$chart".
				id = id + "$" + guiName;
				com.zentaria.guigraphics.GraphicsHost axis1 = this.window.getGraphicsWindowManager().getHostWithTargetAxis(id);
				// Hosts are tried in a fixed order: the forms feature's "window_" tag, then the
				// main window's tag, then the forms "dialog_" tag, then its "settings_" tag. The
				// first non-null match wins, and id keeps that key for getGraphicsData below.
				if( axis1 == null ) {
					PropFeature mainWindow_ = ApplicationUtil.getMainWindow(this.model);
					// When the main window is not SINGLE_WINDOW, the feature under its "window"
					// property reference supplies the tag instead.
					if( !AppOperationID.isOfType(mainWindow_, new AppOperationID[] {AppOperationID.SINGLE_WINDOW}) ) {
						mainWindow_ = (PropFeature) mainWindow_.getPropertyReference("window");
					}
					id = ApplicationWindowView.getViewTag(mainWindow_, "window_");
					id = id + "$" + guiName;
					axis1 = this.window.getGraphicsWindowManager().getHostWithTargetAxis(id);
				}
				if( axis1 == null ) {
					id = ApplicationWindowView.getViewTag(window_, "dialog_");
					id = id + "$" + guiName;
					axis1 = this.window.getGraphicsWindowManager().getHostWithTargetAxis(id);
				}
				if( axis1 == null && AppOperationID.APPLICATION_FEATURE.isOfType(window_) ) {
					id = ApplicationWindowView.getViewTag(window_, "settings_");
					id = id + "$" + guiName;
					axis1 = this.window.getGraphicsWindowManager().getHostWithTargetAxis(id);
				}
				if( axis1 != null ) {
					// The found host is cast to AppWindowView without a check.
					AppWindowView windowView = (AppWindowView) axis1;
					for( ApplicationMainAxisView axis : windowView.getGraphicsData(id).getViews() ) {
						// this file action is not run under RWT
						if( SystemUtil.isRWT() && FileAction.Type.IMAGE_SNAPSHOT.getTag().equals(action) ) {
							// Breaking here leaves the list empty, so nothing is triggered under
							// RWT for the snapshot action.
							break;
						}
						CsAction axisAction = axis.getActionManager().getAction(action);
						// toggle actions are flipped and, if needed, enabled until the actions have run
						if( MphWindowViewAction.Type.SCENE_LIGHT.getTag().equals(action) || MphWindowViewAction.Type.TRANSPARENCY.getTag().equals(action) ||
							MphWindowViewAction.Type.TOGGLE_WIREFRAME.getTag().equals(action) || MphWindowViewAction.Type.TOGGLE_GRID.getTag().equals(action) ||
							MphWindowViewAction.Type.TOGGLE_AXIS.getTag().equals(action) ) {
							// Each axis view's toggle is flipped separately. A disabled toggle is
							// enabled and remembered so that it can be switched back off
							// afterwards.
							axisAction.setSelected( !axisAction.isSelected() );
							if( !axisAction.isEnabled() ) {
								disabled.add( axisAction );
								axisAction.setEnabledNoRecord( true );
							}
						}
						actions.add( axisAction );
					}
				}
			}
			try {
				// This is reached even when no host or graphics feature was found; an empty list
				// is then passed, and the superclass is not consulted.
				return triggerActions(window, applicationCommandInfo, actions);
			} finally {
				// Runs even if triggerActions throws, so toggles enabled above always go back to
				// disabled.
				disabled.forEach(( (act) -> act.setEnabledNoRecord( false ) ) );
			}
		}
		// Reached only for non-standard tags or a missing argument array.
		return super.runStandardAction(applicationCommandInfo);
	}
}

/*
 * Provides feature view infos for two view IDs, APPLFEATURE and APPLPROP. For each, it resolves a
 * PhysicsGuiBase from the application mode ID and feeds its views into an ApplFeatureViewInfo as
 * groups. getViewInfo creates the info and its groups. initialize then gives that same info a data
 * access and a properties object. Any other ID yields null or no action, and the tools methods and
 * getFeatureGroups return null or do nothing.
 */
package com.zentaria.guiappl.view;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guiappl.PhysicsGuiBase;
import com.zentaria.guiappl.autogui.AutoGuiRegistry;
import com.zentaria.guiappl.autogui.property.PropertySetBuilder;
import com.zentaria.guiappl.util.StudyStepView;
import com.zentaria.guimph.prop.ApplFeatureProperties;
import com.zentaria.guimph.prop.ApplProperties;
import com.zentaria.model.appl.edit.GuiApplModeCreatorManager;
import com.zentaria.model.appl.edit.IGuiApplMode;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.IViewInfoProvider;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.nativeutil.properties.PropertyHandler;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.ArrayList;
import java.util.List;

public class ApplViewInfoProvider implements IViewInfoProvider {

	public FeatureGroup[] getFeatureGroups(ContextInfo p_cntxInfo,
			FeatureViewID p_id) {
        // Returns null for every context and ID.
        return null;
	}

	public FeatureViewInfo getViewInfo(ContextInfo p_cntxInfo,
			FeatureViewID p_id, String p_label, String p_group,
			FeatureGroup[] p_groups) {

		// Only these two IDs are handled; any other ID falls through to the null return at the
		// end.
		switch (p_id) {
		case APPLFEATURE:
			PhysicsFeature feature = (PhysicsFeature) p_cntxInfo.getContext();
			// Feature views always enable selection, unlike property views, which follow the app's
			// selection state.
			ApplFeatureViewInfo info = new ApplFeatureViewInfo(p_label, true);


			PhysicsGuiBase guiApplMode = (PhysicsGuiBase) GuiApplModeCreatorManager.create(
					ApplModeCreatorManager.getApplID(feature.getApplmode()
							.getApplmodeID()));

			if (guiApplMode == null) {
				// Without a GUI mode, the info carries no standard or application groups.
				return info; // No more group to add
			}

			// Standard groups go in as pair, study step, coordinate, special, then model input;
			// null views are skipped by addStandardGroup. Since setApplGroups appends afterward,
			// these come before the application groups.
			info.addStandardGroup(guiApplMode.createPairView(
					feature.getApplmode(), feature));
			info.addStandardGroup(new StudyStepView());
			info.addStandardGroup(guiApplMode.createCoordinateView(feature
					.getApplmode(), feature));

            // Add the tertiary group, placed above the application groups.
			info.addStandardGroup(guiApplMode.createSpecialView(feature
					.getApplmode(), feature));

			info.addStandardGroup(guiApplMode.createModelInputView(feature
					.getApplmode(), feature));

			ViewFeature[] appGroups;
			// FULLY automatic GUI takes the registry map's values; any other usage asks the GUI
			// mode. A null result becomes an empty array so setApplGroups can iterate.
			if(guiApplMode.isUsingAutoGui(feature).equals(IGuiApplMode.AutoGUIUsage.FULLY)){
				appGroups = AutoGuiRegistry.getAutoGroups(feature).values().toArray(new ViewFeature[0]);
			}else{
				appGroups = guiApplMode.getFeatureViews(feature.getApplmode(), feature);
			}
			if(appGroups == null){
				appGroups = new ViewFeature[0];
			}

			info.setApplGroups(appGroups);
			return info;
		case APPLPROP:
			Physics mode = (Physics) p_cntxInfo.getContext();
			ApplFeatureViewInfo info2 = new ApplFeatureViewInfo(p_label, mode
					.getApp().hasSelection());

			PhysicsGuiBase guiApplMode2 = (PhysicsGuiBase) GuiApplModeCreatorManager.create(
					ApplModeCreatorManager.getApplID(mode.getApplmodeID()));

			// Without a GUI mode, the property view has neither application groups nor a field
			// group.
			if (guiApplMode2 != null) {
				info2.addStandardGroup(guiApplMode2.createSettingsView(mode));

				List<ViewFeature> vfl = new ArrayList<ViewFeature>();
				// Physics views are listed before property views, and setApplGroups then drops any
				// without a license.
				for (ViewFeature vf : guiApplMode2.getPhysicsViews(mode)) {
					vfl.add(vf);
				}
				for (ViewFeature vf : guiApplMode2.getPropViews(mode)) {
					vfl.add(vf);
				}

				info2.setApplGroups(vfl.toArray(new ViewFeature[0]));

				info2.setFieldGroup(guiApplMode2.getFieldGroup(mode));
			}
			return info2;
		}
		return null;
	}

	public void initializeTools(ContextInfo p_cntxInfo,
			FeatureViewInfo p_info, FeatureViewID p_id, PropertySet p_propsSet) {
    }
	
    public FeatureViewInfo getToolsInfo(ContextInfo p_cntxInfo,
            FeatureViewID p_id, String p_label, String p_group,
            FeatureGroup[] p_groups) {
        return null;
    }

	/**
	 * p_info must be the ApplFeatureViewInfo built by getViewInfo for the same ID, or the casts
	 * below fail.
	 */
	public void initialize(ContextInfo p_cntxInfo, FeatureViewInfo p_info,
			FeatureViewID p_id, PropertyHandler p_propsSet) {
		switch (p_id) {
		case APPLFEATURE:
			PhysicsFeature feature = (PhysicsFeature) p_cntxInfo.getContext();
			IGuiApplMode guiApplMode = GuiApplModeCreatorManager.create(
					ApplModeCreatorManager.getApplID(feature.getApplmode()
							.getApplmodeID()));
			
			PhysicsFeatureAccess da = new PhysicsFeatureAccess(feature);
			ApplFeatureViewInfo featInfo = (ApplFeatureViewInfo) p_info;
			// The data access is set before the property set is built, and the builder receives
			// both.
			featInfo.setData(da);

			final PropertySet pset;
			// A missing GUI mode or a NONE auto GUI usage passes null properties; any other usage
			// builds a property set from the feature and its data access.
			if(guiApplMode == null || guiApplMode.isUsingAutoGui(feature).equals(IGuiApplMode.AutoGUIUsage.NONE)){
				pset = null;
			}
			else {
				final PropertySetBuilder propSetB = PropertySetBuilder.create(
						feature, featInfo, da);
				pset = propSetB.build();
			}
			
			// pset may be null here, when there is no GUI mode or automatic GUI usage is NONE.
			p_info.setProperties(new ApplFeatureProperties(pset,feature));
			break;
		case APPLPROP:
			Physics mode = (Physics) p_cntxInfo.getContext();
			PhysicsDataAccess dataAccess = new PhysicsDataAccess(mode);

			ApplFeatureViewInfo propInfo = (ApplFeatureViewInfo) p_info;
			propInfo.setData(dataAccess);

			// Unlike the feature case, a property set is always built for a mode.
			PropertySetBuilder propSetB = PropertySetBuilder.create(mode,
					propInfo, dataAccess);
			// The mode's entity annotation is passed alongside the built property set.
			ApplProperties modeProp = new ApplProperties(propSetB.build(), mode
					.getEntityAnnotation());
			p_info.setProperties(modeProp);

			break;
		}
	}


}

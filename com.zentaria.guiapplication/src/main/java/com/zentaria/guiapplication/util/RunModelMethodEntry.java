/*
 * Run-feature action whose menu lists the model's methods, meaning its code editor features.
 * createActionGroup wraps a FeatureActionProvider around a factory that builds one
 * RunModelMethodAction per code editor feature. Add-in features get no action, because the factory
 * returns null for them. The action prefers the small size and appears under the same two menu
 * paths as the other run actions.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.DynamicActionGroup;
import com.zentaria.guimph.actions.RunFeatureAction;
import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class RunModelMethodEntry extends RunFeatureAction {
    public final static String TAG = "runmodelmethod";
    private final static String ICON = "app_run_model_method.png";
    private final static String LABEL = "Run_method";
    /**
     * The same action tag is placed under both the home tab and the developer tab.
     */
    private final static String[] menuPaths = {"home_tab@application." + TAG, "developer_tab@run." + TAG};

    public RunModelMethodEntry() {
        super(TAG, new CsIcon(ICON), LABEL, new AppOperationID[]{AppOperationID.CODE_EDITOR});
    }

    @Override
    public CsAction.ActionSize getPreferredSize() {
        return CsAction.ActionSize.SMALL;
    }

    @Override
    public DynamicActionGroup createActionGroup() {
        DynamicActionGroup group = new FeatureActionProvider.ActionGroup(TAG, TAG);

        group.addProvider(new FeatureActionProvider(new ModelMethodActionFactory(), AppOperationID.CODE_EDITOR));

        return group;
    }

    @Override
    protected String[] getMenuPaths() {
        return menuPaths;
    }

    private static class ModelMethodActionFactory implements FeatureActionProvider.ActionFactory {
        @Override
        public CsAction createAction(String operationPath, PropFeature propFeat) {
            // Any feature that is not a code editor throws, so the factory must only be given
            // features the provider selected by CODE_EDITOR.
            if(AppOperationID.CODE_EDITOR.isOfType(propFeat)) {
                return new RunModelMethodAction(operationPath, propFeat);
            } else {
                throw new RuntimeException("Unknown feature type");
            }
        }

        @Override
        public CsAction createAddinAction(String s, AddinInfo.AddinFeature addinFeature) {
            // Returns null for every add-in feature, so add-ins add no entries to this menu.
            return null;
        }
    }
}

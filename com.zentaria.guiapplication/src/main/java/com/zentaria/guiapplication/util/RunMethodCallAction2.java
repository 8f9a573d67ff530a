/*
 * Run-feature action whose menu lists one entry for each method-call feature of the model.
 * createActionGroup registers a provider that builds a MethodCallAction for each method call when
 * asked for actions. The base class is given the method-call operation IDs, the two menu paths,
 * and the model's method call list as its only feature list. hasVisibleCalls is true when any
 * active method call is not marked invisible in the GUI.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.DynamicActionGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.RunFeatureAction;
import com.zentaria.guimph.DynamicActions;
import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.List;

public class RunMethodCallAction2 extends RunFeatureAction {
    public final static String TAG = "runmethodcall";
    private final static String ICON = "run_method_call.png";
    private final static String LABEL = "Run_method_call";
    /**
     * The same action tag is placed under both the home tab and the developer tab.
     */
    private final static String[] menuPaths = {"home_tab@application." + TAG, "developer_tab@run." + TAG};

    public static class MethodCallActionFactory implements DynamicActions.ActionProvider {
        @Override
        public List<CsAction> getActions(Model model, MphDesktopWindow desktop, Object actionFactory, String actionTag, String actionType) {
            List<CsAction> actions = new ArrayList<>();

            // A null model yields an empty list.
            if (model != null) {
                // This preference decides whether each entry shows the method call's display
                // string or its plain label.
                boolean showTag = Preferences.getInstance().getBooleanPreference("modelbuilder.buildertree.nodetoolbar");

                for (MethodCallFeature methodCall : model.methodCall()) {
                    String label = showTag ? methodCall.getDisplayString() : methodCall.label();
                    // The action tag passed in becomes each action's current path.
                    actions.add(new MethodCallAction(actionTag, methodCall, label));
                }
            }

            return actions;
        }
    }

    public RunMethodCallAction2() {
        super(TAG, new CsIcon(ICON), LABEL, new AppOperationID[]{AppOperationID.METHOD_CALL, AppOperationID.ADDIN_METHOD_CALL});
    }

    @Override
    public DynamicActionGroup createActionGroup() {
        DynamicActionGroup group = new DynamicActionGroup(TAG, TAG);
        MethodCallActionFactory factory = new MethodCallActionFactory();
        group.addProvider(factory);

        return group;
    }

    @Override
    public boolean hasVisibleCalls(Model model) {
        // Only active method calls are checked; inactive ones never make the calls count as
        // visible.
        return model.methodCall().activeStream().anyMatch(propFeature -> !propFeature.isInvisibleInGui());
    }

    @Override
    protected String[] getMenuPaths() { return menuPaths; }

    @Override
    protected List<PropFeatureList<?>> getFeatureLists(Model model) {
        List<PropFeatureList<?>> featureLists = new ArrayList<>();
        featureLists.add(model.methodCall());

        return featureLists;
    }

    @Override
    protected boolean isDefaultEnabled() {
        return false;
    }
}

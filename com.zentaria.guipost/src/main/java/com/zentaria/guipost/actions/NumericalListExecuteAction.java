/*
 * Evaluates every active numerical feature in the selected list, one at a time. Each feature's
 * "table" property names a table action that the desktop's action manager looks up. That shared
 * action is given the feature and a clear flag, triggered, and then reset. In the
 * clear-and-evaluate variant, a named table is cleared only for the first feature that targets it.
 * Features targeting "new" get a clear request every time.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.ModelTreeAction;
import com.zentaria.guipost.gui.NumericalTableAction;
import com.zentaria.guipost.gui.NumericalOperationUi;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.NumericalFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;

import java.util.HashSet;
import java.util.List;

/**
 * Action to evaluate all numerical features
 */
public class NumericalListExecuteAction extends ModelTreeAction {

    public enum Type {
        EVALUATE_ALL("numerical_list_execute", "Evaluate_all", "evaluate.png", 0),
        CLEAR_AND_EVALUATE_ALL("numerical_list_execute_clear", "Clear_and_evaluate_all", "post_clear_evaluateall.png",
                0);

        public String getTag() {
            return tag;
        }

        private String tag;
        private String text;
        private String icon;
        private int keyAccel;
        private String toolTip;

        private Type(String tag, String text, String icon, int keyAccel) {
            this.tag = tag;
            this.text = text;
            toolTip = text;
            this.icon = icon;
            this.keyAccel = keyAccel;
        }
    }

    private Type type;

    public NumericalListExecuteAction(Type type) {
        super(type.tag, CsAction.ActionType.PUSH, type.text, type.icon == null ? null : new CsIcon(type.icon), type.keyAccel,
                type.toolTip);
        this.type = type;
    }

    @Override
    protected void doAction() {
        boolean clear = type.equals(Type.CLEAR_AND_EVALUATE_ALL);
        NumericalFeatureList numList = (NumericalFeatureList) getSelectedNode();
        // The raw List cast changes only the element type, and each element is later cast to
        // NumericalFeature, so it must be one.
        List<PropFeature> activeList = (List<PropFeature>) (List) numList.getActiveList();
        // Holds the tables already given a clear request during this run, so each named table is
        // cleared at most once.
        HashSet<String> clearedTables = new HashSet<String>();
        for (PropFeature numFeat : activeList) {
            String table = numFeat.getString("table");
            // The value "new" maps to the action key "new_table", so the lookup below uses
            // "num_new_table".
            if ("new".equals(table)) {
                table = "new_table";
            }
            NumericalOperationUi.getMenuModifier().initialize(getDesktop(), (NumericalFeature) numFeat);
            
            // The action key is "num_" plus the table, so a table "t1" gives "num_t1", and that
            // action must be a NumericalTableAction.
            CsActionInfo actionInfo = new CsActionInfo("num_" + table);
            NumericalTableAction action = (NumericalTableAction) getDesktop()
                    .getActionManager().getAction(actionInfo);
            action.setNumericalFeature((NumericalFeature) numFeat);
            // Example with clear on: features A and B both target "t1". A gets true, "t1" is then
            // recorded, and B gets false.
            action.setClearData(clear && !clearedTables.contains(table));
            try {
                action.triggerAction();
            } finally {
                action.setNumericalFeature(null);
                action.setClearData(false);
            }
            // "new_table" is never recorded, so in clear mode every feature targeting a new table
            // gets clear set to true.
            if (!"new_table".equals(table)) {
                clearedTables.add(table);
            }
        }
    }

    @Override
    public boolean isRecordable() {
        // Evaluations are neither recorded nor undoable.
        return false;
    }

    @Override
    protected UndoType getUndoType() {
        return UndoType.NOT_UNDOABLE;
    }
}

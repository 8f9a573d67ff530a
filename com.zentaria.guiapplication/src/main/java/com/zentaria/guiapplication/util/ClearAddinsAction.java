/*
 * Removes every add-in import feature that PropFeatureUtil reports as active from the model's
 * application builder feature list, so those entries no longer configure add-in loading. The
 * removal is reported as undoable.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.actions.DesktopAction;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

/**
 * This editor tool clears the configuration used for loading the addins
 */
public class ClearAddinsAction extends DesktopAction{
    public static final String CLEAR_ADDINS_TAG = "clear_addins";

    public ClearAddinsAction() {
        super(CLEAR_ADDINS_TAG, "Clear_add-ins", new CsIcon("clear_addins.png"));
    }


    @Override
    protected void doAction() {
        Model model = getDesktop().getModel();
        PropFeatureList builder = (PropFeatureList) model.appBuilderFeature();
        // Each matching feature is removed from the builder by its tag. When no active add-in
        // import features exist, the model is left unchanged.
        PropFeatureUtil.getActiveFeaturesOfType(builder, new IOperationID[] {AppOperationID.ADDIN_IMPORT}).forEach(i -> builder.remove(i.getTag()));
    }
    
    
    @Override
    public UndoType getUndoType() {
        return UndoType.UNDOABLE;
    }

}

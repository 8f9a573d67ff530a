/*
 * Adds a new export feature for the operation this action was built with to the export list behind
 * the selected tree node. The constructor fixes the menu text and keeps the operation's ID and
 * short name, and doAction uses them to create the feature under a unique tag.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.OperationAction;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.ExportFeatureList;
import com.zentaria.model.operations.IExportOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.util.classes.UndoType;

import java.util.Locale;

public class CreateExportAction extends OperationAction
{
    private String operationId;
    private String shortName;

    public CreateExportAction(IOperation op, IGuiOperation guiOp)
    {
        super("export_", op, guiOp);
        operationId = op.getID();
        IExportOperation exOp = (IExportOperation)op;
        shortName = exOp.getShortName();
        String text = getText();
        // Image operations get their spatial dimension put in front of the lowercased text; for
        // example, dimension 2 and text "PNG" give "2D_png".
        if(operationId.startsWith("Image"))
            text = String.valueOf(exOp.getSDim()) + "D_" + text.toLowerCase(Locale.ENGLISH);
        setText(text);
    }

    protected void doAction()
    {        
        Object p = getTreeNode();
        ExportFeatureList efl = p instanceof ExportFeatureList ? (ExportFeatureList)p : ((ExportFeature)p).feature();
        String tag = efl.uniquetag(shortName);
        efl.create(tag, operationId);
    }

    public boolean isUndoable()
    {
        return true;
    }

    protected UndoType getUndoType()
    {
        return UndoType.MODEL;
    }
}

/*
 * Adds or removes the shown selection of a dataset from the model tree. The add variant turns on
 * the show-selection flag of the selected dataset feature. The delete variant asks a yes/no
 * question and, on yes, turns the flag off on the selected selection's containing dataset and then
 * selects that dataset in the model tree. The variant chosen at construction decides the branch
 * taken in doAction, isRecordable and isAddSelectionAction.
 */
package com.zentaria.guipost.actions;

import com.zentaria.gui.views.QuestionView;
import com.zentaria.guimph.actions.ModelTreeAction;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsIcon;

public class DatasetSelectionAction extends ModelTreeAction {

    public enum Type {
        ADDSELECTION("Add_selection", "dataset_add_selection", "selections_add.png", 0),
        DELETESELECTION("Delete", "dataset_delete_selection", "delete.png", 137);

        private String text;
        private String tag;
        private String icon;
        private int keyAccelerator;

        private Type(String text, String tag, String icon, int keyAccelerator) {
            this.text = text;
            this.tag = tag;
            this.icon = icon;
            this.keyAccelerator = keyAccelerator;
        }
    }

    private Type type;

    public DatasetSelectionAction(Type type) {
        // The enum constant supplies the tag, text key, icon file and key accelerator, and a null
        // icon name gives no icon.
        super(type.tag, type.text, type.icon == null ? null : new CsIcon(type.icon), type.keyAccelerator);
        this.type = type;
    }

    @Override
    protected void doAction() {
        switch (type) {
        case ADDSELECTION:
            ((DatasetFeature) getSelectedNode()).setShowSelection(true);
            break;
        case DELETESELECTION:
            QuestionView.Answer answer = getDesktop().getViewManager().showQuestionDialog(QuestionView.Type.YES_NO, "Confirm_delete",
                    "Are_you_sure_you_want_to_delete#" + FlLocale.encode(((LocalSelection) getSelectedNode()).getDisplayString()));
            if (answer.equals(QuestionView.Answer.YES)) {
                // The container is set to hide the selection; the LocalSelection node itself is
                // not removed in this method.
                DatasetFeature dFeat = (DatasetFeature) ((LocalSelection) getSelectedNode()).getContainer();
                dFeat.setShowSelection(false);
                // Select the parent
                getDesktop().getModelTreeView().selectTree(dFeat);
            }
            break;
        }
    }

    @Override
    public boolean isRecordable() {
        // Only the add variant is recordable, so a deletion confirmed in the dialog is never
        // recorded.
        if (type == Type.ADDSELECTION) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isAddSelectionAction() {
        if (type == Type.ADDSELECTION) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected UndoType getUndoType() {
        // Both variants report themselves as undoable.
        return UndoType.UNDOABLE;
    }

}

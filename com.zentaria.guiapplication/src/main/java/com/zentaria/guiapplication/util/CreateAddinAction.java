/*
 * Saves the current model as an add-in model file. The target path comes from the model's add-in
 * definition feature, or from a file dialog when that path is empty or not a model file. The
 * chosen path is written back into the definition before the model manager saves the add-in.
 * doAction records in fileChosen whether the dialog supplied the path, and updateSavedState reads
 * that flag afterwards, so it must be called after doAction.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.operations.AddinDefinitionOperation;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.actions.SaveModelAction;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

import java.io.IOException;

/**
 * This editor tool creates a saved addin
 */
public class CreateAddinAction extends SaveModelAction {
	
	public static final String CREATE_ADDIN_TAG = "create_addin";
	
    /**
     * True only when the last doAction got its path from the file dialog.
     */
    private boolean fileChosen;
    
    public CreateAddinAction() {
        super(CREATE_ADDIN_TAG, "Create_add-in", new CsIcon("app_create_addin.png"),
                new CsAction.KeyboardAccelerator[] {new CsAction.KeyboardAccelerator("F8", "modeltreeview")});
        setForceUseOfText(true);
    }

    @Override
    protected void doAction() {
        // Reset on every run so a dialog choice from an earlier run cannot affect
        // updateSavedState.
        fileChosen = false;
        PropFeature addinDefintion = PropFeatureUtil.findChild((PropFeatureList) getCurrentModel().appBuilderFeature(),     
                 new IOperationID[] {AppOperationID.ADDIN_DEFINITION});
        AddinDefinitionOperation op = (AddinDefinitionOperation) addinDefintion.getOperation();
        op.assertDefinition(addinDefintion);
        String filePathName = op.getFilePath(addinDefintion);
        // A stored path is used only if it is non-empty and has the model file type; otherwise the
        // user is asked.
        boolean valid = !FlStringUtil.isNullOrEmpty(filePathName) && FileManagerUtil.isOfType(filePathName, FlFileTypes.Type.MODEL_FILE);
        if (!valid) {
            // no file name is known or it is invalid at the moment.
            // Make sure we have some default name, but allow to select a file
            String defaultFile = FlStringUtil.isNullOrEmpty(filePathName) ? null : FileManagerUtil.removeExtension(filePathName, FlFileTypes.Type.MODEL_FILE);
            // ask for filename to save the model
            filePathName = getMphDesktop().selectFile("Create_add-in", defaultFile, 
                    1, getCurrentModel().getModelType().getSaveFileTypes(),
                    0);
            
            // A cancelled dialog yields null and leaves the flag false.
            fileChosen = filePathName != null;
        }
        // Null here means no usable stored path and no dialog choice, so nothing is stored or
        // saved.
        if (filePathName == null) {
            return;
        }
        String addinName = FileManagerUtil.removeExtension(filePathName, FlFileTypes.Type.MODEL_FILE);
        // Under tests the definition stores the path without its model-file extension, elsewhere
        // the full path; the save always uses the full path.
        if (SystemUtil.isRunningTest()) {
            op.setFilePath(addinDefintion, addinName);
        } else {
            op.setFilePath(addinDefintion, filePathName);
        }
        try {
            ModelInternalUtil.getModelManager().saveAddinModel(getCurrentModel(), filePathName);
        } catch (IOException e) {
            // I/O failures are rethrown wrapped in the unchecked FlException.
            throw new FlException(e);
        }
    }
    
    @Override
    public UndoType getUndoType() {
        return UndoType.SAVE;
    }
    
    @Override
    public void updateSavedState() {
        // The saved state is updated only when the path was picked in the dialog, not when it came
        // from the stored definition.
        if (fileChosen) {
            super.updateSavedState();
        }
    }
}

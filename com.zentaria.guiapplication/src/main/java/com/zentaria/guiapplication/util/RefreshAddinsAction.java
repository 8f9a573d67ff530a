/*
 * Reloads the client add-ins and offers to re-run any add-in imports that have newer versions. It
 * resets the add-ins, logs read errors to the desktop window, and collects the import features
 * whose operation reports a newer version. After a yes/no question it re-runs those imports, then
 * refreshes the trust store. The finally block updates the run button and any open add-in library
 * view, so these parts of the UI are refreshed even when an earlier step throws.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.operations.AddinImportOperation;
import com.zentaria.application.truststore.TrustStoreUtil;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.actions.DesktopAction;
import com.zentaria.gui.views.QuestionView;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.modlib.AddinLibraryView;
import com.zentaria.model.application.util.AddinManager;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.List;

public class RefreshAddinsAction extends DesktopAction {
	public static final String TAG = "refresh_addins";

	public RefreshAddinsAction() {
		super(TAG, "Refresh_add-ins", new CsIcon("refresh_addins.png"));
		setTooltipMode(CsAction.TooltipMode.ENHANCED);
	}

    @Override
    protected void doAction() {
        MphDesktopWindow desktopWindow = getDesktop();
        Model model = desktopWindow.getModel();
        try {
            AddinManager.getInstance().resetClientAddins();
            // Read errors are appended to the window log in list order, after the reset.
            AddinManager.getInstance().getReadErrors().stream().forEachOrdered(error -> desktopWindow.appendLogMessage(error, false));
            
            // get addin imports with newer versions:
            List<PropFeature> importNewer = new ArrayList<>();
            // The double cast turns the list returned by findAllOfType into a List of PropFeature.
            for(PropFeature pf : (List<PropFeature>) (List) PropFeatureUtil.findAllOfType((PropFeatureList)model.appBuilderFeature(),
                    new IOperationID[]{AppOperationID.ADDIN_IMPORT})) {
                if(((AddinImportOperation)pf.getOperation()).hasNewerVersion()) {
                    importNewer.add(pf);
                }
            }
            
            // The question is asked only when at least one import has a newer version; with none,
            // no dialog appears.
            if(!importNewer.isEmpty()) {
                QuestionView.Answer answer = desktopWindow.getViewManager().showQuestionDialog(QuestionView.Type.YES_NO, 
                        "Reload_imported_add-ins", 
                        "Newer_versions_exist_for_some_imported_add-ins_Do_you_want_to_reload_the_imported_add-ins");
                // Any answer other than YES leaves the imports as they are. On YES they are re-run
                // in the order they were found.
                if(QuestionView.Answer.YES == answer) {
                    for(PropFeature pf : importNewer) {
                        ((AddinImportOperation)pf.getOperation()).action(null);
                    }
                }
            }
            
            // Reached only when no earlier step threw; it runs whether or not any imports were
            // reloaded.
            TrustStoreUtil.refresh();
            
        }
        finally {
            // update run button state:
            AddinRunAction runAction = (AddinRunAction)desktopWindow.getActionManager().getAction("runaddinfeature");
            runAction.updateEnabledState(runAction.hasRunnableFeatures(model));
            
            // update the add-in library if currently displayed
            if(desktopWindow.getViewManager().hasView("addin_library")) {
                ((AddinLibraryView) (Object) desktopWindow.getViewManager().getView("addin_library")).getLibraryHelper().refresh(true);
            }
        }
    }

    @Override
    public UndoType getUndoType() {
        // The undo stack is cleared, because add-ins and imports may have changed.
        return UndoType.CLEAR_UNDO_STACK;
    }
}

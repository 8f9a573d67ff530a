/*
 * Contextual action group whose actions are resolved from application operation IDs instead of
 * being added directly. getContextOptions offers a global context and, when a form editor is open,
 * a local one labelled after that form. OperationActionSource maps the selected context to action
 * tags through ApplicationActionContributor, using the form IDs for the local context and the root
 * IDs otherwise. It then looks up each tag in the desktop's action manager.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.ActionFlyouts;
import com.zentaria.guimph.ContextActionGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.views.FormEditorViewModel;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.util.classes.LabeledOption;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Groups the actions of given operation types, for the global context
 * and for the form in the current editor.
 */
public class OperationActionGroup extends ContextActionGroup{
    
   
    /**
     * Holds two ID arrays so the local and global contexts can list different operations; the
     * arrays are stored as given, not copied.
     */
    private static class OperationActionSource implements ActionFlyouts.ActionProvider {

        private final AppOperationID[] formOperationIds;
        private final AppOperationID[] rootOperationIds;
        
        /**
         * With a single varargs list, both contexts resolve the same operation IDs.
         */
        public OperationActionSource(AppOperationID ... ops) {
            this.formOperationIds = ops;
            this.rootOperationIds = ops;
        }
        
        public OperationActionSource(AppOperationID[] formIDs, AppOperationID[] rootIDs) {
            this.formOperationIds = formIDs;
            this.rootOperationIds = rootIDs;
        }
        
        public List<CsAction> resolveActions(Model model, MphDesktopWindow desktop, Object context, String actionFlyoutTag, String flyoutContext) {
            List<String> tags;
            // Any context other than the string "local", including null and "global", falls back
            // to the root IDs.
            if ("local".equals(context)) {
                tags = ApplicationActionContributor.formActionTagsFromOperationIDs(formOperationIds);
            } else {
                tags = ApplicationActionContributor.rootActionTagsFromOperationIDs(rootOperationIds);
            }
            CsActionManager actionManager = desktop.getActionManager(); 
            // Each tag is looked up in the action manager; the result keeps the tag order and is
            // not filtered.
            return tags.stream().map(tag -> actionManager.getAction(tag)).collect(Collectors.toList());
        }

    }
    
    public OperationActionGroup(String groupName, AppOperationID ... opIds) {
        this(groupName);
        setActionSource(new OperationActionSource(opIds));
        
    }
    
    public OperationActionGroup(String groupName, AppOperationID[] formIDs, AppOperationID[] rootIDs) {
        this(groupName);
        setActionSource(new OperationActionSource(formIDs, rootIDs));
    }
    
    
    /**
     * Both public constructors go through here, so every group is contextual and passes an empty
     * second argument to the superclass.
     */
    private OperationActionGroup(String groupName) {
        super(groupName, "");
        setContextual(true);
    }

    /**
     * Intentionally empty: the group's actions come only from the action source, so direct
     * additions are dropped.
     */
    @Override
    protected void addAction(CsAction action) {
    }
    
    @Override
    protected List<LabeledOption<Object, String>> getContextOptions(Model model) {
        List<LabeledOption<Object, String>> settingContexts = new ArrayList<LabeledOption<Object, String>>();
        // The global option is always listed first.
        settingContexts.add(new LabeledOption<Object, String>("global", "Global"));

        MphDesktopWindow desktop = getDesktop();
        // A local option is added only when an editor view is current and it yields a form editor
        // view model.
        if (desktop.getCurrentEditorViewTag() != null) {
            FormEditorViewModel formViewModel = ((IEditorDesktop) desktop).getCurrentFormEditorViewModel();
            if (formViewModel != null) {
                String tag = FlLocale.encode(formViewModel.getForm().getTag());
                // The form tag is encoded before it is inserted into the localized "Form_-_X"
                // label key.
                String localLabel = "#" + FlLocale.getString("Form_-_X#" + tag, true, false);
                settingContexts.add(new LabeledOption<Object, String>("local", localLabel));
            }
        }
        return settingContexts;
    }

    @Override
    protected boolean acceptsContexts(List<LabeledOption<Object, String>> contexts) {
        // Every context list is accepted.
        return true;
    }
    
    
    public void refreshContexts() {
    }

    
}

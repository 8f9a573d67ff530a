/*
 * Builds the tree context menu and the settings toolbar for nodes of an application model.
 * createContextMenu first works out whether the context is an application feature node or the
 * whole model, then collects the sub-operations allowed there, leaving out singleton operations
 * that are already present, and adds one action per remaining operation. It then appends the items
 * declared under a context-menu builder feature through the recursive addMenuItems, which creates
 * dotted submenu paths on demand through ensureMenuPath. createContextToolBar creates a toolbar
 * only when action-node features exist.
 */
package com.zentaria.guiapplication.runtime;

import com.zentaria.guiapplication.view.ApplicationWindowView;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.design.edit.operations.IGuiAppModelOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.operations.IApplicationFeatureOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.widgets.interfaces.ICsMenuManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ApplicationMenuProvider implements IGuiAppModelOperation{

    /**
     * Asks CreateApplicationAction for the icon of the node's operation; a null or empty id falls
     * back to the provider's default icon.
     */
    public String getIcon(AppFeature node) {
        IOperation op = node.getOperation();
        String iconId = CreateApplicationAction.iconFor(op);
        if (iconId==null || iconId.length()<=0) {
            iconId = getIcon();
        }
        return iconId;
    }

    @Override
    public String getIcon() {
        return "physics.png";
    }

    public CsMenuManager createContextMenu(ContextInfo info) {
        CsMenuManager m = new CsMenuManager();
        m.addMenu("tree", "Tree", null);
        Object context = info.getContext();

        // These defaults apply when the context is neither a feature nor a model: no operations
        // and no declared items, so only the empty "tree" menu is returned.
        String[] allowedSubOpIDs = new String[0];
        // Singleton operations already used by existing children, so addOperationActions does not
        // offer them a second time.
        Collection<String> usedSingletonOpIDs = new HashSet<String>();
        PropFeatureList contextMenuPFL = null;
        AppFeature appFeature = null;
        Model model = null;

        if (context instanceof AppFeature) {
            appFeature = (AppFeature)context;
            model = appFeature.getModel();
            IApplicationFeatureOperation op = (IApplicationFeatureOperation)appFeature.getOperation();
            allowedSubOpIDs = op.getAllowedSubOperations();
            // The double cast through raw List lets the active list be iterated as PropFeature.
            for (PropFeature f : (List<PropFeature>)(List)appFeature.getFeature().getActiveList()) {
                if (f.getOperation().isSingleton()) {
                    usedSingletonOpIDs.add(f.getOperationID());
                }
            }
            PropFeatureList pfl = op.getBuilderFeature().getFeature();
            for (Iterator<PropFeature> it = pfl.iterator(); it.hasNext();) {
                PropFeature f = it.next();
                // Each match overwrites contextMenuPFL, so if several context-menu features exist,
                // the last one wins.
                if (AppOperationID.CONTEXT_MENU.isOfType(f)) {
                    contextMenuPFL = (PropFeatureList)f.getFeature();
                }
            }
        } else if (context instanceof Model) {
            model = (Model)context;
            // At the model root, the allowed operations come from OperationManager for the
            // application-model type, checked against the model's existing app features.
            allowedSubOpIDs = OperationManager.getAllowedSequenceOperations(OperationType.APPLICATION_MODEL, model.appFeature());
            for (Iterator it = model.appFeature().iterator(); it.hasNext();) {
                PropFeature f = (PropFeature)it.next();
                if (f.getOperation().isSingleton()) {
                    usedSingletonOpIDs.add(f.getOperationID());
                }
            }
            PropFeatureList pfl = model.appBuilderFeature();
            for (Iterator<PropFeature> it = pfl.iterator(); it.hasNext();) {
                PropFeature f = it.next();
                if (AppOperationID.CONTEXT_MENU.isOfType(f)) {
                    contextMenuPFL = (PropFeatureList)f.getFeature();
                }
            }
        }

        addOperationActions(m, allowedSubOpIDs, usedSingletonOpIDs, model);
        if (contextMenuPFL != null) {
            // appFeature is null when the context is a Model. Passing true makes a separator come
            // before the first declared item, dividing it from the operation actions above.
            addMenuItems(m, appFeature, contextMenuPFL, "tree", true);
        }
        return m;
    }

    /**
     * Each allowed id that is not a used singleton gets a fresh operation instance, initialized
     * with the model before it is wrapped as an action in "tree". model is null only when
     * allowedSubOpIDs is empty, so the loop never runs with it.
     */
    private void addOperationActions(CsMenuManager m, String[] allowedSubOpIDs,
            Collection<String> usedSingletonOpIDs, Model model) {
        for (String opID : allowedSubOpIDs) {
            if (usedSingletonOpIDs.contains(opID)) continue;
            IApplicationFeatureOperation op = (IApplicationFeatureOperation)OperationManager.create(
            		OperationType.APPLICATION_MODEL, opID);
            op.initializeApplication(model);
            m.addAction(new ApplicationFeatureActionInfo(op, this), "tree");
        }
    }

    /**
     * The returned flag means "separator still owed before the next item". It is threaded through
     * recursive calls so nested submenus share it. Ids that fromID does not recognise, and enum
     * values not handled here, are skipped.
     */
    public static boolean addMenuItems(ICsMenuManager m, AppFeature node, PropFeatureList<? extends PropFeature> pfl, String path, boolean sep) {
        for (PropFeature f : pfl.getActiveList()) {
            AppOperationID opID = AppOperationID.fromID(f.getOperationID());
            if (opID==null) continue;
            switch (opID) {
            case MENU_ITEM:
            case MENU_TOGGLE_ITEM:
                // Only the first item pays the owed separator, and it always goes to "tree", not
                // to the submenu path.
                if (sep) {
                    m.addSeparator("tree");
                    sep = false;
                }
                // pfl's container is the submenu feature that owns this list, so its tag and title
                // name the menu for path.
                ensureMenuPath(m, (PropFeature)pfl.getContainer(), path);
                m.addAction(ApplicationModelActionInfo.newInstance(f), path);
                break;
            case MENU_DIVIDER:
                // A divider is dropped while a separator is still owed, which avoids two
                // separators in a row.
                if (!sep) {
                    m.addSeparator(path);
                }
                break;
            case SUBMENU:
            case RIBBON_SECTION:
                // Example: called with "tree", a submenu tagged "file" recurses with "tree.file".
                // At top level, where path is null, the tag alone becomes the path.
                if (path==null) {
                    sep = addMenuItems(m, node, (PropFeatureList)f.getFeature(), f.tag(), sep);
                } else {
                    sep = addMenuItems(m, node, (PropFeatureList)f.getFeature(), path+"."+f.tag(), sep);
                }
                break;
            }
        }
        return sep;
    }

    // Creates the menu for the given dotted path, and its parent menus, if not yet present.
    private static void ensureMenuPath(ICsMenuManager m, PropFeature menu, String path) {
        // Only a CsMenuManager can be queried, so other managers get no menus created. Example:
        // for "tree.file", lastSep is 4 and superPath is "tree". The method recurses with the
        // grandparent feature, which owns the list holding this submenu, and stops because "tree"
        // already exists. It then adds the "file" menu under "tree".
        int lastSep = path.lastIndexOf('.');
        if (m instanceof CsMenuManager) {
            if (((CsMenuManager)m).getMenu(path)==null && menu != null) {
                String superPath = null;
                if (lastSep>0) {
                    superPath = path.substring(0, lastSep);
                    ensureMenuPath(m, (PropFeature)menu.getContainer().getContainer(), superPath);
                }
                CsMenu mn = ((CsMenuManager)m).addMenu(menu.tag(), "#"+menu.getString("title"), superPath);
                // A menu without a parent path is a top-level menu and joins the "mainmenu"
                // contextual group.
                if (superPath==null) {
                    mn.setContextualGroup("mainmenu", "");
                }
            }
        }
    }

    /**
     * Returns null unless the context's operation declares at least one action-node feature, so
     * callers must handle null. The toolbar is created only when the first such feature is found.
     */
    public CsToolBarManager createContextToolBar(AppFeature node, ContextInfo contextInfo) {
        CsToolBarManager mgr = null;
        Object context = contextInfo.getContext();
        if (context instanceof AppFeature) {
            IOperation op = ((AppFeature)context).getOperation();
            if (op instanceof IApplicationFeatureOperation) {
                IApplicationFeatureOperation appOp = (IApplicationFeatureOperation)op;
                PropFeatureList pfl = appOp.getBuilderFeature().getFeature();
                for (PropFeature f : (List<PropFeature>)pfl.getActiveList()) {
                    if (AppOperationID.ACTION_NODE.isOfType(f)) {
                        if (mgr==null) {
                            mgr = new CsToolBarManager();
                            mgr.addToolBar("settingstoolbar");
                        }
                        mgr.addAction(ApplicationModelActionInfo.newInstance(f), "settingstoolbar");
                    }
                }
            }
        }
        return mgr;
    }

    /**
     * The context is passed through unchanged; tag is ignored.
     */
    public ContextInfo getContextInfo(ContextInfo original, String tag) {
        return original;
    }

    public String getViewTag(AppFeature node) {
        IOperation op = node.getOperation();
        // The cast assumes every node's operation is an IApplicationFeatureOperation. The tag is
        // derived from its builder feature with the "settings_" prefix.
        PropFeature builderFeature = ((IApplicationFeatureOperation)op).getBuilderFeature();
        String viewTag = ApplicationWindowView.getViewTag(builderFeature, "settings_");
        return viewTag;
    }
}

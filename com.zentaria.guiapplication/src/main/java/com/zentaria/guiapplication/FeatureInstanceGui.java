/*
 * Supplies the design-time GUI pieces for feature instances, that is method calls and form
 * instances in plain and add-in variants: settings-view property groups, model-tree context menus,
 * view toolbars, list context menus, view tags and icons. Each method branches on the feature's
 * AppOperationID and registers actions by string tag on menu or toolbar managers. The outer class
 * holds one piece of state, the icon name given to the constructor. buildBlockGroup wraps an
 * operation's first building block in a ViewRefreshGroup, which closes and reopens the view of the
 * primary desktop's current context when its action runs.
 */
package com.zentaria.guiapplication;

import com.zentaria.application.operations.FormOperation;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guiapplication.util.ContextOpenEditorAction;
import com.zentaria.guiapplication.util.CreateFormInstanceAction;
import com.zentaria.guiapplication.util.MethodCallsAction;
import com.zentaria.guiapplication.util.UpdateFormInstanceAction;
import com.zentaria.guiapplication.view.AppWindowView;
import com.zentaria.guimph.FeatureViewManager;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.AddNodeGroupAction;
import com.zentaria.guimph.prop.PropPanelBuilder;
import com.zentaria.guimph.util.ShortcutFieldUtil;
import com.zentaria.guimph.views.ChangeableFeatureGroup;
import com.zentaria.guimph.views.EntityIdentifierFeatureGroup;
import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.design.edit.operations.IGuiDesignOperation;
import com.zentaria.model.edit.operations.IGuiFeatureInstanceOperation;
import com.zentaria.model.edit.util.CommonContextItems;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.operations.IAppBuilderFeatureInstanceOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.IPropBlockOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.propwidgets.PropertyProvider;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.util.classes.WidgetBlockingMethod;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuItem;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsMenuSeparator;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import static com.zentaria.model.operations.operationID.AppOperationID.ADDIN_FORM_INSTANCE;
import static com.zentaria.model.operations.operationID.AppOperationID.ADDIN_METHOD_CALL;
import static com.zentaria.model.operations.operationID.AppOperationID.FORM_INSTANCE;
import static com.zentaria.model.operations.operationID.AppOperationID.METHOD_CALL;

/**
 * The GUI for feature instances such as form instances and method calls.
 */

public class FeatureInstanceGui implements IGuiDesignOperation, IGuiFeatureInstanceOperation
{
    /**
     * Default icon, returned by getIcon() and used by getIcon(PropFeature) for any feature that is
     * not a FormFeature.
     */
    private final String iconName;

    /**
     * Creates the GUI for operation.
     * @param iconName the icon
     */
    public FeatureInstanceGui(String iconName)
    {
        this.iconName = iconName;
    }

    /**
     * Get the icon.
     * @return the icon
     */
    @Override
    public String getIcon()
    {
        return iconName;
    }

    /**
     * Get the GUI for the corresponding operation.
     * @param desktopWindow the current desktop
     * @param feature the feature for which to get the GUI
     * @return the GUI
     */
    @Override
    public FeatureGroup[] getFeatureGroups(DesktopWindow desktopWindow, PropFeature feature)
    {
        // Groups are collected in display order: identifier group, then the building-block group,
        // then one group per property group.
        List<FeatureGroup> groups = new ArrayList<>();
        // Stays null unless the feature supports shortcuts, in which case the identifier group
        // gets no shortcut field.
        CsWidget scTxt = null;
        ModelEntity.IdentifierType type = feature.getIdentifierType();

        if (ApplicationUtil.supportsShortcuts(feature))
        {
            scTxt = ShortcutFieldUtil.createShortcutField(desktopWindow.getActionManager());
        }
        // Form instances, plain or add-in, get no identifier group, while method calls and any
        // other type do.
        if (!AppOperationID.isOfType(feature, FORM_INSTANCE, ADDIN_FORM_INSTANCE))
        {
            EntityIdentifierFeatureGroup group = new EntityIdentifierFeatureGroup("identifier_group", type, null, scTxt);
            groups.add(group);
        }
        if (feature.getOperation() instanceof IAppBuilderFeatureInstanceOperation)
        {
            // Only the first building block is shown, and the operation must also be an
            // IPropBlockOperation with at least one block for this cast and index to succeed.
            IPropBlock formInstanceBlock = ((IPropBlockOperation)feature.getOperation()).getBuildingBlocks()[0];
            // The operation's update property becomes the trigger property of the ViewRefreshGroup
            // built for the block.
            groups.add(buildBlockGroup(formInstanceBlock, feature, ((IAppBuilderFeatureInstanceOperation)feature.getOperation()).getUpdateProp()));
        }
        
        if (AppOperationID.isOfType(feature, METHOD_CALL, ADDIN_METHOD_CALL))
        {
            ModelEntityPropSet properties = feature.createPropSet();
            // A null property set makes the whole method return null, so groups already collected
            // above are dropped too.
            if (properties == null)
                return null;
    
            for (String panel : properties.getPropertyGroups())
            {
                // Each property group gets its own grid panel named after it, e.g. group "General"
                // gives panel "Generalpanel".
                PropGridPanel panel1 = new PropGridPanel(panel + "panel");
                PropPanelBuilder.addProperties(
                        desktopWindow,
                        panel1,
                        properties, 
                        properties.getGroupProperties(panel),
                        properties.getOneColumn(panel),
                        true);
                FeatureGroup fg = new FeatureGroup(panel, properties.getGroupDescription(panel), panel1);
                groups.add(fg);
            }
        }

        return groups.toArray(new FeatureGroup[groups.size()]);
    }

    @Override
    public FeatureGroup[] getSharedFeatureGroups(DesktopWindow desktopWindow, List<PropFeature> list, PropertyProvider properties)
    {
        // No shared groups are offered for a multi-selection; null is returned rather than an
        // empty array.
        return null;
    }

    /**
     * Get updated information for the context menu when a tree node is selected.
     * @param contextInfo info about the selected node
     * @param contextMenuTag the top tag for the menu
     * @return the context menu information
     * @see #getContextMenuOperations(ContextInfo)
     */
    @Override
    public ContextInfo getContextInfo(ContextInfo contextInfo, String contextMenuTag)
    {
        return contextInfo;
    }

    /**
     * Get the sub-operations allowed for the selected node.
     * @param contextInfo info about the selected node
     * @return the allowed sub-operations
     */
    @Override
    public String[] getContextMenuOperations(ContextInfo contextInfo)
    {
        // A null context info, or a context that is not a PropFeature, yields an empty array
        // instead of null.
        if (contextInfo != null && contextInfo.getContext() instanceof PropFeature)
        {
            PropFeature feat = (PropFeature)contextInfo.getContext();
            return feat.getOperation().getAllowedSubOperations();
        }
        return new String[] {};
    }

    /**
     * Get the context menu for the model tree or an arbitrary menu.
     * @param contextInfo info about the selected node
     * @param menuNames not used here
     * @return the context menu
     */
    @Override
    public CsMenuManager createContextMenu(ContextInfo contextInfo, boolean menuNames)
    {
       CsMenuManager mgr = new CsMenuManager();
       // Every action below is registered under this single "tree" menu; contextInfo is used
       // without a null check here.
       mgr.addMenu("tree", "Tree", null);
       
       if (contextInfo.getContext() instanceof PropFeature)
       {
           // Add items to the context menu depending on the node clicked on in the model tree.
           PropFeature feature = (PropFeature)contextInfo.getContext();
           if (AppOperationID.isOfType(feature, METHOD_CALL))
           {
               mgr.addAction("context_run_method_call", "tree");
               // The open-editor action is added only outside the CAD desktop and is targeted at
               // the app builder GUI.
               if (!SystemUtil.isCadDesktop())
               {
                   mgr.addAction(ContextOpenEditorAction.Type.METHODCALL_METHOD.getTag(), "tree").setTargetGuiType(TargetGuiType.APP_BUILDER);
               }
           }
           else if (AppOperationID.isOfType(feature, FORM_INSTANCE))
           {
               mgr.addAction(UpdateFormInstanceAction.Type.CONTEXT.getTag(), "tree");
               if (!SystemUtil.isCadDesktop())
               {
                   mgr.addAction(ContextOpenEditorAction.Type.FORMINSTANCE_FORM.getTag(), "tree").setTargetGuiType(TargetGuiType.APP_BUILDER);
               }
           }
           else if (AppOperationID.isOfType(feature, ADDIN_METHOD_CALL))
           {
               // Add-in method calls get the run action but never the open-editor action; add-in
               // form instances likewise get only the update action.
               mgr.addAction("context_run_method_call", "tree");
           }
           else if (AppOperationID.isOfType(feature, ADDIN_FORM_INSTANCE))
           {
               mgr.addAction(UpdateFormInstanceAction.Type.CONTEXT.getTag(), "tree");
           }
       }

       return mgr;

    }

    @Override
    public void addMultiSelectContextMenu(ContextInfo contextInfo, CsMenuManager mgr, String path, List<Object> selectedEntities)
    {
    }
    
    /**
     * Get the toolbar for a PropFeature property view.
     * @param feature the feature to create the context for
     * @param contextInfo info about the context
     * @return the toolbar
     */
    @Override
    public CsToolBarManager createContextToolBar(PropFeature feature, ContextInfo contextInfo)
    {
        CsToolBarManager toolMgr = new CsToolBarManager();

        // Both method-call variants share one toolbar with the run action and a debug-stop action
        // registered as non-blocking.
        if (AppOperationID.isOfType(feature, METHOD_CALL, ADDIN_METHOD_CALL))
        {
            toolMgr.addToolBar("settingstoolbar");

            toolMgr.addAction("context_run_method_call", "settingstoolbar");
            toolMgr.addAction("MethodEditorDebugStopAction", "settingstoolbar", WidgetBlockingMethod.NON_BLOCKING);
            // Only the plain method call gets the separator and open-editor button, and only
            // outside the CAD desktop.
            if (METHOD_CALL.isOfType(feature) && !SystemUtil.isCadDesktop())
            {
                toolMgr.addSeparator("settingstoolbar");
                toolMgr.addAction(ContextOpenEditorAction.Type.METHODCALL_METHOD.getTag(), "settingstoolbar").setTargetGuiType(TargetGuiType.APP_BUILDER);
            }
        }
        else if (AppOperationID.isOfType(feature, FORM_INSTANCE))
        {
            toolMgr.addToolBar("settingstoolbar");
            toolMgr.addAction(UpdateFormInstanceAction.Type.CONTEXT.getTag(), "settingstoolbar");
            if (FORM_INSTANCE.isOfType(feature) && !SystemUtil.isCadDesktop())
            {
                toolMgr.addSeparator("settingstoolbar");
                toolMgr.addAction(ContextOpenEditorAction.Type.FORMINSTANCE_FORM.getTag(), "settingstoolbar").setTargetGuiType(TargetGuiType.APP_BUILDER);
            }

        }

        return toolMgr;
    }

    /**
     * The view tag that decides if a two sub-views within the same view are allowed or if the first sub-view should be closed before opening the second one.
     * @param feature the feature that one like to open
     * @return the view tag
     */
    @Override
    public String getViewTag(PropFeature feature)
    {
        // Builds "plugin_" + operation ID + suffix; e.g. ID "abc" with suffix "_1" gives
        // "plugin_abc_1", and operations that are not app-builder instance operations keep an
        // empty suffix.
        IOperation operation = feature.getOperation();
        String tag = operation.getID();
        String suffix = "";
        if (operation instanceof IAppBuilderFeatureInstanceOperation)
        {
            suffix = ((IAppBuilderFeatureInstanceOperation)operation).getViewTagSuffix(feature);
        }
        return "plugin_"+tag+suffix;
    }

    @Override
    public boolean allowMultipleFeatureSettingsView(PropFeature feature)
    {
        // Each feature gets at most one settings view.
        return false;
    }

    /**
     * Get the icon for the given feature.
     * @param feature PropFeature.
     * @return Name of icon.
     */
    @Override
    public String getIcon(PropFeature feature)
    {
        // A FormFeature's operation is assumed to be a FormOperation, which supplies a per-feature
        // form icon.
        if (feature instanceof FormFeature)
            return ((FormOperation)feature.getOperation()).getFormIcon(feature);
        return getIcon();
    }

    @Override
    public void updateMainToolbar(PropFeature feature, DesktopWindow desktopWindow)
    {
    }

    @Override
    public void cleanupMainToolbar(PropFeature feature, DesktopWindow desktopWindow)
    {
    }

    @Override
    public CommonContextItems addCommonActionsToContextMenu(ContextInfo contextInfo)
    {
        // Every applicable common action is added to the context menu.
        return CommonContextItems.ALL_APPLICABLE;
    }

    @Override
    public boolean blockPropertiesFromContextMenu(ContextInfo contextInfo)
    {
        // Properties stay reachable from the context menu.
        return false;
    }

    /**
     * Feature group for an operation's building block; when its action runs it closes and reopens
     * the view of the current model context, and its editable flag picks the meta event info it
     * reports.
     */
    private static class ViewRefreshGroup extends ChangeableFeatureGroup
    {
        private boolean editable;

        public ViewRefreshGroup(String newName, String displayName, CsWidget component, boolean expandable, boolean expanded, String... propNames)
        {
            super(newName, displayName, component, expandable, expanded, false, propNames);
        }

        public void doAction()
        {
            // The context is read before the view is discarded so the same object can be shown
            // again afterwards.
            Object oldContext = getDesktop().getPrimaryDesktop().getModelContext().getContext();
            FeatureViewManager fViewManager = getDesktop().getPrimaryDesktop().getFeatureViewManager();
            FeatureViewInfo currentView = fViewManager.getActiveView();
            // When the active view is an application window, its lifecycle event manager is
            // suspended before the view is discarded and replaced.
            if (currentView instanceof AppWindowView)
                ((AppWindowView) currentView).getLifeCycleEventManager().setSuspended(true);

            fViewManager.discardView(oldContext);
            fViewManager.showNewView(oldContext, null, false, false);
        }

        protected MetaModelUtil.META_EVENT_INFO getMetaEventInfo()
        {
            // Editable groups report MODIFY_PERMANENT, read-only ones READ_PERMANENT; the flag
            // defaults to false until setEditable is called.
            return editable ? MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT : MetaModelUtil.META_EVENT_INFO.READ_PERMANENT;
        }

        /**
         * Private, yet buildBlockGroup can call it because the outer class may access a nested
         * class's private members.
         */
        private void setEditable(boolean editable)
        {
            this.editable = editable;
        }
    }
    
    /**
     * Names the panel "thepanel_" plus the block name and takes the group's name, title,
     * expandability and default expansion from the block, the last one per feature.
     */
    private static FeatureGroup buildBlockGroup(IPropBlock block, PropFeature feature, String triggerProp)
    {
        PropGridPanel panel = new PropGridPanel("thepanel_" + block.getName());
        ViewRefreshGroup expGroup = new ViewRefreshGroup(block.getName(), block.getTitle(), panel, block.isExpandable(), block.isDefaultExpanded(feature), triggerProp);
        expGroup.setUseSharedSizeGroupInWPF(block.useSharedSizeGroupInWPF());
        expGroup.setPositionWeight(block.getPositionWeight());
        // Initialize the group as not visible.
        expGroup.setVisible(false);
        // Only form instances, plain or add-in, get an editable group; method calls report
        // read-only meta events.
        expGroup.setEditable(AppOperationID.isOfType(feature, FORM_INSTANCE, ADDIN_FORM_INSTANCE));
        
        return expGroup;
    }

    @Override
    public CsMenuManager createListContextMenu(CsMenuManager menuManager, String tag, ContextInfo contextInfo, AppOperationID opId, boolean hasForms)
    {
        String menuTag, menuName;
        String[] actionTags;
        // Only METHOD_CALL and FORM_INSTANCE are handled; any other ID, including the add-in ones,
        // throws a RuntimeException.
        switch(opId)
        {
            case METHOD_CALL:
                menuTag = "methodcall";
                menuName = "Method_calls";
                actionTags = MethodCallsAction.TABS;
                break;

            case FORM_INSTANCE:
                menuTag = "forminstance";
                menuName = "Settings_forms";
                actionTags = CreateFormInstanceAction.ACTION_PATHS;
                break;

            default:
                throw new RuntimeException("Unsupported operation.");
        }

        // With tag "edit" the submenu path is "edit.forminstance"; a null or empty tag adds the
        // submenu at top level with path "forminstance".
        boolean noParent = tag == null || tag.length() == 0;
        String menuPath = noParent ? menuTag : tag + "." + menuTag;
        if (noParent)
            menuManager.addMenu(menuTag, menuName, null);
        else
            menuManager.addMenu(menuTag, menuName, tag);

        MphDesktopWindow desktopWindow = (MphDesktopWindow)contextInfo.getDesktop();
        // Takes the first path in actionTags that resolves to a menu in the primary desktop's menu
        // manager; if none resolves, the submenu receives only the optional forms entry, or stays
        // empty.
        Optional<CsMenu> menu = Arrays.stream(actionTags)
                .map(path -> desktopWindow.getPrimaryDesktop().getMenuManager().getMenu(path))
                .filter(m -> m != null).findFirst();

        if (menu.isPresent())
        {
            for(CsMenuItem item:menu.get().getMenuItems())
            {
                // The cast to Object lets the instanceof check compile however CsMenuSeparator
                // relates to CsMenuItem; separators are copied as separators and other items by
                // tag, keeping their order.
                if ((Object) item instanceof CsMenuSeparator)
                    menuManager.addSeparator(menuPath);
                else
                    menuManager.addAction(item.getTag(), menuPath);
            }
        }

        // When forms exist, a separator and the add-forms-group action are appended after the
        // copied items.
        if (hasForms)
        {
            menuManager.addSeparator(menuPath);
            menuManager.addAction(AddNodeGroupAction.Type.FORMS.getTag(), menuPath);
        }

        return menuManager;
    }
}

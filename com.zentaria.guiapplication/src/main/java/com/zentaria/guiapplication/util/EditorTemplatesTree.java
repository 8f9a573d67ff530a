/*
 * Builds a tree of model nodes whose per-node actions are editor templates for inserting code into
 * a method or form. ActionTypes names each template kind and maps it to a template object.
 * ensureTemplates creates one template per kind, keeps them by tag and wraps them in a
 * TemplateSelector whose context decides which kinds apply. The node factory wraps each node in a
 * TemplateFeatureGroup, which asks a TemplateSet, refreshed against the wrapped node and the
 * desktop, for the kinds to list and for its own visibility. ensureTemplates, reached through
 * createTemplateWidget, must run before template groups are built, the toolbar is read or the
 * context is changed, since those read the selector and the tag map it fills.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guiapplication.ActionReferenceNodesTree;
import com.zentaria.guimph.actions.ModelTreeToolbarAction;
import com.zentaria.guimph.actions.TreeToolbarAction;
import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.DataReferenceNodesTree;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.guimph.views.TemplateSelector;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyInfo;
import com.zentaria.propwidgets.PropertyWidget;
import com.zentaria.util.application.ApplicationApiClassType;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tree of templates for adding commands to a method in the editor.
 */
public class EditorTemplatesTree extends ActionReferenceNodesTree implements IEditorDesktop.TemplatesTree {

    /**
     * Both toolbar actions receive getTree as a method reference rather than a tree instance.
     */
    private CsAction collapseAllAction = new TreeToolbarAction(ModelTreeToolbarAction.Type.COLLAPSE_ALL, this::getTree);
    private CsAction expandAllAction = new TreeToolbarAction(ModelTreeToolbarAction.Type.EXPAND_ALL, this::getTree);

    private TemplateSelector templates;
    private Map<String, TemplateSelector.Template> templatesByTag;

    /**
     * Each constant's tag is its key in templatesByTag and the action id that getEditNodeAction
     * looks up; the icon is created once, when the enum is initialized.
     */
    public enum ActionTypes implements AbstractModelTreeFeatureGroup.TreeAction {
        GET("get", "Get", "insertascode_get.png"),
        SET("set", "Set[verb]", "insertascode_set.png"),
        SETALL("setall", "Set_all", "copyascode_set.png"),
        CREATE("create", "Create", "copyascode_create.png"),
        RUN("run", "Run", "app_run.png"),
        ENABLE("enable", "Enable", "enable.png"),
        DISABLE("disable", "Disable", "disable.png"),
        INPUT("input", "Input", "app_editor_templates_input.png"),
        OUTPUT("output", "Output", "app_editor_templates_output.png"),
        GRAPHICS("graphics", "Graphics", "app_editor_templates_graphics.png"),
        BUTTON("button", "Button", "app_editor_templates_button.png"),
        EDITNODE("editnode", "Edit_node", "app_editnode.png"),
        ;

        protected final String tag;
        protected final String text;
        protected final CsIcon icon;

        private ActionTypes(String tag, String text, String iconfile) {
            this.tag = tag;
            this.text = text;
            this.icon = new CsIcon(iconfile);
        }

        @Override
        public String getTag() {
            return tag;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public CsIcon getIcon() {
            return icon;
        }

        public boolean isSelectable() {
            return false;
        }

        @Override
        public boolean isEnabledByDefault() {
            return true;
        }

        @Override
        public UndoType getUndoType() {
            return UndoType.MODEL;
        }

        /**
         * The first seven kinds share one insert-code template that takes the kind as an argument,
         * and every other kind has its own template class. Every constant has a case, so the
         * default is reached only if a constant is added without one.
         */
        public static TemplateSelector.Template createTemplate(ActionTypes type) {
            switch (type) {
            case GET: // fall-through
            case SET: // fall-through
            case SETALL: // fall-through
            case CREATE: // fall-through
            case RUN: // fall-through
            case ENABLE: // fall-through
            case DISABLE: 
                return new MethodEditorInsertCodeAction(type);
            case INPUT:
                return new EditorTemplateAction.InputTemplateAction();
            case OUTPUT:
                return new EditorTemplateAction.OutputTemplateAction();
            case GRAPHICS:
                return new EditorTemplateAction.GraphicsTemplateAction();
            case BUTTON:
                return new EditorTemplateAction.ButtonTemplateAction();
            case EDITNODE:
                return new EditorHandler.EditNodeHandler();
            default:
                throw new IllegalArgumentException("Not implemented for type: " + type);
            }
        }

    }

    public EditorTemplatesTree(DesktopWindow desktop) {
        super("Add_command_to_method", null, false, false);
        this.setDesktop(desktop);
        // reloadTree runs at once, so the tree is filled by the end of construction.
        reloadTree();
    }

    private void reloadTree() {

        this.beforeTreeUpdate(getTree(), null);

        // The selection is read after beforeTreeUpdate but before readValues, so it holds the tags
        // chosen before the values are reloaded.
        String[] selectedPaths = getTree().getSelectedTags();
        mainWindow = ApplicationUtil.getMainWindow(getApplication());
        readValues();
        afterTreeUpdate(getTree(), null);

        // Only tags that still exist are kept. With {a, b} selected and only a left after the
        // reload, pathToSelect is {a}, which differs from the old selection, so {a} is selected
        // directly.
        String[] pathToSelect = com.zentaria.util.methods.ArrayUtil.intersection(selectedPaths, getTree().getNodeTags());
        if (!FlStringUtil.equals(selectedPaths, pathToSelect)) {
            getTree().selectTags(pathToSelect);
        } else {
            // Same selection: reapply it with the tree's updates deferred
            getTree().setDeferUpdates(true);
            try {
                getTree().selectTags(pathToSelect);
            } finally {
                getTree().setDeferUpdates(false);
            }
        }
    }

    @Override
    protected void configureTree(CsTree tree) {
        super.configureTree(tree);
        tree.setRootVisible(false);
    }

    @Override
    protected void populateTree(CsTree tree) {
        // Once the tree is shown it is refreshed from its root with updates deferred instead of
        // being built again, which keeps the existing nodes.
        if (tree.isInitialized()) {
            tree.setDeferUpdates(true);
            try {
                tree.refreshView();
            } finally {
                tree.setDeferUpdates(false);
            }
        } else {
            super.populateTree(tree);
        }
    }

    protected int getTreeDepth() {
        return 3;
    }

    @Override
    protected String[] getExcludedPaths() {
        return new String[0];
    }

    @Override
    protected void addActions(List<CsAction> actions) {
        // Adds one ActionItem for each kind except EDITNODE, eleven in all. EDITNODE is registered
        // with the action manager in createActionManager instead.
        ActionTypes[] types = ActionTypes.values();
        for (int i = 0; i < types.length; i++) {
            if (types[i] == ActionTypes.EDITNODE) {
                continue;
            }
            actions.add(new ActionItem(types[i]));
        }
    }

    protected boolean isEntityVisible(ModelEntity me) {
        return false;
    }

    @Override
    protected CsActionManager createActionManager() {
        CsActionManager manager = super.createActionManager();
        manager.addAction(new ActionItem(ActionTypes.EDITNODE));
        return manager;
    }

    /**
     * The body runs only while templates is null. Each kind gets one template, stored both in
     * templatesByTag under its tag and in the list handed to the selector, so both hold the same
     * instances.
     */
    private void ensureTemplates() {
        if (this.templates == null) {
            templatesByTag = new HashMap<>();

            List<TemplateSelector.Template> typeTemplates = new ArrayList<>();
            for (ActionTypes type : ActionTypes.values()) {
                TemplateSelector.Template template = ActionTypes.createTemplate(type);
                templatesByTag.put(type.tag, template);
                typeTemplates.add(template);
            }

            // Editor type names and the preview context
            Set<String> enabled = new HashSet<>();
            // The enabled set holds the lower-cased names of the METHOD and FORM editor types plus
            // "preview", which is also passed to the selector as a separate argument.
            enabled.add(IEditorDesktop.EditorType.METHOD.name().toLowerCase());
            enabled.add(IEditorDesktop.EditorType.FORM.name().toLowerCase());
            enabled.add("preview");

            templates = new TemplateSelector(this.editorDesktop, enabled, "preview", typeTemplates) {

                // Keyed by identity, so each template instance gets exactly one ActionItem, built
                // on first request and returned again afterwards, whatever equals says about
                // templates.
                private IdentityHashMap<TemplateSelector.Template, CsAction> actionsByTemplate = new IdentityHashMap<>();

                protected CsAction createAction(TemplateSelector.Template template) {
                    if (!actionsByTemplate.containsKey(template))
                        actionsByTemplate.put(template, new EditorTemplatesTree.ActionItem(template.getType()));
                    return actionsByTemplate.get(template);
                }
            };
        }
    }

    protected CsWidget createTemplateWidget() {
        ensureTemplates();
        return templates.getWidget();
    }

    /**
     * Reads templates without calling ensureTemplates, so createTemplateWidget must have run
     * first; getEditNodeAction depends on this as well.
     */
    protected CsToolBar createTemplateToolBar() {
        return templates.getToolBar();
    }

    @Override
    protected AbstractModelTreeFeatureGroup.NodeFactory createNodeFactory() {
        return new AbstractModelTreeFeatureGroup.NodeFactory(this) {
            @Override
            public AbstractModelTreeFeatureGroup.FeatureNode createNode(AbstractModelTreeFeatureGroup.FeatureNode parent, Object tag) {
                // A new superclass factory is made for every node and set to show all before it
                // builds the wrapped node.
                DataReferenceNodesTree.ReferenceNodeFactory innergroup =
                        (DataReferenceNodesTree.ReferenceNodeFactory) EditorTemplatesTree.super.createNodeFactory();
                innergroup.setShowAll(true);
                AbstractModelTreeFeatureGroup.FeatureNode wrappedGroup = innergroup.createNode(parent, tag);
                if (wrappedGroup != null) {
                    
                    // forceShow holds only for AppBuilderFeature tags that sit under a FORM
                    // feature or are toolbar items or toolbar toggle items. Such groups skip the
                    // template checks in isVisible.
                    boolean forceShow = (tag instanceof AppBuilderFeature) &&
                            ((parent.getEntity() instanceof PropFeature
                                    && AppOperationID.FORM.isOfType((PropFeature) parent.getEntity())) || 
                                    AppOperationID.isOfType((PropFeature) tag,
                                    AppOperationID.TOOLBAR_ITEM,AppOperationID.TOOLBAR_TOGGLE_ITEM));
                    
                    return new EditorTemplatesTree.TemplateFeatureGroup(wrappedGroup, forceShow);
                } else if ((tag instanceof ModelEntity) && !(tag instanceof FeatureInfo)) {
                    boolean showbutton = true;
                    if ((tag instanceof PropFeature) && AppOperationID.isOfType((PropFeature) tag, AppOperationID.SINGLE_WINDOW, AppOperationID.SUBMENU,
                            AppOperationID.MAIN_MENU, AppOperationID.MAIN_TOOLBAR, AppOperationID.FILE_MENU,
                            AppOperationID.RIBBON_TAB,AppOperationID.RIBBON_SECTION,AppOperationID.TOOLBAR_MENU)) {
                        showbutton = false;
                    }
                    return new TemplateFeatureGroup(
                            new AbstractModelTreeFeatureGroup.EntityGroup(this, "", (ModelEntity) tag, showbutton), false);
                }
                return null;
                
            }

            public boolean acceptProperty(Property.PropertyType type, PropertyInfo propCriteria, String featureType,
                    ModelEntity me, ApplicationApiClassType classType) {
                // A property is accepted only when the base feature check passes and
                // valuesByFeatureType has an entry for its feature type.
                if (!acceptsFeature(featureType, me, classType))
                    return false;
                return EditorTemplatesTree.this.valuesByFeatureType.containsKey(featureType);
            }

        };
    }

    @Override
    protected void handlePropWidget(PropertyWidget propWidget) {
    }

    /**
     * Wraps a node and answers, through a TemplateSet over every template and the selector's
     * contexts, which template kinds the node offers and whether it is shown. The set is updated
     * against the wrapped node and the desktop before each of these queries. Construction reads
     * templatesByTag and templates, so ensureTemplates must already have run.
     */
    private class TemplateFeatureGroup extends AbstractModelTreeFeatureGroup.WrapperGroup {

        private TemplateSelector.TemplateSet templateSet;
        private boolean forceShow;

        public TemplateFeatureGroup(AbstractModelTreeFeatureGroup.FeatureNode parent, boolean forceShow) {
            super(EditorTemplatesTree.this.getGroupOwner(), parent);
            this.forceShow = forceShow;
            actionTypes = ActionTypes.values();
            templateSet = new TemplateSelector.TemplateSet(templatesByTag.values(),
                    EditorTemplatesTree.this.templates.getContexts());
        }

        @Override
        public AbstractModelTreeFeatureGroup.TreeAction[] getActionTypes() {
            templateSet.update(wrapped, EditorTemplatesTree.this.getDesktop());
            // EnumSet iterates in declaration order, so the kept kinds stay in enum order with
            // EDITNODE last. If GET, SET and EDITNODE apply, the result is GET, SET, SEPARATOR,
            // EDITNODE. If EDITNODE is the only kind, no separator is added.
            Set<ActionTypes> actions = EnumSet.allOf(ActionTypes.class);
            actions.retainAll(templateSet.getTypes(templates.getCurrentContext()));

            List<AbstractModelTreeFeatureGroup.TreeAction> actionsSorted = new ArrayList<>(actions);
            if (actionsSorted.size() > 1 && actionsSorted.contains(ActionTypes.EDITNODE)) {
                actionsSorted.add(actionsSorted.indexOf(ActionTypes.EDITNODE),
                        AbstractModelTreeFeatureGroup.ActionTypes.SEPARATOR);
            }
            return actionsSorted.toArray(new AbstractModelTreeFeatureGroup.TreeAction[actionsSorted.size()]);
        }

        @Override
        public boolean isVisible() {
            if (forceShow)
                return true;

            templateSet.update(wrapped, EditorTemplatesTree.this.getDesktop());
            // When templates apply, an AppBuilderFeature entity is shown only if exactly one
            // template applies and the feature is not form-local. Other entities follow the
            // wrapped FilteredGroup's visibility and are hidden if the wrapped node is of another
            // type.
            if (templateSet.size() > 0) {
                if (getEntity() instanceof AppBuilderFeature) {
                    if (templateSet.size() == 1 && !ApplicationUtil.isFormLocalFeature((PropFeature) getEntity()))
                        return true;
                    else
                        return false;
                }

                return (wrapped instanceof AbstractModelTreeFeatureGroup.FilteredGroup)
                        ? ((AbstractModelTreeFeatureGroup.FilteredGroup) wrapped).isVisible()
                        : false;
            }
            // No templates: always show
            return true;
        }

        boolean isTypeEnabled(TemplateSelector.Template e, DesktopWindow dw) {
            return e.isEnabled(wrapped, dw);
        }
    }

    @Override
    public boolean setState(AbstractModelTreeFeatureGroup.FeatureNode group, String tag, boolean enabled) {
        // For template groups the enabled argument is not used. The result is whether the template
        // registered under tag is enabled for the wrapped node, so tag must be one of the
        // ActionTypes tags.
        if (group instanceof TemplateFeatureGroup) {
            return ((TemplateFeatureGroup) group).isTypeEnabled(templatesByTag.get(tag), getDesktop());
        }
        return super.setState(group, tag, enabled);
    }

    public void refresh() {
        reloadTree();
    }

    public void goToNode(ModelEntity me) {
        String path = ModelEntityUtil.getEntityPath(me);
        // The selection changes only when a node exists at the entity's path; otherwise it stays
        // as it was.
        if (getTree().hasNode(path)) {
            this.getTree().selectTags(new String[]{path});
        }
    }

    public CsAction getEditNodeAction() {
        // Looks up the action by the EDITNODE tag in the toolbar's action manager, which needs the
        // templates to have been created already.
        return createTemplateToolBar().getActionManager()
                .getAction(new CsActionInfo(ActionTypes.EDITNODE.getTag()));
    }

    public CsAction getCollapseAllAction() {
        return collapseAllAction;
    }

    public CsAction getExpandAllAction() {
        return expandAllAction;
    }

    public void changeTreeContext(String context) {
        // The context is set before refreshView because getActionTypes filters kinds by the
        // selector's current context.
        templates.setContext(context);
        refreshView();
    }

}

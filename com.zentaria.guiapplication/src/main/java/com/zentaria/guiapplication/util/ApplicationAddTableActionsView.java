/*
 * Runs a dialog for choosing which table commands and custom items a toolbar holds, and in what
 * order. The left tree lists table command types not yet on the toolbar, grouped under Move,
 * Modify and File nodes. The right tree lists what the toolbar holds, and the Add and Remove
 * buttons or a double click move nodes between the two trees. preShow rebuilds both trees from the
 * context feature each time the dialog opens, and the custom item buttons open a separate editor
 * whose result is kept as a local model. On apply, the right tree's order is written back to the
 * feature list inside a model command; discard or a reopen disposes the held local model.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.application.util.ToolbarUtil;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.views.ApplyAction;
import com.zentaria.gui.views.DialogViewInfo;
import com.zentaria.gui.views.DiscardAction;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.ModelCommand;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.LocalModel;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.propwidgets.PropTableAction;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsButtonPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsTreeNode;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.events.CsMouseAdapter;
import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsMouseListener;
import com.zentaria.widgets.events.ICsTriggerListener;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Serves as its own apply and discard handler; preShow registers this instance for both.
 */
public class ApplicationAddTableActionsView extends DialogViewInfo implements ApplyAction, DiscardAction {
    public static final String ID = "application_add_table_actions_view";
    public static final String DESC = "Toolbar_items";

    public static final String AVAILABLE_TREE_ID = "application_add_table_actions_view_available_tree";
    public static final String ADDED_TREE_ID = "application_add_table_actions_view_added_tree";

    /**
     * Tags of the three group nodes in the left tree; Add and Remove check node tags against this
     * array to tell group nodes from item nodes.
     */
    private static final String[] GROUP_NODE_IDS = new String[] { "moveupdown", "adddeleteclear", "loadsave" };

    /**
     * Filled by preShow with the tag of each entry put in the right tree: the action id for a
     * table command, the feature tag for a custom item. It is cleared on every show.
     */
    private Set<String> addedActions = new LinkedHashSet();
    /**
     * Local model returned by the custom item editor, owned by this dialog. It is disposed on
     * reopen, on discard, before a newer custom item replaces it, and after updateToolbar merges
     * it.
     */
    private LocalModel customLocalModel = null;
    /**
     * Set only by the custom editor's callback just before it clicks OK here, and reset in
     * preShow, so isTriggeredClose tells that close apart from the user's own OK.
     */
    private boolean triggeredClose = false;

    public ApplicationAddTableActionsView() {
        super(ID, DESC, CsButtonPanel.OkCancelType.OK_CANCEL);
    }

    /**
     * The tree ids and the move_right, move_left and custom button ids given here are the ones the
     * rest of the class looks up through getWidget, getTree and getPushButton.
     */
    protected void fillPanel(PropGridPanel panelLayout) {
        panelLayout.stretchColumns(new int[] { 1 });
        panelLayout.setBackgroundColor(CsColor.WHITE);

        CsTree availableTree = new CsTree(AVAILABLE_TREE_ID, CsTree.Size.LARGE, CsTree.Size.LARGE, CsTree.SelectionMode.MULTIPLE);
        // Lowercasing with Locale.ENGLISH keeps the case mapping the same whatever the default
        // locale is.
        availableTree.getAccessibility().setName(FlLocale.getString("Left[direction]").toLowerCase(Locale.ENGLISH));
        availableTree.addMouseListener(new AvailableTreeMouseListener());
        panelLayout.addSpanningWidget(availableTree, 0, 0, 4, 1);

        CsPushButton add = new CsPushButton("move_right", "#" + FlLocale.getString("Add") + ">>");
        add.addTriggerListener(new AddTrigger());
        // the buttons' anchors in their cells: Add at the bottom, Remove at the top (vertical alignments, as in the Add
        // information card dialog: the panel takes an alignment of setAlignment as its grow and fill policies)
        panelLayout.setVerticalAlignment(8);
        panelLayout.add(add, 1, 1);

        CsPushButton remove = new CsPushButton("move_left", "#<<" + FlLocale.getString("Remove"));
        remove.addTriggerListener(new RemoveTrigger());
        panelLayout.setVerticalAlignment(7);
        panelLayout.add(remove, 2, 1);

        CsTree addedTree = new CsTree(ADDED_TREE_ID, CsTree.Size.LARGE, CsTree.Size.LARGE, CsTree.SelectionMode.MULTIPLE);
        addedTree.getAccessibility().setName(FlLocale.getString("Right[direction]").toLowerCase(Locale.ENGLISH));
        addedTree.addMouseListener(new AddedTreeMouseListener());
        panelLayout.addSpanningWidget(addedTree, 0, 2, 4, 2);

        CsPushButton customProperties = new CsPushButton("custom_button", "Custom_item...");
        // Each custom button carries the operation id that the editor is opened with, so one
        // creates a plain item and the other a toggle item.
        customProperties.addTriggerListener(new CustomItemTrigger(AppOperationID.TOOLBAR_ITEM));
        panelLayout.add(customProperties, 4, 2);

        customProperties = new CsPushButton("custom_toggle_button", "Custom_toggle_item...");
        customProperties.addTriggerListener(new CustomItemTrigger(AppOperationID.TOOLBAR_TOGGLE_ITEM));
        panelLayout.add(customProperties, 4, 3);
    }

    @Override
    public void preShow() {
        // Disposes any local model left from an earlier opening that was neither applied nor
        // discarded.
        disposeCustomLocalModel();

        addApplyOperation(this);
        addDiscardOperation(this);
        this.addedActions.clear();
        this.triggeredClose = false;
        PropFeature feature = getContextFeature();

        // Action ids of the table commands already on the toolbar; these types are kept out of the
        // left tree.
        Set<String> existingActions = new HashSet();
        for (PropFeature tc : PropFeatureUtil.getActiveFeaturesOfType(feature, new IOperationID[] { AppOperationID.TOOLBAR_TABLE_COMMAND })) {
            existingActions.add(tc.getString("action"));
        }
        CsTree availableTree = (CsTree)getWidget("application_add_table_actions_view_available_tree");
        // Clearing the root first stops a reopened dialog from showing duplicate nodes.
        availableTree.takeRootChildren();

        PropTableAction.Type[] types;
        // Walks PropTableAction.types in order and appends each unused type under its group, so
        // children inside a group follow that array's order, which RemoveTrigger keeps when it
        // puts a node back.
        int j = (types = PropTableAction.types).length; for (int i = 0; i < j; i++) { PropTableAction.Type type = types[i];
            if (!existingActions.contains(type.getId())) {
                CsTreeNode groupNode = getOrCreateGroupNode(type, availableTree);
                groupNode.addChild(new CsTreeNode(type.getId(), type.getText2(), new CsIcon(type.getIcon())));
            }
        }
        availableTree.refreshView();

        CsTree addedTree = (CsTree)getWidget("application_add_table_actions_view_added_tree");
        addedTree.takeRootChildren();
        CsTreeNode rootNode = addedTree.getRootNode();
        // Right tree rows follow the order in which getActiveFeaturesOfType returns the toolbar's
        // table commands and custom items.
        for (PropFeature tc : PropFeatureUtil.getActiveFeaturesOfType(feature, new IOperationID[] { AppOperationID.TOOLBAR_TABLE_COMMAND, AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM }))
        {
            String id = ""; String text = "";
            CsTreeNode node;
            if (AppOperationID.TOOLBAR_TABLE_COMMAND.isOfType(tc)) {
                // A table command node is tagged with its action id and a custom item node with
                // its feature tag; apply collects these tags, and updateToolbar matches them the
                // same way.
                PropTableAction.Type type = PropTableAction.Type.forId(tc.getString("action"));
                node = new CsTreeNode(type.getId(), type.getText2(), new CsIcon(type.getIcon()));
                this.addedActions.add(type.getId());
            } else {
                id = "";
                // The icon id is used only when the property exists and is non-empty; otherwise id
                // stays "" and the node is built without an icon.
                if ((tc.hasPropValue(ApplicationUtil.ResourcePairs.ICON.getProp())) && (tc.getString(ApplicationUtil.ResourcePairs.ICON.getProp()).length() > 0)) {
                    id = ApplicationUtil.ResourcePairs.ICON.get(tc);
                }
                text = tc.getString(AppPropertyID.TEXT.getPropertyName());
                // An item with no text shows its tooltip instead.
                if ((text == null) || (text.isEmpty())) {
                    text = tc.getString("tooltip");
                }
                if (id.length() > 0)
                    node = new CsTreeNode(tc.tag(), "#" + text, new CsIcon(id));
                else {
                    node = new CsTreeNode(tc.tag(), "#" + text);
                }
                this.addedActions.add(tc.getTag());
            }
            rootNode.addChild(node);
        }
        addedTree.refreshView();
        // The base preShow runs last, after both trees are filled.
        super.preShow();
    }

    /**
     * When the context is itself a toolbar item or toggle item, its parent is used, so the dialog
     * always edits the feature that holds the toolbar entries.
     */
    private PropFeature getContextFeature() {
        PropFeature feature = (PropFeature)((MphDesktopWindow)getDesktop()).getModelContext().getContext();
        if (AppOperationID.isOfType(feature, new AppOperationID[] { AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM })) {
            feature = PropFeatureUtil.getParentFeature(feature);
        }
        return feature;
    }

    /**
     * Returns the left-tree group node for a type and creates it when missing. The new group is
     * inserted before the first root child with a higher group order. Example: with root children
     * [adddeleteclear, a custom node], a new loadsave group (order 2) skips adddeleteclear (1) and
     * goes before the custom node (1000), at index 1.
     */
    private CsTreeNode getOrCreateGroupNode(PropTableAction.Type type, CsTree tree) {
        CsTreeNode rootNode = tree.getRootNode();
        String id;
        // MOVEUP and MOVEDOWN map to moveupdown; ADD, DELETE and CLEAR map to adddeleteclear;
        // every other type maps to loadsave.
        switch (type) {
        case MOVEUP:
        case MOVEDOWN: 
            id = "moveupdown";
            break;
        case ADD:
        case DELETE:
        case CLEAR: 
            id = "adddeleteclear";
            break;
        default: 
            id = "loadsave";
        }

        // getNode throws when the node is missing: the tree's NodeTagException, not the
        // IllegalArgumentException "There is no node" that the catch below takes for not found, so
        // hasNode asks first, as the Add information card dialog asks for its group.
        CsTreeNode groupNode = null;
        try {
            groupNode = tree.hasNode(id) ? tree.getNode(id) : null;
        }
        catch (IllegalArgumentException e) {
            String msg = e.getMessage();
            if (!msg.startsWith("There is no node")) {
                throw e;
            }
        }
        if (groupNode == null) {
            int newNodeOrder = getGroupOrder(id);
            String idName; String idIcon; if ("moveupdown".equals(id)) { idName = "Move"; idIcon = "app_table_action_moveupdown.png"; }
            else { if ("adddeleteclear".equals(id)) { idName = "Modify"; idIcon = "app_table_action_adddeleteclear.png"; }
              else { idName = "File"; idIcon = "app_table_action_load_save.png"; }
            }
            groupNode = new CsTreeNode(id, idName, new CsIcon(idIcon));

            // Inserts at the end when no existing child sorts after the new group.
            CsTreeNode[] groupNodes = rootNode.getChildren();
            int indexToInsert = groupNodes.length;
            for (int i = 0; i < groupNodes.length; i++) {
                if (getGroupOrder(groupNodes[i].getTag()) > newNodeOrder) {
                    indexToInsert = i;
                    break;
                }
            }
            rootNode.insertChild(indexToInsert, groupNode);
            // New groups open expanded so their items are visible at once.
            tree.setExpanded(groupNode.getTag(), true);
        }
        return groupNode;
    }

    /**
     * Sort key for root children of the left tree. Any tag that is not a group tag, such as a
     * custom item's tag, gets 1000, so it sorts after all three groups.
     */
    private int getGroupOrder(String id) {
        if ("moveupdown".equals(id))
          return 0;
        if ("adddeleteclear".equals(id))
          return 1;
        if ("loadsave".equals(id)) {
          return 2;
        }
        return 1000;
    }

    /**
     * Writes the ordered actions into the context feature list in three passes: it drops entries
     * that are not in actions, merges the held custom model, then finds or creates each action's
     * entry and moves it into place. Moves go through the settings view's own up and down actions,
     * one step per trigger.
     */
    private void updateToolbar(Set<String> actions)
    {
        // The up and down actions and the toolbar_names table all belong to the view currently
        // shown in the settings area, so that view must be open when this runs.
        ViewDescriptor settingsView = getDesktop().getViewManager().getView(getDesktop().getViewManager().getCurrentView("settings"));

        CsAction upAction = settingsView.getToolBar("toolbar_names_toolbar").getActionManager().getAction(PropTableAction.Type.MOVEUP.getId());
        CsAction downAction = settingsView.getToolBar("toolbar_names_toolbar").getActionManager().getAction(PropTableAction.Type.MOVEDOWN.getId());

        PropFeature feature = getContextFeature();
        PropFeatureList featureList = feature.getFeature();
        // Table commands are matched by their action property and custom items by their tag, the
        // same keys the right tree uses.
        String[] tags; int j = (tags = featureList.tags()).length; for (int i = 0; i < j; i++) { String tag = tags[i];
            PropFeature tc = (PropFeature)featureList.get(tag);
            if (AppOperationID.isOfType(tc, new AppOperationID[] { AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM, AppOperationID.TOOLBAR_TABLE_COMMAND })) {
                String action = tag;
                if (AppOperationID.TOOLBAR_TABLE_COMMAND.isOfType(tc)) {
                    action = tc.getString("action");
                }
                if (!actions.contains(action)) {
                    featureList.remove(tag);
                }
            }
        }
        // The custom model may hold toolbar items the user removed again before applying; those
        // are deleted from it before it is merged into the feature.
        if (this.customLocalModel != null) {
            try {
                PropFeatureList appBuilderFeatureList = (PropFeatureList)this.customLocalModel.getModel().appBuilderFeature();
                List<PropFeature> appbuilderTcs = PropFeatureUtil.findAllOfType(appBuilderFeatureList, new IOperationID[] { AppOperationID.TOOLBAR_ITEM });
                for (PropFeature tc : appbuilderTcs) {
                    if (!actions.contains(tc.tag())) {
                        PropFeatureUtil.getParentList(tc).remove(tc.tag());
                    }
                }
                LocalModelDialogViewInfo.effectuateChangesInLocalModel(feature, this.customLocalModel, null);
            } finally {
                // Runs even when the merge throws, so the local model is never held after this
                // point.
                disposeCustomLocalModel();
            }
        }
        // Target slot counting entries of actions in order, with dividers skipped. Example: with
        // the list [divider, divider, X] and X first in actions, expectedPos becomes 0, the two
        // dividers at 0 and 1 push it to 2, and X is found at index 2. The count carries on to the
        // next action.
        int expectedPos = -1;
        for (String action : actions) {
            expectedPos++;
            PropTableAction.Type type = PropTableAction.Type.forId(action);
            // An action is a table command only when its id maps to a type listed in
            // PropTableAction.types; anything else is looked up as a custom item tag.
            boolean isTable = (type != null) && (ArrayUtil.contains(PropTableAction.types, type));
            List<PropFeature> tcs = featureList.getListView();
            PropFeature existingPropFeature = null;
            for (int i = 0; i < tcs.size(); i++) {
                PropFeature currentPropFeature = tcs.get(i);
                if ((isTable) && (AppOperationID.TOOLBAR_TABLE_COMMAND.isOfType(currentPropFeature)) && (action.equals(currentPropFeature.getString("action")))) {
                    existingPropFeature = currentPropFeature;
                    break;
                }if ((!isTable) && (AppOperationID.isOfType(currentPropFeature, new AppOperationID[] { AppOperationID.TOOLBAR_ITEM, AppOperationID.TOOLBAR_TOGGLE_ITEM })) && (action.equals(currentPropFeature.tag())))
                {
                    existingPropFeature = currentPropFeature;
                    break;
                }
                // Dividers take up a position in the list, so the expected position moves past them
                if ((AppOperationID.TOOLBAR_DIVIDER.isOfType(currentPropFeature)) && (expectedPos == i)) {
                    expectedPos++;
                }
            }
            // Only table commands are created here. A custom item must already be in the list,
            // either from before or from the merge above.
            if (existingPropFeature == null) {
                if (!isTable) {
                    throw new RuntimeException("A table tool-bar item has failed to be created.");
                }
                // The new command gets a unique tag built from the short name, localized text, and
                // the icon and action of its type.
                existingPropFeature = featureList.create(featureList.uniquetag(AppOperationID.TOOLBAR_TABLE_COMMAND.shortName()), AppOperationID.TOOLBAR_TABLE_COMMAND.id());
                existingPropFeature.set(AppPropertyID.TEXT.getPropertyName(), FlLocale.getString(type.getText2()));
                existingPropFeature.set("icon", type.getIcon());
                existingPropFeature.set("action", type.getId());
            }
            // The current index is read again from a fresh list view, because removals, the merge
            // and creation have changed it.
            int currentPos = featureList.getListView().indexOf(existingPropFeature);
            int targetPos = ToolbarUtil.toListIndex(featureList, expectedPos);
            if (currentPos > targetPos) {
                // The row must be selected before the up or down action fires, since each trigger
                // moves the selected row by one.
                settingsView.getTable("toolbar_names").selectCell(currentPos, 0);
                while (currentPos > targetPos) {
                    upAction.triggerAction();currentPos--;
                }
            }
            if (currentPos < targetPos) {
                settingsView.getTable("toolbar_names").selectCell(currentPos, 0);
                while (currentPos < targetPos) {
                    downAction.triggerAction();currentPos++;
                }
            }
        }
    }

    /**
     * Collects the right tree's root tags in display order and runs updateToolbar as a
     * ModelCommand executed by the desktop's command stack.
     */
    @Override
    public void apply()
    {
        final CsTree addedTree = getTree("application_add_table_actions_view_added_tree");
        // LinkedHashSet keeps the tree order and drops any repeated tag.
        Set<String> actions = new LinkedHashSet();
        for (CsTreeNode node : addedTree.getRootNode().getChildren()) {
            actions.add(node.getTag());
        }
        final MphDesktopWindow mphDesktop = (MphDesktopWindow)getDesktop();
        ModelCommand command = new ModelCommand(mphDesktop.getModel())
        {
            public void perform() {
                ApplicationAddTableActionsView.this.updateToolbar(actions);
            }
        };
        mphDesktop.getCommandStack().execute(command);
    }

    /**
     * Cancelling drops any custom item that was created but never applied.
     */
    @Override
    public void discard() {
        disposeCustomLocalModel();
    }

    /**
     * Safe to call repeatedly: the field is nulled after dispose, so a second call does nothing.
     */
    protected void disposeCustomLocalModel() {
        if (this.customLocalModel != null) {
            this.customLocalModel.dispose();
            this.customLocalModel = null;
        }
    }

    /**
     * A double click presses the Remove button, so it takes the same path as a click on that
     * button.
     */
    private class AddedTreeMouseListener extends CsMouseAdapter {
        private AddedTreeMouseListener() {
        }

        public void mouseDoubleClicked(CsMouseEvent e) {
            ApplicationAddTableActionsView.this.getPushButton("move_left").doClick();
        }

        public ICsMouseListener.EventTypes[] getMouseEventsToListenTo()
        {
            return new ICsMouseListener.EventTypes[] { ICsMouseListener.EventTypes.DOUBLECLICKED };
        }
    }

    /**
     * A double click presses the Add button, so it takes the same path as a click on that button.
     */
    private class AvailableTreeMouseListener extends CsMouseAdapter
    {
        private AvailableTreeMouseListener()
        {
        }

        public void mouseDoubleClicked(CsMouseEvent e)
        {
            ApplicationAddTableActionsView.this.getPushButton("move_right").doClick();
        }

        public ICsMouseListener.EventTypes[] getMouseEventsToListenTo()
        {
            return new ICsMouseListener.EventTypes[] { ICsMouseListener.EventTypes.DOUBLECLICKED };
        }
    }

    /**
     * Opens the custom toolbar button editor for the context feature with a fixed operation id,
     * and adds the item it returns to the right tree.
     */
    private class CustomItemTrigger implements ICsTriggerListener {
        private final AppOperationID operationId;

        public CustomItemTrigger(AppOperationID id) {
            this.operationId = id;
        }

        @Override
        public void triggerActivated(CsTriggerEvent e) {
            final PropFeature feature = ApplicationAddTableActionsView.this.getContextFeature();
            final MphDesktopWindow desktop = (MphDesktopWindow)ApplicationAddTableActionsView.this.getDesktop();
            // Doing nothing here leaves the held local model and both trees unchanged when the
            // editor is cancelled.
            DiscardAction discardAction = new DiscardAction() {
                public void discard() {
                }
            };
            ApplyAction apply = new ApplyAction() {
                public void apply() {
                    // Any earlier custom model is disposed first; the model the editor returns
                    // replaces it, so only one is held at a time.
                    ApplicationAddTableActionsView.this.disposeCustomLocalModel();
                    PropFeature customFeature = EditCustomToolbarButtonView.getFeature(desktop);
                    ApplicationAddTableActionsView.this.customLocalModel = EditCustomToolbarButtonView.getAndClearLocalModel(desktop);
                    CsTree addedTree = ApplicationAddTableActionsView.this.getTree("application_add_table_actions_view_added_tree");
                    String id = "";
                    // Same icon and text rules as preShow uses for existing custom items.
                    if ((customFeature.hasPropValue(ApplicationUtil.ResourcePairs.ICON.getProp())) && (customFeature.getString(ApplicationUtil.ResourcePairs.ICON.getProp()).length() > 0)) {
                        id = ApplicationUtil.ResourcePairs.ICON.get(customFeature);
                    }
                    String text = customFeature.getString(AppPropertyID.TEXT.getPropertyName());
                    if ((text == null) || (text.isEmpty())) {
                        text = customFeature.getString("tooltip");
                    }
                    if (id.length() > 0) {
                        addedTree.getRootNode().addChild(new CsTreeNode(customFeature.tag(), "#" + text, new CsIcon(id)));
                    } else {
                        addedTree.getRootNode().addChild(new CsTreeNode(customFeature.tag(), "#" + text));
                    }
                    addedTree.refreshView();
                }
            };
            // Lets the editor close this dialog as well: it marks the close as triggered and
            // presses OK, which runs apply.
            LocalModelDialogViewInfo.Callback callback = new LocalModelDialogViewInfo.Callback() {
                @Override
                public void run() {
                    ApplicationAddTableActionsView.this.triggeredClose = true;
                    ApplicationAddTableActionsView.this.getPushButton("ok").doClick();
                }
            };
            LocalModel tempLM = null;
            // The editor gets a copy of the held model with the same model tag and
            // noDeleteOfTemporaryFiles set, not the held model itself.
            if (ApplicationAddTableActionsView.this.customLocalModel != null) {
                tempLM = ModelInternalUtil.copy(ApplicationAddTableActionsView.this.customLocalModel);
                tempLM.getModel().setTag(ApplicationAddTableActionsView.this.customLocalModel.getModel().tag());
                tempLM.getModel().noDeleteOfTemporaryFiles();
            }
            EditCustomToolbarButtonView.show(feature, tempLM, apply, discardAction, null, callback, ApplicationAddTableActionsView.this.getDesktop(), true, this.operationId);
        }
    }

    public boolean isTriggeredClose()
    {
        return this.triggeredClose;
    }

    /**
     * Moves the selected right-tree nodes back to the left tree: table commands into their group,
     * in PropTableAction.types order, and custom items to the root.
     */
    private class RemoveTrigger
    implements ICsTriggerListener
    {
        private RemoveTrigger()
        {
        }

        @Override
        public void triggerActivated(CsTriggerEvent e)
        {
            CsTree availableTree = ApplicationAddTableActionsView.this.getTree("application_add_table_actions_view_available_tree");
            CsTree addedTree = ApplicationAddTableActionsView.this.getTree("application_add_table_actions_view_added_tree");
            String[] selectedItems = addedTree.getSelectedTags();
            for (String id : selectedItems) {
                CsTreeNode node = addedTree.getNode(id);
                PropTableAction.Type type = PropTableAction.Type.forId(id);
                if (type != null) {
                    node.getParent().removeChild(node);
                    CsTreeNode groupNode = ApplicationAddTableActionsView.this.getOrCreateGroupNode(type, availableTree);
                    // Inserts before the first sibling that comes later in PropTableAction.types.
                    // Example: if MOVEDOWN is already in the group and comes after MOVEUP in the
                    // array, a returning MOVEUP goes to index 0.
                    int ncurrentTypeOrder = ArrayUtil.indexOf(PropTableAction.types, type);
                    CsTreeNode[] groupItems = groupNode.getChildren();
                    int indexToInsert = groupItems.length;
                    for (int i = 0; i < groupItems.length; i++) {
                        PropTableAction.Type otherType = PropTableAction.Type.forId(groupItems[i].getTag());
                        if (ArrayUtil.indexOf(PropTableAction.types, otherType) > ncurrentTypeOrder) {
                            indexToInsert = i;
                            break;
                        }
                    }
                    groupNode.insertChild(indexToInsert, node);
                }
                else
                {
                    // A custom item has no group, so it is appended to the root; the loop below
                    // then moves it after the groups.
                    node.getParent().removeChild(node);
                    availableTree.getRootNode().addChild(node);
                }
            }
            // Custom items go after the group nodes
            CsTreeNode[] rootChildren = availableTree.getRootNode().getChildren();
            for (CsTreeNode node : rootChildren) {
                if (!FlStringUtil.contains(ApplicationAddTableActionsView.GROUP_NODE_IDS, node.getTag())) {
                    availableTree.getRootNode().removeChild(node);
                    // The snapshot length minus one equals the child count after the removal, so
                    // this appends the node to the end while keeping custom nodes in their
                    // relative order.
                    availableTree.getRootNode().insertChild(rootChildren.length - 1, node);
                }
            }
        }
    }

    /**
     * Moves the selected left-tree nodes to the end of the right tree. Selecting a group moves all
     * of its children and removes the group node.
     */
    private class AddTrigger implements ICsTriggerListener {
        private AddTrigger() {
        }

        @Override
        public void triggerActivated(CsTriggerEvent e) {
            CsTree availableTree = ApplicationAddTableActionsView.this.getTree("application_add_table_actions_view_available_tree");
            CsTree addedTree = ApplicationAddTableActionsView.this.getTree("application_add_table_actions_view_added_tree");
            List<PropTableAction.Type> addedTypes = new java.util.ArrayList();
            String[] selectedNodePaths = availableTree.getSelectedTags();
            for (String nodePath : selectedNodePaths) {
                // A selected node may already be gone, for example a child moved earlier with its
                // selected group, so missing tags are skipped.
                if (availableTree.hasNode(nodePath)) {
                    PropTableAction.Type type = PropTableAction.Type.forId(nodePath);
                    CsTreeNode node = availableTree.getNode(nodePath);
                    // This branch handles group nodes, custom nodes, and types already moved
                    // during this click; addedTypes stops a type from being moved twice.
                    if ((type == null) || (addedTypes.contains(type))) {
                        if (FlStringUtil.contains(ApplicationAddTableActionsView.GROUP_NODE_IDS, node.getTag())) {
                            CsTreeNode[] nodeList = node.getChildren();
                            for (CsTreeNode child : nodeList) {
                                PropTableAction.Type childType = PropTableAction.Type.forId(child.getTag());
                                if ((childType != null) && (!addedTypes.contains(childType))) {
                                    addedTypes.add(childType);
                                    node.removeChild(child);
                                    addedTree.getRootNode().addChild(child);
                                }
                            }
                            // The group node is removed even when some of its children were not
                            // moved.
                            node.getParent().removeChild(node);
                        } else {
                            node.getParent().removeChild(node);
                            addedTree.getRootNode().addChild(node);
                        }
                    } else {
                        addedTypes.add(type);
                        CsTreeNode parent = node.getParent();
                        parent.removeChild(node);
                        addedTree.getRootNode().addChild(node);
                        // Once its last item is moved out, an empty group is removed from the
                        // root; getOrCreateGroupNode rebuilds it if an item returns.
                        if (!parent.hasChildren())
                            availableTree.getRootNode().removeChild(parent);
                    }
                }
            }
        }
    }
}

/*
 * Wraps a toolkit tree widget behind a model of nodes keyed by tag. Until the toolkit tree is
 * initialized, selection, checked tags and expansion requests are kept in local fields;
 * applyProperties pushes them across, and from then on the same public methods forward to the
 * toolkit tree instead. Toolkit callbacks installed in registerHandlers flow back through
 * onNodeExpanded, onNodeCollapsed and updateSelection, which notify listeners and, when a change
 * handler is set, record each change. createCommand turns the current selection into expand and
 * select commands for the recorder, and drag and drop is delegated to a separate handler.
 */
package com.zentaria.widgets;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.StringBooleanPair;
import com.zentaria.util.exceptions.NodeTagException;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.changes.ITreeChangeHandler;
import com.zentaria.widgets.events.CsDND;
import com.zentaria.widgets.events.CsTreeCheckedEvent;
import com.zentaria.widgets.events.CsTreeEvent;
import com.zentaria.widgets.events.CsTreeExpandCollapseEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsDragSourceListener;
import com.zentaria.widgets.events.ICsDropTargetListener;
import com.zentaria.widgets.events.ICsTreeExpandListener;
import com.zentaria.widgets.events.ICsCheckboxTreeListener;
import com.zentaria.widgets.events.ICsTreeListener;
import com.zentaria.widgets.interfaces.CsDragDrop;
import com.zentaria.widgets.interfaces.ICsDragDroppable;
import com.zentaria.widgets.interfaces.ICsScrollable;
import com.zentaria.widgets.interfaces.ICsTreeEventSource;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderMultiCommand;
import com.zentaria.widgets.recorder.RecorderTreeChangeCommand;
import com.zentaria.widgets.recorder.RecorderTreeCommand;
import com.zentaria.widgets.tk.actionhandlers.ITreeHandler;
import com.zentaria.widgets.tk.interfaces.ITkDragDroppable;
import com.zentaria.widgets.tk.interfaces.ITkTree;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Every node is registered in nodesByTag under a unique tag, and most public methods take tags
 * rather than nodes, so an unknown tag usually surfaces as a NodeTagException from getNode. The
 * checked set doubles as expansion state: checking a tag reports it through the expand callbacks
 * and unchecking it through the collapse callbacks.
 */
public class CsTree extends CsValueWidget implements ICsDragDroppable, ICsScrollable, ICsTreeEventSource {

    /**
     * Lets a caller take over node removal: when one is set, removeNodeByTag hands the tag to
     * deleteNode instead of detaching the node from its parent, and removeNode with suppress wraps
     * that call in setDeleting(true) and setDeleting(false).
     */
    public static interface ITreeNodeDeleter {
        void setDeleting(boolean deleting);
        void deleteNode(String tag);
    }

    /**
     * Sizes in the units setPosition takes; DEFAULT carries -1, the same value preferredSize holds
     * until setPreferredSize is called.
     */
    public static enum Size {
        DEFAULT(-1),
        XXSMALL(25),
        SINGLESELECTIONSIZE(50),
        XSMALL(60),
        SMALL(80),
        MEDIUM(120),
        LARGE(200),
        XLARGE(300),
        XLARGER(400),
        XXLARGE(500),
        XXXLARGE(600);

        private final int size;

        private Size(int val) {
            size = val;
        }

        public int getSize() {
            return size;
        }
    }


    public static enum SelectionMode {
        SINGLE,
        MULTIPLE
    }

    // Checked-state changes are collected here while updates are deferred.
    private boolean immediateUpdates = true;
    /**
     * Queued (tag, checked) pairs, created on the first deferred change and dropped whenever
     * setDeferUpdates is called.
     */
    private List<StringBooleanPair> pendingSelections;

    /**
     * Also holds check box listeners; fireCheckedEvent picks those out by type from this same
     * list.
     */
    protected ArrayList<ICsTreeListener> selectionListeners = new ArrayList<ICsTreeListener>();
    private ArrayList<ICsTreeExpandListener> expandListeners = new ArrayList<ICsTreeExpandListener>();

    protected SelectionMode selectionMode;
    private boolean dragEnabled = true;
    private boolean dropEnabled = true;
    private boolean autoExpand = false;


    private CsTreeNode<?> rootNode;
    private HashMap<String, CsTreeNode<?>> nodesByTag = new HashMap<String, CsTreeNode<?>>();

    /**
     * The selection reported as new in the previous selection event; updateSelection hands it out
     * as the old tags of the next event.
     */
    private String[] previousSelectedTags = new String[]{};
    /**
     * Checked tags kept before the toolkit tree exists; after that isNodeChecked asks the toolkit
     * tree instead.
     */
    private Set<String> checkedTags = new HashSet<String>();
    private Set<String> selectedTags = new LinkedHashSet<String>(); // Keeps selection order.
    private boolean checkable = true;
    private boolean expandAllRequested = false;

    /** The nodes to expand (true) or collapse once the tree is shown, by tag. */
    private final Map<String, Boolean> expandedTags = new LinkedHashMap<String, Boolean>();

    /**
     * Set by setNeedsRefresh; applyLayout refreshes the toolkit tree whenever it is set.
     */
    private boolean needsRefresh = false;

    private int preferredSize = -1;

    private Size rowSize = Size.DEFAULT;
    private boolean rootVisible = true;
    private int minimumHeight = -1;
    private int maximumHeight = -1;
    private final Accessibility accessibility = new Accessibility();
    private final Header header = new Header();

    /** The name a screen reader reads for the tree. */
    public static class Accessibility {
        private String name;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** The title shown above the tree's nodes. */
    public static class Header {
        private String title;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
    /**
     * All drag and drop methods below forward to this handler; attachTkWidget connects it to the
     * toolkit tree when that tree supports drag and drop.
     */
    private ICsDragDroppable dragDropHandler = new CsDragDrop();
    private List<Consumer<CsWidgetEvent>> widgetListeners;
    protected ITreeChangeHandler changeHandler;
    private ITreeNodeDeleter nodeDeleter = null;
    private boolean readOnly = false;
    private boolean recording = false;

    public CsTree(String modelTag, Size width, Size length) {
        this(modelTag, width, length, SelectionMode.SINGLE);
    }

    public CsTree(String modelTag, Size width, Size length, SelectionMode sm) {
        super(modelTag);
        setPosition(width.getSize(), length.getSize());
        // Only a null mode fails this test, so a null mode throws here.
        if (sm != SelectionMode.SINGLE && sm != SelectionMode.MULTIPLE)
            throw new IllegalArgumentException("The selection mode must be one of CsTree.SINGLE or CsTree.MULTIPLE");
        selectionMode = sm;
        // The root is registered like any other node, so getNode finds it by its tag and addNode
        // rejects another node reusing that tag.
        rootNode = createRootNode();
        nodesByTag.put(rootNode.getTag(), rootNode);
    }

    /***
     * Creates the root node of this tree; subclasses may supply their own.
     *
     * @return the root node.
     */
    protected CsTreeNode<String> createRootNode() {
        return new TreeRootNode<String>(this);
    }

    @Override
    protected void onBuild() {
        super.onBuild();

        // The node, expand and collapse methods report to this handler; while it is null they skip
        // reporting and recording.
        changeHandler = getRecorder().getActiveChangeRecorder().createTreeHandler(this);
    }

    @Override
    protected ITkWidget createTkWidget() {
        return this.widgetFactory.createTree(selectionMode == SelectionMode.MULTIPLE, false);
    }

    @Override
    protected void applyLayout() {
        super.applyLayout();
        changeHandler = null;
        if (needsRefresh)
            tkTree().refresh();
        // Drag and drop flags stored by setScrollEnabled reach the toolkit tree only here.
        tkTree().setScrollEnabled(dragEnabled, dropEnabled);

    }


    /***
     * Pushes the stored root, checked, selection and expansion state to the toolkit tree.
     */

    @Override
    protected void applyProperties() {
        ITkTree tkTree = tkTree();
        // The root goes first so the nodes looked up below belong to the tree the toolkit holds
        // when they are checked, selected or expanded.
        tkTree.setRootNode(rootNode);
        for (String tag : checkedTags)
            tkTree.setNodeChecked(getNode(tag), true);
        // The selection is sent as one array in the order of selectedTags, so the first tag stays
        // first.
        if (selectedTags.size() > 0) {
            CsTreeNode<?>[] nodes = new CsTreeNode<?>[selectedTags.size()];
            int i = 0;
            for (String tag : selectedTags)
                nodes[i++] = getNode(tag);
            tkTree.setSelectedNodes(nodes);
        }
        tkTree.setCheckable(checkable);
        // expandAll runs before the single expand and collapse requests, so a stored collapse of
        // one tag still wins over expanding everything. A stored tag no longer in the tree makes
        // getNode throw here.
        if (expandAllRequested)
            tkTree.expandAll();
        for (Map.Entry<String, Boolean> expanded : expandedTags.entrySet())
            tkTree.setExpanded(getNode(expanded.getKey()), expanded.getValue());
        // Cleared so the requests are applied once; later calls to setExpanded go straight to the
        // toolkit tree.
        expandedTags.clear();

        super.applyProperties();

        attachTkWidget(tkTree());
    }

    @Override
    protected void registerHandlers() {
        super.registerHandlers();
        // The toolkit tree reports user actions here. Collapse, expand and selection callbacks
        // raise dispatching for the length of the call, which onNodeCollapsed and onNodeExpanded
        // pass on to the change handler and which updateSelectionState reads; check box changes do
        // not raise it.
        tkTree().setTreeHandler(new ITreeHandler() {
            @Override
            public void checkBoxNodeChanged(CsCheckBoxTreeNode<?> node) {
                onCheckBoxNodeChanged(node);
            }

            @Override
            public void nodeCollapsed(CsTreeNode<?> node) {
                dispatching = true;
                onNodeCollapsed(node);
                dispatching = false;
            }

            @Override
            public void nodeExpanded(CsTreeNode<?> node) {
                dispatching = true;
                onNodeExpanded(node);
                dispatching = false;
            }

            @Override
            public void selectionChanged() {
                dispatching = true;
                updateSelection();
                dispatching = false;
            }

        });
    }

    // Convenience method
    protected ITkTree tkTree() {
        return (ITkTree) getTkWidget();
    }

    /***
     * Stores a preferred size; the widget itself is not resized here.
     *
     * @param s the preferred size
     */

    public void setPreferredSize(Size s) {
        preferredSize = s.size;
    }

    public int getPreferredSize() {
        return preferredSize;
    }

    public Accessibility getAccessibility() {
        return accessibility;
    }

    public Header getHeader() {
        return header;
    }

    /** The height of the tree's rows. */
    public void setRowSize(Size rowSize) {
        this.rowSize = rowSize;
    }

    public Size getRowSize() {
        return rowSize;
    }

    /** Whether the root node is shown as a node of its own or only its children are. */
    public void setRootVisible(boolean rootVisible) {
        this.rootVisible = rootVisible;
    }

    public boolean isRootVisible() {
        return rootVisible;
    }

    /** The least and the greatest height (in pixels) the tree takes. */
    public void setHeightLimits(int minimumHeight, int maximumHeight) {
        this.minimumHeight = minimumHeight;
        this.maximumHeight = maximumHeight;
    }

    public int getMinimumHeight() {
        return minimumHeight;
    }

    public int getMaximumHeight() {
        return maximumHeight;
    }

    public ITreeChangeHandler getChangeHandler() {
        return changeHandler;
    }

    @Override
    public void addTreeListener(ICsTreeListener listener) {
        selectionListeners.add(listener);
    }

    @Override
    public void removeTreeListener(ICsTreeListener listener) {
        selectionListeners.remove(listener);
    }

    @Override
    public void addTreeExpandListener(ICsTreeExpandListener listener) {
        expandListeners.add(listener);
    }

    @Override
    public void removeTreeExpandListener(ICsTreeExpandListener listener) {
        expandListeners.remove(listener);
    }

    //event handling

    public void addWidgetListener(Consumer<CsWidgetEvent> listener) {
        // The list is created on first use, and a listener already in it is not added twice.
        if (widgetListeners == null) {
            widgetListeners = new ArrayList<>();
        }
        if (!widgetListeners.contains(listener)) {
            widgetListeners.add(listener);
        }
    }

    public void removeWidgetListener(Consumer<CsWidgetEvent> listener) {
        if (widgetListeners != null) {
            widgetListeners.remove(listener);
        }
    }

    public boolean hasWidgetListeners() {
        if (widgetListeners == null || widgetListeners.size() <= 0) return false;
        return true;
    }

    /**
     * widgetListeners is only created by addWidgetListener, so firing before any listener is added
     * does nothing.
     */
    public void fireWidgetEvent() {
        if (!areEventsSuspended() && widgetListeners != null) {
            CsWidgetEvent aEvent = new CsWidgetEvent(this);
            for (Consumer<CsWidgetEvent> target : widgetListeners) {
                target.accept(aEvent);
            }
        }
    }

    public void setNeedsRefresh() {
        needsRefresh = true;
    }

    void recordChange() {
        // Every node, expand, collapse or clear change reported to the change handler in this
        // class ends in one such call.
        appendCommand(new RecorderTreeChangeCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), changeHandler),
                false, true);
    }

    /**
     * Attaches the drag and drop of this tree to its toolkit tree, when that one supports it.
     */
    protected void attachTkWidget(ITkTree tkTree) {
        if (tkTree instanceof ITkDragDroppable) {
            initialize((ITkDragDroppable) tkTree);
        }
    }

    /**
     * Sets whether several nodes can be selected; the toolkit tree takes it when it is created.
     */
    public void setMultiSelection(boolean multiSelection) {
        // The selection count check in updateSelectionState reads this field, so the new mode
        // applies there at once.
        selectionMode = multiSelection ? SelectionMode.MULTIPLE : SelectionMode.SINGLE;
    }

    /**
     * Tells the listeners that also listen for check events that a check box node was checked or
     * unchecked; other nodes have no check state to report.
     */
    protected void fireCheckedEvent(CsTreeNode<?> node, boolean state) {
        if (!areEventsSuspended() && node instanceof CsCheckBoxTreeNode) {
            CsTreeCheckedEvent treeEvent = new CsTreeCheckedEvent(this, (CsCheckBoxTreeNode<?>) node, state);
            for (ICsTreeListener selectionListener : selectionListeners) {
                // Plain tree listeners in the same list are skipped; only those that also
                // implement the check box listener interface get the event.
                if (selectionListener instanceof ICsCheckboxTreeListener) {
                    ((ICsCheckboxTreeListener) selectionListener).treeNodeChecked(treeEvent);
                }
            }
        }
    }

    protected void onCheckBoxNodeChanged(CsCheckBoxTreeNode<?> node) {
        // Hook for subclasses.
    }

    /***
     * Updates the shown menu manager and notifies the selection listeners of the current selection.
     */
    protected void updateSelection() {
        // Exactly one selected node supplies its own menu manager; any other count falls back to
        // getMenuManager. The manager goes to the built tree only; the tree's own stays as set.
        String[] currentSelectedTags = getSelectedTags();
        setActionManager(getActionManager());
        CsMenuManager menuManager = null;
        // A single selected node with no manager of its own passes null on.
        if (currentSelectedTags.length == 1)
            menuManager = getNode(currentSelectedTags[0]).getMenuManager();
        else
            menuManager = getMenuManager();
        if (isInitialized())
            getTkWidget().setMenuManager(menuManager, getActionManager());

        // The copy goes to listeners while the original becomes previousSelectedTags, so a
        // listener changing its array does not alter the old tags of the next event.
        String[] newTags = new String[currentSelectedTags.length];
        System.arraycopy(currentSelectedTags, 0, newTags, 0, currentSelectedTags.length);

        // Read before the field is overwritten below; recordState also runs before the field
        // changes and before listeners are told.
        String[] oldTags = previousSelectedTags;
        recordState();

        previousSelectedTags = currentSelectedTags;
        fireSelectionChanged(oldTags, newTags);
    }

    protected void fireSelectionChanged(String[] oldTags, String[] newTags) {
        if (!areEventsSuspended()) {
            CsTreeEvent aEvent = new CsTreeEvent(this, oldTags, newTags);
            for (ICsTreeListener target : selectionListeners) {
                target.treeSelectionChanged(aEvent);
            }
        }
    }

    protected void onNodeCollapsed(CsTreeNode<?> node) {
        fireNodeCollapsed(node);
        // Listeners hear of the collapse first; the change handler is then told whether it came
        // from a toolkit callback, and one change is recorded.
        if (changeHandler != null) {
            changeHandler.nodeCollapsed(node.getTag(), dispatching);
            recordChange();
        }
    }

    protected void fireNodeCollapsed(CsTreeNode<?> node) {
        if (!areEventsSuspended()) {
            CsTreeExpandCollapseEvent aEvent = new CsTreeExpandCollapseEvent(this, node);
            for (ICsTreeExpandListener target : expandListeners) {
                target.treeCollapsed(aEvent);
            }
        }
    }

    protected void onNodeExpanded(CsTreeNode<?> node) {
        fireNodeExpanded(node);
        // Same order as onNodeCollapsed: listeners, then the change handler and one recorded
        // change.
        if (changeHandler != null) {
            changeHandler.nodeExpanded(node.getTag(), dispatching);
            recordChange();
        }
    }

    protected void fireNodeExpanded(CsTreeNode<?> node) {
        if (!areEventsSuspended()) {
            CsTreeExpandCollapseEvent aEvent = new CsTreeExpandCollapseEvent(this, node);
            for (ICsTreeExpandListener target : expandListeners) {
                target.treeExpanded(aEvent);
            }
        }
    }

    void addNode(CsTreeNode<?> node, CsTreeNode<?> parent) {
        // A duplicate tag throws before anything is stored, so the existing node keeps its entry
        // and no change is recorded.
        if (nodesByTag.containsKey(node.getTag()))
            throw new IllegalArgumentException("Duplicate tree node tag '" + node.getTag() + "' found.");
        nodesByTag.put(node.getTag(), node);

        if (changeHandler != null) {
            // Additions pass null; removeNodes passes the removed tags.
            changeHandler.nodesChanged(null);
            recordChange();
        }
        onNodeAdded(node, parent);
    }

    protected void onNodeAdded(CsTreeNode<?> node, CsTreeNode<?> parent) {
        // Hook for subclasses.
    }

    void removeNodes(Set<String> toRemove) {
        for (String tag : toRemove) {
            nodesByTag.remove(tag);
        }
        // Before initialization the local checked and selected sets drop the removed tags, and the
        // selection event fires only when the selection actually shrank; once initialized these
        // sets are not touched here.
        if (!isInitialized()) {
            checkedTags.removeAll(toRemove);
            int previousSize = selectedTags.size();
            selectedTags.removeAll(toRemove);
            if (selectedTags.size() < previousSize)
                updateSelection();

        }
        if (changeHandler != null) {
            changeHandler.nodesChanged(toRemove);
            recordChange();
        }
        onNodesRemoved(toRemove);
    }

    protected void onNodesRemoved(Set<String> tags) {
        // Hook for subclasses.
    }

    @Override
    public CsMenuManager getMenuManager() {
        CsMenuManager menuManager = super.getMenuManager();
        // The tree's own manager wins; only without one are the selected nodes asked.
        if (menuManager != null) return menuManager;
        // Two selected nodes sharing manager M give M; managers M and N give null; an empty
        // selection never enters the loop and also gives null.
        for (String tag : getSelectedTags()) {
            CsMenuManager treeMan = getNode(tag).getMenuManager();
            if (menuManager == null || treeMan == menuManager)
                menuManager = treeMan;
            else
                return null;    // Selected nodes have differing menu managers.
        }

        return menuManager;
    }

    public CsMenuManager getOwnMenuManager() {
        return super.getMenuManager();
    }


    /***
     * @return the first selected tag, or an empty string if nothing is selected
     */

    @Override
    public String getValue() {
        // Before initialization this is the first tag added to selectedTags; after it, the first
        // tag the toolkit tree returns.
        String[] selections = getSelectedTags();
        if (selections.length > 0)
            return selections[0];
        else return "";
    }

    /***
     * Selects the node with the given tag.
     *
     * @param value the tag of the node to select.
     */
    @Override
    public void setValue(String value) {

        selectTags(value);

    }

    public String[] getSelectedTags() {
        // The two sources may order tags differently: selectedTags keeps call order, the toolkit
        // tree returns its own.
        if (isInitialized()) {
            return tkTree().getSelectedTags();
        } else {
            return selectedTags.toArray(new String[selectedTags.size()]);
        }
    }

    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    /***
     * Selects the given nodes and, once the tree is initialized, shows the node tagged theView.
     *
     * @param aSelectionPtrs tags of the nodes to select
     * @param theView tag of the node to show, or null
     */

    public void setSelection(String[] aSelectionPtrs, String theView) {
        // The selection is applied first; the view tag is shown only once initialized and must be
        // a registered tag, or getNode throws.
        selectTags(aSelectionPtrs);
        if (isInitialized() && theView != null) {
            tkTree().showNode(getNode(theView));
        }
    }

    public void selectTags(String... tags) {
        updateSelectionState(false, tags);
    }

    public void addTags(String... tags) {
        updateSelectionState(true, tags);
    }

    private void updateSelectionState(boolean addToSelection, String... tags) {
        // A null array throws at once.
        if (tags == null)
            throw new NullPointerException("Requested selection of null node tag for the tree '" + getTag() + "'.");
        // The count is checked against the current selectionMode; an empty array passes in either
        // mode.
        if (selectionMode == SelectionMode.SINGLE && tags.length > 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("A multiple node selection was requested for the single-selection tree '").append(getTag()).append("':");
            for (String aTag : tags)
                sb.append("\n  ").append(aTag);
            throw new IllegalArgumentException(sb.toString());
        }
        if (!isInitialized()) {    // Don't apply the selection immediately.
            // Selecting while not dispatching checks every ancestor of each registered tag via
            // expandParents.
            if (!dispatching)
                for (String n : tags) {
                    if (hasNode(n))
                        expandParents(n);
                }
            // Unknown tags are dropped without error here; replacing with only unknown tags, such
            // as selectTags("zz") over a selection of a, leaves an empty selection.
            if (!addToSelection)
                selectedTags.clear();
            for (String n : tags)
                if (hasNode(n))
                    selectedTags.add(n);
        } else {
            // Adding filters out unknown tags; replacing looks every tag up, so an unknown tag
            // throws NodeTagException. Adding keeps the current selection; replacing hands only
            // the given nodes to the toolkit tree.
            if (addToSelection) {
                Set<String> combined = new LinkedHashSet<String>(Arrays.asList(tkTree().getSelectedTags()));
                combined.addAll(Arrays.asList(tags));
                // The current order is kept and new tags are appended once each: current [a, b]
                // plus [b, c] gives [a, b, c].
                CsTreeNode<?>[] nodes = combined.stream().filter(i -> hasNode(i)).map(j -> getNode(j)).toArray(size -> new CsTreeNode[size]);
                tkTree().setSelectedNodes(nodes);
            } else {
                CsTreeNode<?>[] nodes = Arrays.stream(tags).map(i -> getNode(i)).toArray(size -> new CsTreeNode[size]);
                tkTree().setSelectedNodes(nodes);
            }
        }
        // Both branches end here, so every call fires a selection event even when nothing changed.
        updateSelection();
    }

    /**
     * Walks from the node's parent up to the root, checking each unchecked ancestor on the way,
     * the root included; before initialization each new check is reported as an expansion. For
     * root > A > B, expandParents(B) checks A, then the root, then stops at the root's missing
     * parent. An unknown tag throws from getNode.
     */
    public void expandParents(String aNode) {
        CsTreeNode<?> parent = getNode(aNode).getParent();
        if (parent == null) {
            return;
        }
        String parentTag = parent.getTag();
        if (!isNodeChecked(parentTag)) {
            setNodeChecked(parentTag, true);
        }
        expandParents(parentTag);
    }


    public CsTreeNode<?> getRootNode() {
        return rootNode;
    }

    public boolean hasNode(String nodeTag) {
        return nodesByTag.containsKey(nodeTag);
    }

    public String[] getNodeTags() {
        // The order follows the hash map, not the tree.
        return nodesByTag.keySet().toArray(new String[0]);
    }

    public CsTreeNode<?> getNode(String tag) {
        CsTreeNode<?> result = nodesByTag.get(tag);
        if (result == null) {
            throw new NodeTagException(tag, getTag());
        }
        return result;
    }

    public void removeNodeByTag(String tag) {
        CsTreeNode<?> node = nodesByTag.get(tag);
        if (node == null) {
            throw new NodeTagException(tag, getTag());
        }
        // With a deleter set, detaching is left entirely to it; otherwise a node without a parent
        // stays in place.
        if (nodeDeleter != null)
            nodeDeleter.deleteNode(tag);
        else {
            CsTreeNode<?> parent = node.getParent();
            if (parent != null) {
                parent.removeChild(node);
            }
        }
    }

    /**
     * With suppress, dispatching is cleared and the deleter is told a deletion is underway. Both
     * are restored afterwards.
     */
    public void removeNode(String tag, boolean suppress) {
        // The old value is saved before the change so the finally block restores it even when
        // removeNodeByTag throws.
        boolean previouslyDispatching = dispatching;
        if (suppress) {
            setDispatching(false);
            if (nodeDeleter != null)
                nodeDeleter.setDeleting(true);
        }

        try {
            removeNodeByTag(tag);
        } finally {
            if (suppress) {
                setDispatching(previouslyDispatching);
                if (nodeDeleter != null)
                    nodeDeleter.setDeleting(false);
            }
        }
    }

    public boolean isNodeChecked(String aObject) {
        // Before initialization an unknown tag simply reads false; after it, getNode throws for
        // it.
        if (!isInitialized()) {
            return checkedTags.contains(aObject);
        } else {
            return tkTree().isNodeChecked(getNode(aObject));
        }
    }

    public void setNodeChecked(String aObjectObject, boolean aSelectedState) {
        // Three paths: before initialization the local set changes, and the callbacks fire only on
        // a real change; once initialized with immediate updates, the toolkit tree is set and a
        // callback fires every time; otherwise the change is only queued. The first path is taken
        // even while updates are deferred.
        if (!isInitialized()) {
            if (aSelectedState) {
                if (!checkedTags.contains(aObjectObject)) {
                    checkedTags.add(aObjectObject);
                    onNodeExpanded(getNode(aObjectObject));
                }
            } else if (checkedTags.contains(aObjectObject)) {
                checkedTags.remove(aObjectObject);
                onNodeCollapsed(getNode(aObjectObject));
                // Unchecking can hide selected nodes below this one, so the selection is pruned
                // right after.
                pruneSelection();
            }
        } else if (immediateUpdates) {
            // getNode throws for an unknown tag before the toolkit tree is touched.
            CsTreeNode<?> node = getNode(aObjectObject);
            tkTree().setNodeChecked(node, aSelectedState);
            if (aSelectedState) {
                onNodeExpanded(node);
            } else {
                onNodeCollapsed(node);
            }
        } else {
            if (pendingSelections == null)
                pendingSelections = new ArrayList<StringBooleanPair>();

            // Queued tags are not looked up here; applyPendingSelections skips those no longer in
            // the tree.
            pendingSelections.add(new StringBooleanPair(aObjectObject, aSelectedState));
        }
    }

    /**
     * Keeps a selected tag when every ancestor between it and the root is checked. In single mode
     * a hidden tag is replaced by its outermost unchecked ancestor: for root > A > B > C with A
     * checked, B unchecked and C selected, the stack holds B, A, root; root is popped, A is
     * checked and popped, and B becomes the selection.
     */
    private void pruneSelection() {
        List<String> prunedSelection = new ArrayList<String>();
        for (String tag : selectedTags) {
            CsTreeNode<?> node = getNode(tag);
            if (hasCheckedAncestors(node)) {
                prunedSelection.add(tag);
            } else if (selectionMode == SelectionMode.SINGLE) {
                Stack<CsTreeNode<?>> ancestors = new Stack<>();
                while ((node = node.getParent()) != null) {
                    ancestors.add(node);
                }
                // The walk applies only when the topmost ancestor is this tree's root; any other
                // chain adds nothing.
                if (!ancestors.isEmpty() && (ancestors.pop() == this.getRootNode())) {
                    while (!ancestors.isEmpty() && (isNodeChecked(ancestors.peek().getTag()))) {
                        ancestors.pop();
                    }
                    if (!ancestors.isEmpty()) {
                        prunedSelection.add(ancestors.pop().getTag());
                    }
                }
            }

        }
        // Reselects when any tag was dropped; in single mode also when the kept tag differs from
        // the selected one or either list is empty. An empty result then clears the selection and
        // still fires an event.
        if (prunedSelection.size() < selectedTags.size() ||
                (selectionMode == SelectionMode.SINGLE &&
                        (prunedSelection.size() == 0 ||
                                selectedTags.size() == 0 ||
                                !prunedSelection.get(0).equals(selectedTags.iterator().next())))) {
            boolean previousState = dispatching;
            // dispatching is cleared so selectTags runs expandParents for the new tags before
            // initialization; the finally block restores it.
            dispatching = false;
            try {
                selectTags(prunedSelection.toArray(new String[prunedSelection.size()]));
            } finally {
                dispatching = previousState;
            }
        }
    }

    /***
     * Clears the selection and checked state, removes the children of the root node and returns them.
     *
     * @return the former children of the root node
     */
    public CsTreeNode<?>[] takeRootChildren() {
        // Selection and checks are cleared first, while every child is still registered in
        // nodesByTag.
        selectTags();
        clearChecked();
        // Read before removal so the detached children can be returned.
        CsTreeNode<?>[] children = getRootNode().getChildren();
        getRootNode().removeChildren(getRootNode().getChildren());
        // After the removal the change handler is cleared and one change is recorded.
        if (changeHandler != null) {
            changeHandler.clear();
            recordChange();
        }
        return children;
    }

    public boolean hasNoCheckedNodes() {
        // Once initialized, every registered tag, the root included, is checked against the
        // toolkit tree, and the first checked one ends the scan.
        if (isInitialized()) {
            for (String tag : nodesByTag.keySet())
                if (isNodeChecked(tag))
                    return false;
            return true;
        }
        return checkedTags.isEmpty();
    }

    public void clearChecked() {
        if (isInitialized()) {
            tkTree().clearChecked();
        } else {
            // Each tag still checked is reported as collapsed before the set is emptied, with one
            // recorded change for all of them.
            if (changeHandler != null) {
                for (String tag : checkedTags) {
                    changeHandler.nodeCollapsed(tag, false);
                }
                recordChange();
            }
            checkedTags.clear();
            pruneSelection();
        }
    }

    /***
     * Marks every node that has children as checked.
     */
    public void checkLeafNodes() {

        // Before initialization, unchecked tags with children are gathered first, reported to the
        // change handler as expanded, and then added together; after it the toolkit tree does the
        // work.
        if (!isInitialized()) {
            visitDescendants(getRootNode());
            Collection<String> toAdd = new ArrayList<>();
            for (String tag : nodesByTag.keySet()) {
                if (!checkedTags.contains(tag) && getNode(tag).hasChildren()) {
                    toAdd.add(tag);
                }
            }
            if (changeHandler != null) {
                for (String tag : nodesByTag.keySet()) {
                    if (!checkedTags.contains(tag) && toAdd.contains(tag)) {
                        changeHandler.nodeExpanded(tag, false);
                    }
                }
                recordChange();
            }
            checkedTags.addAll(toAdd);
        } else {
            tkTree().checkLeafNodes();
        }
    }

    private void visitDescendants(CsTreeNode<?> parent) {
        for (CsTreeNode<?> child : parent.getChildren()) {
            visitDescendants(child);
        }
    }

    public void setCheckable(boolean selectable) {
        // Before initialization the flag waits for applyProperties; after it, the value goes
        // straight to the toolkit tree.
        if (!isInitialized()) {
            checkable = selectable;
        } else {
            tkTree().setCheckable(selectable);
        }
    }

    /***
     * Switches between immediate and deferred checked-state updates.
     * Leaving the deferred mode applies the collected changes.
     *
     * @param deferUpdates
     */
    public void setDeferUpdates(boolean deferUpdates) {
        // Turning deferral on resets the queue below, so only changes made after this call are
        // queued; turning it off first replays the queue through setNodeChecked, which now takes
        // the immediate path.
        immediateUpdates = !deferUpdates;
        if (!deferUpdates) applyPendingSelections();
        pendingSelections = null;
    }

    public boolean isImmediateUpdates() {
        return immediateUpdates;
    }

    private void applyPendingSelections() {
        // These steps come before the null check, so the root is notified and, on macOS, the
        // selection kept visible even when nothing was queued.
        getRootNode().notifyUpdate();
        if (SystemUtil.isMacOSX) {
            setKeepSelectionVisible(true);
        }

        if (pendingSelections == null) return;

        for (StringBooleanPair pair : pendingSelections) {
            // Tags removed while updates were deferred are skipped instead of making getNode
            // throw.
            if (hasNode(pair.first)) {
                setNodeChecked(pair.first, pair.second);
            }
        }

    }

    @Override
    public void setScrollEnabled(boolean dragEnablings, boolean dropEnablings) {
        // Stored only; applyLayout passes them to the toolkit tree.
        dragEnabled = dragEnablings;
        dropEnabled = dropEnablings;
    }

    public void setAutoExpand(boolean b) {
        autoExpand = b;
    }

    public boolean isAutoExpand() {
        return autoExpand;
    }

    public void requestExpandAll() {
        // Before initialization this is only a flag, read once by applyProperties.
        if (!isInitialized()) {
            expandAllRequested = true;
        } else {
            tkTree().expandAll();
        }
    }

    /** Expands or collapses the node of the tag; before the tree is shown, once it is. */
    public void setExpanded(String tag, boolean expanded) {
        if (!isInitialized()) {
            expandedTags.put(tag, expanded);
        } else {
            tkTree().setExpanded(getNode(tag), expanded);
        }
    }

    public boolean isExpandAllRequested() {
        return expandAllRequested;
    }

    @Override
    protected RecorderCommand createCommand() {
        // For each selectable selected node, the tags of its ancestors are collected from the
        // parent up to the root; a non-selectable node adds neither a path nor a tag.
        String[] selection = getSelectedTags();
        FlStringList nodeList = new FlStringList(selection.length);
        List<List<String>> treeNodePaths = new ArrayList<>(selection.length);
        for (String aNode : selection) {
            CsTreeNode<?> treeNode = nodesByTag.get(aNode);
            if (!treeNode.isSelectable()) continue;

            nodeList.add(aNode);
            CsTreeNode<?> ancestor = treeNode.getParent();
            ArrayList<String> nodePathList = new ArrayList<>();
            while (ancestor != null) {
                nodePathList.add(ancestor.getTag());
                ancestor = ancestor.getParent();
            }
            treeNodePaths.add(nodePathList);
        }
        String[] nodes = nodeList.toArray();

        // Expand commands come first and the select command last; TreeRecorderCommand compares
        // commands by their last entry, which is this select command.
        RecorderMultiCommand command = new TreeRecorderCommand(getModelTag(), getFormTag());
        addExpandCommands(command, treeNodePaths);
        command.addCommand(new RecorderTreeCommand(getModelTag(), getFormTag(),
                getTag(), getPathTag(), RecorderTreeCommand.RecordingType.SELECT_NODE, nodes));
        return command;
    }

    /**
     * Each path is reversed to run root first and joined with spaces, and a command is added only
     * when that string differs from the previous path's. Two selected siblings under A, whose
     * parent is root R, both give "R A", so one expand command covers them; only repeats that
     * follow each other are merged.
     */
    protected void addExpandCommands(RecorderMultiCommand cmdList, List<List<String>> treeNodePaths) {
        String curString = null;
        for (List<String> nodePath : treeNodePaths) {
            String[] nodePathArray = new String[nodePath.size()];
            for (int i = 0; i < nodePathArray.length; ++i) {
                nodePathArray[i] = nodePath.get(nodePath.size() - 1 - i);
            }
            if (!FlStringUtil.delimitedString(nodePathArray, " ").equals(curString)) {
                cmdList.addCommand(new RecorderTreeCommand(getModelTag(), getFormTag(),
                        getTag(), getPathTag(), RecorderTreeCommand.RecordingType.EXPAND_NODE, nodePathArray));
                curString = FlStringUtil.delimitedString(nodePathArray, " ");
            }
        }
    }

    public ArrayList<String> getNodePath(String aNodeString) {
        // Builds the localized descriptions from the child of the root down to the node, the root
        // excluded. For root > A > B, getNodePath(B) starts as [B], adds A in front because A
        // still has a parent, then stops at the root, giving [A, B].
        CsTreeNode<?> currentNode = getNode(aNodeString);
        ArrayList<String> path = new ArrayList<String>();
        path.add(currentNode.getLocalizedDescription());
        CsTreeNode<?> ancestor = currentNode.getParent();
        while (ancestor.getParent() != null) {
            path.add(0, ancestor.getLocalizedDescription());
            ancestor = ancestor.getParent();
        }
        return path;
    }

    /**
     * The root's direct children always count as visible, whatever the root's own state; the root
     * itself, having no parent, does not.
     */
    private boolean hasCheckedAncestors(CsTreeNode<?> node) {
        CsTreeNode<?> parent = node.getParent();
        if (parent == null) return false;
        if (parent == getRootNode()) return true;
        if (!isNodeChecked(parent.getTag())) return false;
        return hasCheckedAncestors(parent);
    }

    public void refreshView() {
        if (isInitialized())
            tkTree().refreshView();
    }


    public static class TreeRecorderCommand extends RecorderMultiCommand {

        public TreeRecorderCommand(String modelTag, String formTag) {
            super(modelTag, formTag);
        }

        // Two tree commands match when their last sub-commands are equal.
        @Override
        protected boolean matchesCommand(RecorderCommand command) {
            if (command instanceof TreeRecorderCommand) {
                TreeRecorderCommand multiCommand = (TreeRecorderCommand) command;
                // Equality is decided by the last sub-command alone; createCommand always adds the
                // select command last, so the commands it builds compare by their selection.
                return commands.get(commands.size() - 1).equalsCommand(multiCommand.commands.get(multiCommand.commands.size() - 1));
            }
            return super.matchesCommand(command);
        }
    }

    public void setNodeDeleter(ITreeNodeDeleter nodeDeleter) {
        this.nodeDeleter = nodeDeleter;
    }

    public ITreeNodeDeleter getNodeDeleter() {
        return nodeDeleter;
    }

    @Override
    public void initialize(ITkDragDroppable pD) {
        dragDropHandler.initialize(pD);
    }

    @Override
    public void setDragSourceListener(ICsDragSourceListener aDragSourceListener, CsDND.Operation sourceTypes) {
        dragDropHandler.setDragSourceListener(aDragSourceListener, sourceTypes);
    }

    @Override
    public void setDropTargetListener(ICsDropTargetListener aDropTargetListener, CsDND.Operation targetTypes) {
        dragDropHandler.setDropTargetListener(aDropTargetListener, targetTypes);
    }

    @Override
    public ICsDragSourceListener getDragSourceListener() {
        return dragDropHandler.getDragSourceListener();
    }

    @Override
    public ICsDropTargetListener getDropTargetListener() {
        return dragDropHandler.getDropTargetListener();
    }

    @Override
    public CsDND.Operation getDragOperation() {
        return dragDropHandler.getDragOperation();
    }

    @Override
    public CsDND.Operation getDropOperation() {
        return dragDropHandler.getDropOperation();
    }

    @Override
    public void dispose2() {
        dragDropHandler.dispose2();
    }

    public void makeReadOnly() {
        readOnly = true;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setKeepSelectionVisible(boolean enabled) {
        // Ignored before initialization; the value is not stored for later.
        if (isInitialized()) tkTree().setKeepSelectionVisible(enabled);
    }

    public List<CsTreeNode<?>> findNodes(String regexp) {
        // The pattern must match the whole tag: "item.*" finds item3 but not myitem. An invalid
        // expression throws PatternSyntaxException from compile, and the results come in hash map
        // order.
        final Pattern pattern = Pattern.compile(regexp);
        Predicate<CsTreeNode<?>> predicate = new Predicate<CsTreeNode<?>>() {
            @Override
            public boolean test(CsTreeNode<?> csTreeNode) {
                return pattern.matcher(csTreeNode.getTag()).matches();
            }
        };

        return nodesByTag.values().stream().filter(predicate).collect(Collectors.toList());
    }

    public void selectNodes(CsTreeNode<?>[] nodes) {
        // Ignored before initialization, unlike selectTags, which stores the selection until
        // applyProperties.
        if (isInitialized()) tkTree().selectNodes(nodes);
    }

}

/*
 * Shows a property group as a multi-select tree whose nodes and context menus come from named
 * sub-sets given by the group's tree annotations. The constructor creates the tree, its action
 * manager and all nodes. applyToWidget later rebuilds the nodes while keeping the selected tags.
 * Menu entries become PropActions held once in the tree's action manager. On a selection change,
 * only actions listed in the tree's top-level menus (and allowed by any annotation filter) are
 * enabled. Running an action writes each selected node path, split on '/', into the bound
 * property.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.nativeutil.properties.PropSet;
import com.zentaria.nativeutil.properties.TreeEntry;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsTreeNode;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsTreeEvent;
import com.zentaria.widgets.events.ICsTreeListener;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuItem;
import com.zentaria.widgets.menus.CsMenuManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PropTree extends PropWidgetBase implements ICsTreeListener {

	/**
	 * Node data for every tree node: it holds an entry's value, or a plain property's description,
	 * and reports no icon name.
	 */
	public static class NodeValue implements TreeEntry
	{
		private final Object value;
		public NodeValue(Object value) {
			this.value = value;
		}
		@Override
		public Object getValue() {
			return value;
		}

		@Override
		public String getIconName() {
			return null;
		}

	}

	/**
	 * Orders sibling nodes by description using a collator for FlLocale's locale, or by node data
	 * through the annotation's comparator when one is given. It is declared as a raw Comparator so
	 * it can sort the wildcard node list.
	 */
	private static class NodeComparator implements Comparator
	{
		private Collator collator = Collator.getInstance(FlLocale.getLocale());
		private Comparator<TreeEntry> customComparator;
		
		private NodeComparator(Comparator<TreeEntry> customComparator) {
			this.customComparator = customComparator;
		}
		
		public int compareNodes(CsTreeNode<TreeEntry> node1, CsTreeNode<TreeEntry> node2)
		{
			if (customComparator == null)
			{
				return collator.compare(node1.getDescription(), node2.getDescription());
			}
			else {
				return customComparator.compare(node1.getData(), node2.getData());
			}
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareNodes((CsTreeNode<TreeEntry>) o1, (CsTreeNode<TreeEntry>) o2);
		}
	}

	private CsTree tree = null;
	private PropertyGroup properties;
	/**
	 * Sub-set keys read from the tree annotations in setup(): propSetKey lists the node entries of
	 * each group, childSetKey names the menu of a node that is itself a group, and menuSetKey
	 * names the menu shared by leaf nodes at one level.
	 */
	private String propSetKey;
	private String childSetKey;
	private String menuSetKey;
	public PropTree(String tag, PropertyGroup properties) 
	{
		super(tag);
		tree = new CsTree(tag, CsTree.Size.MEDIUM, CsTree.Size.LARGE);
		this.properties = properties;
		setup();
	}

	private void setup() {
		CsActionContext context = new CsActionContext(CsActionContext.Type.WIDGET, tree.getTag());
		CsActionManager actionMgr = new CsActionManager(context);
		// The action manager must be attached before populateTree, because createMenuManager looks
		// up and registers actions in it.
		tree.setActionManager(actionMgr);
		PropAnnotationInfo.TreeInfo annotations = properties.getAnnotations().getTreeInfo();
		propSetKey = annotations.getPropSetName();
		childSetKey = annotations.getChildMenuSetName();
		menuSetKey = annotations.getMenuSetName();
		tree.addTreeListener(this);
		populateTree(tree.getRootNode(), properties, 0, annotations.isSorted(), annotations.getComparator());
		// The width is the MEDIUM size constant, while the height comes from the annotation.
		tree.setSize(CsTree.Size.MEDIUM.getSize(), annotations.getTreeHeight());
		tree.setMultiSelection(true);
	}

	@Override
	public CsWidget getWidget() {
		return tree;
	}

	@Override
	protected void applyToWidget() {
		// rebuild all nodes but keep the current selection
		String[] selectedTags = tree.getSelectedTags();
		// All root children are removed and rebuilt. Selection is restored by tag afterwards, so
		// only nodes whose paths exist after the rebuild stay selected.
		tree.getRootNode().removeChildren(tree.getRootNode().getChildren());
		PropAnnotationInfo.TreeInfo annotations = properties.getAnnotations().getTreeInfo();
		populateTree(tree.getRootNode(), properties, 0, annotations.isSorted(), annotations.getComparator());
		tree.selectTags(selectedTags);
	}

	
	@Override
	public void onPropertyUnbound(IPropertyWrapper prop) {
		super.onPropertyUnbound(prop);
		// Actions outlive individual bindings in the tree's manager, so the ones implementing
		// IUpdateTarget are finished here in addition to the base unbinding.
		if (tree.getActionManager()!=null) {
			for (CsAction action:tree.getActionManager().getActions()) {
				if (action instanceof IUpdateTarget) ((IUpdateTarget)action).finish();
			}
		}
	}



	@Override
	protected void applyUpdate() {
	}

	@Override
	public void treeSelectionChanged(CsTreeEvent evt) {
		// Collects the tags of every item in the tree's top-level menus; an action is enabled only
		// if its tag is among them.
		Set<String> menuActions = new HashSet<String>();
		CsMenuManager menuManager = tree.getMenuManager();
		if (menuManager != null)
		{
			for (CsMenu menu: menuManager.getTopLevelMenus())
			{
				for (CsMenuItem item: menu.getMenuItems())
				{
					menuActions.add(item.getTag());				
				}
			}
		}
		PropAnnotationInfo.TreeInfo annotations = properties.getAnnotations().getTreeInfo();
		for (CsAction action:tree.getActionManager().getActions())
		{
			boolean enabled = menuActions.contains(action.getTag());
			// With an action filter and exactly one reported item that still exists as a node, the
			// annotation decides per action from that node's data. With zero or several items, the
			// menu check alone decides.
			if (enabled && annotations.hasActionFilter())
			{
				String[] selected = evt.getPreviousItems();
				if (selected.length == 1 && tree.hasNode(selected[0]))
				{
					CsTreeNode<TreeEntry> selectedNode = (CsTreeNode<TreeEntry>) tree.getNode(selected[0]);
					if (selectedNode!=null) {
						enabled = annotations.isActionEnabled(action.getTag(), selectedNode.getData());
					}
				}
			}
			action.setEnabled(enabled);
		}
		// The selection listener receives the node data only when exactly one item is reported and
		// that node exists in the tree.
		if (annotations.getSelectionListener()!=null) {
			String[] selected = evt.getPreviousItems();
			if (selected.length==1) {
				String selectedTag = selected[0];
				if (tree.hasNode(selectedTag)) {
					CsTreeNode<TreeEntry> selectedNode = (CsTreeNode<TreeEntry>) tree.getNode(selectedTag);
					if (selectedNode!=null) {
						TreeEntry nodeValue = selectedNode.getData(); 
						annotations.getSelectionListener().accept(nodeValue);
					}
				}
			}
		}
	}

	/**
	 * Each selected tag is written as path segments, e.g. tag "t/a/b" is set as {"t", "a", "b"}.
	 * The property is set once per selected node, in the order getSelectedTags returns them.
	 */
	public void applySelection(String action)
	{
		PropertyBinding prop = getProperty2();
		for (String path:tree.getSelectedTags())
		{
			prop.set(path.split("/"));			
		}
	}
	
	/**
	 * Builds one level of the tree: each entry in the group's propSetKey set becomes a child
	 * tagged parentTag/key. Group entries recurse into their own sets, so a node tag encodes the
	 * full path from the root.
	 */
	private void populateTree(CsTreeNode<?> parentNode, PropertyGroup propSet, int idx, boolean sort, Comparator<TreeEntry> comp) 
	{
		PropSet entries = propSet.getPropSet(propSetKey);
		CsMenuManager menuManager = createMenuManager(propSet.getPropSet(menuSetKey));
		List<CsTreeNode<?>> children = new ArrayList<CsTreeNode<?>>();
		for (String key:entries.getNames()) {
			CsTreeNode<TreeEntry> node = null;
			Property entry = entries.getProperty(key);
			// TreeEntry properties supply an icon and the value used as node data. Other
			// properties use their description as both label and data.
			if (entry instanceof TreeEntry) {
				TreeEntry entryWithIcon = (TreeEntry) entry;
				node = new CsTreeNode<TreeEntry>(parentNode.getTag()+"/"+key, entry.getDescription(), new CsIcon(entryWithIcon.getIconName()));
				node.setData(new NodeValue(entryWithIcon.getValue()));
			} else {
				node = new CsTreeNode<TreeEntry>(parentNode.getTag()+"/"+key, entry.getDescription());
				node.setData(new NodeValue(entry.getDescription()));
			}
			children.add(node);
			// A group node gets the menu built from its own childSetKey set. A leaf gets the menu
			// built from this level's menuSetKey set, which is shared by all leaves here.
			if (entry instanceof PropertyGroup) {
				node.setMenuManager(createMenuManager(((PropertyGroup) entry).getPropSet(childSetKey)));
				populateTree(node, (PropertyGroup) entry, idx++, sort, comp);
			} else {
				node.setMenuManager(menuManager);
			}
		}
		// Children are sorted before being added, so the tree receives them in order; recursion
		// has already attached each node's own children.
		if (sort) Collections.sort(children, new NodeComparator(comp));
		parentNode.addChildren(children.toArray(new CsTreeNode[children.size()]));
		// restore the stored node states; each key carries a fixed 9 character prefix
		PropSet states = propSet.getPropSet(properties.getAnnotations().getTreeInfo().getStateSetName());
		for (String key:states.getNames()) {
			String name = key.substring(9, key.length());
			// The checked-state tag is built from the root's tag, not the parent's, so the name
			// after the prefix must carry the full path below the root, e.g. "a/b" checks
			// rootTag/a/b.
			String propTag = tree.getRootNode().getTag()+"/"+name;
			boolean state = states.getBoolean(key);
			tree.setNodeChecked(propTag, state);
		}
	}

	/**
	 * Creates a menu with the "tree" id only when the set holds an action entry (an ACTION
	 * property, or a string property whose value names the action's icon); an action tag
	 * already known to the tree's action manager is reused, not added again.
	 */
	private CsMenuManager createMenuManager(PropSet menu) {
		CsMenuManager menuManager = new CsMenuManager();
		for (Property entry:menu.getAllProperties()) {
			if (entry.getType().equals(Property.PropertyType.ACTION) || entry.getType().equals(Property.PropertyType.STRING)) {
				menuManager.addMenu("tree", "Tree", null);
				boolean found = false;
				// Matching by tag means an entry name that appears on several levels maps to a
				// single PropAction. A new action starts disabled until treeSelectionChanged
				// enables it.
				for (CsAction action:tree.getActionManager().getActions()) {
					if(action.getTag().equals(entry.getName())) {
						found = true;
					}
				}
				if (!found) {
					PropAction action = new PropAction(entry.getName(), entry.getDescription(), entry.getString(), this);
					action.setEnabled(false);
					tree.getActionManager().addAction(action);
				}
				menuManager.addAction(entry.getName(), "tree");
			}
		}
		return menuManager;
	}

}

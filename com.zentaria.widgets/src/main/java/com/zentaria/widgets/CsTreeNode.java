package com.zentaria.widgets;

import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.interfaces.ITreeElement;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.changes.ITreeChangeHandler;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A tree node representing a tree item
 */
public class CsTreeNode<D> implements ITreeElement<D>
{
	/**
	 * Parent link set by insertNodes and cleared by removeNodes; getTree and getMenuManager walk
	 * it upward, so a node only reaches a tree through its ancestors.
	 */
	private CsTreeNode<?> parent = null;
	/**
	 * Stays null until first needed; null means loadChildren has not run yet, which hasChildren
	 * relies on to avoid triggering a lazy load.
	 */
	protected ArrayList<CsTreeNode<?>> children = null;
	private boolean lazyChildren = false;
	protected boolean disabled;
	private D data = null;
	private String tag = null;
	private String description = "";
	private boolean isTranslated = true;
	private String title = "";
	private String toolTip = "";
	private boolean visible = true;
	private boolean enabled = true;
	private String localizedDescription = null;
	private String localizedTitle = null;
	private CsIcon icon = null;
	private Object clientData;
	private boolean localized = true;
	private boolean selectable = true;
	protected CsMenuManager menuManager = null;

	/**
	 * The tag of the root node in a tree.
	 */
	public static final String ROOT_TAG = "_root";

	/**
	 * Create a tree node without image
	 * 
	 * @param tag
	 *            The unique tag for this node
	 * @param text
	 *            The description text for this node
	 */
	public CsTreeNode(String tag, String text)
	{
		this(tag, text, null);
	}

	/**
	 * Create a tree node
	 * 
	 * @param tag
	 *            The unique tag for this node
	 * @param text
	 *            The description text for this node
	 * @param iconDescriptor
	 *            The node image
	 */
	public CsTreeNode(String tag, String text, CsIcon iconDescriptor)
	{
		this(tag, text, iconDescriptor, false);
	}

	/**
	 * Create a Tree Node
	 * 
	 * @param tag
	 *            The unique tag for this node
	 * @param description
	 *            The description
	 * @param iconDescriptor
	 *            The icon that is associated with this node
	 * @param hasChildren
	 *            Pass true if the node will have lazy-loading children (See
	 *            hasLazyChildren)
	 */
	public CsTreeNode(String tag, String description, CsIcon iconDescriptor,
			boolean hasChildren)
	{
		// The tag drives equals, hashCode and the tree's tag set, so a null tag would break all of
		// them.
		if (tag == null)
		{
			throw new IllegalArgumentException(
					"CsTreeNode tag must not be null.");
		}

		this.tag = tag;
		// Only marks the node as lazy; hasChildren consults hasLazyChildren while children is
		// still null.
		lazyChildren = hasChildren;
		// Runs before the node has a parent, so the fireChanged inside it finds no tree and does
		// nothing.
		setDescription(description);
		setIcon(iconDescriptor);
	}

	/**
	 * @return true for the root node in the tree
	 */
	public boolean isRoot()
	{
		return CsTreeNode.ROOT_TAG.equals(tag);
	}

	/**
	 * see Object.equals()
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Two distinct node objects with the same tag compare equal, so tags must be unique within
		// a tree or lookups and removals can hit the wrong node.
		if (obj == this)
		{
			return true;
		}

		if (!(obj instanceof CsTreeNode<?>))
		{
			return false;
		}

		@SuppressWarnings("rawtypes")
		CsTreeNode n = (CsTreeNode) obj;

		return getTag().equals(n.getTag());
	}

	/**
	 * see Object.hashCode()
	 */
	@Override
	public int hashCode()
	{
		return getTag().hashCode();
	}

	/**
	 * Set whether description and title are looked up as localized strings.
	 * 
	 * @param localized
	 *            <code>true</code> to localize
	 */
	public void setLocalized(boolean localized)
	{
		this.localized = localized;
	}

	/**
	 * Set selectable attribute
	 * 
	 * @param selectable
	 *            <code>true</code> if the node can be selected
	 */
	public void setSelectable(boolean selectable)
	{
		this.selectable = selectable;
	}

	/**
	 * @return true if the node is selectable
	 */
	public boolean isSelectable()
	{
		return selectable;
	}

	/**
	 * Get the tag.
	 * <p>
	 * This is used to uniquely identify the tree node.
	 * 
	 * @return The tag.
	 */
	public String getTag()
	{
		return tag;
	}

	/**
	 * Get the description.
	 * 
	 * @return The description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Get the localized description.
	 * <p>
	 * If localization is enabled the returned string is the localized one.
	 * Otherwise it will be same as the non-localized description.
	 * 
	 * @return The localized description.
	 */
	public String getLocalizedDescription()
	{
		// Cached until setDescription clears it; a later call to setLocalized or setTranslated
		// does not reset the cache, so the old value is kept.
		if (null == localizedDescription)
		{
			localizedDescription = localized ? FlLocale.getString(description,
					this.isTranslated(), isTranslated()) : description;
		}

		return localizedDescription;
	}

	/**
	 * Tells whether this node contains a translated string
	 * 
	 * @return true if translated, false otherwise.
	 */
	private boolean isTranslated()
	{
		return isTranslated;
	}

	/**
	 * Get the styled text.
	 * 
	 * @return The styled text, or <code>null</code>.
	 */
	public CsStyledText getStyledText()
	{
		return null;
	}

	/**
	 * Set the description.
	 * 
	 * @param Description
	 *            The new description.
	 */
	public void setDescription(String Description)
	{
		if (null == Description)
		{
			throw new IllegalArgumentException("The tree node description must"
					+ " not be null.");
		}
		// The null check on the field covers the first call from the constructor; an unchanged
		// value skips both the cache reset and the change event.
		if (null == description || !description.equals(Description))
		{
			description = Description;
			localizedDescription = null;
			fireChanged();
		}
	}

	/**
	 * Sets the translated flag that is passed on when the description is
	 * localized.
	 * 
	 * @param aIsTranslated
	 */
	public void setTranslated(boolean aIsTranslated)
	{
		this.isTranslated = aIsTranslated;
	}

	/**
	 * Set the title.
	 * 
	 * @param aTitle
	 *            The new title.
	 * @throws IllegalArgumentException
	 *             if the title is <code>null</code>.
	 */
	public void setTitle(String aTitle)
	{
		if (null == aTitle)
		{
			throw new IllegalArgumentException("The tree node description must"
					+ " not be null.");
		}
		// Same guard as setDescription: equal titles fire nothing and keep the cached localized
		// title.
		if (null == title || !title.equals(aTitle))
		{
			title = aTitle;
			localizedTitle = null;
			fireChanged();
		}
	}

	/**
	 * Get the localized title.
	 * <p>
	 * If localization is enabled the returned string is the localized one.
	 * Otherwise it will be the same as the non-localized title.
	 * 
	 * @return The localized title.
	 */
	public String getLocalizedTitle()
	{
		if (null == localizedTitle)
		{
			// Unlike the description, the title is always looked up with the translated flag set
			// to true.
			localizedTitle = localized ? FlLocale.getString(title, true) : title;
		}

		return localizedTitle;
	}

	/**
	 * Set the tool tip-text for this tree node.
	 * <p>
	 * The text is stored in its localized form.
	 * 
	 * @param tipText
	 *            The new tool-tip text.
	 * @throws IllegalArgumentException
	 *             if the text is <code>null</code>.
	 */
	public void setToolTip(String tipText)
	{
		if (null == tipText)
		{
			throw new IllegalArgumentException("The tree-node tool-tip text "
					+ "must not be null.");
		}

		// The comparison is against the stored localized text, so passing the same raw text again
		// can still fire a change when localization alters it.
		if (null == toolTip || !toolTip.equals(tipText))
		{
			toolTip = FlLocale.getString(tipText);
			fireChanged();
		}
	}

	/**
	 * Get the tool- tip text.
	 * <p>
	 * Note that this returns the localized string.
	 * 
	 * @return The currently set tool-tip text.
	 */
	public String getToolTip()
	{
		return toolTip;
	}

	/**
	 * Get the image descriptor.
	 * 
	 * @return The image descriptor of <code>null</code> if there is no icon set
	 *         for the node.
	 */
	public CsIcon getIcon()
	{
		return icon;
	}

	/**
	 * Set the icon descriptor.
	 * 
	 * @param iconDescriptor
	 *            The icon descriptor to be set.
	 */
	public void setIcon(CsIcon iconDescriptor)
	{
		icon = iconDescriptor;
		fireChanged();
	}

	/**
	 * Get the user data associated with this node.
	 * 
	 * @return The data set
	 */
	public D getData()
	{
		return data;
	}

	/**
	 * Set user data associated with the node.
	 * 
	 * @param data
	 *            The user data to set
	 */
	public void setData(D data)
	{
		this.data = data;
	}

	/**
	 * Get the menu manager associated with the node.
	 * <p>
	 * If no menu manager is associated with the node, the menu manager of the
	 * parent node will be returned. If there is no parent node, the result is
	 * <code>null</code>.
	 * 
	 * @return The menu manager, or <code>null</code>.
	 */
	public CsMenuManager getMenuManager()
	{
		// Falls back up the parent chain, so the nearest ancestor with its own manager wins; a
		// detached node without one yields null.
		CsMenuManager menuManager = null;
		if (this.menuManager != null)
		{
			menuManager = this.menuManager;
		} 
		else
		{
			if (getParent() != null)
			{
				menuManager = getParent().getMenuManager();
			} 
			else
			{
				menuManager = null;
			}
		}
		return menuManager;
	}

	/**
	 * Set the menu manager associated with the tree node.
	 * 
	 * @param menuManager
	 *            The menu manager to set.
	 */
	public void setMenuManager(CsMenuManager menuManager)
	{
		this.menuManager = menuManager;
	}

	/**
	 * The associated tree.
	 * 
	 * @return The tree that this node is attached to or <code>null</code> if this node is not attached to a tree.
	 */
	public CsTree getTree()
	{
		// Only the root subclass can answer with a real tree; every other node delegates upward,
		// so a detached subtree returns null.
		if (getParent() != null)
		{
			return getParent().getTree();
		}
		return null;
	}
	
	/**
	 * Registers this node before its children, so each child is added after its parent already
	 * exists in the tree; only already loaded children are attached.
	 */
	protected final void attachTo(CsTree tree, CsTreeNode<?> parentNode)
	{
		tree.addNode(this, parentNode);
		onAttached();

		if (children != null)
		{
			for (CsTreeNode<?> node : children)
			{
				node.attachTo(tree, this);
			}
		}
	}
	
	protected void onAttached()
	{
	}

	/**
	 * Runs the hook, then adds this tag and recurses through loaded children; an unloaded lazy
	 * subtree adds only its own tag.
	 */
	protected final void collectTags(Set<String> tags)
	{
		onCollectTags();
		
		tags.add(getTag());
		
		if (children != null)
		{
			for (CsTreeNode<?> node : children)
			{
				node.collectTags(tags);
			}
		}
	}
	
	protected void onCollectTags()
	{
	}

	/**
	 * Get the parent tree node
	 * 
	 * @return The parent node or <code>null</code> if this is the root node.
	 */
	public CsTreeNode<?> getParent()
	{
		return parent;
	}

	/**
	 * Set the parent tree node
	 * 
	 * @param parent
	 *            The parent node
	 */
	public void setParent(CsTreeNode<?> parent)
	{
		this.parent = parent;
	}

	/**
	 * The list is created before loadChildren so that insertNodes can append to it; a null
	 * returned from loadChildren would fail in insertNodes.
	 */
	private void ensureChildrenLoaded()
	{
		if (children == null)
		{
			children = new ArrayList<CsTreeNode<?>>();
			CsTreeNode<?>[] childNodes = loadChildren();
			insertNodes(childNodes, null);
		}
	}

	/**
	 * This callback is used to load the node's children the first time they
	 * are needed.
	 * 
	 * @return The child nodes
	 */
	protected CsTreeNode<?>[] loadChildren()
	{
		return new CsTreeNode[0];
	}

	/**
	 * Get the children of this node
	 * 
	 * @return The child nodes
	 */
	public CsTreeNode<D>[] getChildren()
	{
		// Returns a fresh array, so changing it does not change the node's children.
		ensureChildrenLoaded();

		@SuppressWarnings("unchecked")
		CsTreeNode<D>[] nodes = children.toArray(new CsTreeNode[children.size()]);

		return nodes;
	}

	/**
	 * Determine the number of children
	 * 
	 * @return The number of child elements
	 */
	public int getChildCount()
	{
		ensureChildrenLoaded();
		return children.size();
	}

	/**
	 * Checks if the node has children.
	 * <p>
	 * <b>NOTE</b>: use this method rather than {@link #getChildCount()} if you
	 * want to avoid lazy-loading of children at this time (if lazy-loading is
	 * set up for this node by marking {@link #hasLazyChildren()} to be true)
	 *
	 * @return <code>true</code> if there are children, otherwise
	 *         <code>false</code>.
	 * @see #getChildCount()
	 */
	public boolean hasChildren()
	{
		// if the children have not yet been loaded check here if
		// there are lazy-children declared so we can answer hasChildren
		// without actually loading the children
		if (lazyChildren && children == null)
		{
			// Answers without loading; once children have been loaded, the real child count is
			// used instead.
			return hasLazyChildren();
		}
		ensureChildrenLoaded();
		if (children.size() > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Overwrite and return <code>true</code> if the node has children that are
	 * not populated until {@link #loadChildren()} is called.
	 * <p>
	 * This test is used in {@link #hasChildren()}.
	 * 
	 * @return <code>false</code> by default if not overwritten.
	 * @see #hasChildren()
	 */
	public boolean hasLazyChildren()
	{
		return false;
	}

	/**
	 * Add a child node to the tree
	 * <p>
	 * Notifies update listeners if {@link CsTree#isImmediateUpdates()} is true
	 * 
	 * @param child
	 *            The child node to add
	 */
	public void addChild(ITreeElement child)
	{
		// The cast throws ClassCastException for any ITreeElement that is not a CsTreeNode.
		addChildren(new CsTreeNode[]
		{ (CsTreeNode<?>) child });
		notifyUpdate();
	}

	/**
	 * Insert a child node
	 * <p>
	 * Notifies update listeners if {@link CsTree#isImmediateUpdates()} is true
	 * 
	 * @param insertPosition
	 *            The index position
	 * @param newChild
	 *            The child to insert
	 */
	public void insertChild(int insertPosition, CsTreeNode<?> newChild)
	{
		ensureChildrenLoaded();

		insertNodes(new CsTreeNode[]
		{ newChild }, new int[]
		{ insertPosition });
		notifyUpdate();
	}

	/**
	 * add a set of child-nodes to the tree
	 * <p>
	 * Notifies update listeners if {@link CsTree#isImmediateUpdates()} is true
	 * 
	 * @param newChildren
	 *            The child nodes to append (no positions are given)
	 */
	public void addChildren(CsTreeNode<?>[] newChildren)
	{
		ensureChildrenLoaded();

		insertNodes(newChildren, null);
		notifyUpdate();
	}

	/**
	 * Insert a set of child nodes specifying the insert positions
	 * <p>
	 * Notifies update listeners if {@link CsTree#isImmediateUpdates()} is true
	 * 
	 * @param indexPositions
	 *            The index positions to insert at
	 * @param newChildren
	 *            The child nodes to append
	 * @throws IllegalArgumentException
	 *             if the number of positions and new nodes does not match
	 */
	public void insertChildren(int[] indexPositions,
			CsTreeNode<?>[] newChildren)
	{
		// Checked before loading children, so a mismatched call has no side effects.
		if (indexPositions.length != newChildren.length)
		{
			throw new IllegalArgumentException("The number of positions and new"
					+ " children must be equal.");
		}

		ensureChildrenLoaded();

		insertNodes(newChildren, indexPositions);
		notifyUpdate();
	}

	// specifying index position will append if index == children.size()
	final protected void insertNodes(CsTreeNode<?>[] nodes, int[] indexPositions)
	{
		// check if already attached to widget or is a sub-tree
		CsTree tree = getTree();
		for (int i = 0; i < nodes.length; i++)
		{
			CsTreeNode<?> node = nodes[i];

			// remove from parent
			if (null != node.getParent())
			{
				node.getParent().removeChild(node);
			}
			if (indexPositions != null)
			{
				// An index equal to size appends, a larger index throws; by then earlier nodes in
				// the same call are already inserted. Negative indexes are passed on to ArrayList.
				if (indexPositions[i] < children.size())
				{
					children.add(indexPositions[i], node);
				} 
				else if (indexPositions[i] == children.size())
				{
					children.add(node);
				} 
				else
				{
					throw new IllegalArgumentException(
							"Add does not allow insertion beyond current size + 1");
				}
			} 
			else
			{
				children.add(node);
			}
			node.setParent(this);
		}
		// Attachment happens after the nodes are detached from any old parent, which unregisters
		// their tags, and added to this list.
		if ((null != tree))
		{
			for (CsTreeNode<?> node : nodes)
			{
				node.attachTo(tree, this);
			}
		}
	}

	/**
	 * Remove a child node
	 * <p>
	 * Notifies update listeners if {@link CsTree#isImmediateUpdates()} is true
	 * 
	 * @param child
	 *            The child descriptor to remove
	 */
	public void removeChild(ITreeElement child)
	{
		// Anything that is not a CsTreeNode is silently ignored.
		if (child instanceof CsTreeNode<?>)
		{
			ensureChildrenLoaded();

			removeNodes(new CsTreeNode[]
			{ (CsTreeNode<?>) child });
			notifyUpdate();
		}
	}

	/**
	 * Remove a set of child nodes
	 * <p>
	 * Notifies update listeners if {@link CsTree#isImmediateUpdates()} is true
	 * 
	 * @param nodes
	 *            The child nodes to remove
	 */
	public void removeChildren(CsTreeNode<?>[] nodes)
	{
		ensureChildrenLoaded();

		removeNodes(nodes);
		notifyUpdate();
	}

	final protected void removeNodes(CsTreeNode<?>[] nodes)
	{
		CsTree tree = getTree();

		HashSet<String> removedTags = new HashSet<String>();

		for (int i = 0; i < nodes.length; i++)
		{
			CsTreeNode<?> node = nodes[i];

			// Tags are collected before the child is removed from the list, which would otherwise
			// cut it off from the subtree walk.
			if (tree != null)
			{
				// collect tags for subtree
				node.collectTags(removedTags);
			}

			children.remove(node);

			node.setParent((CsTreeNode<?>) null);
		}

		if (tree != null)
		{
			// The tree gets one batch removal covering every tag in the removed subtrees.
			tree.removeNodes(removedTags);
		}
	}

	/**
	 * Enable or disable node.
	 * <p>
	 * If set to <code>true</code>, {@link #isCollapsible()} will return
	 * <code>false</code>.
	 * 
	 * @param disabled
	 *            Set to <code>true</code> to disable the node.
	 */
	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}

	/**
	 * Tells if the node can be collapsed or not.
	 * 
	 * @return <code>false</code> if the node is disabled, otherwise the result
	 *         of {@link #computeCollapsible()}.
	 */
	final public boolean isCollapsible()
	{
		// A disabled node is never collapsible, whatever the subclass computes.
		return disabled ? false : computeCollapsible();
	}
	
	/**
	 * Tells whether the node and its descendant form a collapsible group.
	 * <p>
	 * The default implementation returns <code>false</code>.
	 *  
	 * @return Always returns <code>false</code>, if sub-classed returns
	 *         <code>true</code> or <code>false</code> depending on the node
	 *         type and structure.
	 */
	protected boolean computeCollapsible()
	{		
		return false;
	}

	/**
	 * Notify the update listeners registered with the tree if
	 * {@link CsTree#isImmediateUpdates()} returns <code>true</code>.
	 */
	final protected void notifyUpdate()
	{
		CsTree tree = getTree();
		// Refresh is skipped until the tree is initialized and immediate updates are on; callers
		// batching changes must refresh the tree themselves.
		if (tree != null && tree.isInitialized() && tree.isImmediateUpdates())
		{
			tree.tkTree().refreshChildren(this);
		}
	}

	/**
	 * Returns the list of leave nodes that are contained in the receiver.
	 * <p>
	 * If the node is a leave node the array will take the receiver as single
	 * element.
	 * 
	 * @return The array of leaves below the receiver or the receiver in case it
	 *         is a leaf.
	 */
	public CsTreeNode<?>[] getLeafNodes()
	{
		ensureChildrenLoaded();
		// A node without children is its own single leaf; for example root→{a→{b,c}, d} gives [b,
		// c, d]. Lazy children get loaded along the way.
		if (children == null || children.size() == 0)
		{
			return new CsTreeNode<?>[]
			{ this };
		}
		List<CsTreeNode<?>> leaves = new ArrayList<CsTreeNode<?>>();
		for (CsTreeNode<?> child : children)
		{
			Collections.addAll(leaves, child.getLeafNodes());
		}
		return leaves.toArray(new CsTreeNode[0]);
	}
			

	/**
	 * Set the node visible or invisible
	 * 
	 * @param visible
	 */
	public void setVisible(boolean visible)
	{
		if (this.visible != visible)
		{
			this.visible = visible;
			fireChanged();
		}
	}

	/**
	 * Fire an event indicating that the property of a tree item has changed.
	 */
	protected void fireChanged()
	{
		CsTree tree = getTree();
		if (null != tree)
		{
			// The change handler is still told about the node even when the tree is not yet
			// initialized.
			if (tree.isInitialized())
			{
				tree.tkTree().refreshNode(this);
			}
			ITreeChangeHandler changeHandler = tree.getChangeHandler();
			if (null != changeHandler)
			{
				changeHandler.addNode(tag);
				tree.recordChange();
			}
		}
	}

	/**
	 * Determine if the node is visible
	 * 
	 * @return <code>true</code> for a visible element
	 */
	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * Determine if the node is enabled
	 * 
	 * @return <code>true</code> for an enabled element
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Enable or disable the tree node
	 * 
	 * @param enabled
	 *            <code>true</code> to enable the element, <code>false</code>
	 *            to disable it
	 */
	public void setEnabled(boolean enabled)
	{
		if (this.enabled != enabled)
		{
			this.enabled = enabled;
			fireChanged();
		}
	}

	/**
	 * Display the tree node and its sub-tree in debugging form
	 */
	public String toDebugString()
	{
		return buildDebugString(0);
	}

	private String buildDebugString(int level)
	{
		StringBuilder res = new StringBuilder(100);
		for (int i = 0; i < level * 2; i++)
		{
			res.append(' ');
		}

		res.append(getTag());
		res.append(" : ");
		res.append(getClass().getSimpleName());
		res.append('\n');

		// Does not trigger lazy loading; unloaded children are simply left out.
		if (children != null)
		{
			for (CsTreeNode<?> child : children)
			{
				res.append(child.buildDebugString(level + 1));
			}
		}

		return res.toString();
	}

	/**
	 * Associate client data with the node
	 * 
	 * @param data
	 */
	public void setClientData(Object data)
	{
		clientData = data;
	}

	/**
	 * Return the associated client data
	 * @return The client data.
	 */
	public Object getClientData()
	{
		return clientData;
	}
	@Override
	public ITreeElement[] getChildElements()
	{
		return getChildren();
	}
	@Override
	public ITreeElement getParentElement()
	{
		return getParent();
	}
}

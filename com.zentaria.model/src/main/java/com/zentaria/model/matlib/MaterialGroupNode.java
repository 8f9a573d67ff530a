package com.zentaria.model.matlib;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Node in the material library tree. Nodes can either be groups or materials.
 *
 */
public class MaterialGroupNode {

  public static final String DESCRIPTION_PROP = "description";
	/**
	 * Only NOT_LOADED and FORCE_LOAD trigger a load. SCANNED and LOADED count as having children,
	 * and FAILED is never loaded again.
	 */
	public enum LoadState {
		NOT_LOADED {
			@Override
			public boolean doLoad() { return true; }
		},
		FORCE_LOAD {
			@Override
			public boolean doLoad() { return true; }
		},
		SCANNING,
		SCANNED {
			@Override
			public boolean hasLoadedChildren() { return true; }
		},
		LOADING,
		LOADED {
			@Override
			public boolean hasLoadedChildren() { return true; }
		},
		FAILED {
			@Override
			public boolean needLoadingOfChildren() { return false; }
		};
		public boolean doLoad() { return false; }
		public boolean needLoadingOfChildren() { return !hasLoadedChildren(); }
		public boolean hasLoadedChildren() { return false; }
	};

	protected LoadState loadState = LoadState.NOT_LOADED;

	private MaterialLibrary library;
	private MaterialGroupNode parent = null;
	/** May contain materials, property variants and groups of materials. **/
	protected HashMap<String, MaterialGroupNode> children = new LinkedHashMap<String, MaterialGroupNode>();
	private String description = null;
	private String name = null;
	private String descriptiveName = null;
	private String fullName = null;
	protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	protected boolean readOnly = false;

	public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(property, listener);
	}

	public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(property, listener);
	}

	protected LoadState loadChildren() {
		return getLibrary().getLoadState();
	}

	/**
	 * An already loaded node stays loaded; any other state is marked for loading again.
	 */
	protected void forceLoad() {
		if (loadState != LoadState.LOADED) {
			loadState = LoadState.FORCE_LOAD;
		}
	}

	/**
	 * Get full name of group.
	 * @return full name or null if none exist.
	 */
	public String getFullName() {
		return fullName;
	}

	/**
	 * Determine if a MaterialGroupNode (library/user defined material or subgroup) is set to readOnly. If a file is read only, it's not possible
	 * to change anything from the file, independently of the node setting.
	 *
	 * @return {@code true} if and only if the file or group is read only.
	 */
	public boolean isReadOnly() {
		// A read-only library makes every node in it read-only, whatever the node's own flag.
		return getLibrary().isReadOnly() || readOnly;
	}

	/**
	 * Sets the node read only value.
	 */
	protected void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * Names must be unique among siblings. The full name is built from the parent, so the parent
	 * must be attached before its children are added, or the prefix would be stale.
	 */
	protected final void addChild(MaterialGroupNode child) {
		String name = child.getName();
		if (children.containsKey(name)) {
			throw new IllegalArgumentException(getClass().getSimpleName() + " already contains child " + child.getClass().getSimpleName() + " '" + name + "'");
		}
		children.put(name, child);
		child.parent = this;
		child.fullName = getFullName() + "." + name;
	}

	/**
	 * The child keeps its full name after removal; only the parent link is cleared.
	 */
	protected final void removeChild(MaterialGroupNode child) {
		String name = child.getName();
		if (children.containsKey(name)) {
			children.remove(name);
			child.parent = null;
			return;
		}
		throw new IllegalArgumentException("There is no child '" + child + "' in '" + this + "'.");
	}

	public MaterialGroupNode[] getChildren() {
		ensureLoaded();
		return children.values().toArray(new MaterialGroupNode[children.size()]);
	}

	public final MaterialGroupNode getChild(String name) {
		ensureLoaded();
		return children.get(name);
	}

	/**
	 * Check if node has children;
	 * <li>if directOnly == {@code true}, any child counts;
	 * <li>if directOnly == {@code false}, must have a child that is not a leaf;
	 * @param directOnly kind of check;
	 * @return see description;
	 */
	public boolean hasChildren(boolean directOnly) {
	  // just direct children without status/state-check
	  if (directOnly) return (children.size() > 0) ? true : false;
	 
	  // look for a child that is not a leaf-node
	  for (MaterialGroupNode node : children.values()) {
	    if (!node.isLeaf()) return true;
	  }
	  return false;
	}
	
	/**
	 * Whether this node is a leaf (a material) rather than a group.
	 */
	protected boolean isLeaf() {
	  return false;
	}

	/**
	 * Removes the material from the library.
	 * @param mNode The material node to be deleted.
	 * @return True if the material was properly removed, false is something went wrong (like the node was not found).
	 */
	protected boolean removeMaterial(MaterialNode mNode) {

		for (MaterialGroupNode node : getChildren()) {
			if (node.isLeaf()) {
				if (node.getName().equals(mNode.getName())) {
					removeChild(node);
					return true;
				}
			} else {
				// Descends only into groups whose full name is a prefix of the material's full
				// name; a group left empty is removed as well.
				if (mNode.getFullName().startsWith(node.getFullName())) {
					if (node.removeMaterial(mNode)) {
						if (node.children.isEmpty()) {
							removeChild(node);
						}
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * The state is set to SCANNING or LOADING before loading so that nested calls do not reload.
	 * Any failure leaves the state at FAILED and is rethrown.
	 */
	protected void ensureLoaded() {
		if (loadState.doLoad()) {
			try {
				loadState = loadState == LoadState.NOT_LOADED && getLibrary().isScannable()
						  ? LoadState.SCANNING : LoadState.LOADING;
				loadState = loadChildren();
			} catch (RuntimeException e) {
				loadState = LoadState.FAILED;
				e.printStackTrace();
				throw e;
			}
		}
	}

	public MaterialGroupNode getParent() {
		return parent;
	}

	public MaterialLibrary getLibrary() {
		return library;
	}

	protected void setLibrary(MaterialLibrary lib) {
		library = lib;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the name as given to {@link #setName(String)}, trimmed.
	 * @return descriptive name;
	 */
  public String getDescriptiveName() {
	  return descriptiveName;
	}
	
	public void setName(String name) {
		if (name == null) {
			throw new NullPointerException("Material group name cannot be null.");
		}
		descriptiveName = name.trim();
		this.name = MaterialGroupNode.normalizeName(name);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		if(description == null) {
			throw new NullPointerException("Material group description cannot be null.");
		}

		if(!description.equals(this.description)) {
		  String oldDescription = this.description;
			this.description = description;
			changeSupport.firePropertyChange(DESCRIPTION_PROP, oldDescription, this.description);
		}
	}

	@Override
	public String toString() {
		return getFullName();
	}
	
	/**
	 * For example, "Steel AISI 4340.x" becomes "steel_aisi_4340_x"; dots are replaced because "."
	 * separates the parts of a full name.
	 */
	static String normalizeName(String s) {
		return s.toLowerCase(Locale.ENGLISH).trim().replace(' ', '_').replace('.', '_');
	}

}

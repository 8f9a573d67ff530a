/*
 * Keeps a list of at most five recently used materials as RecentMaterialNode wrappers, and stores
 * it in the string-array preference "materiallibraries.libraries.recentmaterials" as each
 * material's full name. loadLibraryBackground starts loading the libraries named there, then runs
 * loadChildren on the manager's executor, which registers both listeners and rebuilds the
 * wrappers. The listeners prune entries whose material or library goes away and save only if
 * something was removed. addMaterial and removeMaterial change only the in-memory children, so
 * their callers must call saveLibrary to persist.
 */
package com.zentaria.model.matlib;

import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class RecentMaterialLibrary extends MaterialLibrary {
    /**
     * Cap applied both when adding and when reading the preference back; stored entries past the
     * fifth are ignored on load.
     */
    public final static int MAX_RECENT_MATERIALS = 5;

    /**
     * Library-level events from MaterialLibraryManager, registered in loadChildren; unlike
     * addMaterial and removeMaterial, removals here save at once.
     */
    private MaterialLibraryManagerListener managerListener = new MaterialLibraryManagerListener() {
    	@Override
    	public void libraryReloaded(MaterialLibrary library) {
            boolean saveRequired = false;

            // Drops every entry whose wrapped material reports the reloaded library as its owner;
            // nothing is re-created from the reloaded content.
            for (MaterialGroupNode node : getChildren()) {
                if (((RecentMaterialNode)node).getActualMaterial().getLibrary().equals(library)) {
                    saveRequired |= removeMaterial((RecentMaterialNode)node);
                    library.getChildren(); // Result unused; called for its side effect.
                }
            }

            if (saveRequired) {
                saveLibrary();
            }
    	}
    	
        @Override
        public void libraryRemoved(MaterialLibrary library) {
            boolean saveRequired = false;

            // Detaches material events from the departing library before pruning its entries;
            // libraryAdded does the reverse.
            library.removeMaterialLibraryListener(materialListener);

            for (MaterialGroupNode node : getChildren()) {
                if (((RecentMaterialNode)node).getActualMaterial().getLibrary().equals(library)) {
                    saveRequired |= removeMaterial((RecentMaterialNode)node);
                }
            }

            if (saveRequired) {
                saveLibrary();
            }
        }

        @Override
        public void libraryAdded(MaterialLibrary library) {
            library.addMaterialLibraryListener(materialListener);
        }
    };

    /**
     * Attached to each library by loadChildren and libraryAdded; only removals act, additions are
     * ignored.
     */
    private MaterialLibraryListener materialListener = new MaterialLibraryListener() {
        @Override
        public void materialAdded(MaterialNode node) {
            
        }

        @Override
        public void materialRemoved(MaterialNode node) {
            if (removeMaterial(node)) {
                saveLibrary();
            }
        }
    };

    public RecentMaterialLibrary() {
        super(null, false, true);

        setReadOnly(false);
        setName("recent_materials");
        setDescription(FlLocale.getString("Recent_materials", true));
    }

    /**
     * Wraps node, and a node that is already a wrapper is unwrapped first. It is appended unless
     * an equal entry exists, then the first entry in children's iteration order is evicted once
     * the count passes five. Example: with five entries, adding a new material gives six, and one
     * is evicted, leaving five. Listeners hear both the add and the removal. Returns false in
     * every case and does not save.
     */
    public boolean addMaterial(MaterialNode node) {
        ensureLoaded();

        // Uses Collection.contains, so the duplicate check depends on how node's equals treats a
        // stored RecentMaterialNode.
        if (!children.values().contains(node)) {
        	RecentMaterialNode materialNew = new RecentMaterialNode(node, this);
        	addChild(materialNew);
        	notifyMaterialAdded(materialNew);
        }

        if (children.size() > MAX_RECENT_MATERIALS) {
            MaterialNode first = (MaterialNode)children.values().iterator().next();
            removeChild((MaterialGroupNode)first);
            notifyMaterialRemoved(first);
        }

        // The library is not saved here.

        return false;
    }

    /**
     * A wrapper argument is reduced to its material, so the loop's RecentMaterialNode.equals
     * compares material with material. Removes and notifies for the first match only, returning
     * true; returns false when nothing matched. Saving is left to the caller.
     */
    @Override
    public boolean removeMaterial(MaterialNode node) {
        ensureLoaded();

        if(node instanceof RecentMaterialNode) {
        	// unwrap to the actual material
        	node =  ((RecentMaterialNode)node).getActualMaterial();
        }
        
        for (MaterialGroupNode n : getChildren()) {
            if (n.equals(node)) {
                removeChild(n);
                notifyMaterialRemoved((RecentMaterialNode)n);

                // The library is not saved here.

                return true;
            }
        }

        return false;
    }

    @Override
    public List<MaterialNode> findMaterials(Map<String, String> matchProperties) {
        ensureLoaded();

        List<MaterialNode> material_list = new ArrayList<MaterialNode>();
        for (MaterialGroupNode materialGroupNode : children.values()) {
        	RecentMaterialNode node = (RecentMaterialNode)materialGroupNode;
            if ((node != null) && node.getActualMaterial().meetsCondition(matchProperties)) {
            	material_list.add(node);
            }
        	
        }
        return material_list;
    }

    /**
     * The whole setup runs under lock, so a caller that doLoad turns away gets the task stored at
     * the end. LOADING is set before anything else.
     */
    @Override
    public Future<?> loadLibraryBackground() {
        synchronized(lock) {
            if (!loadState.doLoad()) {
                return loadTask;
            }
            loadState = LoadState.LOADING;

            MaterialLibraryManager manager = MaterialLibraryManager.getInstance();
            String[] materials = Preferences.getInstance().getStringArrayPreference("materiallibraries.libraries.recentmaterials");

            // Load the backing libraries in the background
            for (int i = 0; (i < materials.length) && (i < MAX_RECENT_MATERIALS); i++) {
                // The text before the first dot of a full name is taken as the library name, e.g.
                // "libA.mat1" gives "libA"; an empty or all-dot entry makes nextToken throw
                // NoSuchElementException.
                StringTokenizer tokens = new StringTokenizer(materials[i], ".");
                MaterialLibrary library = manager.getLibrary(tokens.nextToken());

                if (library != null) {
                    library.loadLibraryBackground();
                }
            }

            // Publishes loadChildren's state under lock; a RuntimeException or Error sets FAILED
            // and is rethrown, so the returned Future reports it.
            Callable<Void> task = new Callable<Void>() {
                public Void loadInBackground() throws Exception {
                    try {
                        LoadState state = loadChildren();
                        synchronized (lock) {
                            loadState = state;
                        }
                    } catch (RuntimeException e) {
                        synchronized (lock) {
                            loadState = LoadState.FAILED;
                        }
                        throw e;
                    } catch (Error e) {
                        synchronized (lock) {
                            loadState = LoadState.FAILED;
                        }
                        throw e;
                    }

                    return null;
                }

                @Override
                public Void call() throws Exception {
                    return loadInBackground();
                }
            };

            loadTask = MaterialLibraryManager.getInstance().getExecutor().submit(task);

            return loadTask;
        }
    }

    /**
     * Runs inside the background task. A RuntimeException for one entry is collected so the others
     * still load, and the first is rethrown afterwards. Example: entries a.x, b.y, c.z where b.y
     * throws gives children a.x and c.z, then the task marks the load FAILED. Null lookups are
     * skipped silently.
     */
    @Override
    protected LoadState loadChildren() {
        MaterialLibraryManager manager = MaterialLibraryManager.getInstance();
        manager.addMaterialLibraryListener(managerListener);

        for (MaterialLibrary m : manager.getLibraries()) {
            m.addMaterialLibraryListener(materialListener);
        }

        String[] materials = Preferences.getInstance().getStringArrayPreference("materiallibraries.libraries.recentmaterials");
        // Catch the Exceptions while getting each material to avoid one broken reference from interfering with the other recent materials 
        List<Throwable> fails = new ArrayList<>(materials.length);
        for (int i = 0; (i < materials.length) && (i < MAX_RECENT_MATERIALS); i++) {
            MaterialNode node = null;
			try {
				node = manager.getMaterial(materials[i]);
			} catch (RuntimeException e) {
                fails.add(e);
			}
            if (node != null) {
            	MaterialGroupNode materialNode = new RecentMaterialNode(node, this);
                addChild(materialNode);
            }
        }
        // rethrow the first failure met
        if (fails.size() > 0) {
        	Throwable firstFail = fails.get(0);
        	if (firstFail instanceof Error)
        		throw (Error)firstFail;
        	else if (firstFail instanceof RuntimeException)
        		throw (RuntimeException)firstFail;
        }

        return LoadState.LOADED;
    }

    /**
     * Answers without calling ensureLoaded; includeEmpty is not consulted, and any stored entry
     * counts even if it no longer resolves.
     */
    @Override
    public boolean hasChildren(boolean includeEmpty) {
    	// based on the stored preference rather than on the loaded children
        return Preferences.getInstance().getStringArrayPreference("materiallibraries.libraries.recentmaterials").length > 0;
    }

    /**
     * Writes wrapped materials' full names in children's iteration order, the format loadChildren
     * reads back; it does not call ensureLoaded.
     */
    @Override
    public void saveLibrary() {
        FlStringList list = new FlStringList();
        for (MaterialGroupNode node : children.values()) {
        	list.add(((RecentMaterialNode)node).getActualMaterial().getFullName());
        }

        Preferences.getInstance().setPreference("materiallibraries.libraries.recentmaterials",
                                                list.toArray());

    }
}

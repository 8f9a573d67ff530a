/*
 * Links Xmesh binary dependencies to the save point model they belong to. This lets them be
 * restored on load and handed a native entity provider around a save. The constructor records a
 * model tag to save point tag mapping, and modelReTag, updateOnCopy and updateOnSavePointDispose
 * keep that map in step when models are renamed or copied or save points are disposed. initialize,
 * preSave and postSave pick the Xmesh entries out of a dependency array and resolve the model: the
 * held temporary model if any, otherwise a map key the model manager knows. They then look up the
 * save point model through the map. initialize restores the xmeshes through NativeAccessor and
 * registers every geometry and mesh it handed out as a dependency of the node, while preSave
 * attaches a provider that postSave clears.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.savepoint.SpModel;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.NativeModelEntityProvider;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativeutil.BinaryDependency;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.logger.FlLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class XMeshInitializer implements BinaryManager.Initializer {
    /**
     * True only after construction with a non-null save point, or when copied or merged from such
     * an initializer; while false, initialize and preSave return at once and resolveModel throws.
     */
    private boolean initialized = false;
    /**
     * Set only when the model manager did not know the save point's model tag at construction;
     * resolveModel returns it before consulting the manager.
     */
    private Model tempModel = null;
    /**
     * Model tag to save point tag; after copies and merges several model tags may map to the same
     * save point tag.
     */
    private Map<String, String> savePointTags = new HashMap<>();
    /**
     * UNSPECIFIED means no preference and yields to the other side in merge.
     */
    private Xmesh.XMESH_DISTR_TYPE distrType = Xmesh.XMESH_DISTR_TYPE.UNSPECIFIED;
    
    /**
     * A null save point leaves the map empty and initialized false, but the distribution type is
     * still stored.
     */
    public XMeshInitializer(SavePoint savepoint, Xmesh.XMESH_DISTR_TYPE distrType) {
        if (savepoint != null) {
            String modelTag = savepoint.getModel().tag();
            this.savePointTags.put(modelTag, savepoint.getTag());
            // The model is kept directly because a manager lookup by this tag would fail later in
            // resolveModel.
            if (ModelInternalUtil.getModelManager().getModel(modelTag) == null) {
                this.tempModel = savepoint.getModel();
            }
            this.initialized = true;
        }
        
        this.distrType = distrType;
    }
    
    /**
     * Used only by merge; map entries are copied into this instance's own map, so later puts on
     * the copy leave the source unchanged, while tempModel is shared by reference.
     */
    private XMeshInitializer(XMeshInitializer other) {
        this.initialized = other.initialized;
        this.tempModel = other.tempModel;
        this.savePointTags.putAll(other.savePointTags);
        this.distrType = other.distrType;
    }
    
    // Adjusts the model tag for the save copy.
    public void modelReTag(String modelTag, String newModelTag) {
        // Moves the save point tag to the new key and drops the old key; unknown tags are ignored.
        if (this.savePointTags.containsKey(modelTag)) {
            this.savePointTags.put(newModelTag, this.savePointTags.remove(modelTag));
        }
    }
    
    public void updateOnCopy(String oldModelTag, String newModelTag, String oldSavePointTag) {
        // Adds the new model tag only when the old one maps to exactly this save point tag; the
        // old entry stays, so both tags then point at it.
        if (Objects.equals(oldSavePointTag, this.savePointTags.get(oldModelTag))) {
            this.savePointTags.put(newModelTag, oldSavePointTag);
        }
    }
    
    public void updateOnSavePointDispose(String modelTag, String disposedSavePointTag) {
        // Removes only this model's entry and only if it names the disposed save point; other
        // model tags mapped to the same save point tag are kept.
        if (Objects.equals(disposedSavePointTag, this.savePointTags.get(modelTag))) {
            this.savePointTags.remove(modelTag);
        }
    }
    
    // Drops the reference to a model that is not loaded in the model manager.
    public void clearTemporaryModelReference() {
        this.tempModel = null;
    }
    
    /**
     * node_tag identifies the Xmesh node under which the geometry and mesh dependencies are
     * registered.
     */
    public void initialize(BinaryDependency[] deps, long node_tag) throws IOException {
    	if (!initialized)
    		return;
		
		List<Xmesh> xmeshes = this.collectXmeshes(deps);
		if (!xmeshes.isEmpty()) {
            Model myModel = this.resolveModel();
			// The lookup key is the tag of the resolved model, so the map must hold an entry for
			// that tag for this to find a save point model.
			final SpModel sModel = (SpModel)myModel.getSavePointModel(this.savePointTags.get(myModel.tag()));
			String saveLocation = myModel.getSaveLocation().getFolderPath();
			NativeAccessor accessor = new NativeAccessor(sModel);
			// The accessor records every geometry and mesh it resolves during the restore; those
			// sets are read below.
			FlException[] out = ModelLoadUtil.restoreXmeshes(sModel, xmeshes, 
					saveLocation, accessor, 
					this.distrType);
			// The first non-null exception is thrown and the dependencies below are then not
			// registered.
			for (FlException e : out) {
				if (e != null) {
				    throw e;
				}
			}
			
			BinaryFileHandle fh = myModel.getNode().getRoot().getBinaryManager();
			if (fh == null) {
				throw new IllegalStateException("Could not find BinaryManager");
			}
			
			// The sets hold each native object once, so each geometry gets one dependency entry
			// from this node.
			accessor.geometries.forEach(g ->
			    fh.addDependency(BinaryType.XMESH, node_tag, BinaryType.GEOMETRY, g.getIdentifyingTag())
			);
			
			accessor.meshes.forEach(m ->
			    fh.addDependency(BinaryType.XMESH, node_tag, BinaryType.MESH, m.getIdentifyingTag())
			);
		}
    }
	
    /**
     * Must precede the save so the Xmeshes can reach native model objects; postSave undoes it.
     */
    public void preSave(BinaryDependency... deps) {
    	if (!initialized)
    		return;
    	
    	List<Xmesh> xmeshes = this.collectXmeshes(deps);
		
		if (!xmeshes.isEmpty()) {
            Model myModel = this.resolveModel();
			final SpModel sModel = (SpModel)myModel.getSavePointModel(this.savePointTags.get(myModel.tag()));
			
			// Without a save point model any provider left from before is explicitly cleared.
			if (sModel != null) {
			    NativeModelEntityProvider.IModelObjectNativeAccessor nativeModelEntityAccessor = 
			    		new ModelObjectNativeAccessor(sModel);
			    
			    NativeModelEntityProvider provider = 
			    		new NativeModelEntityProvider(nativeModelEntityAccessor);
				for (Xmesh xmesh : xmeshes)
				    xmesh.setEntityProvider(provider);
			} else {
				for (Xmesh xmesh : xmeshes)
				    xmesh.setEntityProvider((NativeModelEntityProvider) null);
			}
		}		
    }
	
    /**
     * Runs even when not initialized, clearing the provider on every Xmesh passed in.
     */
    public void postSave(BinaryDependency... deps) {
    	List<Xmesh> xmeshes = this.collectXmeshes(deps);
		for (Xmesh xmesh : xmeshes)
		    xmesh.setEntityProvider((NativeModelEntityProvider) null);
    }
    
    /**
     * A null array gives an empty list, and entries that are not Xmesh are skipped.
     */
    private List<Xmesh> collectXmeshes(BinaryDependency[] deps) {
    	List<Xmesh> xmeshes = new ArrayList<>();
    	
        if (deps != null) {
        	for (BinaryDependency out : deps) {
	            if (out instanceof Xmesh) {
	            	xmeshes.add((Xmesh)out);
	            }
	        }
        }
        
        return xmeshes;
    }
    
    private Model resolveModel() {
    	if (!initialized)
    		throw new IllegalStateException("Internal xmesh error.");

    	// The tempModel is only set when the model was not loaded in the model manager.
    	if (this.tempModel != null)
    		return this.tempModel;
    	
    	Model model = null;		
	    String myTag = null;	    
	    // HashMap iteration order is unspecified, so when several tags are loaded the model
	    // returned is not fixed.
	    for (Iterator<String> it = this.savePointTags.keySet().iterator(); it.hasNext();) {
	    	myTag = it.next();
	    	model = ModelInternalUtil.getModelManager().getModel(myTag);
	    	if (model != null)
	    		return model;
	    }
	    
		throw new IllegalStateException("Internal xmesh error. Failed to find model.");		
    }
    
    /**
     * Merges the savepoint information of two initializers. The initialized one is copied
     * and the model tags missing in the copy are added from the other one.
     */
    public BinaryManager.Initializer merge(BinaryManager.Initializer c) {
    	// Returns this instance itself rather than a copy.
    	if (c == null) {
    		return this;
    	}
    	
    	if (!(c instanceof XMeshInitializer)) {
    		throw new IllegalStateException("Internal xmesh error.");
    	}
    	XMeshInitializer xmiToMergeWith = (XMeshInitializer)c;
    	// The base copy is the argument when it is initialized, otherwise this; so if both are
    	// initialized the argument's tempModel and tags take precedence.
    	XMeshInitializer mergeTo = new XMeshInitializer(
    			xmiToMergeWith.initialized ? xmiToMergeWith : this
    			);
    	Iterator<Map.Entry<String, String>> it;
    	// Entries from the non-base side only fill missing keys, e.g. base {m:sp2} and other
    	// {m:sp1, n:sp3} give {m:sp2, n:sp3}.
    	if (xmiToMergeWith.initialized) {
        	it = this.savePointTags.entrySet().iterator();
    	} else {
    		it = xmiToMergeWith.savePointTags.entrySet().iterator();
    	}

    	while (it.hasNext()) {
    		Map.Entry<String, String> v = it.next();
        	if (!mergeTo.savePointTags.containsKey(v.getKey())) {
        		mergeTo.savePointTags.put(v.getKey(), v.getValue());
        	}
    	}
    	
    	// UNSPECIFIED yields to the other side, e.g. UNSPECIFIED with a set type gives the set
    	// type; two different set types throw.
    	if (this.distrType == Xmesh.XMESH_DISTR_TYPE.UNSPECIFIED) {
    		mergeTo.distrType = xmiToMergeWith.distrType;
    	} else if (xmiToMergeWith.distrType == Xmesh.XMESH_DISTR_TYPE.UNSPECIFIED) {
    		mergeTo.distrType = this.distrType;
    	} else if (this.distrType == xmiToMergeWith.distrType) {
    		// OK!
    	} else {
    		throw new IllegalStateException("Internal xmesh error.");
    	}
        
    	return mergeTo;
    }
    
    public boolean ready() {
    	return this.initialized;
    }
    
	// Resolves native geometry and mesh objects from a save point model and records the ones handed out.
	private static class NativeAccessor implements NativeModelEntityProvider.IModelObjectNativeAccessor {
		private Set<Geom> geometries = new HashSet<>();
		private Set<Mesh> meshes = new HashSet<>();
		private IModel sModel;
		
        public NativeAccessor(IModel model) {
            this.sModel = model;
        }
		
	    @Override
		public CPointer getNativeGeometry(String geometryTag, long keyFileName) {
			// An unknown tag or a save point geometry with no native object gives null and is not
			// recorded.
			if (!this.sModel.geom().hasTag(geometryTag)) {
				return null;
			}
			Geom geometry = this.sModel.geom(geometryTag).getGeom();
			
			if (geometry == null) {
				return null;
			}
			// A keyFileName of 0 skips the check; a mismatch is only logged and the geometry is
			// still used.
			if (keyFileName != 0 && 
					geometry.getIdentifyingTag() != keyFileName) {
				FlLogger.warning("Numeric tag mismatch for native geometry object.");
			}
			this.geometries.add(geometry);
			return geometry.getNative().getCPointer();
		}
	    
	    @Override
		public CPointer getNativeMesh(String meshTag, long keyFileName) {
			if (!this.sModel.mesh().hasTag(meshTag)) {
				return null;
			}
			Mesh mesh = this.sModel.mesh(meshTag).getMesh();
			
			if (mesh == null) {
				return null;
			}
			// On a mismatch the mesh is looked up by binary tag in the current model instead; if
			// none is found the result is null and nothing is recorded.
			if (keyFileName != 0 && 
					mesh.getIdentifyingTag() != keyFileName) {
				mesh = this.sModel.getCurrentModel().mesh().getMeshByBinaryTag(keyFileName);
			}
			if (mesh == null) {
				return null;
			}
			this.meshes.add(mesh);
			return mesh.getNative().getCPointer();
		}
	}

}

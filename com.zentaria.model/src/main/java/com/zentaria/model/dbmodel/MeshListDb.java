/*
 * Manages the list of mesh sequences: post-load status settling, history-logged clear, create, run
 * and move, and removal. Most work is delegated to method(). Removing or clearing first resets the
 * "mesh" property of geometry features that refer to a sequence to "none", with their many-to-one
 * side effects muted. Whether the removal then goes through the cluster check depends on the
 * sequence being an import sequence. It also keeps small per-list caches for toolbar state and
 * autorun-reset tags.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.MeshList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.definitions.MeshDefinitions;
import com.zentaria.model.method.MeshListMethod;
import com.zentaria.model.operations.ManyToOneEffect;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import com.zentaria.util.exceptions.FlException;
import lombok.SneakyThrows;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class MeshListDb 
	extends ModelEntityListDb<MeshSequenceDb> 
	implements MeshList<MeshSequenceDb>
{
	protected MeshListDb(Node node) {
		super(node);
	}
	
	@Override
	public MeshListMethod<MeshSequenceDb> method() { return (MeshListMethod<MeshSequenceDb>)resolveMethod(); }
	
    /**
     * True only while the settling loop in updateMeshSequencesAfterLoad runs; other code reads it
     * through isPostLoadInitializing.
     */
    private boolean postLoadInitializing = false;
	
    /**
     * Runs a migration status pass first, then repeats status updates until the mesh-part hash
     * keys stop changing, then finishes with a final status pass.
     */
    public void updateMeshSequencesAfterLoad() {
        forEach(t->t.method().migrationUpdateStatusAfterLoad());
        
        //get all geometry feature referrers of the mesh sequences
        List<PrimitiveModelEntity> refs = new ArrayList<>();
        forEach(t -> {
            refs.addAll(t.getReferrers().stream() //get all referrers
                    .filter(ref -> ref instanceof GeomFeature) //get only geometry referrers
                    .collect(Collectors.toList()));
        });
        // Mesh-part key listeners on the operations of referring geometry features are off during
        // the loop. The finally block turns them back on even if a pass throws.
        refs.forEach(ref -> ((GeomFeature)ref).getOperation().setMeshPartKeyListenerEnabled(false));
        
        try {
            postLoadInitializing = true;
            // The flag is a one-element array because the lambdas below must write to it.
            boolean[] somethingChanged = {true};
            int cnt = size();
            // With three sequences, cnt goes 2, 1, 0, so there are at most three passes; with none
            // there are no passes. The loop stops early once a pass changes no hash key.
            while (somethingChanged[0] && --cnt >= 0) { //do at most as many iterations as there are mesh sequences
                somethingChanged[0] = false;
                
                forEach(t->t.method().updateStatusAfterLoad(false));
                
                this.stream()
                    .filter(ms -> ms.isMeshPart())
                    .forEach(ms -> somethingChanged[0] |= ms.updateHashKey(true));
            }
        } finally {
            postLoadInitializing = false;
            refs.forEach(ref -> ((GeomFeature)ref).getOperation().setMeshPartKeyListenerEnabled(true));
        }
                
        // This final pass passes true and runs after the listeners have been re-enabled.
        forEach(t->t.method().updateStatusAfterLoad(true));
    }
    
	@Override
	@SneakyThrows
	public final void clearMeshes() {
	    // completeLog is reached only if the delegated call returns normally; an exception
	    // propagates through the try-with-resources block unlogged.
	    try (ModelDbUtil.MethodHandle logHandle = ModelDbUtil.beginHistoryLog(this))
        {
    	    method().clearMeshes();
    	    logHandle.completeLog();
        }
        // Memory preparation here follows the logged clear, while run() prepares before its logged
        // work.
        prepareLargeMemoryOperation2(BinaryManager.ModelOperation.CLEAR_MESHES);    	    
	}
	
	@Override
	@SneakyThrows
	public final MeshSequence create(String oldSelect, String select) {
	    try (ModelDbUtil.MethodHandle logHandle = ModelDbUtil.beginHistoryLog(this, oldSelect, select))
        {
	        MeshSequence ms = createSequence(oldSelect, select);
	        return logHandle.completeLog(ms);
        }
	}
	
	private MeshSequence createSequence(String oldSelect, String select) {
        MeshSequence ms = method().create(oldSelect, select);
        
        ms.feature();   
        
        ms.getNode().sendInitializedEvent();
        return ms;
    }

	@Override
	@SneakyThrows
	public final void run() {
	    // Nothing runs unless the cluster-operation check says to proceed.
	    if (ModelDbUtil.runClusterOperation(this).shouldProceed()) {
    	    prepareLargeMemoryOperation2(BinaryManager.ModelOperation.RUN);
    	    
            try (ModelDbUtil.MethodHandle logHandle = ModelDbUtil.beginHistoryLog(this))
            {
        	    method().run();
        	    logHandle.completeLog();
            }
	    }
	}
	
	@Override
	public void createReset(MeshList mnl, boolean keepSelGeom, String defineModel) {
	    method().createReset(mnl, keepSelGeom, defineModel);
	}
	
	@Override
	public void remove(String tag) {
	    // The detach happens for every existing tag. Import sequences are then removed through the
	    // cluster check, and all others directly.
	    if (detachMeshProperties(tag))
	        clusterRemove(tag);
	    else
	        super.remove(tag);
	}
	
	public void clusterRemove(String tag) {
	    if (ModelDbUtil.runClusterOperation(this, tag).shouldProceed())
	        super.remove(tag);
	}
    
    //sets the mesh property of geometry features referring to the sequence to none; returns whether it is an import sequence
    private boolean detachMeshProperties(String tag) {
        // An unknown tag returns false before any property is touched, so remove falls through to
        // super.remove.
        if (index(tag) == -1) return false;
 
        MeshSequence ms = get(tag);
        //get all geometry referrers of this mesh sequence
        List<PrimitiveModelEntity> refs  = ms.getReferrers().stream() //get all referrers
                .filter(ref -> ref instanceof GeomFeature) //get only geometry referrers
                .collect(Collectors.toList());
        for(PrimitiveModelEntity ref : refs) { //for each ref (geometry referrers)
            PropFeature pf = (PropFeature)ref;
            PropValue pv = pf.getPropValueInternal("mesh");
            // Referrers without a "mesh" property value are left untouched.
            if (pv==null)
                continue;
			List<ManyToOneEffect> manyToOneList = new ArrayList<>();
            for(PropertyActivationListener act : pv.getProperty().getSideEffects()) {
                if (act instanceof ManyToOneEffect)//get all many to one effects
                    manyToOneList.add((ManyToOneEffect)act);
            }
            // Many-to-one side effects of the property are muted while "mesh" is set to "none".
            // The finally block unmutes them even if the set fails.
            manyToOneList.forEach(e->e.mute()); //mute effects          
            try {              
                pf.set("mesh", "none");
            } finally {
                manyToOneList.forEach(e->e.unmute());
            }
        }
        return ms.isImportSequence();
    }

    @Override
    public void clear() {
        if (ModelDbUtil.runClusterOperation(this).shouldProceed()) {
            // Detaches every sequence's referrers before clearing; the import-sequence result is
            // ignored here.
            forEach(ms -> {
                detachMeshProperties(ms.getTag());
            });
            super.clear();
        }
    }
    
    @Override
    protected String doGetDefaultName() {
	    return method().getDefaultName();
	}
	
	@Override
    protected String docMarkerText() {
        return "MeshList";
    }

	@Override
	public MeshSequenceDb doDuplicate(String newTag, String srcTag) {
		return (MeshSequenceDb)method().duplicate(newTag, srcTag);
	}

	@Override
	public MeshSequence createInstance(String tag) {
		return (MeshSequence)node.createNode(tag, MeshSequence.class.getSimpleName(), null).getObjectEntity();
	}
	
	@Override
	@SneakyThrows
    public void move (String tag, int index) {
	    try (ModelDbUtil.MethodHandle logHandle = ModelDbUtil.beginHistoryLog(this, tag, index))
        {
	        MeshSequence sequence = get(tag);
	        // Records whether the sequence is its own master import sequence. If moving flips
	        // this, the finalize features of both this sequence and the current master are marked
	        // NEEDS_REBUILD.
	        boolean before = sequence.isImportSequence() && sequence.getMasterSequence() == sequence;
	        
	        moveTo(tag,index,"mesh");
	        
	        //master import sequence position has changed
	        boolean after = sequence.isImportSequence() && sequence.getMasterSequence()==sequence;
	        if (before!=after) {
	            sequence.getFinalizeFeature().setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
	            sequence.getMasterSequence().getFinalizeFeature().setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
	        }
	        
            logHandle.completeLog();
        }
    }
	
	private boolean[] guiToolbarState;

    @Override
    public boolean forceGUIToolbarUpdate(boolean... state) {
        // Returns true when the state differs from the previous call and stores it. The first call
        // with any state returns true, since the stored array starts out null.
        boolean b = Arrays.equals(guiToolbarState, state);
        guiToolbarState=state;
        return !b;
    }
    
    /**
     * Lazily created set of tags for which autorun reset is turned off.
     */
    private Set<String> autorunResetSequences = null;
    
    @Override
    public void autorunResetSequence(String tag, boolean reset) {
       if (autorunResetSequences==null) autorunResetSequences=new HashSet<>();
       
       // reset false records the tag and reset true forgets it; removing an absent tag has no
       // effect.
       if (!reset)
           autorunResetSequences.add(tag);
       else
           autorunResetSequences.remove(tag);
    }
    
    @Override
    public boolean autorunResetSequence(String tag) {
       // A tag counts as resettable unless it is recorded, including when the set was never
       // created.
       return (autorunResetSequences==null || !autorunResetSequences.contains(tag));
    }
    
    public boolean isPostLoadInitializing() {
        return postLoadInitializing;
    }

    @Override
    public IDefinitionsInfo<MeshSequence> getDefinitionsInfo() {
        return new MeshDefinitions(this);
    }
    
    @Override
    public Mesh getMeshByBinaryTag(long meshBinaryTag) {
    	try {
    		int currentBinaryVersion = 0;
    		// Asks the binary manager for the mesh resource at version 0 with a final argument of
    		// 0; an IOException is rethrown as FlException "Cannot_open_native_file".
    		return (Mesh) node.getRoot().getBinaryManager().getResource(BinaryType.MESH, meshBinaryTag, currentBinaryVersion,
    				0);
    	} catch (IOException e) {
    		throw new FlException("Cannot_open_native_file", e);
    	}
    }

}

/*
 * Holds the model's mesh sequences keyed by tag and creates, clears, runs, resets and duplicates
 * them. The public create, clearMeshes and run go through the client manager's transactional
 * modify, with history logging, when this list is not locally writable. Otherwise they call
 * createMeshSequence, getModifiedBy or currentTag directly. A new sequence starts automatic, and
 * study steps that do not yet mesh its geometry are pointed at it.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.MESH_TYPES;
import com.zentaria.model.internal.MeshList;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Iterator;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class MeshListImpl extends ModelEntityListImpl<MeshSequence> implements MeshList {
    
    protected MeshListImpl() {
        super();
    }

    @Override
    public EMap<String, MeshSequence> getList() {
        return getMeshes();
    }
	
    @Override
	protected EClass eStaticClass() {
        return ModelPackage.Literals.MESH_LIST;
    }

	public EMap<String, MeshSequence> getMeshes() {
		return (EMap<String, MeshSequence>)eGet(ModelPackage.Literals.MESH_LIST__MESHES, true);
	}

	public void clearMeshes() {
		ClientManager clientmanager = ClientServerUtil.getClientManager();
		if(clientmanager != null && !clientmanager.isWritable(this))
			clientmanager.modify(this, new ClientManager.TransactionalOperation<MeshListImpl>() {
				public Object execute(MeshListImpl listImpl) {
					History hist = listImpl.getModel().hist();
					MethodCall log = null;
					if(hist.shouldLog())
						log = new MethodCall(MeshListImpl.this, "clearMeshes");
					listImpl.getModifiedBy();
					if(hist.shouldLog())
						((HistoryImpl)hist).log(log);
					return null;
				}
			});
		else
			getModifiedBy();
	}
	
	
	/**
	 * Clears the mesh of each sequence in turn; the sequences themselves stay in the list.
	 */
	void getModifiedBy() {
		for (Iterator iterator = this.iterator(); iterator.hasNext(); ) {
            MeshSequence meshsequence = (MeshSequence) iterator.next();
            meshsequence.clearMesh();
        }		
	}
	
	public MeshSequence create(String tag, String geom) {
		MeshSequence seq = null;
		final ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) {
			final String tmpTag = tag;
			final String tmpGeom = geom;
			seq = (MeshSequence) manager.modify(this,
							new ClientManager.TransactionalOperation<MeshListImpl>() {
								public Object execute(MeshListImpl listImpl) {
									History hist = listImpl.getModel().hist();
									MethodCall log = null;
									if (hist.shouldLog()) {
										// The call is logged before the sequence is created, and
										// its return value is attached afterwards.
										log = new MethodCall(MeshListImpl.this, "create", tmpTag, tmpGeom);
									}

									MeshSequence mf = listImpl.createMeshSequence(tmpTag, tmpGeom);

									if (hist.shouldLog()) {
										log.setReturn(mf);
										((HistoryImpl) hist).log(log);
									}
									return mf;
								}
							});
		} else {
			seq = createMeshSequence(tag, geom);
		}
		return seq;
	}
	
	public void run() {
		final ClientManager clientmanager = ClientServerUtil.getClientManager();
		if(clientmanager != null && !clientmanager.isWritable(this)) {
			clientmanager.modify(this, new ClientManager.TransactionalOperation<MeshListImpl>() {
				public Object execute(MeshListImpl listImpl) {
					History hist = listImpl.getModel().hist();
					MethodCall log = null;
					if(hist.shouldLog())
						log = new MethodCall(MeshListImpl.this, "run");
					listImpl.currentTag();
					if(hist.shouldLog())
						((HistoryImpl)hist).log(log);
					return null;
				}	
			});
		}
		else
			currentTag();
	}

    /**
     * After the common reset, each unlocked sequence is reset against the sequence with the same
     * tag in curList. When curList has none, one is created there on the same geometry tag. Locked
     * sequences are skipped.
     */
    public void createReset( MeshList curList, boolean createGeneratedFeatures){
    	createResetCommon(curList, createGeneratedFeatures);
		for (Iterator iterator = this.iterator(); iterator.hasNext();) {
			MeshSequence mseq = (MeshSequence) iterator.next();
            if (((MeshSequenceImpl)mseq).isLockedMesh()) continue;
			MeshSequence refSequence = (curList.hasTag(mseq.tag()))?curList.get(mseq.tag()):null;
			if (refSequence==null) refSequence = curList.create(mseq.tag(), mseq.getGeom().tag()); 
			mseq.createReset(refSequence, createGeneratedFeatures);
			
		}
    }
	
	MeshSequence createMeshSequence(String theTag, String geomTag) {
		checkTagIsFree(theTag);
		GeomSequence geom = getModel().geom(geomTag);
		Iterator it = getModel().mesh().iterator();
		while (it.hasNext()){
		   MeshSequence ms = (MeshSequence)it.next();
		   // Any existing import-type sequence on the same geometry blocks creation. The message
		   // depends on whether that sequence already has features.
		   if (ms.getGeom().equals(geom) && ((MeshSequenceImpl)ms).isImportType()){
			   if (ms.getFeature().size()>0) throw new FlException("At_most_one_imported_mesh_per_geometry_is_allowed");
			   throw new FlException("An_empty_geometry_can_have_at_most_one_mesh");
		   }
		}
    	MeshSequenceImpl seq = (MeshSequenceImpl)ModelFactory.eINSTANCE.createMeshSequence();
    	synchronized (seq) {
			seq.tag(theTag);
	    	seq.setGeom(geom);
	    	// The new sequence is tagged, bound to its geometry, flagged NODEACTIVATE and made
	    	// automatic, all before it is registered and initialized.
	    	seq.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
	    	seq.setType(MESH_TYPES.AUTOMATIC);
			updateAllTags(theTag);
			getList().put(makeInternalTag(theTag),seq);
	       	seq.initialize();
		}
		// The study steps that mesh no geometry of this tag yet mesh it with the new sequence.
		for (Object study : getModel().study())
			for (Object step : ((Study)study).feature()) {
				StudyFeature sf = (StudyFeature)step;
				String[] pairs = sf.getStringArray("mesh");
				boolean meshed = false;
				// The mesh setting is a flat list of geometry and mesh tag pairs, so only even
				// indices hold geometry tags. Example: ["g1","mesh1"] counts g1 as meshed. The
				// pair is appended only for steps that contribute physics.
				for (int i = 0; i < pairs.length; i += 2)
					meshed |= pairs[i].equals(geomTag);
				if (!meshed && sf.contributesPhysics())
					sf.set("mesh", ArrayUtil.concat(pairs, new String[] { geomTag, theTag }));
			}
        return seq;  
	}
	
	/**
	 * Runs every sequence in list order.
	 */
	void currentTag() {
		for (Iterator iterator = this.iterator(); iterator.hasNext(); ) {
            MeshSequence ms = (MeshSequence) iterator.next();
            ms.run();
        }
	}

	@Override
	protected String doGetDefaultName() {
        return "Meshes";
    }
    
	@Override
	protected String getOwnModel() {
		return "MeshList";
	}    
    
    @Override
    public MeshSequence doDuplicate(String tag, String dupTag){
    	MeshSequenceImpl sequence = (MeshSequenceImpl)get(dupTag);
    	MeshSequenceImpl newSequence = (MeshSequenceImpl)create(tag, sequence.getGeom().tag());
    	
    	// An automatic source is not copied; the new sequence is returned as created on the same
    	// geometry.
    	if (sequence.isAutomatic()) return newSequence;
    	
		try {
			sequence.doCreateDuplicate(newSequence);
			((MeshFeatureListImpl)sequence.feature()).doCreateDuplicate(newSequence.feature());
		} catch (RuntimeException e) {
			
	    	// If copying the sequence or its features fails, the half-built duplicate is removed
	    	// before the exception is rethrown.
	    	remove(tag);
	    	throw e;
		}
		
		return newSequence;
    }

}

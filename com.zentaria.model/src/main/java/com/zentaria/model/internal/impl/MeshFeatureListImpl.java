/*
 * Keeps the ordered, tag-keyed list of mesh features that sits either directly in a mesh sequence
 * or under a parent mesh feature. It keeps the sequence's current feature, last-built feature and
 * build statuses in step when features are created, removed, moved or cleared. The public mutators
 * create and move first ask the client manager: when this list is not locally writable, the work
 * runs inside a transactional modify callback that also logs a MethodCall to the model history;
 * otherwise createFeature or doMove runs directly. Removing or moving a feature marks the features
 * after the change point for rebuild.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.GEOMSEQUENCE_TYPES;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.MESH_TYPES;
import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.MeshFeatureList;
import com.zentaria.model.internal.MeshNative;
import com.zentaria.model.internal.MeshProblemFeature;
import com.zentaria.model.internal.MeshSelection;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IMapOperation;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.IdTranslator;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.StringArrays;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class MeshFeatureListImpl extends PropFeatureListImpl        
											 implements MeshFeatureList {

    
    protected MeshFeatureListImpl() {
        super();
    }

    @Override
	protected EClass eStaticClass() {
        return ModelPackage.Literals.MESH_FEATURE_LIST;
    }

	public MeshSequence getSequence() {
		return (MeshSequence)eGet(ModelPackage.Literals.MESH_FEATURE_LIST__SEQUENCE, true);
	}

	public void setSequence(MeshSequence newSequence) {
		eSet(ModelPackage.Literals.MESH_FEATURE_LIST__SEQUENCE, newSequence);
	}

	/**
	 * A locked sequence allows nothing. An unlocked sequence allows the mesh sequence operations.
	 * A list nested in a feature allows whatever the parent's operation lists as sub-operations.
	 * Any other container leaves the result null.
	 */
	@Override
	public String[] getAllowedOperations() {
		String[] allowed = null;
		PrimitiveModelEntity container = getContainer();
		if (container instanceof MeshSequence) {
			if (((MeshSequenceImpl) container).isLockedMesh()) {
				allowed = new String[0];
			} else {
				allowed = OperationManager.getAllowedSequenceOperations(
						OperationType.MESH, null);
			}
		} else if (container instanceof MeshFeature) {
			allowed = getFeature().getOperation().getAllowedSubOperations();
		}
		return allowed;
	}

	@Override
	protected OperationType getOperationType() {
		return OperationType.MESH;
	}

	/**
	 * The operation name is not consulted here; the feature only gets this list's sequence, and
	 * createFeature sets its operation ID and tag afterwards.
	 */
	@Override
	protected MeshFeature findAttribute(String s) {
		MeshFeature mf = ModelFactory.eINSTANCE.createMeshFeature();
		mf.setSequence(getSequence());
		return mf;
	}	
	
	@Override
	protected void removeByTag(String tag) {
		// Problem features skip all sequence bookkeeping and use the generic removal.
		if (this.get(tag) instanceof MeshProblemFeature){
			super.removeByTag(tag);
			return;
		}
		PrimitiveModelEntity parent = getContainer();
		String oldFeature;
		MeshSequenceImpl sequence = (MeshSequenceImpl)getSequence();
		oldFeature = null;
		ListIterator lit;
		// At sequence level the search stops with the iterator just past the removed feature, so
		// the later rebuild marking starts right after it.
		if (parent instanceof MeshSequence) {
			MeshFeature mfl = null;
			MeshFeatureList mfeatures = this;
			EMap map = mfeatures.getFeatures();
			lit = map.listIterator();
			while (lit.hasNext()) {
				Map.Entry entry = (Map.Entry) lit.next();
				PropFeature prop = (PropFeature) entry.getValue();
				if (prop.tag().equals(tag)) {
					mfl = (MeshFeature) prop;
					break;
				}
			}
			if (mfl != null) {
			// A feature that is not removable aborts before anything is changed.
			if (!mfl.isRemovable())
				throw new FlException("Feature_cannot_be_removed");
			// If the removed feature is current, the next feature becomes current and is marked
			// for rebuild here, because lit.next() has already consumed it. When it is last, the
			// one before it becomes current. Example: in [A,B,C] with C current, previousIndex is
			// 2, so B at index 1 is chosen. A sole feature leaves no current feature.
			if (sequence.getCurrentFeature().equals(mfl)) {
				if (lit.hasNext()) {
					MeshFeature mf = (MeshFeature) ((Map.Entry) lit.next()).getValue();
					mf.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
					sequence.setCurrentFeature(mf);
				} else
					if (lit.previousIndex() > 0) {				
						sequence.setCurrentFeature((MeshFeature) ((Map.Entry) map.get(lit.previousIndex() - 1))
								.getValue());
					} else {
						sequence.setCurrentFeature(null);
					}
			}
			// If the removed feature was the last one built, oldFeature records the tag of the
			// feature before it, so the sequence can be rebuilt up to that point after the
			// removal.
			if (sequence.getLastBuiltFeature() == mfl) {
				sequence.setLastBuiltFeature(null);
			int idx = index(mfl.tag());
			if (idx >= 1)
				oldFeature = ((PropFeature) ((Map.Entry) this.getFeatures()
						.get(idx - 1)).getValue()).tag();
			}
			}
		}
		else {
			// In a nested list, the parent feature is marked EDITED. The iterator is then advanced
			// through the sequence's top-level features until it has passed the parent.
			MeshFeature mf = (MeshFeature) parent;
			mf.setBuildStatus(FEATURE_STATUS.EDITED);
			EMap list = sequence.getFeature().getFeatures();
			lit = list.listIterator();
			do {
				if (!lit.hasNext())
					break;
				Map.Entry entry = (Map.Entry) lit.next();
				PropFeature prop = (PropFeature) entry.getValue();
				if (prop.equals(mf))
					break;
			} while (true);
		}
		// Every feature after the iterator position, whichever branch set it, is marked
		// NEEDS_REBUILD.
		do {
			if (!lit.hasNext())
				break;
			MeshFeature mf1 = (MeshFeature) ((Map.Entry) lit.next()).getValue();
			mf1.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
		} while (true);
		sequence.setAutogenerated(false);
		super.removeByTag(tag);
		// The run happens only after super.removeByTag, so the rebuild sees the list without the
		// removed feature.
		if (oldFeature != null)
			sequence.run(oldFeature);
	}

	@Override
	public MeshFeature create(final String tag, final String operation) {	
		MeshFeature feature = null;
		final ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) {
			feature = (MeshFeature) manager
					.modify(
							this,
							new ClientManager.TransactionalOperation<MeshFeatureListImpl>() {
								public Object execute(MeshFeatureListImpl listImpl) {
									final History hist = listImpl.getModel().hist();
									MethodCall log = null;
									if (hist.shouldLog()) {
										// The call is recorded before it runs, and its return
										// value is added afterwards, so the history holds the
										// created feature.
										log = new MethodCall(MeshFeatureListImpl.this,
												"create", tag, operation);
									}

									final MeshFeature mf = listImpl.createFeature(tag, operation);

									if (hist.shouldLog()) {
										log.setReturn(mf);
										((HistoryImpl) hist).log(log);
									}
									return mf;
								}
							});
		} else {
			feature = createFeature(tag, operation);
		}
	    return feature; 
	}
	
	/**
	 * Returns the tags of features that report a problem, in list order.
	 */
	public String[] problemNames() {
		return currentTag();
	}

	public void move(String s, int i) {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && !clientManager.isWritable(this)) {
			final String tmpTag = s;
			final int tmpIndex = i;
			clientManager
					.modify(
							this,
							new ClientManager.TransactionalOperation<MeshFeatureListImpl>() {
								public Object execute(
										MeshFeatureListImpl listImpl) {
									History hist = listImpl.getModel()
											.hist();
									MethodCall log = null;
									if (hist.shouldLog()) {
										// The target index is boxed so it can be stored with the
										// tag as the logged arguments.
										log = new MethodCall(
												MeshFeatureListImpl.this,
												"move",
												new Object[] {
														tmpTag,
														Integer
																.valueOf(tmpIndex) });
									}
									listImpl.doMove(tmpTag, tmpIndex);
									if (hist.shouldLog()) {
										((HistoryImpl) hist)
												.log(log);
									}
									return null;
								}

							});
		} else {
			doMove(s, i);
		}
	}

	/**
	 * Each element is cast to MeshFeature, so the list must hold only mesh features.
	 */
	String[] currentTag() {
		FlStringList meshlist = new FlStringList();
		for (Iterator iterator = this.iterator(); iterator.hasNext();) {
			PropFeature propfeature = (PropFeature) iterator.next();
			if (((MeshFeature) propfeature).hasProblem())
				meshlist.add(propfeature.tag());
		}

		return meshlist.toArray();
	}
	
	@Override
	protected MeshFeature createFeature(String tag, String id) {
		// The given id is translated to an operation ID. MeshSizeDefault is accepted only at
		// sequence level, and only while that sequence is creating its size defaults. Every other
		// operation must appear in getAllowedOperations, or an FlException naming the operation is
		// thrown before the list changes.
		String s2 = IdTranslator.getInstance().translate(getFeatureType(), id);
		String[] allowed;
		if (s2.equals("MeshSizeDefault")) {
			if (getContainer() instanceof MeshSequence
					&& ((MeshSequenceImpl) getContainer())
							.isCreatingSizeDefaults()) {
				allowed = new String[] { "MeshSizeDefault" };
			} else {
				allowed = new String[0];
			}
		} else {
			allowed = getAllowedOperations();
		}
		if (!StringArrays.contains(allowed, s2)) {
			FlException flexception = new FlException(
					"Operation_cannot_be_created_in_this_context");
			flexception.addParameterPair("Operation", s2);
			throw flexception;
		}
		checkTagIsFree(tag);
		MeshFeature mfeat = findAttribute(s2);
		mfeat.tag(tag);
		updateAllTags( tag );
		((PropFeatureImpl) mfeat).setOperationID(s2);

		PrimitiveModelEntity container = getContainer();
		if (container instanceof MeshSequenceImpl) {

			MeshSequenceImpl mesh = (MeshSequenceImpl) container;
			// An Import feature makes the geometry sequence defined by the mesh.
			if (s2.equals("Import"))
				mesh.getGeom().setSequenceType(
						GEOMSEQUENCE_TYPES.DEFINED_BY_MESH);
			// Unless an automatic sequence is being built, a normal feature first runs the
			// geometry. For an automatic sequence it then removes every feature but the first,
			// working from the end so the indices stay valid (with 4 features, indices 3, 2 and 1
			// are removed). It resets the current and last-built features and switches the
			// sequence to MANUAL.
			if (!mesh.isCreatingAutoSequence()) {
				if (!s2.equals("MeshSizeDefault")) {
					mesh.getGeom().run();
					if (mesh.getType() == MESH_TYPES.AUTOMATIC) {

						for (int i = mesh.feature().size() - 1; i > 0; i--) {
							mesh.getFeature().getFeatures().remove(i);
						}
						mesh.setLastBuiltFeature(null);
						if (mesh.feature().size() == 1) {
							mesh
									.setCurrentFeature((MeshFeature) ((Map.Entry) mesh
											.getFeature().getFeatures().get(0))
											.getValue());
						} else {
							mesh.setCurrentFeature(null);
						}
						mesh.setType(MESH_TYPES.MANUAL);
					}
				}
				mesh.setAutogenerated(false);
			}
			// The new feature goes right after the current feature. Example: in [A,B,C] with B
			// current, idx becomes 1 at A and 2 at B, so the insertion is at 2. An empty list or
			// no current feature gives 0, the front. A current feature that is not found gives the
			// list size, the end.
			int idx = 0;
			EMap list = getList();
			if (!list.isEmpty()) {
				MeshFeature feature3 = mesh.getCurrentFeature();
				if (feature3 != null) {
					Iterator it = list.iterator();
					while (it.hasNext()) {
						++idx;
						if (((MeshFeature) ((Map.Entry) it.next()).getValue())
								.equals(feature3))
							break;
					}
				}
			}

			// The entry is built by hand with the internal key so that it can be inserted at idx
			// instead of appended. If initialize fails, the tag registration, the name and the
			// entry are undone before the exception is rethrown.
			synchronized (mfeat) {
				PropFeatureEntryImpl propfeatureentryimpl = (PropFeatureEntryImpl) ((ModelFactoryImpl) ModelFactory.eINSTANCE)
						.createPropFeatureEntry();
				propfeatureentryimpl.setKey(makeInternalTag(tag));
				propfeatureentryimpl.setValue(mfeat);
				getFeatures().add(idx, propfeatureentryimpl);
				try {
					((PropFeatureImpl) mfeat).initialize();
				} catch (FlException fle) {
					updateAllTagsOnRemove(tag);
					getAllNames().removeKey(mfeat.name());
					EMap mtragMap = getModelTag2InternalTag();
					((EMap)getFeatures()).removeKey(mtragMap.get(tag));
					mtragMap.removeKey(tag);
					throw fle;
				}

			}

			// The first geometry-filtering feature in a sequence without defaults triggers
			// creation of the size defaults and a status update. A MeshObject feature on an empty
			// geometry is the exception.
			if (!mesh.getHasDefaults()){
				IMeshOperation opr = (IMeshOperation) mfeat.getOperation();
				if (opr.filterGeometry(true))
					if (!(opr.getID().equals("MeshObject") && mesh.getGeom().isEmpty())){
						mesh.createMeshSizeDefaults();
						mesh.updateFeatureStatuses();
				 }
			}
			// The new feature always becomes current at sequence level.
			mesh.setCurrentFeature(mfeat);
		} else {
			MeshFeature parentfeature = (MeshFeature) container;
			MeshSequenceImpl mesh = (MeshSequenceImpl) parentfeature.getSequence();
			// A sub-feature also rebuilds the geometry and makes the sequence manual, unless an
			// automatic sequence is being built.
			if (!mesh.isCreatingAutoSequence()) {
				mesh.getGeom().run();
				mesh.setAutogenerated(false);
				mesh.setType(MESH_TYPES.MANUAL);
				
			}

		
			try {
				synchronized (mfeat) {
					// Sub-features are put at the end of the map rather than after a current
					// feature.
					getFeatures().put(makeInternalTag(tag), mfeat);
					((PropFeatureImpl) mfeat).initialize();
				}
				// A mapping sub-feature is set up from the geometry, the parent's operation
				// dimension and the parent's source and destination selections.
				if (mfeat.getOperation() instanceof IMapOperation) {
					checkMapFeatureCount();
					IMapOperation maps = (IMapOperation) mfeat.getOperation();
					int opdim = ((IMeshOperation) parentfeature.getOperation())
							.getOperationDimension();
					maps.initDefaults(mesh.getGeom(), mfeat, opdim, parentfeature.selection("source"), parentfeature.selection("destination"));
				} else {
					String opId = mfeat.getOperation().getID();
					// A Size sub-feature copies the parent's selection. Remaining or
					// whole-geometry selections become all geometry. Otherwise a named selection
					// is reused, or else only the entities of the first listed dimension are
					// copied. An empty parent selection is left alone.
					if (opId.equals("Size")){
						MeshSelection mesel = parentfeature.selection();
						if (mesel.isRemaining() || mesel.isGeom()){
							mfeat.selection().allGeom();
						} else if (!mesel.isEmpty()) {
							if (mesel.named().length()>0){
								mfeat.selection().named(mesel.named());
							} else {
								int[] dim = mesel.dimension();
								if (dim.length>0){
									int d = dim[0];	
									mfeat.selection().geom(d).set(mesel.entities(d));
								}
							}
						}
					}
				}
			} catch (FlException fle) {
				// The same rollback as at sequence level undoes a failed initialize or setup, so a
				// failed create leaves no half-registered tag.
				updateAllTagsOnRemove(tag);
				getAllNames().removeKey(mfeat.name());
				EMap mtragMap = getModelTag2InternalTag();
				((EMap)getFeatures()).removeKey(mtragMap.get(tag));
				mtragMap.removeKey(tag);
				throw fle;
			}

		}
		return mfeat;
	}

	@Override
	public void doClear() {
		MeshSequenceImpl container = (MeshSequenceImpl)getSequence();
		MeshFeature defaults = container.getSizeDefaultFeature();
		// The flag is dropped first because super.doClear would otherwise keep the size-default
		// feature.
		if (defaults!=null) // allow removal
			defaults.getEntityFlags().remove(ModelEntityFlags.NOREMOVE.getLiteral());
		super.doClear();
		container.setMeshnative(null);
		// Geometry info is reset only when it is the mesh's native info, so other geometry info
		// survives the clear.
		if (container.getGeom().getGeomInfo() instanceof MeshNative)
			container.getGeom().setGeomInfo(null);
		container.setCurrentFeature(null);
		container.setLastBuiltFeature(null);
		container.setLockedMesh(false);
	}

	@Override
	protected String getOwnModel() {
		return "MeshFeatureList";
	}
    
    @Override
	PropFeature createLike(String tag, PropFeature model){
    	// A size-default model maps to the existing default feature when this list holds just one
    	// feature and the sequence already has defaults. Otherwise it maps to a new Size feature
    	// selecting the whole geometry by tag. Any other model is recreated with its own operation
    	// ID.
    	if (model.getOperationID().equals("MeshSizeDefault")){
    		final MeshSequenceImpl sequence = (MeshSequenceImpl) getSequence();
    		if (size() ==1 && sequence.getHasDefaults()) {
    			return sequence.getSizeDefaultFeature();
    		}
    		PropFeature feature = create(tag, "Size");
    		feature.selection().geom(getSequence().getGeom().tag());
    		return feature;
		}
    	else 
			return create(tag, model.getOperationID());
    }

    public void doMove(String featureTag, int toIndex){
    	EMap fortsLst = this.getFeatures();
    	int defaults = 0;
    	// check if default feature and then bypass shift of index
		for (Iterator iterator = this.iterator(); iterator.hasNext();) {
			PropFeature feature = (PropFeature) iterator.next();
			if (!feature.getOperationID().equals("MeshSizeDefault")) break;
			if (feature.tag().equals(featureTag)) return;
		    defaults++;
		}
		((MeshSequenceImpl)getSequence()).setAutogenerated(false);
		// keep the size default features first
		if (toIndex<defaults) toIndex = defaults;
		if (toIndex>=fortsLst.size()) toIndex = fortsLst.size()-1;

		int oldIndex = index(featureTag);
		// Features from the smaller of the old and new positions onward are affected by the move,
		// so rebuild marking starts there.
		int lowIndex = Math.min(oldIndex, toIndex);
		
		getEntityByTag(this, featureTag, "feature");
		getFeatures().move(toIndex, this.index(featureTag));
		
		PrimitiveModelEntity pme = (PrimitiveModelEntity)this;

		// The loop walks up the containers until it reaches the list that sits in the sequence.
		// For each enclosing feature it switches to that feature's list and to the feature's
		// position in it, so rebuild marking starts at the outermost affected top-level feature.
		while(pme!=null) {
			if (pme.getContainer() instanceof MeshSequence) {
				for (int i = lowIndex; i < fortsLst.size(); i++) {
					MeshFeature mf = (MeshFeature)((Map.Entry)fortsLst.get(i)).getValue();
				    mf.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
				}
				return;
			}
			
			if (pme instanceof MeshFeature) {
				MeshFeature mf = (MeshFeature)pme;
				MeshFeatureList mfl = (MeshFeatureList)pme.getContainer();
				fortsLst = (EMap)mfl.getFeatures();
				lowIndex = mfl.index(mf.tag());
			}
			pme = pme.getContainer();
		}
    }
    
    @Override
    protected PropFeature resolveFeaturePath(String[] featureTrace, Model model) {
    	// The trace is a mesh sequence tag, then a top-level feature tag, then nested feature
    	// tags; for example ["mesh1","f1","s1"] resolves s1 under f1 in mesh1.
    	if (featureTrace.length<2) throw new FlException("Found_no_feature_to_copy");
    	MeshFeature mf = model.mesh(featureTrace[0]).feature(featureTrace[1]);
    	for (int i = 2; i <featureTrace.length; i++) {
			mf = mf.feature(featureTrace[i]);
		}
	    return mf;
    }
 
}

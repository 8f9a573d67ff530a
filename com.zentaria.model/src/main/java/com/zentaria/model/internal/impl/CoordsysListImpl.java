/*
 * Manages the model's coordinate systems as property features, each bound to a geometry.
 * createCoordsys stores the geometry in currentGeom, and findAttribute reads that field when
 * createFeature asks for a new instance, so the two must run in that order on one call path.
 * Initialization adds a boundary system that cannot be removed to each geometry it applies to,
 * then listens for frame additions, to cover new main geometries, and for removals of coordinate
 * systems, to update physics variables. Removing a system resets any boundary system that named it
 * as master, and createReset aligns the template's boundary-system tags with this list's tags.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.CoordsysList;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.operations.CoordsysID;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;

public class CoordsysListImpl extends PropFeatureListImpl implements CoordsysList {

	/**
	 * Rather than pass around the geometry during the creation of the feature,
	 * we'll use this reference instead.
	 */
	private GeomSequence currentGeom;
	
	protected CoordsysListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.COORDSYS_LIST;
	}
	
	public Coordsys create(String tag, String geom, String operationId) {
		
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String tagCopy = tag;
		final String geomCopy = geom;
		final String operationIdCopy = operationId;

		// The direct and transactional paths both call createCoordsys. Only the transactional path
		// logs the call and its result to history.
		if (clientManager != null && !clientManager.isWritable(this)) {
			Object retObj = clientManager.modify(this, new ClientManager.TransactionalOperation<CoordsysListImpl>() {
				@Override
				public Object execute(CoordsysListImpl target) {
					Model model = target.getModel();
					History h = model.hist();
					MethodCall log = null;
					if (h.shouldLog())  {
						log = new MethodCall(CoordsysListImpl.this, "create",(Object) tagCopy, (Object) geomCopy, (Object) operationIdCopy);
					}
					Coordsys ret = target.createCoordsys(tagCopy, geomCopy, operationIdCopy);
					if (h.shouldLog()) {
						log.setReturn(ret);
						((HistoryImpl)h).log(log);
					}
					return ret;
				} });
			return (Coordsys) retObj;
		} else {
			return createCoordsys(tag, geom, operationId);
		}
    }
	
	public void move(String tag, int pos) {
		
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String tagCopy = tag;
		final int posCopy = pos;
		
		// Same routing as create, but nothing is returned, so the logged MethodCall carries no
		// return value.
		if (clientManager != null && !clientManager.isWritable(this)) {
			clientManager.modify(this, new ClientManager.TransactionalOperation<CoordsysListImpl>() {
				@Override
				public Object execute(CoordsysListImpl target) {
					Model model = target.getModel();
					History h = model.hist();
					MethodCall log = null;
					if (h.shouldLog())  {
						log = new MethodCall(CoordsysListImpl.this, "move",(Object) tagCopy, (Object) posCopy);
					}
					target.moveToPosition(tagCopy, posCopy);
					if (h.shouldLog()) {
						((HistoryImpl)h).log(log);
					}
					return null;
				} });
		} else {
			moveToPosition(tag, pos);
		}
	}
	void moveToPosition(String tag, int pos) {
		moveEntity(tag, pos, "coordinate_system");
	}
	
	@Override
	public Coordsys create(String tag, String operationId) {
		// The two-argument create always throws, because a coordinate system cannot be created
		// without a geometry.
		throw new FlException("Undefined_create_method");
	}
	
	/**
	 * This does the work for the create() method.
	 */
	Coordsys createCoordsys(String tag, String geom, String operationId) {
		currentGeom = getModel().geom(geom);
		// Matches operationId against each CoordsysID id, ignoring case, and replaces it with the
		// id's exact spelling. operationId must not be null.
		for (CoordsysID id : CoordsysID.values()) {
			if (id.id().toUpperCase(Locale.ENGLISH).equals(operationId.toUpperCase(Locale.ENGLISH))) {
				operationId = id.id();
				break;
			}
		}
		Coordsys coordsys = (Coordsys) createFeature(tag, operationId);
		// Cleared right after creation so that later findAttribute calls do not reuse this
		// geometry.
		currentGeom = null;
		// Any system that is not a scaling system is flagged NODEACTIVATE.
		if (!CoordsysID.valueOf(operationId).isScalingSystem()) {
			coordsys.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
		}
		return coordsys;
	}
	
	@Override
	PropFeature createLike(String newTag, PropFeature feature) {
		// Copies the geometry and operation id of the given feature under the new tag.
		return create(newTag, ((Coordsys) feature).geom(), feature.getOperationID());
	}
	
	@Override
	public void doInitialize() {
		currentTag();
		// History is off while the boundary systems are added automatically, and the finally block
		// turns it back on even if creation throws.
		getModel().hist().disable();
		try {
			for (GeomSequence geom : getModel().geom()) {
				if (geom.getSdim() < 2) {
					continue; // No boundary systems for sdim < 2.
				}
				SDimType sdim = SDimType.settingsToType(geom.getSdim(), geom.isAxisymmetric());
				if (!CoordsysID.Boundary.appliesToSDimType(sdim)) {
					continue; // Boundary system does not apply.
				}
				Coordsys boundarysys = create(uniquetag("sys"), geom.tag(), CoordsysID.Boundary.id());
				// Flagged NOREMOVE, so isRemovable reports false; createReset relies on this to
				// recognize boundary systems.
				boundarysys.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
			}
		} finally {
			getModel().hist().enable();
		}
	}

	@Override
	public void createReset(PropFeatureList withCreateTemplate,
			boolean derivedColPads) {
		// For boundary systems:
		// 1) Find the boundary system tag used per geometry in this list.
		// 2) If it differs from the one in the template, rename the template's system
		//    to that tag (renaming any template system already holding that tag first).
		// 3) Template boundary systems for geometries without one here are renamed
		//    to "obsolete_<tag>".
		String boundSysOperationID = CoordsysID.Boundary.id();
		Map<String, String> tagPerGeom = new HashMap<String, String>();
		// Only the first boundary system found for a geometry is recorded. Features that are not
		// Coordsys instances fall under the null key.
		for (PropFeature feat : getFeatures().values()) {
			String geomTag = (feat instanceof Coordsys) ? ((Coordsys) feat).geom() : null; 
			boolean isBoundarySys = (!feat.isRemovable()) &&
					feat.getOperationID().equalsIgnoreCase(boundSysOperationID);
			if (!tagPerGeom.containsKey(geomTag) && isBoundarySys) {
				tagPerGeom.put(geomTag, feat.tag());
			}
		}
		List<String> obsoleteTags = new ArrayList<String>();
		for (PropFeature feat : withCreateTemplate) {
			String geomTag = (feat instanceof Coordsys) ? ((Coordsys) feat).geom() : null;
			boolean isBoundarySys = (!feat.isRemovable()) &&
					feat.getOperationID().equalsIgnoreCase(boundSysOperationID);
			if (!isBoundarySys) {
				continue;
			}
			if (!tagPerGeom.containsKey(geomTag)) {
				obsoleteTags.add(feat.tag());
			} else {
				// If this list uses "sys2" for geometry g and the template uses "sys1", a template
				// system already named "sys2" is first moved to a unique tag, and then "sys1" is
				// renamed "sys2".
				if (!feat.tag().equals(tagPerGeom.get(geomTag))) {
					if (withCreateTemplate.hasTag(tagPerGeom.get(geomTag))) {
						withCreateTemplate.get(tagPerGeom.get(geomTag))
							.tag(withCreateTemplate.uniquetag(tagPerGeom.get(geomTag)));
					}
					feat.tag(tagPerGeom.get(geomTag));
				}
			}
		}
		// Obsolete renames are applied only after the scan over the template is finished.
		for (String obsTag : obsoleteTags) {
			withCreateTemplate.get(obsTag).tag("obsolete_" + obsTag);
		}
		super.createReset(withCreateTemplate, derivedColPads);
	}

	@Override
	public void reInitializeThis(boolean completeReport) {
		if (completeReport) {
			currentTag();
		}
	}

	@Override
	protected void removeByTag(String tag) {
		// Labeled items are cleaned up only for a matching system that is removable, and this
		// happens before the system itself is removed.
		for (PropFeature attr : getList().values()) {
			if (attr.tag().equals(tag) && attr.isRemovable()) {
				ModelInternalUtil.removeLabeledItems(getModel(), attr);	
			}
		}
		super.removeByTag(tag);
		// Reset boundary systems whose master system was the removed one.
		for (Coordsys sys : (Iterable<Coordsys>) (Iterable) getModel().coordSystem()) {
			if (!sys.getOperationID().equals(CoordsysID.Boundary.id())) {
				continue;
			}
			if (!sys.masterSystem().equals(tag)) {
				continue;
			}
			sys.masterSystem("globalCartesian");
		}
	}
	
	private void currentTag() {
		Model model = getModel();
		model.getModelEventManager()
				.addListEventHandler(model.frame(), LIST_EVENT_TYPES.ADD, this, "frame_added", false);
		// Both handlers are registered with this list as target, and handleEvent tells them apart
		// by tag.
		model.getModelEventManager().addListEventHandler(this, LIST_EVENT_TYPES.REMOVE, this, "CoordsysRemoved", false);
	}

	@Override
	public void handleEvent(ModelEntityListEvent event) {
		if (event.getTag().equals("frame_added")) {
			Model model = getModel();
			GeomSequence addedFrameSeq = ((Frame) event.getObject()).getGeom();
			if (addedFrameSeq.getSdim() < 2) {
				return;
			}
			if (!addedFrameSeq.isMainGeometry()) {
				return;
			}
			// We have a new main geometry - add a boundary system unless
			// one already exists for it
			boolean doSkip = false;
			// A boundary system already bound to the new geometry's tag makes the handler add
			// nothing, so there are no duplicates.
			for (Coordsys sys : (Iterable<Coordsys>) (Iterable) model.coordSystem()) {
				if (sys.getOperationID().equals(CoordsysID.Boundary.id())) {
					if (sys.geom().equals(addedFrameSeq.tag())) {
						doSkip = true;
						break;
					}
				}
			}
			if (!doSkip) {
				Coordsys boundsys = create(uniquetag("sys"), addedFrameSeq.tag(), CoordsysID.Boundary.id());
				boundsys.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
			}
		} else if ("CoordsysRemoved".equals(event.getTag())) {
		    Model m = getModel();
		    ModelEntity sys = (ModelEntity) event.getObject();
		    // Physics variable data is updated for the removed system.
		    m.physics().getVarData().updateVariables(sys,true,true);
		}
	}

	@Override
	protected PropFeature findAttribute(String operationType) {
		// The operation type is ignored. The new instance is bound to the geometry set by
		// createCoordsys, and outside that call currentGeom is null.
		Coordsys coordsys = ModelFactory.eINSTANCE.createCoordsys();
		((CoordsysImpl) coordsys).setGeom(currentGeom);
		return coordsys;
	}
	
	@Override
	public String[] getAllowedOperations() {
		return OperationManager.getAllowedSequenceOperations(OperationType.COORDSYS, null);
	}
	
	@Override
	protected OperationType getOperationType() {
		return OperationType.COORDSYS;
	}
	
	@Override
	protected String getOwnModel() {
		return "CoordsysList";
	}
	
}

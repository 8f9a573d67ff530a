/*
 * Constraint entity whose node stores a list of shape references, a global count and a child list
 * of constraint features. On initialize and re-initialize it registers itself for REMOVECHILD
 * events on the model's shape container. When a referenced shape is removed, every parameter value
 * of every feature drops the row at that shape's position, and only then is the reference removed.
 * Setting shapes stores -1 as the global count, and setting a global count clears the shape
 * references, so each setting replaces the other.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.data.primitive.ParamValuePrim;
import com.zentaria.model.dbimodel.Constr;
import com.zentaria.model.dbimodel.ConstrFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.ConstrMethod;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ReInitInfo;

import java.util.List;

/**
 * Constr implementation.
 */
public class ConstrDb extends ModelEntityDb implements IEventHandler, Constr {

	protected ConstrDb(Node node) {
		super(node);
	}

	@Override
	public void doInitialize() {
		// Registration happens in both initialization paths so the handler stays attached after a
		// re-initialization.
		registerShapeListener();
	}

	@Override
	protected void reInitializeThis(ReInitInfo info) {
		registerShapeListener();
	}

	private void registerShapeListener() {
		Model model = getModel();
		model.metaUtil().getModelEventManager().addEventHandler(
			model.shape(), "ShapeRemoved", this, NODE_EVENT_TYPES.REMOVECHILD, 
			MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, false);
	}	
	
	@Override
	protected void handleNodeEvent(NodeEvent event) {
		// Only events registered under the "ShapeRemoved" tag are handled; any other tag is
		// ignored.
		if ("ShapeRemoved".equals(event.getTag())) {
			List<ShapeDb> shapes = getShapes();
			for (PrimitiveModelEntity child : event.getRemovedEntities()) {
				// A result of -1 means this constraint does not reference the removed entity, so
				// nothing is changed.
				int removedOrder = shapes.indexOf(child);
				if (removedOrder >= 0) {
					for (ConstrFeature con : feature()) {
						for (ParamValue pV : con.getParamValues()) {
							String[][] old = pV.getValue();
							// The new table has one row fewer than the current shape list; for
							// example, with 3 shapes and removedOrder 1, old rows 0 and 2 become
							// new rows 0 and 1.
							String[][] value = new String[shapes.size() - 1][];
							// Both copy loops also stop at old.length, so a table shorter than the
							// shape list leaves its trailing entries null instead of failing.
							for (int i = 0; i < removedOrder && i < value.length && i < old.length; i++)		
								value[i] = old[i];
							for (int i = removedOrder + 1; i < value.length + 1 && i < old.length; i++)
								value[i - 1] = old[i];
							((ParamValuePrim) pV).set(new ParamValuePrim(con, pV.getTag(),
								value, null));
						}
					}
					// The reference is removed only after all features are rewritten, because
					// shapes.size() above must still count the removed shape.
					shapes.remove(child);
				}
			}
		}
	}
	
	@Override
	public ConstrMethod method() {
		return (ConstrMethod) resolveMethod();
	}
	
	private void setGlobalCount(int nGlobal) {
		node.dSet("nglobal", nGlobal);
	}
	
	@Override
	public List<ShapeDb> getShapes() {
		// A new wrapper over the stored DReference list is built on each call.
		return new DRefListWrapper<>(getShapeRefs());
	}

	private List<DReference> getShapeRefs() {
		return (List<DReference>)node.dGet("shapes");
	}
	
	@Override
	public Constr shape(String[] shapes) {
        try (ModelDbUtil.MethodHandle logger = ModelDbUtil.beginHistoryLog(this, new Object[]{shapes})) {
        	method().shape(shapes, getShapes());
            // Assigning explicit shapes stores -1 as the global count.
            setGlobalCount(-1);
			return logger.completeLog(this);
        }
	}

	@Override
	public String[] shape() {
		List<DReference> shapedrf = getShapeRefs();
		String[] shapes = new String[shapedrf.size()];
		int counter = 0;
		for (DReference r : shapedrf) {
			// Each reference is resolved to its entity, and the entity's tag is taken, in stored
			// order.
			shapes[counter++] = r.resolve().tag();
		}
		return shapes;
	}
	
	@Override
	public int global() {
		// Unboxing throws NullPointerException if "nglobal" has never been stored.
		return (Integer)node.dGet("nglobal");
	}
	
	@Override
	public Constr global(int i) {
        try (ModelDbUtil.MethodHandle logger = ModelDbUtil.beginHistoryLog(this, i)) {
        	// The explicit shape references are cleared before the count is stored, so a global
        	// constraint keeps no shape list.
        	getShapeRefs().clear();
        	setGlobalCount(i);
            return logger.completeLog(this);
        }
	}
	
	@Override
	public ConstrFeatureListDb feature() {
		return (ConstrFeatureListDb)getChildEntity("feature", "ConstrFeatureList");
	}

	@Override
	public ConstrFeature feature(String tag) {
		return (ConstrFeature)findEntity(feature(), tag, "constraint_feature");
	}
	
	@Override
	public void createReset(Constr fc, boolean restrictedCopy) {
		// Common entity state is reset first, then this constraint's feature list is reset from
		// the source constraint's features.
		createResetCommon(fc, restrictedCopy);
		feature().createReset(fc.feature(), restrictedCopy);
	}	

	@Override
	protected String doGetDefaultName() {
		return null;
	}

	@Override
	protected String docMarkerText() {
		return "Constr";
	}
	
	@Override
	public ConstrFeature create(String tag) {
        try (ModelDbUtil.MethodHandle logger = ModelDbUtil.beginHistoryLog(this, tag)) {
        	// Unlike the other logged methods here, the created feature is returned directly
        	// rather than passed through completeLog.
        	return feature().create(tag);
        }	
	}	
}

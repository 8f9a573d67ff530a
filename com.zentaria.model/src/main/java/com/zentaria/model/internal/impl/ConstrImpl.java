/*
 * Implements a constraint entity that keeps an ordered list of shapes and a lazily created list of
 * constraint features, each holding parameter values stored as arrays with one row per shape.
 * Initialization, and a complete reinitialization, subscribe this constraint to REMOVE events on
 * the model's shape list. When a listed shape is removed, every feature parameter drops that
 * shape's row before the shape leaves the list, so rows stay aligned with shape indexes.
 * shape(String[]) replaces the shape set in place, and shape() returns the current shape tags in
 * list order.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Constr;
import com.zentaria.model.internal.ConstrFeature;
import com.zentaria.model.internal.ConstrFeatureList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.Shape;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class ConstrImpl extends ModelEntityImpl implements Constr {

	protected ConstrImpl() {
		super();
	}

	@Override
	public void doInitialize() {
		getModifiedBy();
	}

	@Override
	protected void reInitializeThis(boolean completeReport) {
		if (completeReport) {
			getModifiedBy();
		}
	}

	/**
	 * Registers this constraint as the handler, tagged "ShapeRemoved", for REMOVE events on the
	 * model's shape list; handleEvent dispatches on that tag.
	 */
	private void getModifiedBy() {
		Model model = getModel();
		model.getModelEventManager()
				.addListEventHandler(model.shape(), LIST_EVENT_TYPES.REMOVE, this, "ShapeRemoved", false);
	}

	@Override
	public void handleEvent(ModelEntityListEvent event) {
		if ("ShapeRemoved".equals(event.getTag())) {
			EList<Shape> ls = getShapes();
			// A removed shape that is not in this constraint's list gives -1 and leaves the
			// constraint untouched.
			int indexOf = ls.indexOf(event.getObject());
			boolean shouldChange = (indexOf >= 0);
			if (shouldChange) {
				Iterator<ConstrFeature> it = getFeature().iterator();
				while (it.hasNext()) {
					ConstrFeature cfeature = it.next();
					for (ParamValue paramValue : (Collection<ParamValue>) (Collection) cfeature.getParam().values()) {
						String[][] old = paramValue.getValue_2();
						// With three shapes and the one at index 1 removed, newVal has length 2:
						// the first loop copies old[0] to newVal[0], and the second copies old[2]
						// to newVal[1]. A row missing from a shorter old array stays null.
						String[][] newVal = new String[ls.size() - 1][];
						for (int i = 0; i < indexOf && i < newVal.length && i < old.length; i++) {
							 newVal[i] = old[i];
						}
						for (int i = indexOf + 1; i < newVal.length + 1 && i < old.length; i++) {
							newVal[i - 1] = old[i];
						}
						paramValue.setValue(newVal);
					}
				}
				// The shape leaves the list only after the arrays are rebuilt, because indexOf and
				// ls.size() above must still count it.
				ls.remove(event.getObject());
			}
		}
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.CONSTR;
	}

	@SuppressWarnings("unchecked")
	public EList<Shape> getShapes() {
		return (EList<Shape>) eGet(ModelPackage.Literals.CONSTR__SHAPES, true);
	}

	public ConstrFeatureList getFeature() {
		// The feature list is created on first access and attached to this entity's model, so
		// callers never receive null.
		if (getFeatureGen() == null) {
			ConstrFeatureList list = ModelFactory.eINSTANCE
					.createConstrFeatureList();
			list.setModel(getModel());
			setFeature(list);
		}
		return getFeatureGen();
	}
	
	public ConstrFeatureList getFeatureGen() {
		return (ConstrFeatureList) eGet(
				ModelPackage.Literals.CONSTR__FEATURE, true);
	}

	public void setFeature(ConstrFeatureList newFeature) {
		eSet(ModelPackage.Literals.CONSTR__FEATURE, newFeature);
	}

	public Constr shape(String[] shapeTags) {
		
		ClientManager clientManager = ClientServerUtil.getClientManager();
		final String[] shapeTagsCopy = shapeTags;
		
		// Without a client manager, or when this entity is writable, the change is applied
		// directly. Otherwise it runs as a transactional operation through modify, and a
		// MethodCall with its return value is logged to the model history when logging is on.
		if (clientManager != null && !clientManager.isWritable(this)) {
			Object retObj = clientManager.modify(this, new ClientManager.TransactionalOperation<ConstrImpl>() {
				@Override
				public Object execute(ConstrImpl target) {
					Model model = target.getModel();
					History h = model.hist();
					MethodCall log = null;
					if (h.shouldLog())  {
						log = new MethodCall(ConstrImpl.this, "shape",(Object) shapeTagsCopy);
					}
					Constr ret = target.assignShapes(shapeTagsCopy);
					if (h.shouldLog()) {
						log.setReturn(ret);
						((HistoryImpl)h).log(log);
					}
					return ret;
				} });
			return (Constr) retObj;
		} else {
			return assignShapes(shapeTags);
		}
    }

	@Override
	public String[] shape() {
		return findContainingModel();
	}

	@Override
	public ConstrFeatureList feature() {
		return getFeatureList();
	}

	@Override
	public ConstrFeature feature(String tag) {
			return applyVersion(tag);
	}
	
	@Override
	public void createReset(Constr withCreateTemplate, boolean derivedColPads) {
		createResetCommon(withCreateTemplate, derivedColPads);
		// The template must be a ConstrImpl, because its feature list is read through the cast.
		getFeature().createReset(((ConstrImpl) withCreateTemplate).getFeature()
				, derivedColPads);
	}

	Constr assignShapes(String[] shapeTags) {
        List<Shape> shapes = new ArrayList<Shape>(); 
        Model model = getModel();
        for (String tag : shapeTags) {
        	// A null or empty tag throws before this constraint's shape list is touched.
        	if ((tag == null) || (tag.length() == 0)) {
    			throw new IllegalArgumentException("Illegal_argument");
    		}    
        	
        	shapes.add(model.shape(tag));
        }

        // For current [A,B,C] and tags [C,D]: A and B are removed, with i stepped back after each
        // removal so no element is skipped; C stays and is dropped from the pending list; D is
        // then appended, giving [C,D]. Kept shapes retain their order.
        EList<Shape> current = getShapes();
        for (int i = 0; i < current.size(); i++) {
        	Shape s = current.get(i);
        	if (shapes.contains(s)) {
        		shapes.remove(s);
        	}else {
        		/* Remove */
        		current.remove(i);
        		i--;
        	}
        }
        current.addAll(shapes);
        return this;
	}

	String[] findContainingModel() {
		EList<Shape> shapes = getShapes();
		String ret[] = new String[shapes.size()];
		int i = 0;
		for (Shape shape : shapes) {
			ret[i] = shape.tag();
			i++;
		}

		return ret;
	}
	
	ConstrFeatureList getFeatureList() {
		return getFeature();
	}

	ConstrFeature applyVersion(String tag) {
		return (ConstrFeature) getEntityByTag(getFeature(), tag, "constraint_feature");
	}

	@Override
	protected String doGetDefaultName() {
		return null;
	}
	
	@Override
	protected String getOwnModel() {
		return "Constr";
	}
	
	@Override
	public List<String> toElementSyntax() {
		// An inactive constraint contributes no lines. Otherwise each feature's lines are
		// concatenated in feature-list order.
		if (!isActive()) {
			return new ArrayList<String>(0);
		}
		List<String> strings = new ArrayList<>();
		ConstrFeatureList feats = getFeature();
		for (ConstrFeature f : feats) {
			strings.addAll(((ConstrFeatureImpl) f).toElementSyntax());
		}
		return strings;
	}
}

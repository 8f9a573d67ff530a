/*
 * Holds a map of Coeff objects keyed by tag, and keeps each coeff's field list in step with the
 * model's field list by listening for field removals. New coeffs are made through create: if a
 * client manager exists and this list is not writable, the insert runs inside
 * cDOClientManager.modify and, when history logging is on, is recorded as a MethodCall with its
 * return value. Otherwise insertCoeff runs directly and nothing is logged. createReset copies the
 * non-derived coeffs into another list, reusing any coeff with the same tag.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Coeff;
import com.zentaria.model.internal.CoeffList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class CoeffListImpl extends ModelEntityListImpl<Coeff> implements CoeffList {

	protected CoeffListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.COEFF_LIST;
	}

	@Override
	public EMap<String,Coeff> getList() {
		return getCoeffs();
	}

	@Override
	public void doInitialize() {
		// The handler is registered here, and reInitializeThis registers it again only when clones
		// are involved.
		registerFieldRemovedHandler();
	}

	@Override
	protected void reInitializeThis(boolean withClones) {
		if (withClones)
			registerFieldRemovedHandler();
	}

	@Override
	public void handleEvent(ModelEntityListEvent listEvent) {
		final String tag = listEvent.getTag();
		// The tag must match the one passed in registerFieldRemovedHandler, and events with any
		// other tag are ignored.
		if ("FieldRemoved".equals(tag)) {
			for (Coeff coeff: this) {
				CoeffImpl ci = (CoeffImpl) coeff;
				// Drops the removed field from every coeff's field list, so no coeff keeps a field
				// the model no longer has. The cast expects each element to be a CoeffImpl.
				ci.getFields().remove(listEvent.getObject());
			}
		} 
	}

	private void registerFieldRemovedHandler() {
		getModel().getModelEventManager().addListEventHandler(getModel().field(), LIST_EVENT_TYPES.REMOVE, this, "FieldRemoved", false);
	}

	public EMap<String,Coeff> getCoeffs() {
		return (EMap<String,Coeff>)eGet(ModelPackage.Literals.COEFF_LIST__COEFFS, true);
	}
	
	public Coeff create(final String tag, final String[] fields) {
		
		final ClientManager cDOClientManager = ClientServerUtil.getClientManager();
		final String boundTag = tag;
		final String[] boundFields = fields;
		
	    // A transaction is used only when a client manager is present and refuses writes to this
	    // object. With no client manager, the insert runs directly.
	    boolean requiresTransaction= (cDOClientManager !=null && !cDOClientManager.isWritable(this));
	    Coeff newResult;
	    if(requiresTransaction) {
	    	newResult = (Coeff) cDOClientManager.modify(this, new ClientManager.TransactionalOperation<CoeffListImpl> () {
	    		public Object execute(CoeffListImpl _this) {
	    			History hist = _this.getModel().hist();
	    			MethodCall mc = null;
	    			if(hist.shouldLog()) {
	    				// The call is logged against this list, with the same tag and fields that
	    				// are handed to insertCoeff.
	    				mc = new MethodCall((CoeffListImpl.this), "create", boundTag, boundFields);
	    			}
	    			
	    			Coeff localResult = _this.insertCoeff(boundTag, boundFields);
	    			if(hist.shouldLog()) {
	    				mc.setReturn(localResult);
	    				((HistoryImpl)hist).log(mc);
	    			}
	    			return localResult;
	    		}
	    	});
	    } else {
	    	// On the direct path there is no MethodCall and no history entry.
	    	newResult = insertCoeff(tag, fields);
	    }
	    
		return newResult;
	}

	public Coeff create(final String tag, final String value) {
		
		final ClientManager cDOClientManager = ClientServerUtil.getClientManager();
		final String boundTag = tag;
		final String boundValue = value;
		
	    boolean requiresTransaction= (cDOClientManager !=null && !cDOClientManager.isWritable(this));
	    Coeff newResult;
	    if(requiresTransaction) {
	    	newResult = (Coeff) cDOClientManager.modify(this, new ClientManager.TransactionalOperation<CoeffListImpl> () {
	    		public Object execute(CoeffListImpl _this) {
	    			History hist = _this.getModel().hist();
	    			MethodCall mc = null;
	    			if(hist.shouldLog()) {
	    				mc = new MethodCall(CoeffListImpl.this, "create", boundTag, boundValue);
	    			}
	    			
	    			// createSingleCoeff goes back through the array overload of create. For
	    			// example, create("c1", "x") becomes create("c1", {"x"}).
	    			Coeff localResult = _this.createSingleCoeff(boundTag, boundValue);
	    			if(hist.shouldLog()) {
	    				mc.setReturn(localResult);
	    				((HistoryImpl)hist).log(mc);
	    			}
	    			return localResult;
	    		}
	    	});
	    } else {
	    	newResult = createSingleCoeff(tag, value);
	    }
	    
		return newResult;
	}

	public void createReset(final CoeffList coeffs, final boolean initialize) {
		// Reset the state common to all lists.
		createResetCommon(coeffs,initialize);
		
		// Recursively go down all children and call their createReset
		for (Coeff coeff: this) {
			// Derived objects are skipped
			if (coeff.getDerivedFrom() != null) continue;
			// Reuses a coeff with the same tag in the target list. If none exists, it creates one
			// with a copy of this coeff's fields, then recurses into it.
			Coeff masterNewCoeff = coeffs.hasTag(coeff.tag()) ? coeffs.get(coeff.tag()) : null; 
			if (masterNewCoeff == null)
				masterNewCoeff = coeffs.create(coeff.tag(), ((CoeffImpl) coeff).getFields().toArray(new String[] {}));
			coeff.createReset(masterNewCoeff,initialize);
		}
	}

	Coeff insertCoeff(String tag, String[] fields) {
		// The tag is checked before the coeff is built or put into the map.
		checkTagIsFree(tag);
		Coeff coeff = ModelFactory.eINSTANCE.createCoeff();
		coeff.tag(tag);
		updateAllTags(tag);
		// The map key is makeInternalTag(tag), not the raw tag, and the fields are set only after
		// the coeff is in the map.
		getList().put(makeInternalTag(tag), coeff);
		coeff.field(fields);
		return coeff;
	}

	Coeff createSingleCoeff(String tag, String value) {
		return create(tag, new String[] {value});
	}

	protected String getOwnModel() {
		return "CoeffList";
	}

} //CoeffListImpl

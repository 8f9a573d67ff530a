/*
 * Model element feature whose node holds a string value, a type, a bit set of modifier flags and a
 * child list named field. The type decides which accessors apply: string access only for STRING,
 * 1-based positional access only for ARRAY and INDARRAY, and selections only for FEATURE.
 * Wrong-type calls mostly throw FlException, while hasSelection and hasMeshInterior answer false
 * instead. isExpression, setModifier, value and the set overloads open a history log handle, make
 * the change or delegate to ElemFeatureMethod, and return through completeLog. When derivation is
 * set, the nearest enclosing Element's derivedFrom takes precedence over the argument.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.model.dbimodel.ELEM_TYPES;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.ElemFeatureList;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.method.ElemFeatureMethod;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;

public class ElemFeatureDb extends SelectionEntityDb implements ElemFeature {
	public ElemFeatureDb(Node n) {super(n);}
	/**
	 * Narrows the resolved method object to ElemFeatureMethod; the set overloads and createReset
	 * delegate to it.
	 */
	public ElemFeatureMethod method() { return (ElemFeatureMethod)resolveMethod();  }

	@Override
	public String getValue() { return (String) node.dGet("value"); }
	@Override
	public void setValue(String i) { node.dSet("value", i); }

	/**
	 * Bit 0 of the modifier flags marks an expression.
	 */
	@Override
	public boolean isExpression() { return getModifier(0); }
	@Override
	public ElemFeature isExpression(boolean i) {
		try (ModelDbUtil.MethodHandle l = ModelDbUtil.beginHistoryLog(this, i)) {
			setModifier(i, 0);
			return l.completeLog(this);
		}
	}
	@Override
	public boolean getModifier(int i) {
		// Reads bit i of the stored integer; for example, a stored 5 (binary 101) gives true for
		// positions 0 and 2.
		return (((Integer)node.dGet("modifier")).intValue() & (1 << i)) > 0;
	}
	@Override
	public ElemFeature setModifier(boolean modifier, int modifierPosition) {
		
		try (ModelDbUtil.MethodHandle l = ModelDbUtil.beginHistoryLog(this, modifier, modifierPosition)) {
			Integer modi = (Integer) node.dGet("modifier");
			// Sets or clears a single bit: with a stored 5, setting position 1 gives 7 and
			// clearing position 0 gives 4.
			int val = 1<<modifierPosition;
			node.dSet("modifier", modifier ? modi.intValue()|val : modi.intValue()&~val);
			return l.completeLog(this);
		}
	}
	
	@Override
	public ELEM_TYPES getType() { return (ELEM_TYPES) node.dGet("type"); }
	@Override
	public void setType(ELEM_TYPES i) { node.dSet("type", i); }

	@Override
	public ElemFeatureListDb getField() {
		// The field child list is created on first access if it is missing.
		return (ElemFeatureListDb)getOrCreateChild("field", "ElemFeatureList");
	}
	@Override
	public ElemFeatureList<? extends ElemFeature> field() {return (ElemFeatureList<? extends ElemFeature>) getField();}
	
	@Override
	public ElemFeature field(String tag) {
		// Records and features look children up by their field name; every other type looks them
		// up by position.
		if(getType()==ELEM_TYPES.RECORD||getType()==ELEM_TYPES.FEATURE)
			return (ElemFeature) findEntity(getField(), tag, "field");
		return (ElemFeature) findEntity(getField(), tag, "position");
	}
	
	@Override
	public ElemFeatureList<? extends ElemFeature> pos() {
		if(getType()==ELEM_TYPES.ARRAY||getType()==ELEM_TYPES.INDARRAY) {
			return (ElemFeatureList<? extends ElemFeature>) getField();
		}
		throw new FlException("Not_an_array_type");
	}
	
	@Override
	public ElemFeature pos(int pos) {
		
		if(getType()==ELEM_TYPES.ARRAY||getType()==ELEM_TYPES.INDARRAY) {
			// Positions are 1-based: pos 1 maps to index 0 and pos equal to size maps to the last
			// entry; anything outside that range falls through to an UnknownEntityException
			// carrying the position.
			if(pos<=getField().size()&&pos>=1)return (ElemFeature) getField().get(pos-1);
		}else throw new FlException("Not_an_array_type");
		UnknownEntityException uex = new UnknownEntityException("Unknown_position");
		uex.addParameterPair("Position", String.valueOf(pos));
		throw uex;
		
	}
	
	@Override
	public String value() {
		if(getType()==ELEM_TYPES.STRING) {
			return getValue();
		}else throw new FlException("Not_a_string_type");
	}
	
	@Override
	public ElemFeature value(String value) {
		try (ModelDbUtil.MethodHandle l = ModelDbUtil.beginHistoryLog(this, value)) {
			setValue(value);
			return l.completeLog(this);
		}
	}
	
	@Override
	public ElemFeature set(String pos, String value) {
		try (ModelDbUtil.MethodHandle l = ModelDbUtil.beginHistoryLog(this, pos, value)) {
			// The history handle wraps the delegated call, so the log records the entity that the
			// method returns.
			return l.completeLog(method().set(pos, value));
		}
	}
	
	@Override
	public ElemFeature set(String pos, String[] value) {
		try (ModelDbUtil.MethodHandle l = ModelDbUtil.beginHistoryLog(this, pos, value)) {
			return l.completeLog(method().set(pos, value));
		}
	}
	
	@Override
	public ElemFeature set(String pos, String[][] value) {
		try (ModelDbUtil.MethodHandle l = ModelDbUtil.beginHistoryLog(this, pos, value)) {
			return l.completeLog(method().set(pos, value));
		}
	}
	

	@Override
	protected String doGetDefaultName() {return null;}// Elements are never named.
	@Override
	protected String docMarkerText() {return "ElemFeature";}

	@Override
	public void createReset(ElemFeature feature, boolean isFieldCreate) {method().createReset(feature, isFieldCreate);}

	@Override
	LocalSelection getSelectionInternal() {
		// Only FEATURE elements carry a selection; any other type throws here.
		if(getType()==ELEM_TYPES.FEATURE)return super.getSelectionInternal();
		else throw new FlException("Not_a_feature_type");
	}
	@Override
	public boolean hasMeshInterior() {
		if(getType()==ELEM_TYPES.FEATURE)return super.hasMeshInterior();
		else return false;
	}
	@Override
	public boolean hasSelection() {
		if(getType()==ELEM_TYPES.FEATURE)return true;
		else return false;
	}
	
	@Override
	public XDLocalSelection selection() {return (XDLocalSelection) super.selection();}
	/**
	 * Selections created here are XD local selections, which is why selection() can cast its
	 * result to XDLocalSelection.
	 */
	@Override
	protected ILocalSelectionInternal createLocalSelection() {return new XDLocalSelectionPrim();}

	@Override
	public void setDerivedFrom(ModelEntity derivedFrom) {
		// the enclosing Element, if any, decides what this feature is derived from
		PrimitiveModelEntity element = getContainer();
		// Walks up the containers until the first Element or the top; if there is none, the
		// argument is kept unchanged.
		while (element!=null && !(element instanceof Element))
			element = element.getContainer();
		// An enclosing Element whose derivedFrom differs overrides the argument, even when its
		// value is null.
		if (element != null && ((Element)element).getDerivedFrom() != derivedFrom)
			derivedFrom = ((Element)element).getDerivedFrom();
		super.setDerivedFrom(derivedFrom);
	}
}

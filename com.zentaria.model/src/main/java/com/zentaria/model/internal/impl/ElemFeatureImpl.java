/*
 * Implements a typed node in a tree of element fields stored in the model. Each node has an
 * ELEM_TYPES type, a string value that string nodes use, and a child list that record, array and
 * feature nodes use; the child list is created the first time it is read. The public mutators
 * value and set first check the ClientManager. When a manager exists and this object is not
 * writable, the work runs inside clientManager.modify on the impostor it passes in and is logged
 * to the model history; otherwise the package-private worker runs directly. getElement converts
 * the tree recursively into IElementField values, and for feature nodes it records geomKey, which
 * getXmeshScopeDot later returns.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.element.ElemArrayField;
import com.zentaria.model.element.ElemRecordField;
import com.zentaria.model.element.ElemStringField;
import com.zentaria.model.element.IElementField;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.ELEM_TYPES;
import com.zentaria.model.internal.ElemFeature;
import com.zentaria.model.internal.ElemFeatureList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

public class ElemFeatureImpl extends
		SelectionEntityImpl implements
		ElemFeature {
	
	/**
	 * Geometry key of the last domain handled by addDomainEntry. It is null until getElement has
	 * processed a feature node with at least one domain, and is overwritten for each domain after
	 * that.
	 */
	private String geomKey;

	protected ElemFeatureImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.ELEM_FEATURE;
	}

	public String getValue() {
		return (String)eGet(ModelPackage.Literals.ELEM_FEATURE__VALUE, true);
	}
	public void setValue(String newValue) {
		eSet(ModelPackage.Literals.ELEM_FEATURE__VALUE, newValue);
	}

	public ELEM_TYPES getType() {
		return (ELEM_TYPES)eGet(ModelPackage.Literals.ELEM_FEATURE__TYPE, true);
	}
	public void setType(ELEM_TYPES newType) {
		eSet(ModelPackage.Literals.ELEM_FEATURE__TYPE, newType);
	}

	/**
	 * Creates the child list on first access and attaches it to this node's model before storing
	 * it, so callers never get null; getFieldGen returns the stored list without creating one.
	 */
	public ElemFeatureList getField() {
		if(getFieldGen() == null) {
			ElemFeatureList newField = ModelFactory.eINSTANCE.createElemFeatureList();
			newField.setModel(getModel());
			setField(newField);
		}
		return getFieldGen();		
	}
	public ElemFeatureList getFieldGen() {
		return (ElemFeatureList)eGet(ModelPackage.Literals.ELEM_FEATURE__FIELD, true);
	}
	public void setField(ElemFeatureList newField) {
		eSet(ModelPackage.Literals.ELEM_FEATURE__FIELD, newField);
	}

	/**
	 * The no-argument and one-argument field, pos and value overloads are thin public entry
	 * points; the type checks live in the package-private helpers they delegate to.
	 */
	public ElemFeatureList field() {
		return findContainingModel();
	}
	
	public ElemFeature field(String tag) {
		return findAttribute(tag);
	}
	
	public ElemFeatureList pos() {
		return getModifiedBy();
	}
	
	public ElemFeature pos(int position) {
		return getArrayElement(position);
	}
	
	public String value() {
		return currentTag();
	}

	public ElemFeature value(String data) {
		ElemFeature returnValue;

    final ClientManager clientManager =
            ClientServerUtil.getClientManager();

    // A null manager means there is no client/server layer, so the change is applied locally; a
    // non-writable object must instead be changed through modify, which hands the callback an
    // impostor to work on.
    if(clientManager != null && !clientManager.isWritable(this)) {

        final String newValue = data;
        returnValue = (ElemFeature)
                clientManager.modify
                (this, new ClientManager.TransactionalOperation <ElemFeatureImpl> () {
                    public Object execute(ElemFeatureImpl impostor) {
                        History hlst = impostor.getModel().hist();
                        MethodCall mc = null;

                        if (hlst.shouldLog()) {
                            // The MethodCall names this original object rather than the impostor,
                            // and the result is attached to it before it is logged.
                            mc = new MethodCall(ElemFeatureImpl.this, "value", newValue);
                        }

                        ElemFeature retVal = impostor.applyVersion(newValue);

                        if (hlst.shouldLog()) {
                            mc.setReturn(retVal);
                            ((HistoryImpl)hlst).log(mc);
                        }

                        return retVal;
                    }
                });
    } else {
        returnValue = applyVersion(data);
    }

		return returnValue;
	}

	ElemFeature applyVersion(String data) {
		setValue(data);
		return this;
	}

	/**
	 * Adds a string child named stringFieldName that holds fieldValue, using the same
	 * writable/transaction routing as value(String).
	 */
	public ElemFeature set(String stringFieldName, String fieldValue) {
		ElemFeature newField;

    final ClientManager clientManager =
            ClientServerUtil.getClientManager();

    if(clientManager != null && !clientManager.isWritable(this)) {

        final String keyCopy = stringFieldName;
        final String valueCopy = fieldValue;

        newField = (ElemFeature)
                clientManager.modify
                (this, new ClientManager.TransactionalOperation <ElemFeatureImpl> () {
                    public Object execute(ElemFeatureImpl impostor) {
                        History hlst = impostor.getModel().hist();
                        MethodCall mc = null;

                        if (hlst.shouldLog()) {
                            mc = new MethodCall(ElemFeatureImpl.this, "set", keyCopy, valueCopy);
                        }

                        ElemFeature retVal = impostor.addStringField(keyCopy, valueCopy);

                        if (hlst.shouldLog()) {
                            mc.setReturn(retVal);
                            ((HistoryImpl)hlst).log(mc);
                        }

                        return retVal;
                    }
                });
    } else {
        newField = addStringField(stringFieldName, fieldValue);
    }

		return newField;
	}

	/**
	 * Adds an array child with one string entry per element of fieldValues, using the same
	 * routing.
	 */
	public ElemFeature set(String arrayFieldName, String[] fieldValues) {
		ElemFeature newField;

    final ClientManager clientManager =
            ClientServerUtil.getClientManager();

    if(clientManager != null && !clientManager.isWritable(this)) {

        final String keyCopy = arrayFieldName;
        final String[] valuesCopy = fieldValues;

        newField = (ElemFeature)
                clientManager.modify
                (this, new ClientManager.TransactionalOperation <ElemFeatureImpl> () {
                    public Object execute(ElemFeatureImpl impostor) {
                        History hlst = impostor.getModel().hist();
                        MethodCall mc = null;

                        if (hlst.shouldLog()) {
                            mc = new MethodCall(ElemFeatureImpl.this, "set", keyCopy, valuesCopy);
                        }

                        ElemFeature retVal = impostor.addStringArrayField(keyCopy, valuesCopy);

                        if (hlst.shouldLog()) {
                            mc.setReturn(retVal);
                            ((HistoryImpl)hlst).log(mc);
                        }

                        return retVal;
                    }
                });
    } else {
        newField = addStringArrayField(arrayFieldName, fieldValues);
    }

		return newField;
	}

	/**
	 * Adds an array of arrays of string entries, using the same routing.
	 */
	public ElemFeature set(String nestedArrayFieldName, String[][] fieldValues) {
		ElemFeature newField;

    final ClientManager clientManager =
            ClientServerUtil.getClientManager();

    if(clientManager != null && !clientManager.isWritable(this)) {

        final String keyCopy = nestedArrayFieldName;
        final String[][] valuesCopy = fieldValues;

        newField = (ElemFeature)
                clientManager.modify
                (this, new ClientManager.TransactionalOperation <ElemFeatureImpl> () {
                    public Object execute(ElemFeatureImpl impostor) {
                        History hlst = impostor.getModel().hist();
                        MethodCall mc = null;

                        if (hlst.shouldLog()) {
                            mc = new MethodCall(ElemFeatureImpl.this, "set", keyCopy, valuesCopy);
                        }

                        ElemFeature retVal = impostor.addNestedArrayField(keyCopy, valuesCopy);

                        if (hlst.shouldLog()) {
                            mc.setReturn(retVal);
                            ((HistoryImpl)hlst).log(mc);
                        }

                        return retVal;
                    }
                });
    } else {
        newField = addNestedArrayField(nestedArrayFieldName, fieldValues);
    }

		return newField;
	}

	/**
	 * Copies this node onto parent in order: common state, then the child list recursively, then
	 * the value, then the selection for feature nodes.
	 */
	public void createReset(ElemFeature parent, boolean force) {
		createResetCommon(parent, force);
		getField().createReset(parent.getField(), force);
		// With force false the value is pushed only when it differs, compared null-safely;
		// parent.value goes through the parent's own writable check and history logging.
		if (!force) {
			if (getValue() == null ? parent.getValue() != null
					: !getValue().equals(parent.getValue()))
				parent.value(getValue());
		}
		// Selection state is only defined for feature nodes, so it is copied only for them;
		// getType() must not be null here.
		if (getType().equals(ELEM_TYPES.FEATURE))
			createResetSel(parent, force);
	}

	ElemFeatureList findContainingModel() {
		return getField();
	}

	/**
	 * Record and feature nodes look up children with the "field" label and every other type uses
	 * "position"; both search this node's child list by tag.
	 */
	ElemFeature findAttribute(String fieldName) {
		ElemFeature feature;
		if (getType().equals(ELEM_TYPES.RECORD)
				|| getType().equals(ELEM_TYPES.FEATURE))
			feature = (ElemFeature)getEntityByTag(getField(), fieldName,
					"field");
		else
			feature = (ElemFeature)getEntityByTag(getField(), fieldName,
					"position");
		return feature;
	}

	/**
	 * Only array nodes expose their child list here; any other type throws FlException.
	 */
	ElemFeatureList getModifiedBy() {
		ElemFeatureList elemList;
		if (getType().equals(ELEM_TYPES.ARRAY))
			elemList = getField();
		else
			throw new FlException("Not_an_array_type");
		return elemList;
	}

	/**
	 * Array entries are tagged with their position as text, so pos(1) looks up tag "1"; non-array
	 * nodes throw.
	 */
	ElemFeature getArrayElement(int position) {
		ElemFeature feature;
		if (getType().equals(ELEM_TYPES.ARRAY))
			feature = (ElemFeature)getEntityByTag(getField(),
					String.valueOf(position), "position");
		else
			throw new FlException("Not_an_array_type");
		return feature;
	}

	/**
	 * Only string nodes have a readable value; any other type throws instead of returning the
	 * stored value.
	 */
	String currentTag() {
		String s;
		if (getType().equals(ELEM_TYPES.STRING))
			s = getValue();
		else
			throw new FlException("Not_a_string_type");
		return s;
	}

	/**
	 * Only record and feature nodes take named children. The child is created as a string node
	 * through create, which calls checkTagIsFree on the name, and is given the value afterwards.
	 */
	ElemFeature addStringField(String fieldName, String value) {
		ElemFeature newField;
		if (getType().equals(ELEM_TYPES.RECORD)
				|| getType().equals(ELEM_TYPES.FEATURE)) {
			newField = getField().create(fieldName,
					ELEM_TYPES.STRING.getName());
			newField.setValue(value);
		} else {
			throw new FlException("Not_a_record_type");
		}
		return newField;
	}

	/**
	 * The array child is created first and each value is then appended as a string entry. In an
	 * array list create(type) tags entries by position, so {"a","b"} yields entries "1" and "2". A
	 * null fieldValues throws NullPointerException after the empty array child already exists.
	 */
	ElemFeature addStringArrayField(String fieldName, String[] fieldValues) {
		ElemFeature newField;
		if (getType().equals(ELEM_TYPES.RECORD)
				|| getType().equals(ELEM_TYPES.FEATURE)) {
			newField = getField().create(fieldName,
					ELEM_TYPES.ARRAY.getName());
			for (String v : fieldValues) {
				ElemFeature element = newField.getField().create(
						ELEM_TYPES.STRING.getName());
				element.setValue(v);
			}
		} else {
			throw new FlException("Not_a_record_type");
		}
		return newField;
	}

	/**
	 * Builds two levels: each row becomes an array entry of the outer array and each value a
	 * string entry of that row. For example, {{"a","b"},{"c"}} gives outer entries "1" and "2";
	 * "1" holds "1"="a" and "2"="b", and "2" holds "1"="c".
	 */
	ElemFeature addNestedArrayField(String fieldName, String[][] fieldValues) {
		ElemFeature newField;
		if (getType().equals(ELEM_TYPES.RECORD)
				|| getType().equals(ELEM_TYPES.FEATURE)) {
			newField = getField().create(fieldName,
					ELEM_TYPES.ARRAY.getName());
			for (String[] row : fieldValues) {
				ElemFeature element = newField.getField().create(
						ELEM_TYPES.ARRAY.getName());
				for (String val : row) {
					ElemFeature element2 = element.getField().create(
							ELEM_TYPES.STRING.getName());
					element2.setValue(val);
				}
			}
		} else {
			throw new FlException("Not_a_record_type");
		}
		return newField;
	}

	/**
	 * Selection is only defined for feature nodes; other types throw FlException.
	 */
	@Override
	LocalSelection getSelectionLocal() {
		if (getType().equals(ELEM_TYPES.FEATURE))
			return super.getSelectionLocal();
		else
			throw new FlException("Not_a_feature_type");
	}

	@Override
	protected String getOwnModel() {
		return "ElemFeature";
	}

	@Override
	protected String doGetDefaultName() {
		return null;
	}

	/**
	 * Non-feature nodes never report a mesh interior; feature nodes defer to the superclass.
	 */
	@Override
	public boolean hasMeshInterior() {
		if (getType().equals(ELEM_TYPES.FEATURE))
			return super.hasMeshInterior();
		else
			return false;
	}

	/**
	 * Each child is cast to ElemFeatureImpl and converted recursively; records keep the child tags
	 * as keys and arrays keep the child-list iteration order.
	 */
	public IElementField getElement() {
		switch (getType()) {
		case RECORD:
			ElemRecordField field = new ElemRecordField();
			for (ElemFeature feature : getField())
				field.set(feature.tag(), ((ElemFeatureImpl)feature).getElement());
			return field;
		case ARRAY:
			ElemArrayField array = new ElemArrayField();
			for (ElemFeature feature : getField())
				array.add(((ElemFeatureImpl)feature).getElement());
			return array;
		case STRING:
			ElemStringField string = new ElemStringField(getValue());
			return string;
		case FEATURE:
			// A feature node produces an array indexed by element dimension. For each domain entry
			// a fresh record of the child fields is built and stored at that entry's dimension, so
			// a later entry with the same dimension replaces an earlier one.
			DomainInfo[] info = getDomainInfo(SelectionEntityImpl.OUTDOMS.BOTH, true);
			ElemArrayField features = new ElemArrayField();
			for (DomainInfo dInfo : info) {
				//convert domains into array based element
				ElemRecordField record = new ElemRecordField();
				for (ElemFeature feature : getField())
					record.set(feature.tag(), ((ElemFeatureImpl)feature).getElement());
				addDomainEntry(features, record, dInfo);
			}
			return features;
		default:
			break;
		}
		// Reached only by types the switch does not handle.
		throw new RuntimeException("Unimplemented type");
	}
	
	/**
	 * Besides filling the array, this overwrites the shared geomKey.
	 */
	private void addDomainEntry(ElemArrayField array, ElemRecordField record, DomainInfo info) {
		geomKey = String.valueOf(info.geom);
		int dim = info.edim;
		int[] doms = info.domains;
		if (dim < 0 || geomKey == null || doms == null)
			throw new RuntimeException("Internal error in element generation.");
		// Grows the array so index dim exists; edim 2, for example, needs length 3. The record is
		// then stored at index 2, and its key "ind" holds a one-element array wrapping the domain
		// numbers.
		array.ensureLength(dim+1);
		ElemArrayField elem = new ElemArrayField();
		record.set("ind", elem);
		array.set(dim, record);
		elem.add(new ElemArrayField(doms));
		return;
	}
	
	/**
	 * Returns geomKey as last written by addDomainEntry, so it only has a value after getElement
	 * has handled a feature node.
	 */
	String getXmeshScopeDot() {
		return geomKey;
	}
	
}

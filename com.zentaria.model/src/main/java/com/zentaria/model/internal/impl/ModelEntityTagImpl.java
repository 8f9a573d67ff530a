/*
 * Holds a tag's list of string values and a read-only flag as modeled features, and tests whether
 * two tags match. The public mutators all, set, add and remove each look for a client manager:
 * when one exists and reports this object not writable, the change runs inside its modify callback
 * on the instance it hands over; otherwise it runs on this object directly. Every mutator throws
 * FlException while the tag is read-only, and a null value list stands for all values.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.method.ModelEntityTagMethod;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Vector;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EClass;

public class ModelEntityTagImpl extends PrimitiveModelEntityImpl implements ModelEntityTag {

	protected ModelEntityTagImpl() {
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.MODEL_ENTITY_TAG;
	}

	public String[] getValues() {
		return (String[]) eGet(ModelPackage.Literals.MODEL_ENTITY_TAG__VALUES, true);
	}

	public void setValues(String[] newValues) {
		eSet(ModelPackage.Literals.MODEL_ENTITY_TAG__VALUES, newValues);
	}

	public boolean isReadOnly() {
		return ((Boolean) eGet(ModelPackage.Literals.MODEL_ENTITY_TAG__READ_ONLY, true)).booleanValue();
	}

	public void setReadOnly(boolean newReadOnly) {
		eSet(ModelPackage.Literals.MODEL_ENTITY_TAG__READ_ONLY, newReadOnly);
	}

	/**
	 * Returns true when the other tag is null, or when both have the same tag and either value
	 * list is null. Otherwise it looks for one pair of values that match by equality or by a
	 * wildcard on either side; for example own {"x","y"} against {"y"} matches at the equality
	 * check. Different tags, or no matching pair, give false.
	 */
	public boolean match(ModelEntityTag tag) {
		if (tag == null) {
			return true;
		}
		if (getTag().equals(tag.getTag())) {
			String[] tagValues = tag.getValues();
			String[] ownValues = getValues();
			if ((tagValues == null) || (ownValues == null)) {
				return true;
			}
			// Values on either side may contain the wildcards * and ?
			String[] tagArray = tagValues;
			int tagCount = tagValues.length;
			for (int i = 0; i < tagCount; i++) {
				String s2 = tagArray[i];
				Pattern regex = null;
				// The pattern for the other tag's value is built once per value, before the inner
				// loop, and only when that value holds * or ?.
				if ((s2.indexOf('*') >= 0) || (s2.indexOf('?') >= 0)) {
					regex = ModelEntityTagMethod.wildcardPattern(s2);
				}
				String[] ownArray = ownValues;
				int ownCount = ownValues.length;
				for (int j = 0; j < ownCount; j++) {
					String s1 = ownArray[j];
					if (s1.equals(s2)) {
						return true;
					}
					if ((regex != null) && (regex.matcher(s1).matches())) {
						return true;
					}
					// Own values are used as patterns only when the other value had no wildcard.
					// When both sides have wildcards, only the other side's pattern is applied,
					// and it is applied to the own value as plain text.
					if ((regex == null) && ((s1.indexOf('*') >= 0) || (s1.indexOf('?') >= 0))) {
						Pattern ownRegex = ModelEntityTagMethod.wildcardPattern(s1);
						if (ownRegex.matcher(s2).matches()) {
							return true;
						}
					}
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Sets the value list to null, which makes the tag cover all values. It goes through the same
	 * writable check as the other mutators.
	 */
	public ModelEntityTag all() {
		ModelEntityTag tag = null;
		ClientManager ts = ClientServerUtil.getClientManager();
		if ((ts != null) && (!ts.isWritable(this))) {
			tag = (ModelEntityTag) ts.modify(this, new ClientManager.TransactionalOperation<ModelEntityTagImpl>() {
				public Object execute(ModelEntityTagImpl local) {
					return local.getOwnModel();
				}
			});
		} else {
			tag = getOwnModel();
		}
		return tag;
	}

	public ModelEntityTag set(String[] value) {
		ModelEntityTag tag = null;
		ClientManager ts = ClientServerUtil.getClientManager();
		if ((ts != null) && (!ts.isWritable(this))) {
			tag = (ModelEntityTag) ts.modify(this, new ClientManager.TransactionalOperation<ModelEntityTagImpl>() {
				public Object execute(ModelEntityTagImpl local) {
					return local.assignValues(value);
				}
			});
		} else {
			tag = assignValues(value);
		}
		return tag;
	}

	public ModelEntityTag add(String value) {
		ModelEntityTag tag = null;
		ClientManager ts = ClientServerUtil.getClientManager();
		if ((ts != null) && (!ts.isWritable(this))) {
			tag = (ModelEntityTag) ts.modify(this, new ClientManager.TransactionalOperation<ModelEntityTagImpl>() {
				public Object execute(ModelEntityTagImpl local) {
					return local.addValue(value);
				}
			});
		} else {
			tag = addValue(value);
		}
		return tag;
	}

	public String[] get() {
		return findContainingModel();
	}

	public ModelEntityTag remove(String value) {
		ModelEntityTag tag = null;
		ClientManager ts = ClientServerUtil.getClientManager();
		if ((ts != null) && (!ts.isWritable(this))) {
			tag = (ModelEntityTag) ts.modify(this, new ClientManager.TransactionalOperation<ModelEntityTagImpl>() {
				public Object execute(ModelEntityTagImpl local) {
					return local.removeValue(value);
				}
			});
		} else {
			tag = removeValue(value);
		}
		return tag;
	}

	ModelEntityTag getOwnModel() {
		assignValues((String[]) null);
		return this;
	}

	ModelEntityTag assignValues(String[] value) {
		if (isReadOnly()) {
			throw new FlException("Model_entity_tag_is_read_only");
		}
		setValues(value);
		return this;
	}

	/**
	 * The read-only check comes before the values are read, and assignValues repeats it. A null
	 * list becomes a one-element list, so adding to an all-values tag leaves only that value. No
	 * check for an equal existing value is made here, so duplicates can be stored.
	 */
	ModelEntityTag addValue(String value) {
		if (isReadOnly()) {
			throw new FlException("Model_entity_tag_is_read_only");
		}
		String[] v1 = getValues();
		if (v1 == null) {
			return assignValues(new String[] { value });
		}
		return assignValues(ArrayUtil.concat(new String[][] { v1, { value } }));
	}

	String[] findContainingModel() {
		return getValues();
	}

	/**
	 * Drops every occurrence of the value; removing an absent value leaves the list unchanged but
	 * still writes it back. A null value list (all values) holds no value to drop and is kept.
	 */
	ModelEntityTag removeValue(String value) {
		if (isReadOnly()) {
			throw new FlException("Model_entity_tag_is_read_only");
		}
		String[] values = findContainingModel();
		if (values == null) {
			return this;
		}
		// Skipped elements are dropped and the others keep their order; for example {"a","b","a"}
		// with "a" becomes {"b"}. The result is written back through assignValues.
		Vector v = new Vector(values.length);
		String[] valueArray = values;
		int count = values.length;
		for (int i = 0; i < count; i++) {
			String value2 = valueArray[i];
			if (value2.equals(value) != true) {
				v.add(value2);
			}
		}
		assignValues((String[]) v.toArray(new String[0]));
		return this;
	}
}

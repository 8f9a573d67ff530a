/*
 * Describes the default attributes of one node type and subtype: base and added Attribute lists
 * are flattened into parallel arrays of values, names, descriptions and Primitives, base first,
 * with indexByName mapping each name to its index. Callers get a fresh value array from
 * cloneDefaults and test values against defaults with matchesDefault, and the per-index helpers
 * hand XML, binary and checksum conversion to that attribute's Primitives.
 */
package com.zentaria.model.data;

import com.zentaria.model.data.primitive.ContainedPrimitive;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.data.primitive.Resettable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class NodeDefault {
	/**
	 * FILTEREDNODE is chosen when the constructor gets isFiltered true, NODE otherwise.
	 */
	enum NodeType {
		NODE, FILTEREDNODE
	}

	/**
	 * With a capacity of count/0.75+1 the name map holds every attribute without rehashing; 6
	 * attributes give capacity 9.
	 */
	final static private float loadFactor = 0.75f;

	final NodeType type;
	final String typeName;
	final String subtype;
	/**
	 * Indices below baseCount hold base attributes, the rest hold added ones.
	 */
	final int baseCount;

	final private Object[] values;
	final private String[] attributeNames;
	final private String[] attributeDescriptions;
	final private Primitives[] primitives;
	/**
	 * Name to array index; MetaModel reads it directly when printing defaults.
	 */
	final HashMap<String, Integer> indexByName;

	public static final class Attribute {
		final String name;
		final String description;
		final Primitives primitive;
		final Object value;
		final boolean isList;

		public Attribute(String name, String description, Primitives primitive, Object value) {
			this.name = name;
			this.description = description;
			this.primitive = primitive;
			this.value = value;
			// Only a non-null List value counts as a list, so a null value from addList gives
			// false.
			this.isList = (value instanceof List<?>);
		}

		public String toString() {
			return this.name + " (" + this.primitive + ")" + (this.description != null ? " " + this.description : "");
		}
	}

	public static class AttributeList {
		private final List<Attribute> attributes;

		public AttributeList() {
			this.attributes = new ArrayList<Attribute>();
		}

		public void add(final String name, final Primitives primitive, final Object value, final String desc) {
			// Primitives.check validates only non-null values; addList checks only the first
			// element of a non-empty list.
			if (value != null) {
				primitive.check(name, value);
			}
			this.attributes.add(new Attribute(name, desc, primitive, value));
		}

		public void addList(final String name, final Primitives primitive, final List<?> value, final String desc) {
			if (value != null && value.size() > 0) {
				primitive.check(name, value.get(0));
			}
			this.attributes.add(new Attribute(name, desc, primitive, value));
		}

		public void add(String name, Primitives primitive) {
			this.attributes.add(new Attribute(name, null, primitive, null));
		}

		/**
		 * Appends the argument's Attribute objects themselves, leaving the argument unchanged, and
		 * returns this for chaining.
		 */
		public AttributeList addAll(AttributeList newAttrs) {
			this.attributes.addAll(newAttrs.attributes);
			return this;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			for (Attribute attr : this.attributes) {
				sb.append(attr + "\n");
			}
			return sb.toString();
		}
	}

	public NodeDefault(String typeName, String subtype, AttributeList base, AttributeList added, boolean isFiltered) {
		this(typeName, subtype, base.attributes, added.attributes, isFiltered);
	}

	public NodeDefault(final String typeName, final String subtype, final List<Attribute> base, final List<Attribute> added, final boolean isFiltered) {
		final int attributeCount = base.size() + added.size();

		this.type = isFiltered ? NodeType.FILTEREDNODE : NodeType.NODE;
		this.values = new Object[attributeCount];
		this.primitives = new Primitives[attributeCount];
		this.attributeNames = new String[attributeCount];
		attributeDescriptions = new String[attributeCount];

		this.typeName = typeName;
		this.subtype = subtype;
		this.baseCount = base.size();
		this.indexByName = new HashMap<String, Integer>((int) (attributeCount / loadFactor) + 1, loadFactor);
		// Base attributes fill indices from 0 and the added ones continue at the index the first
		// call returns; with 3 base and 2 added, the added ones take 3 and 4.
		addAttributes(added, addAttributes(base, 0));
	}

	private int addAttributes(List<Attribute> attributes, int baseIndex) {
		for (Attribute curAttribute : attributes) {
			this.primitives[baseIndex] = curAttribute.primitive;
			this.values[baseIndex] = curAttribute.value;
			this.attributeNames[baseIndex] = curAttribute.name;
			this.attributeDescriptions[baseIndex] = curAttribute.description;

			if (curAttribute.isList && curAttribute.value == null) {
				this.values[baseIndex] = new ArrayList<>(0);
			}
			// A name repeated within or across the two lists throws, so the constructor fails.
			if (this.indexByName.containsKey(curAttribute.name)) {
				throw new IllegalArgumentException("Duplicate attribute: " + curAttribute.name);
			}
			this.indexByName.put(curAttribute.name, baseIndex);
			++baseIndex;
		}
		return baseIndex;
	}

	// Creates a clone of the default properties.
	public Object[] cloneDefaults(Node parent) {
		// The array clone is shallow; each list default is replaced by what parent.newList returns
		// for its index, and each ContainedPrimitive is bound to parent and its index, Resettable
		// ones being cloned first.
		Object[] clone = this.values.clone();

		for (int i = 0; i < clone.length; ++i) {
			if (this.isList(i)) {
				// The cast picks the ArrayList or the Collection overload of newList.
				if (clone[i] instanceof ArrayList<?>) {
					clone[i] = parent.newList(i, (ArrayList<?>) clone[i]);
				} else {
					clone[i] = parent.newList(i, (Collection<?>) clone[i]);
				}
			} else if (clone[i] instanceof ContainedPrimitive) {
				if (clone[i] instanceof Resettable) {
					clone[i] = ((Resettable) clone[i]).clone();
				}
				((ContainedPrimitive) clone[i]).setContainer(parent, i);
			}
		}
		return clone;
	}

	// Verify if objectValue equals the current default value in the specified index
	boolean matchesDefault(final int expectedIndex, final Object objectValue) {
		// A null value matches only a null default.
		if (objectValue == null) {
			if (this.values[expectedIndex] == null) {
				return true;
			}
			return false;
		}

		// For references the stored default is not read: a DReference matches when isNull, a list
		// when empty, and any other type throws.
		if (this.primitives[expectedIndex] == Primitives.REFERENCE) {
			if (objectValue instanceof DReference) {
				return ((DReference) objectValue).isNull();
			} else if (objectValue instanceof List<?>) {
				return ((List<?>) objectValue).size() == 0;
			} else {
				throw new RuntimeException("Wrong type for reference " + this.attributeNames[expectedIndex]);
			}
		}

		if (this.primitives[expectedIndex] == Primitives.PROPVALUE) {
			if (objectValue instanceof PropValuePrim) {
				// Compares the value's persistent part with the stored default.
				return ((PropValuePrim) objectValue).equalsPersistentPart(this.values[expectedIndex], false);
			} else if (objectValue instanceof List<?>) {
				return ((List<?>) objectValue).size() == 0;
			} else {
				throw new RuntimeException("Wrong type for reference " + this.attributeNames[expectedIndex]);
			}
		}

		// Resettable defaults decide equality through equalsValue; anything else uses the given
		// value's equals.
		if (this.values[expectedIndex] instanceof Resettable) {
			return ((Resettable) this.values[expectedIndex]).equalsValue(objectValue, false);
		} else {
			return objectValue.equals(this.values[expectedIndex]);
		}
	}
	
	Object getDefault(final int index) {
		return this.values[index];
	}
	

	/**
	 * getIndex throws for an unknown name, while indexOf returns -1.
	 */
	public int getIndex(String string) {
		Integer i = indexByName.get(string);
		if (i == null) {
			throw new IllegalArgumentException("Unknown attribute '" + string + "'");
		}
		return i;
	}

	protected int indexOf(String string) {
		Integer i = indexByName.get(string);
		if (i == null) {
			return -1;
		}
		return i;
	}

	protected String getAttributeName(final int basePropertyId) {
		return this.attributeNames[basePropertyId];
	}

	protected String getTypeIdString(final int basePropertyId) {
		return Integer.toString(this.primitives[basePropertyId].typeId);
	}

	protected boolean isReference(final int basePropertyId) {
		if (this.primitives[basePropertyId] == Primitives.REFERENCE) {
			return true;
		}
		return false;
	}

	/**
	 * List-ness is read from the stored default value, not from the Primitives entry.
	 */
	protected boolean isList(final int basePropertyId) {
		return this.values[basePropertyId] instanceof List<?>;
	}

	public boolean isEnum(final int index) {
		return this.primitives[index].isEnum();
	}

	protected String toXmlValue(final int basePropertyId, final Object sourceValue) {
		return this.primitives[basePropertyId].toXMLAttribute(sourceValue);
	}

	protected Object fromXmlValue(final int basePropertyId, final String serializedValue) {
		return this.primitives[basePropertyId].fromXMLAttribute(serializedValue);
	}

	protected void writeBinary(final DataOutputStream dos, final int basePropertyId, final Object rhs) throws IOException {
		this.primitives[basePropertyId].toBinary(dos, rhs);
	}

	protected Object readBinary(final Node parent, final DataInputStream dis, final int basePropertyId) throws IOException {
		return this.primitives[basePropertyId].fromBinary(parent, dis);
	}

	public String toString() {
		if (this.subtype != null) {
			return this.typeName + "/" + this.subtype;
		}
		return this.typeName;
	}

	protected String getAttributeDescription(int i) {
		return this.attributeDescriptions[i];
	}

	/**
	 * Null gives 17; a list starts at 5 and folds each element as 2549*sum + element checksum with
	 * long overflow wrapping, so an empty list gives 5 and one element with checksum c gives 12745
	 * + c.
	 */
	protected long checksum(int index, Object value) {
		if (value == null) {
			return 17L;
		}
		if (value instanceof List<?>) {
			long sum = 5L;
			for (Object o : (List<?>) value) {
				sum = 2549 * sum + this.primitives[index].getChecksum(o);
			}
			return sum;
		}
		return this.primitives[index].getChecksum(value);
	}

	/**
	 * Returns the backing array itself, ordered by attribute index.
	 */
	public String[] getNames() {
		return this.attributeNames;
	}

}

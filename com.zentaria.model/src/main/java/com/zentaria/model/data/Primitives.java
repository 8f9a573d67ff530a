/*
 * Registry of the value kinds a model attribute can hold. Each constant ties together a numeric
 * type id, a serializer object and the Java class of its values. When the class loads, it fills
 * two lookup maps, one from id to constant and one from class to constant, and fails if any id or
 * class appears twice. Instance methods such as check, the XML and binary converters, construct
 * and getChecksum forward to the constant's serializer, first testing whether it supports XML or
 * binary form. getTypeFromObject instead asks each serializer in turn whether it accepts a value,
 * and remembers the answer by simple class name.
 */
package com.zentaria.model.data;

import com.zentaria.model.data.primitive.AbstractSelectionPrim;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.data.primitive.EntityFlags;
import com.zentaria.model.data.primitive.ExpressionPrim;
import com.zentaria.model.data.primitive.FilePrim;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.data.primitive.ParamValuePrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.ELEM_TYPES;
import com.zentaria.model.dbimodel.EVENT_TYPE;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.FrameFeatureType;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GEOM_OBJECT_STATUS;
import com.zentaria.model.dbimodel.IntRuleType;
import com.zentaria.model.dbimodel.MATERIAL_TYPES;
import com.zentaria.model.dbimodel.MESH_TYPES;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.OPTLIST_TYPE;
import com.zentaria.model.dbimodel.SAVE_PLOT_DATA_IN_MODEL_TYPES;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.dbimodel.SOLVER_MODE;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.dbimodel.SORDERS_TYPES;
import com.zentaria.model.dbimodel.UNIT_TYPES;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.datatransfer.PrimitiveBinarySerializer;
import com.zentaria.util.exceptions.FlException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Each primitive type has a corresponding data class and {@link IPrimitiveSerializer}.
 */
public enum Primitives {

	/**
	 * Catch-all kind with id -1. Its serializer accepts any object, has no XML builder, gives
	 * checksum 0 and cannot construct values. Its data class Object.class makes
	 * getPrimitive(Object.class) return it.
	 */
	TRANSIENT(-1, new IPrimitiveSerializer() {
		@Override
		public boolean checkType(Primitives p, Object o) {
			return true;
		}
		@Override
		public boolean isXMLBuilder() {
			return false;
		}
		@Override
		public Object construct() {
			throw new UnsupportedOperationException();
		}
		@Override
		public long checkSum(Primitives p, Object o) {
			return 0L;
		}
	}, Object.class),

	/**
	 * Built-in kinds take their ids from PrimitiveBinarySerializer.PrimitiveType and use
	 * DefaultSerializer. Each array depth, such as int[] against int[][], is a distinct class and
	 * so needs its own constant.
	 */
	STRING(PrimitiveBinarySerializer.PrimitiveType.STRING.getTypeId(), new DefaultSerializer(), String.class),
	STRINGARRAY(PrimitiveBinarySerializer.PrimitiveType.STRINGARRAY.getTypeId(), new DefaultSerializer(), new String[0].getClass()),
	STRINGMATRIX(PrimitiveBinarySerializer.PrimitiveType.STRINGMATRIX.getTypeId(), new DefaultSerializer(), new String[0][0].getClass()),
	BOOLEAN(PrimitiveBinarySerializer.PrimitiveType.BOOLEAN.getTypeId(), new DefaultSerializer(), boolean.class),
	BOOLEANARRAY(PrimitiveBinarySerializer.PrimitiveType.BOOLEANARRAY.getTypeId(), new DefaultSerializer(), new boolean[0].getClass()),
	BOOLEANMATRIX(PrimitiveBinarySerializer.PrimitiveType.BOOLEANMATRIX.getTypeId(), new DefaultSerializer(), new boolean[0][0].getClass()),
	INT(PrimitiveBinarySerializer.PrimitiveType.INT.getTypeId(), new DefaultSerializer(), int.class),
	INTARRAY(PrimitiveBinarySerializer.PrimitiveType.INTARRAY.getTypeId(), new DefaultSerializer(), new int[0].getClass()),
	INTMATRIX(PrimitiveBinarySerializer.PrimitiveType.INTMATRIX.getTypeId(), new DefaultSerializer(), new int[0][0].getClass()),
	INTTRIARRAY(PrimitiveBinarySerializer.PrimitiveType.INTTRIARRAY.getTypeId(), new DefaultSerializer(), new int[0][0][0].getClass()),
	INTQUADARRAY(PrimitiveBinarySerializer.PrimitiveType.INTQUADARRAY.getTypeId(), new DefaultSerializer(), new int[0][0][0][0].getClass()),
	BYTEARRAY(PrimitiveBinarySerializer.PrimitiveType.BYTEARRAY.getTypeId(), new DefaultSerializer(), new byte[0].getClass()),
	LONG(PrimitiveBinarySerializer.PrimitiveType.LONG.getTypeId(), new DefaultSerializer(), long.class),
	DOUBLE(PrimitiveBinarySerializer.PrimitiveType.DOUBLE.getTypeId(), new DefaultSerializer(), double.class),
	DOUBLEARRAY(PrimitiveBinarySerializer.PrimitiveType.DOUBLEARRAY.getTypeId(), new DefaultSerializer(), new double[0].getClass()),
	DOUBLEMATRIX(PrimitiveBinarySerializer.PrimitiveType.DOUBLEMATRIX.getTypeId(), new DefaultSerializer(), new double[0][0].getClass()),
	DOUBLETRIARRAY(PrimitiveBinarySerializer.PrimitiveType.DOUBLETRIARRAY.getTypeId(), new DefaultSerializer(), new double[0][0][0].getClass()),
	DOUBLEQUADARRAY(PrimitiveBinarySerializer.PrimitiveType.DOUBLEQUADARRAY.getTypeId(), new DefaultSerializer(), new double[0][0][0][0].getClass()),
	FLOATARRAY(PrimitiveBinarySerializer.PrimitiveType.FLOATARRAY.getTypeId(), new DefaultSerializer(), new float[0].getClass()),
	FLOATMATRIX(PrimitiveBinarySerializer.PrimitiveType.FLOATMATRIX.getTypeId(), new DefaultSerializer(), new float[0][0].getClass()),
	/**
	 * Uses the literal id 19 rather than a PrimitiveType id, so the static check is what rejects a
	 * collision with another constant.
	 */
	CSBITSET(19, new DefaultSerializer(), CsBitSet.class),
	CHAR(PrimitiveBinarySerializer.PrimitiveType.CHAR.getTypeId(), new DefaultSerializer(), char.class),
	BYTEMATRIX(PrimitiveBinarySerializer.PrimitiveType.BYTEMATRIX.getTypeId(), new DefaultSerializer(), new byte[0][0].getClass()),

	/**
	 * These kinds take serializers from their data classes, except NATIVE, whose NativePrim
	 * instance serves as its own serializer.
	 */
	PROPVALUE(30, PropValuePrim.getSerializer(), PropValuePrim.class),
	EXPRESSION(31, ExpressionPrim.getSerializer(), ExpressionPrim.class),
	SELECTION(32, AbstractSelectionPrim.getSerializer(), AbstractSelectionPrim.class),
	PARAMVALUE(33, ParamValuePrim.getSerializer(), ParamValuePrim.class),
	REFERENCE(50, new DefaultSerializer(), DReference.class),
	ENTITYFLAGS(51, EntityFlags.getSerializer(), EntityFlags.class),
	NATIVE(52, new NativePrim(), NativePrim.class),

	FILE_RESOURCE(53, new FilePrim.FilePrimSerializer(), FilePrim.class),

	/**
	 * Enum-valued kinds use the two-argument constructor, and isEnum is true for them.
	 */
	MESH_TYPES(100, new EnumSerializer(MESH_TYPES.class)),
	FEATURE_STATUS(101, new EnumSerializer(FEATURE_STATUS.class)),
	UNIT_TYPES(102, new EnumSerializer(UNIT_TYPES.class)),
	GEOMSEQUENCE_TYPES(103, new EnumSerializer(GEOMSEQUENCE_TYPES.class)),
	GEOM_OBJECT_STATUS(104, new EnumSerializer(GEOM_OBJECT_STATUS.class)),
	MODEL_NODE_TYPES(105, new EnumSerializer(MODEL_NODE_TYPES.class)),
	SORDERS_TYPES(106, new EnumSerializer(SORDERS_TYPES.class)),
	MATERIAL_TYPES(107, new EnumSerializer(MATERIAL_TYPES.class)),
	INT_RULE_TYPES(108, new EnumSerializer(IntRuleType.class)),
	FRAME_FEATURE_TYPE(109, new EnumSerializer(FrameFeatureType.class)),
	ELEM_TYPES(110, new EnumSerializer(ELEM_TYPES.class)),
	DEPVAR_TYPE(111, new EnumSerializer(DEPVAR_TYPE.class)),
	SOLSEQ_TYPES(112, new EnumSerializer(SOLSEQ_TYPES.class)),
	SOL_ANALYSIS_TYPES(113, new EnumSerializer(SOL_ANALYSIS_TYPES.class)),
	OPTLIST_TYPE(114, new EnumSerializer(OPTLIST_TYPE.class)),
	SOLVER_MODE(115, new EnumSerializer(SOLVER_MODE.class)),
	EVENT_TYPE(116, new EnumSerializer(EVENT_TYPE.class)),
	SAVE_PLOT_DATA_IN_MODEL_TYPES(117, new EnumSerializer(SAVE_PLOT_DATA_IN_MODEL_TYPES.class));

	final int typeId;
	/**
	 * Every instance method forwards to this serializer. Whether it also implements IXMLSerializer
	 * or IBinarySerializer decides which conversions work.
	 */
	final IPrimitiveSerializer factory;
	/**
	 * Exact key into primitivesByClass, so a boxed class such as Integer.class does not match
	 * int.class and getPrimitive(Integer.class) throws.
	 */
	final Class<?> dataClass;

	/**
	 * Dividing the constant count by 0.7 sizes the map so all entries fit under HashMap's default
	 * 0.75 load factor without a rehash. With 50 constants the requested capacity is 71.
	 */
	static final HashMap<Integer, Primitives> primitivesByTypeId =
		new HashMap<Integer, Primitives>((int) (Primitives.values().length / 0.7));
	static final HashMap<Class<?>, Primitives> primitivesByClass =
		new HashMap<Class<?>, Primitives>((int) (Primitives.values().length / 0.7));
	static {
		// Runs once after all constants exist. A duplicate id or class throws here, the enum fails
		// to initialize, and so no lookup can ever give an ambiguous answer.
		for (Primitives prim : Primitives.values()) {
			if (primitivesByTypeId.containsKey(prim.typeId)) {
				throw new RuntimeException("Duplicate type index" + prim.typeId);
			}
			primitivesByTypeId.put(prim.typeId, prim);
			if (primitivesByClass.containsKey(prim.dataClass)) {
				throw new RuntimeException("Duplicate class" + prim.dataClass);
			}
			primitivesByClass.put(prim.dataClass, prim);
		}
	}

	Primitives(int typeId, IPrimitiveSerializer factory, Class<?> dataClass)
	{
		this.typeId = typeId;
		this.factory = factory;
		this.dataClass = dataClass;
		final String s = name();
		// Keeps the first character and lowercases the rest with Locale.ENGLISH, so the result
		// does not depend on the default locale. For example, MESH_TYPES becomes Mesh_types.
		niceName = s.substring(0, 1) + s.substring(1).toLowerCase(Locale.ENGLISH);
	}

	Primitives(int typeId, EnumSerializer factory)
	{
		this.typeId = typeId;
		this.factory = factory;
		// The data class is the enum class given to the serializer, so two constants wrapping the
		// same enum would fail the static duplicate check.
		this.dataClass = factory.getEnumClass();
		final String s = name();
		niceName = s.substring(0, 1) + s.substring(1).toLowerCase(Locale.ENGLISH);
	}

	/**
	 * An unknown id throws FlException instead of returning null.
	 */
	public static Primitives getPrimitive(int id)
	{
		Primitives type = primitivesByTypeId.get(id);
		if (type == null) {
			throw new FlException("Unknown_type_index_X#" + id);
		}
		return type;
	}

	/**
	 * Class objects are compared by identity, so a subclass of a registered class is not found and
	 * throws.
	 */
	public static Primitives getPrimitive(Class<?> c)
	{
		Primitives type = primitivesByClass.get(c);
		if (type == null) {
			throw new IllegalArgumentException("Unsupported primitive class: " + c);
		}
		return type;
	}

	public void check(String name, Object value)
	{
		// Null values pass unchecked. Otherwise the serializer's checkType decides, and a mismatch
		// reports the attribute name, this constant and the value's simple class name.
		if (value != null && !factory.checkType(this, value)) {
			throw new RuntimeException("The attribute " + name + " has wrong type. Expected "
				+ this + ", got " + value.getClass().getSimpleName());
		}
	}

	public int getTypeId(){
		return typeId;
	}

	public Class<?> getPrimitiveClass(){
		return dataClass;
	}

	public String toXMLAttribute(Object value){
		if(factory instanceof IXMLSerializer)
			return ((IXMLSerializer)factory).toAttribute(this, value);
		throw new UnsupportedOperationException("Cannot XML-serialize " + this.toString());
	}

	public Object fromXMLAttribute(String s){
		if(factory instanceof IXMLSerializer)
			return ((IXMLSerializer)factory).fromAttribute(this, s);
		throw new UnsupportedOperationException("Cannot XML-deserialize " + this.toString());
	}

	/**
	 * Unlike the XML methods, a serializer without IBinarySerializer makes this write nothing and
	 * return normally.
	 */
	public void toBinary(DataOutputStream out, Object value) throws IOException {
		if(factory instanceof IBinarySerializer)
			((IBinarySerializer) factory).toBinary(this, out, value);
	}
	public Object fromBinary(DataInputStream in) throws IOException{
		return fromBinary(null, in);
	}
	/**
	 * Passes the parent node through to the serializer. If the serializer has no binary form, this
	 * returns null instead of throwing.
	 */
	public Object fromBinary(Node parent, DataInputStream in) throws IOException{
		if(factory instanceof IBinarySerializer)
			return ((IBinarySerializer)factory).fromBinary(parent, this, in);
		return null;
	}

	public boolean isXMLBuilder(){
		return factory.isXMLBuilder();
	}

	/**
	 * For TRANSIENT this throws UnsupportedOperationException.
	 */
	public Object construct(){
		return factory.construct();
	}

	public long getChecksum(Object value){
		return factory.checkSum(this, value);
	}

	/**
	 * Filled lazily by getTypeFromObject. It stores whichever constant first accepted an object
	 * with that simple name.
	 */
	private static final HashMap<String, Primitives> primitivesBySimpleName =
		new HashMap<String, Primitives>();

	/**
	 * A null argument yields null. Constants are tried in declaration order, so when several
	 * serializers accept a value the earliest wins, and the cache then returns that same constant
	 * for every later object whose class has the same simple name.
	 */
	public static Primitives getTypeFromObject(Object o) {
		if (o == null) return null;
		final String cname = o.getClass().getSimpleName();
		final Primitives cached = primitivesBySimpleName.get(cname);
		if (cached != null) return cached;
		for (Primitives p : Primitives.values()) {
			// STRING is tried only for real String objects, so its serializer never claims other
			// values.
			if (p == STRING && !(o instanceof String)) continue;
			// TRANSIENT is skipped because its checkType accepts every object and would shadow
			// every later kind.
			if (p != TRANSIENT && p.factory.checkType(p, o)) {
				primitivesBySimpleName.put(cname, p);
				return p;
			}
		}
		// Nothing is cached on failure, so the full scan runs again on the next call with that
		// class.
		throw new IllegalArgumentException("Unknown type " + cname);
	}

	/** the printable name */
	public String getNiceName() {
		return niceName;
	}

	/** is this an enum? */
	public boolean isEnum() {
		return factory instanceof EnumSerializer;
	}
	/** the printable name */
	final String niceName;
}

/*
 * Converts the constants of one enum type into two forms and back: the constant's name as an XML
 * attribute and its ordinal as a four-byte binary int. The constants array is read once at
 * construction, so binary reads can index it directly by the stored ordinal.
 */
package com.zentaria.model.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EnumSerializer implements IBinarySerializer, IXMLSerializer {
	private final Class<? extends java.lang.Enum> enumClass;
	private final Object[] enumConstants;

	EnumSerializer(Class<? extends java.lang.Enum> enumClass) {
		this.enumClass = enumClass;
		// getEnumConstants returns constants in declaration order, so each array index equals that
		// constant's ordinal().
		enumConstants = enumClass.getEnumConstants();
	}

	@Override
	public boolean checkType(Primitives primitives, Object obj) {
		// Match on the declaring enum class, so constants declared with their own body are accepted.
		return obj instanceof java.lang.Enum && enumClass == ((java.lang.Enum)obj).getDeclaringClass();
	}

	@Override
	public String toAttribute(Primitives primitives, Object obj) {
		return ((java.lang.Enum)obj).name();
	}

	@Override
	public Object fromAttribute(Primitives primitives, String s) {
		// Throws IllegalArgumentException unless the string exactly matches a constant name.
		return java.lang.Enum.valueOf(enumClass, s);
	}

	@Override
	public void toBinary(Primitives primitives, DataOutputStream dataOutputStream, Object obj) throws IOException {
		dataOutputStream.writeInt(((java.lang.Enum)obj).ordinal());
	}

	@Override
	public Object fromBinary(Node node, Primitives primitives, DataInputStream dataInputStream) throws IOException {
		int ordinal = dataInputStream.readInt();
		// An out-of-range ordinal throws ArrayIndexOutOfBoundsException, and reordering the enum's
		// constants changes which constant stored data decodes to.
		return enumConstants[ordinal];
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
	public long checkSum(Primitives primitives, Object obj) {
		// For example, ordinal 2 yields 1002.
		return 1000 + ((java.lang.Enum)obj).ordinal();
	}

	Class<? extends java.lang.Enum> getEnumClass() {
		return enumClass;
	}
}

package com.zentaria.util.methods;

/** Unit expressions from units and powers. */
public final class UnitExpressionUtil {

	private UnitExpressionUtil() {
	}

	public static String toExpression(String[] units, int[] powers) {
		return FlStringUtil.getUnitExpr(units, powers);
	}
}

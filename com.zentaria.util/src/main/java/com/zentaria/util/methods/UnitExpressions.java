package com.zentaria.util.methods;

/** Unit expressions from units and powers. */
public final class UnitExpressions {

	private UnitExpressions() {
	}

	public static String format(String[] units, int[] powers) {
		return FlStringUtil.getUnitExpr(units, powers);
	}
}

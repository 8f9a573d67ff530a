package com.zentaria.util.interfaces;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.classes.exprparser.OperatorNode;
import com.zentaria.util.exceptions.FlException;

/** Units of a model: dimensions of expressions and conversions between units. */
public interface IUnitConverter {

	/** How a function treats the units of its arguments. */
	interface ArgumentUnitHandler {
		void applyArgumentUnits(OperatorNode node, IUnitConverter converter) throws FlException;

		int[][] deduceArgumentDims(OperatorNode node, IUnitConverter converter, FlStringList visited, int edim, Collection<String> unitNames);
	}

	/** A dimension with the unit symbol it was written in. */
	class DimAndSymbol {
		private final int[] dimension;
		private final String symbol;

		public DimAndSymbol(int[] dimension, String symbol) {
			this.dimension = dimension;
			this.symbol = symbol;
		}

		public int[] dimension() {
			return dimension;
		}

		public String symbol() {
			return symbol;
		}
	}

	/** The units of one dimension: the given unit's dimension and symbol, and all unit symbols and names. */
	class CompatibleUnits {
		public int[] dimension;
		public String symbol;
		public String[] symbols;
		public String[] units;
		public String[] names;
	}

	void resetUnitVars();

	void resetConversionFactors();

	void resetExpressionVars();

	double[] convertUnit(String unitName);

	DimAndSymbol deduceDim(FlStringList visited, int[] expectedDims, String name, int edim, boolean isUnit);

	/** The dimension (and unit symbol) of a parsed expression. */
	DimAndSymbol deduceDimAndSymbol(FlStringList visited, ExprNode node, int edim, Collection<String> unitNames);

	/** The dimension (and unit symbol) of a function or operator application. */
	DimAndSymbol getOperatorDimension(OperatorNode node, FlStringList visited, int edim);

	/** Interprets the unit of a variable node, the index-th argument of its parent; whether it changed the node. */
	boolean interpretUnit(ExprNode node, int index);

	/** Checks the argument dimensions of a call of the function; throws when they do not fit. */
	void checkFunctionArgumentDims(String functionName, int[][] argumentDims);

	/** The type of the function or operator with the given number of arguments. */
	String getFuncOrOpType(String functionName, Integer argumentCount);

	/** Whether trigonometric functions ignore the units of their arguments. */
	boolean ignoreUnitsForTrigFunc();

	/** The converter of the component as stored with the solution; this one when there is none. */
	IUnitConverter getConverterForSol(String solTag);

	/**
	 * Makes the converter the current parent and returns the one current before; null pops the
	 * innermost parent and returns it.
	 */
	IUnitConverter pushParentConverter(IUnitConverter converter);

	String getBaseUnitPowers(int[] dims);

	boolean isConsistent(int[] dims, int[] otherDims, boolean ignore);

	CompatibleUnits getCompatibleUnits(String expr, int edim);

	default CompatibleUnits getCompatibleUnits(String expr) {
		return getCompatibleUnits(expr, 0);
	}

	int[] getDimension(String expr, int edim);

	/**
	 * The dimension of the expression; the names are variables that the expression may use besides
	 * the ones the converter knows, and this form takes them as unknown (no dimension of their own).
	 */
	default int[] getDimension(String expr, int edim, String[] names) {
		return getDimension(expr, edim);
	}

	double convertToUnit(double value, String unit);

	ComplexNumber convertToUnit(ComplexNumber value, String unit);

	String getUnitExpr(String expr, String scope, int edim);

	String getUnitExpr(String expr, int edim);

	/** The unit of the expression, for one of the expected units when given. */
	default String getUnitExpr(String expr, int edim, String[] expected) {
		return getUnitExpr(expr, edim);
	}

	String getUnitExprFromParamNames(String name, int edim);

	void hashVariable(Integer edim, String name, int[] dims);

	String generateKey();

	String expandExpression(String expr, String scope);

	String deduceComponentFromVar(String name, String preferredComponent);

	ArgumentUnitHandler getArgumentUnitHandler(String functionName, int argumentCount);

	boolean handlesSeveralSystems();

	List<String> getBaseSystemTags(Map<String, Integer> tagIndices);

	IUnitConverter getConverterForComponent(String componentTag, boolean ignoreUnits);

	boolean useUnitSystems();

	boolean isParamNode();

	double getSIFactor(String unitExpr);

	String toString(int[] dims, String... expected);

	String toString(String quantity);
}

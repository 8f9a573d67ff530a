package com.zentaria.nativeutil.constants;

import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.PropertyContext;
import com.zentaria.nativeutil.properties.PropertyValueBase;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Evaluation of expressions by a parameter database. The result types are one kind of result
 * under the names the callers use.
 */
public interface NativeConstants {

	class EvalValue extends EvalConstants.EvalResult {
		public EvalValue(ComplexNumber value, double real, double imag) {
			super(value, real, imag);
		}

		public EvalValue(com.zentaria.nativeutil.constants.evaluation.EvaluationResult.Error error) {
			super(error);
		}
	}

	class EvaluatedValue extends Evaluation.ScalarResult {
		public EvaluatedValue(ComplexNumber value, double real, double imag) {
			super(value, real, imag);
		}

		public EvaluatedValue(com.zentaria.nativeutil.constants.evaluation.EvaluationResult.Error error) {
			super(error);
		}
	}

	/** A value of a parameter: numeric, or symbolic when it cannot be evaluated to a number. */
	class ParamValue extends EvaluatedValue {
		public ComplexNumber numeric;
		public String symbolic;

		public ParamValue(ComplexNumber value, double real, double imag) {
			super(value, real, imag);
			this.numeric = value;
		}

		public ParamValue(com.zentaria.nativeutil.constants.evaluation.EvaluationResult.Error error) {
			super(error);
		}
	}

	class EvaluationResult extends ParamValue {
		public EvaluationResult(ComplexNumber value, double real, double imag) {
			super(value, real, imag);
		}

		public EvaluationResult(com.zentaria.nativeutil.constants.evaluation.EvaluationResult.Error error) {
			super(error);
		}
	}

	/** Evaluates an expression in a scope; one result for each value it gives. */
	EvaluationResult[] evaluate(String name, String expression, IUnitConverter converter, String scope);

	ParamValue[] evaluateExpression(String name, String expression, IUnitConverter converter, String scope);

	/**
	 * Notes that a property value, of the named property, is evaluated from the expressions: it depends on the names they
	 * use. A database that tracks no property values notes nothing.
	 */
	default void addPropValue(PropertyValueBase value, String name, String[][] expressions) {
	}

	/** The values of an expression in the global scope, written as text: "v" or "v1,v2,...". */
	default String evaluate(PropertyContext context, String expression) {
		StringBuilder sb = new StringBuilder();
		for (EvaluationResult r : evaluate(null, expression, null, null)) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(ParseUtil.toString(r.getValue()));
		}
		return sb.toString();
	}
}

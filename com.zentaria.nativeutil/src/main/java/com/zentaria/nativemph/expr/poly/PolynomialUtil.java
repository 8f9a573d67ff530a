package com.zentaria.nativemph.expr.poly;

/**
 * Writes polynomials as expressions.
 */
public class PolynomialUtil {

	/**
	 * Returns the sum of coefficients[k]*arg^powers[k], or exp of that sum when exponential is
	 * set.
	 */
	public static String toExpression(double[] coefficients, int[] powers, String arg, boolean exponential) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < coefficients.length; k++) {
			if (k > 0)
				sb.append('+');
			sb.append('(').append(coefficients[k]).append(')');
			if (powers[k] != 0)
				sb.append('*').append(arg).append("^(").append(powers[k]).append(')');
		}
		if (sb.length() == 0)
			sb.append('0');
		return exponential ? "exp(" + sb + ")" : sb.toString();
	}
}

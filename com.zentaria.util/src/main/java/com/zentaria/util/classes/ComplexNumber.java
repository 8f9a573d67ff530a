/*
 * Immutable complex value: subtract and divide return new instances, and the static helpers split
 * an array into its real or imaginary parts.
 */
package com.zentaria.util.classes;

/**
 * A complex number.
 */
public final class ComplexNumber {

	private final double re;
	private final double im;

	public ComplexNumber(double re) {
		this(re, 0.0);
	}

	public ComplexNumber(double re, double im) {
		this.re = re;
		this.im = im;
	}

	public double real() {
		return re;
	}

	public double imag() {
		return im;
	}

	public double getReal() {
		return re;
	}

	public double getImag() {
		return im;
	}

	public ComplexNumber subtract(ComplexNumber o) {
		return new ComplexNumber(re - o.re, im - o.im);
	}

	public ComplexNumber divide(ComplexNumber o) {
		// Squared modulus of the divisor; the quotient is this times the divisor's conjugate over
		// d, e.g. (1+2i)/(3+4i): d=25, giving 0.44+0.08i. A zero divisor gives NaN or infinite
		// parts.
		double d = o.re * o.re + o.im * o.im;
		return new ComplexNumber((re * o.re + im * o.im) / d, (im * o.re - re * o.im) / d);
	}

	public static double[] realParts(ComplexNumber[] values) {
		double[] r = new double[values.length];
		for (int i = 0; i < values.length; i++)
			r[i] = values[i].re;
		return r;
	}

	public static double[] imagParts(ComplexNumber[] values) {
		double[] r = new double[values.length];
		for (int i = 0; i < values.length; i++)
			r[i] = values[i].im;
		return r;
	}

	@Override
	public boolean equals(Object o) {
		// Double.compare makes NaN parts equal and tells 0.0 from -0.0, as hashCode does.
		return o instanceof ComplexNumber && Double.compare(((ComplexNumber) o).re, re) == 0 && Double.compare(((ComplexNumber) o).im, im) == 0;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(re) * 31 + Double.hashCode(im);
	}

	@Override
	public String toString() {
		// Prints e.g. 1.0-2.0i; a zero imaginary part prints just the real number.
		return im == 0.0 ? Double.toString(re) : re + (im < 0 ? "-" : "+") + Math.abs(im) + "i";
	}
}

package com.zentaria.model.param;

import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.RealRangeCheck;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

/**
 * This value check class checks parameter values being representable
 * as doubles.
 *
 */
public class ParamValueRealCheck extends RealRangeCheck {

  /**
   * Enum for the bound type:
   * {@code Open, Closed, LowerOpen, UpperOpen}.
   */
  public static enum Interval {
    /**
     * This enum is shared with ParamValueIntCheck, so a new constant needs handling in both
     * isValid and describeValid of each class.
     */
    Open, Closed, LowerOpen, UpperOpen
  }

  /**
   * This property holds the bound type.
   */
  private final Interval interval;

  /**
   * <p>Constructor.  Valid values are in an interval bounded by the values
   * {@code pLowerBound} and {@code pUpperBound}.</p>
   *
   * <p>The interval type is specified by the last parameter {@code pInterval},
   * which takes values from {@link Interval}.</p>
   *
   * @param pLowerBound the lowest acceptable value.
   * @param pUpperBound the highest acceptable value.
   * @param pInterval the interval type.
   */
  public ParamValueRealCheck(double pLowerBound, double pUpperBound, Interval pInterval) {
    super(pLowerBound, pUpperBound);
    this.interval = pInterval;
  }

  /**
   * @see RealRangeCheck
   */
  @Override
  public boolean isValid(double pParamValue) {
    switch(this.interval) {
      case Open:
        // Open excludes both bounds. Every comparison with NaN is false, so NaN never passes the
        // open or half-open cases.
        return this.getLowerBound() < pParamValue && pParamValue < this.getUpperBound();
      case LowerOpen:
        return this.getLowerBound() < pParamValue && pParamValue <= this.getUpperBound();
      case UpperOpen:
        return this.getLowerBound() <= pParamValue && pParamValue < this.getUpperBound();
      default:
        // Closed, and any other interval value, falls back to the inclusive range test of
        // RealRangeCheck.
        return super.isValid(pParamValue);
    }
  }

  /**
   * Checks if the parameter value is valid.
   *
   * @param pParamValueStr The parameter value to be checked.
   * @return {@code true} if the value is a valid string expression.
   */
  public boolean isValid(String pParamValueStr) {
    try {
      // A string that cannot be parsed as a double is reported as invalid instead of throwing.
      return this.isValid(ParseUtil.parseDouble(pParamValueStr));
    } catch(FlException fe) {
      return false;
    }
  }

  /**
   * @see RealRangeCheck
   */
  public boolean isValid(String[] pParamValues) {
    for (String cParamValue : pParamValues) {
      if (!this.isValid(cParamValue)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Checks for valid parameter values.
   *
   * @param pParamValues The parameter value to be checked.
   * @return {@code true} if all values are valid parameter expressions.
   */
  public boolean isValid(String[][] pParamValues) {
    for (String[] cParamValues : pParamValues) {
      for (String cParamValue : cParamValues) {
        if (!this.isValid(cParamValue)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * <p>Returns a short description of the valid value interval.</p>
   *
   * <p>The string array contains a single string of the form
   * "Must_be_a_number#&lt;lower_bound&gt;x&lt;upper_bound&gt;</p>
   *
   * <p>If the lower bound is negative infinity, then the lower bound
   * part is omitted.  If the upper bound is positive infinity, then
   * that part is omitted as well.</p>
   *
   * @return an array with a description for the allowed value interval.
   * @see com.zentaria.nativeutil.properties.PropCheck
   */
  public String[] describeValid() {
    // These stay empty if the interval matches no case, which leaves only "x" around the bounds.
    String lowerBoundStart = "";
    String upperBoundStart = "";
    switch (this.interval) {
      case Closed:
        lowerBoundStart = FlStringUtil.valueOf(this.getLowerBound()) + " \u2264 ";
        upperBoundStart = " \u2264 " + FlStringUtil.valueOf(this.getUpperBound());
        break;
      case Open:
        lowerBoundStart = FlStringUtil.valueOf(this.getLowerBound()) + " < ";
        upperBoundStart = " < " + FlStringUtil.valueOf(this.getUpperBound());
        break;
      case LowerOpen:
        lowerBoundStart = FlStringUtil.valueOf(this.getLowerBound()) + " < ";
        upperBoundStart = " \u2264 " + FlStringUtil.valueOf(this.getUpperBound());
        break;
      case UpperOpen:
        lowerBoundStart = FlStringUtil.valueOf(this.getLowerBound()) + " \u2264 ";
        upperBoundStart = " < " + FlStringUtil.valueOf(this.getUpperBound());
        break;
    }

    StringBuilder sb = new StringBuilder("Must_be_a_number#");
    // Negative infinity as a lower bound means unbounded and is omitted. An open interval from 0
    // to positive infinity gives "Must_be_a_number#<lower> < x" with no upper part.
    sb.append(this.getLowerBound() > Double.NEGATIVE_INFINITY ? lowerBoundStart : "");

    sb.append("x");

    // Positive infinity as an upper bound is omitted the same way, so a fully unbounded check
    // describes itself as just "Must_be_a_number#x".
    sb.append(this.getUpperBound() < Double.POSITIVE_INFINITY ? upperBoundStart : "");

    return new String[]{sb.toString()};
  }

}
// END ParamValueRealCheck.java

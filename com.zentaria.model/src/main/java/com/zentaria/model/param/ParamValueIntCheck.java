package com.zentaria.model.param;

import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.IntRangeCheck;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

/**
 * This value check class checks parameter values being representable
 * as integers.
 *
 */
public class ParamValueIntCheck extends IntRangeCheck {

  /**
   * This property holds the bound type.
   */
  private final ParamValueRealCheck.Interval interval;

  /**
   * <p>Constructor.  Valid values are in the closed interval bounded by the values
   * {@code pLowerBound} and {@code pUpperBound}.</p>
   *
   * @param pLowerBound the lowest acceptable value.
   * @param pUpperBound the highest acceptable value.
   */
  public ParamValueIntCheck(int pLowerBound, int pUpperBound) {
    // Closed is the default, so both bounds themselves are accepted.
    this(pLowerBound, pUpperBound, ParamValueRealCheck.Interval.Closed);
  }

  /**
   * <p>Constructor.</p>
   *
   * <p>The interval type is specified by the last parameter {@code pInterval},
   * which takes values from {@link com.zentaria.model.param.ParamValueRealCheck.Interval}.</p>
   *
   * @param pLowerBound the lowest acceptable value.
   * @param pUpperBound the highest acceptable value.
   * @param pInterval the interval type.
   */
  public ParamValueIntCheck(int pLowerBound, int pUpperBound, ParamValueRealCheck.Interval pInterval) {
    super(pLowerBound, pUpperBound);
    this.interval = pInterval;
  }

  /**
   * @see IntRangeCheck
   */
  @Override
  public boolean isValid(int pParamValue) {
    switch(this.interval) {
      case Open:
        // Open excludes both bounds. For bounds 0 and 10, only 1 to 9 pass.
        return this.getLowerBound() < pParamValue && this.getUpperBound() > pParamValue;
      case LowerOpen:
        return this.getLowerBound() < pParamValue && this.getUpperBound() >= pParamValue;
      case UpperOpen:
        return this.getLowerBound() <= pParamValue && this.getUpperBound() > pParamValue;
      default:
        // Closed, and any other interval value, falls back to the inclusive range test of
        // IntRangeCheck.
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
      // A string that cannot be parsed as an integer is reported as invalid instead of throwing.
      return this.isValid(ParseUtil.parseInt(pParamValueStr));
    } catch (FlException fe) {
      return false;
    }
  }

  /**
   * @see IntRangeCheck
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

  /* (non-Javadoc)
   * @see com.zentaria.nativeutil.properties.IntRangeCheck#describeValid()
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

    StringBuilder sb = new StringBuilder("Must_be_an_integer#");
    // Integer.MIN_VALUE as a lower bound is treated as unbounded and left out. For closed bounds
    // MIN_VALUE and 5, the text is "Must_be_an_integer#x ≤ 5".
    sb.append(this.getLowerBound() > Integer.MIN_VALUE ? lowerBoundStart : "");

    sb.append("x");

    // Integer.MAX_VALUE as an upper bound is likewise omitted. For closed bounds 0 and MAX_VALUE,
    // the text is "Must_be_an_integer#0 ≤ x".
    sb.append(this.getUpperBound() < Integer.MAX_VALUE ? upperBoundStart : "");

    return new String[]{sb.toString()};
  }

}
// END ParamValueIntCheck.java

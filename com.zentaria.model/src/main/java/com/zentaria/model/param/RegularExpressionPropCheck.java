/*
 * Accepts parameter values that match a regular expression and offers an optional text describing
 * the valid form; without a pattern every value passes.
 */
package com.zentaria.model.param;

import java.util.regex.Pattern;

public class RegularExpressionPropCheck extends ParamValueCheck {

	private Pattern pattern;
	private String  description;


	public RegularExpressionPropCheck(String regexp, final String description) {
		// A null or empty regexp leaves the pattern null, which makes every isValid overload
		// accept any input.
		this.pattern = (regexp != null && regexp.length()>0 ? Pattern.compile(regexp) : null);
		this.description = description;
	}

	public RegularExpressionPropCheck(Pattern pattern, final String description) {
		this.pattern = pattern;
		this.description = description;
	}

	@Override
	public String[] describeValid() {
		if (this.description != null) {
			final String[] validDescrs = {this.description};
			return validDescrs;
		}
		return new String[0];
	}

	@Override
	public boolean isValid(String value) {
		if (this.pattern == null) {
			return true;
		}

		if (value == null) {
			return false;
		}

		// The trimmed value must match as a whole: " 42 " passes the pattern \d+, and "42a" fails
		// it.
		return this.pattern.matcher(value.trim()).matches();
	}

	@Override
	public boolean isValid(String [] values) {
		if (this.pattern == null) {
			return true;
		}

		return super.isValid(values);
	}

	@Override
	public boolean isValid(String[][] scalars) {
		if (this.pattern == null) {
			return true;
		}

		return super.isValid(scalars);
	}

}

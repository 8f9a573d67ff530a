package com.zentaria.core.checks;

import com.zentaria.core.check.DescribedCheck;
import com.zentaria.core.solnum.SolutionInfoProvider;
import com.zentaria.core.solution.SolnumUtil;
import com.zentaria.nativeutil.properties.PropCheck;

/**
 * Check of a solution-number property: the numbers 1 to the number of solutions the provider
 * describes, each with its description. Its values change with the given properties (the data
 * set and the outer solution); with multiple, several numbers may be chosen.
 */
public class PropSource extends PropCheck implements DescribedCheck {

	private final SolutionInfoProvider provider;
	private final boolean multiple;
	private String[] descriptions = new String[0];

	public PropSource(SolutionInfoProvider provider, String[] dependProps, boolean multiple) {
		this.provider = provider;
		this.multiple = multiple;
		setAllowedValuesDependProps(dependProps);
	}

	public boolean isMultiple() {
		return multiple;
	}

	/**
	 * Starts the check with no descriptions: they are read when asked for, as the properties that
	 * they are read through (the outer solution's) are made after the check.
	 */
	public void init() {
		descriptions = new String[0];
	}

	/**
	 * Reads the descriptions of the solutions again. A single number on data of no solutions (a mesh's, a function's, no
	 * data set) is the one solution 1, of no description, as such data's outer solution is (PropBuilder.getSolutionLabels).
	 */
	public void refresh() {
		String[] d = provider.getSolnumDescriptions();
		descriptions = d != null && d.length > 0 ? d : multiple ? new String[0] : new String[] { "" };
	}

	@Override
	public String[] getAllowedValues() {
		refresh();
		return SolnumUtil.numbers(descriptions.length);
	}

	@Override
	public String[] getDescriptions() {
		refresh();
		return descriptions.clone();
	}

	@Override
	public String describe(String value, boolean withValue) {
		refresh();
		return SolnumUtil.describe(value, descriptions, withValue);
	}
}

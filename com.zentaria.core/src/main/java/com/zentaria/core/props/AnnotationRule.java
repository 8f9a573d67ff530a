package com.zentaria.core.props;

import com.zentaria.core.solnum.SolutionInfoProvider;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;

/**
 * Names shown beside solution numbers: the descriptions of the (inner) solutions, or else the
 * names of the parameters.
 */
public class AnnotationRule implements PropAnnotationInfo.NameListProvider {

	private final SolutionInfoProvider provider;
	private final boolean inner;

	public AnnotationRule(SolutionInfoProvider provider, boolean inner) {
		this.provider = provider;
		this.inner = inner;
	}

	@Override
	public String[] getNames() {
		String[] names = inner ? provider.getSolnumDescriptions() : provider.getParamNames();
		return names == null ? new String[0] : names;
	}
}

package com.zentaria.core.probe;

import com.zentaria.model.internal.ProbeFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.ReferenceArrayPropCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * Check of a property that refers to several probes of the EMF model, by tag; with activeOnly only
 * active probes may be chosen. A keyword, if given, stands before the tags.
 */
public class ProbeReferenceCheck extends ReferenceArrayPropCheck {

	private final PropFeature owner;
	private final ProbeFeatureList probes;
	private final String keyword;
	private final boolean activeOnly;

	public ProbeReferenceCheck(PropFeature owner, ProbeFeatureList probes, String keyword, boolean activeOnly) {
		super(owner, probes);
		this.owner = owner;
		this.probes = probes;
		this.keyword = keyword;
		this.activeOnly = activeOnly;
	}

	/** The probes that may be chosen, in list order. */
	public List<PropFeature> getAllowedProbes() {
		List<PropFeature> l = new ArrayList<PropFeature>();
		if (probes != null) {
			for (PropFeature p : probes) {
				if (!activeOnly || p.isActive())
					l.add(p);
			}
		}
		return l;
	}

	@Override
	public String[] getAllowedValues() {
		List<String> l = new ArrayList<String>();
		if (keyword != null)
			l.add(keyword);
		for (PropFeature p : getAllowedProbes())
			l.add(p.tag());
		return l.toArray(new String[0]);
	}

	@Override
	public String[] getDescriptions() {
		List<String> l = new ArrayList<String>();
		if (keyword != null)
			l.add(keyword);
		for (PropFeature p : getAllowedProbes())
			l.add("#" + p.name());
		return l.toArray(new String[0]);
	}
}

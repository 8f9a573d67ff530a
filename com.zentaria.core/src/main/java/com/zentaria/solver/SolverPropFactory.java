package com.zentaria.solver;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SolverSequenceList;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.solver.reference.SequenceReferenceCheck;

/**
 * Builds the properties of solver settings.
 */
public final class SolverPropFactory {

	private SolverPropFactory() {
	}

	/**
	 * A property that holds the keyword (e.g. "none", described as "None") or a reference to a solver
	 * sequence of the list that is of none of the excluded kinds. The description defaults to the
	 * name.
	 */
	public static CompositeProperty createReferenceProp(PropFeature feature, String name, SolverSequenceList sequences, String keyword,
			String keywordDescription, String description, SOLSEQ_TYPES[] excludedTypes) {
		String desc = description != null ? description : name;
		ChoiceProperty choice = new ChoiceProperty(name, desc, keyword, new ChoiceOptions(new String[] { keyword }, new String[] { keywordDescription }));
		CompositeProperty prop = new CompositeProperty(choice);
		prop.addProperty(new ReferenceProperty(name, desc, new SequenceReferenceCheck(feature, sequences, keyword, excludedTypes)));
		return prop;
	}
}

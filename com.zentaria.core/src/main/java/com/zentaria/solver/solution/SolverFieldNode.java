package com.zentaria.solver.solution;

import com.zentaria.core.block.BlockBase;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

/**
 * A field node of a solver: one dependent variable that the solver solves for.
 */
public final class SolverFieldNode {

	/**
	 * The scaling of the field: the method "scalemethod" (automatic, manual or none) and, for a
	 * manual scaling, the value "scaleval".
	 */
	public static final class FieldProperties extends BlockBase {

		private FieldProperties() {
			super("scaling", "Scaling");
		}

		public static FieldProperties create() {
			return new FieldProperties();
		}

		@Override
		public void collectProps(PropertySet props, PropFeature feature) {
			ChoiceProperty method = new ChoiceProperty("scalemethod", "Method", "auto", new String[] { "auto", "manual", "none" },
					new String[] { "Automatic", "Manual", "None" });
			method.registerProp("manual", new StringProp("scaleval", "Scale", "1"));
			props.registerProp(method);
		}
	}

	private SolverFieldNode() {
	}
}

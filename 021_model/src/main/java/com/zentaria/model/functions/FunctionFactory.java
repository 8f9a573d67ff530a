package com.zentaria.model.functions;

import com.zentaria.model.applapi.FunctionOperatorInfo;
import com.zentaria.model.applapi.IFunctionOperatorInfo;
import com.zentaria.util.classes.exprparser.BuiltInFunctions;
import com.zentaria.util.methods.ArrayUtil;

/**
 * Function infos that are built from stored settings, and the plot groups contributed by
 * plug-ins.
 */
public class FunctionFactory {

	private FunctionFactory() {
	}

	/**
	 * A function info that stores its argument names, units, unit arguments and entity dimension
	 * itself. Argument names of all allowed argument counts are kept one after another, in the
	 * order of the allowed counts, as toXML writes them.
	 */
	public static class GenericFunctionOperatorInfo extends FunctionOperatorInfo<Function> {
		protected String unit;
		protected String argUnits;
		protected int edim = -1;
		protected int[] unitArgs;
		protected String[] syntaxArgs;
		protected String[] argNames;

		public GenericFunctionOperatorInfo(String key, IFunctionOperatorInfo.Type type, String scope) {
			super(key, type, scope);
		}

		/** The type may be given later with initType. */
		@Override
		protected boolean isTypeOptional() {
			return true;
		}

		protected void initType(IFunctionOperatorInfo.Type type) {
			setType(type);
		}

		/** The plot group as it was set, without defaults. */
		protected BuiltInFunctions.GroupType groupKind() {
			return getStoredPlotGroup();
		}

		protected boolean isLegacy() {
			return false;
		}

		@Override
		public boolean isVirtual() {
			return false;
		}

		@Override
		public IFunctionOperatorInfo argNames(String[] names) {
			this.argNames = names;
			return this;
		}

		@Override
		public String[] argNames(int nArgs) {
			int[] counts = allowedNArgs();
			int index = counts == null ? -1 : ArrayUtil.indexOf(counts, nArgs);
			if (argNames == null || index < 0) {
				return null;
			}
			int start = 0;
			for (int i = 0; i < index; i++) {
				start += counts[i];
			}
			if (argNames.length < start + nArgs) {
				return null;
			}
			String[] names = new String[nArgs];
			System.arraycopy(argNames, start, names, 0, nArgs);
			return names;
		}

		@Override
		public IFunctionOperatorInfo argUnits(String units) {
			this.argUnits = units;
			return this;
		}

		@Override
		public String argUnits(int nArg) {
			return argUnits;
		}

		@Override
		public IFunctionOperatorInfo unit(String unit) {
			this.unit = unit;
			return this;
		}

		@Override
		public String unit(int side) {
			return unit;
		}

		@Override
		public IFunctionOperatorInfo edim(int dim) {
			this.edim = dim;
			return this;
		}

		@Override
		public int edim() {
			return edim;
		}

		@Override
		public IFunctionOperatorInfo unitArgs(int[] units) {
			this.unitArgs = units;
			return this;
		}

		@Override
		public int[] unitArgs() {
			return unitArgs;
		}

		@Override
		public GenericFunctionOperatorInfo clone() {
			GenericFunctionOperatorInfo clone = (GenericFunctionOperatorInfo) super.clone();
			clone.unitArgs = unitArgs != null ? unitArgs.clone() : null;
			clone.syntaxArgs = syntaxArgs != null ? syntaxArgs.clone() : null;
			clone.argNames = argNames != null ? argNames.clone() : null;
			return clone;
		}
	}

	/**
	 * The plot group of the functions that a plug-in contributes, named by the plug-in id and
	 * shown with the given label.
	 */
	public static class FunctionGroup implements BuiltInFunctions.GroupType {
		private final String id;
		private final String label;
		private final BuiltInFunctions.GroupType parent;

		public FunctionGroup(String id, String label, BuiltInFunctions.GroupType parent) {
			this.id = id;
			this.label = label;
			this.parent = parent;
		}

		@Override
		public String name() {
			return id;
		}
	}
}

package com.zentaria.model.functions;

import com.zentaria.model.applapi.FunctionOperatorInfo;
import com.zentaria.model.applapi.IContributionContainer;
import com.zentaria.model.applapi.IFunctionOperatorInfo;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.savepoint.SpModel;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.util.classes.exprparser.BuiltInFunctions;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.exceptions.UnitException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function infos that are built from stored settings, and the plot groups contributed by
 * plug-ins.
 */
public class FunctionFactory {

	private FunctionFactory() {
	}

	/**
	 * The function that a stored function info describes for the given number of arguments, or
	 * null when the info does not allow that number.
	 */
	public static Function toFunction(GenericFunctionOperatorInfo info, int nargs) {
		int[] counts = info.allowedNArgs();
		if (counts != null && ArrayUtil.indexOf(counts, nargs) < 0) {
			return null;
		}
		return new GenericFunction(info, nargs);
	}

	/**
	 * Registers the built-in functions in the variable data of a savepoint model, so that its
	 * expressions can use them; functions that the data already knows are kept.
	 */
	public static void initializeBuiltInFunctions(SpModel spModel, IVariableData varData) {
		Map<String, GenericFunctionOperatorInfo> added = new HashMap<>();
		for (BuiltInFunctions builtIn : BuiltInFunctions.values()) {
			String name = builtIn.getFunctionName();
			GenericFunctionOperatorInfo previous = added.get(name);
			if (previous != null) {
				int[] counts = previous.allowedNArgs();
				if (ArrayUtil.indexOf(counts, builtIn.getArgumentCount()) < 0) {
					previous.allowedNArgs(ArrayUtil.insert(counts, builtIn.getArgumentCount(), counts.length));
				}
				continue;
			}
			if (varData.getFunctionOrOperatorInfo(name) != null) {
				continue;
			}
			GenericFunctionOperatorInfo info = new GenericFunctionOperatorInfo(name, IFunctionOperatorInfo.Type.BUILT_IN, "");
			info.allowedNArgs(new int[] { builtIn.getArgumentCount() });
			info.plotGroup(BuiltInFunctions.Group.DEFAULT);
			varData.addFunction(name, info);
			added.put(name, info);
		}
	}

	/**
	 * Adds to vars a function info of the given type named name and owned by owner. A link
	 * (FUNC_LINK) is the name of the owner's function target as seen from another scope.
	 */
	public static IFunctionOperatorInfo infoCreate(IVariableData vars, String name, IFunctionOperatorInfo.Type type, ModelEntity owner, String target) {
		if (type == IFunctionOperatorInfo.Type.FUNC_LINK) {
			return vars.addFunction(name, owner, target);
		}
		GenericFunctionOperatorInfo info = new GenericFunctionOperatorInfo(name, type, owner.scopeDot());
		vars.addFunction(name, info);
		return info;
	}

	/**
	 * A function of a stored function info for one number of arguments: the result unit, the
	 * argument units and the entity dimension are those the info holds.
	 */
	public static class GenericFunction implements Function {
		private final GenericFunctionOperatorInfo info;
		private final int nargs;

		public GenericFunction(GenericFunctionOperatorInfo info, int nargs) {
			this.info = info;
			this.nargs = nargs;
		}

		@Override
		public boolean acceptArguments(int argCount) {
			return argCount == nargs;
		}

		/**
		 * The dimension of the result unit; a function without a unit gives a number, but a built-in
		 * square root half its argument's (its argument to the power 0.5, whose powers are even).
		 */
		@Override
		public int[] dimension(IUnitConverter unitHandler, int[]... argDims) {
			if (getBuiltInFunction() == BuiltInFunctions.SQRT && argDims.length == 1 && argDims[0] != null) {
				if (Arrays.stream(argDims[0]).anyMatch(d -> d % 2 != 0))
					throw new UnitException("Unexpected_unit_of_input");
				return Arrays.stream(argDims[0]).map(d -> d / 2).toArray();
			}
			String unit = info.unit(0);
			return unitHandler.getDimension(unit == null || unit.isEmpty() ? "1" : unit, Math.max(info.edim(), 0));
		}

		/**
		 * Takes arguments of any dimension: where the function is called, each is divided by its
		 * argument unit (UnitConverter.interpretUnit). The converter's checkFunctionArgumentDims asks
		 * this, so this does not ask it back.
		 */
		@Override
		public void checkDims(IUnitConverter unitHandler, int[]... args) {
		}

		@Override
		public String toString() {
			return info.getSyntaxExample(nargs);
		}

		@Override
		public String getArgumentUnits(int arg) {
			return info.argUnits(arg);
		}

		@Override
		public String getPowerExpression(IUnitConverter unitHandler) {
			return unitHandler.getBaseUnitPowers(dimension(unitHandler));
		}

		/** The info's entity dimension when it has one, else the dimension asked for. */
		@Override
		public int getArgumentEdim(int arg, int dim) {
			return info.edim() >= 0 ? info.edim() : dim;
		}

		@Override
		public boolean isTrigonometric() {
			return false;
		}

		@Override
		public boolean isDynamic() {
			return false;
		}

		@Override
		public ModelEntity getModelEntity() {
			return null;
		}

		/** For a built-in info, the built-in function of the same name and number of arguments. */
		@Override
		public BuiltInFunctions getBuiltInFunction() {
			if (info.type() != IFunctionOperatorInfo.Type.BUILT_IN) {
				return null;
			}
			for (BuiltInFunctions builtIn : BuiltInFunctions.values()) {
				if (builtIn.getFunctionName().equals(info.getKey()) && builtIn.getArgumentCount() == nargs) {
					return builtIn;
				}
			}
			return null;
		}

		/** The function has no own way out of a unit problem. */
		@Override
		public boolean handleUnitError(ExprNode uniLength, int dim, int[][] argDims, List<String> errors, IUnitConverter unitHandler) {
			return false;
		}

		@Override
		public IUnitConverter.ArgumentUnitHandler getArgumentUnitHandler() {
			return null;
		}

		@Override
		public IModelEntity getProvider() {
			return null;
		}

		@Override
		public IContributionContainer getContainer() {
			return info;
		}

		@Override
		public void assocUpdate(AssocUpdate au) {
		}

		@Override
		public IFunctionOperatorInfo.Type getType() {
			return info.type();
		}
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

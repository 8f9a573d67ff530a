/*
 * Describes a legacy function operator whose settings come from an attribute map, including a list
 * of mixed string and integer constructor arguments. The constructor fills in missing allowed
 * argument counts and rebuilds constructorArgs from the parallel argtypes, stringargs and intargs
 * arrays. It can also infer the FUNC type, and toXML writes the same three arrays back. Per-type
 * helpers read fixed positions of constructorArgs to derive the primary string, source dimension,
 * plot group and argument names that applyArgDescriptions pushes into the inherited settings.
 */
package com.zentaria.model.applapi;

import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.exprparser.BuiltInFunctions;
import com.zentaria.util.classes.exprparser.BuiltInFunctions.Group;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LegacyFunctionOperatorInfo extends SpFunctionOperatorInfo {

	/**
	 * Holds String and Integer values in stored order, and stays null when the map has no argtypes
	 * array.
	 */
	private Object[] constructorArgs = null;

	public LegacyFunctionOperatorInfo(AttributeMap map) {
		super(map);

		// Falls back to a single allowed argument count, so later loops over allowedNArgs() have
		// at least one entry.
		if (allowedNArgs() == null) {
			allowedNArgs(defaultNArgs());
		}

		String[] argTypes = SpReadWrite.readStringArray(map, "argtypes");
		if (argTypes != null) {
			String[] stringArgs = SpReadWrite.readStringArray(map, "stringargs");
			int[] intArgs = SpReadWrite.readIntArray(map, "intargs");
			// ns and ni are separate cursors into stringargs and intargs, so argtypes {string,
			// int, string} gives {stringargs[0], intargs[0], stringargs[1]}; any tag other than
			// string is read as an int.
			int ns = 0, ni = 0;
			constructorArgs = new Object[argTypes.length];
			for (int i = 0; i < argTypes.length; i++) {
				if ("string".equals(argTypes[i])) {
					constructorArgs[i] = stringArgs[ns++];
				} else {
					constructorArgs[i] = intArgs[ni++];
				}
			}
			// Runs before the type inference below, so when the map supplies no type it returns
			// without setting descriptions.
			applyArgDescriptions();
		}

		// FUNC is inferred when both argument units and unit are present, or when the group kind
		// is v or w; otherwise the type stays null.
		if (type() == null) {
			BuiltInFunctions.GroupType b = groupKind();
			if (argUnits(-1) != null && unit(-1) != null) {
				initType(Type.FUNC);
			} else if (b == Group.v || b == Group.w) {
				initType(Type.FUNC);
			}
		}
	}

	private int[] defaultNArgs() {
		return new int[] { 1 };
	}

	@Override
	protected boolean isLegacy() {
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (!super.equals(o)) {
			return false;
		}
		if (!(o instanceof LegacyFunctionOperatorInfo)) {
			return false;
		}
		LegacyFunctionOperatorInfo i = (LegacyFunctionOperatorInfo) o;
		// Compares element by element, so two null arrays are equal but a null array and an empty
		// one are not.
		if (!Arrays.equals(constructorArgs, i.constructorArgs)) {
			return false;
		}
		return true;
	}

	@Override
	public LegacyFunctionOperatorInfo clone() {
		LegacyFunctionOperatorInfo clone = (LegacyFunctionOperatorInfo) super.clone();
		// A new array keeps the clone from sharing this instance's array; the String and Integer
		// elements themselves are shared.
		clone.constructorArgs = (constructorArgs != null) ? constructorArgs.clone() : null;
		return clone;
	}

	/**
	 * Overrides argNames() to provide generic argument names when no descriptions[] are set.
	 */
	@Override
	public String[] argNames(int nArgs) {
		// Without descriptions the names depend only on the count: 2 gives expr and evalExpr, and
		// 3 gives three undefined entries.
		if (descriptions() == null) {
			switch (nArgs) {
			case 0:
				return null;
			case 1:
				return new String[] { "expr" };
			case 2:
				return new String[] { "expr", "evalExpr" };
			default:
				return FlStringUtil.array(nArgs, "undefined");
			}
		}
		return super.argNames(nArgs);
	}

	/**
	 * Sentinel entity dimension passed to edim for scoped and frame types, and returned by
	 * sourceDim when a CPL operator has no Integer argument.
	 */
	private static final int FIELD_NOT_USED = -1;

	/*
	 * This is SpFunctionOperatorInfo.toXML(map), but in addition some constructor arguments that can be strings and ints
	 * are also saved. See the handling of argTypes[], stringArgs[] and intArgs[] in the constructor above.
	 */
	@Override
	public void toXML(AttributeMap map) {
		super.toXML(map);
		if (constructorArgs == null) {
			return;
		}

		// Reverses the constructor: each argument adds a tag to argtypes and its value to the
		// matching list, so reading the map back rebuilds the same order.
		List<String> argTypes = new ArrayList<String>();
		List<String> stringArgs = new ArrayList<String>();
		CgKey intArgs = new CgKey();
		for (Object constructorArg : constructorArgs) {
			if (constructorArg instanceof String) {
				argTypes.add("string");
				stringArgs.add((String) constructorArg);
			} else if (constructorArg instanceof Integer) {
				argTypes.add("int");
				intArgs.add((Integer) constructorArg);
			} else {
				throw new IllegalStateException("Can only handle String and Integer constructor arguments.");
			}
		}

		SpReadWrite.writeStringArray(map, "argtypes", argTypes.toArray(new String[argTypes.size()]));
		// Empty arrays are not written, since the constructor only indexes stringargs or intargs
		// when a tag of that kind is present.
		if (stringArgs.size() > 0) {
			SpReadWrite.writeStringArray(map, "stringargs", stringArgs.toArray(new String[stringArgs.size()]));
		}
		if (intArgs.size() > 0) {
			SpReadWrite.writeIntArray(map, "intargs", intArgs.toArray());
		}
	}

	private void applyArgDescriptions() {
		Type type = type();
		if (type == null) {
			return;
		}

		// Builds one description per allowed argument count, in the order of allowedNArgs().
		int[] nArgs = allowedNArgs();
		String[] descriptions = new String[nArgs.length];
		for (int i = 0; i < descriptions.length; i++) {
			int nArg = nArgs[i];
			switch (type) {
			case BUILT_IN_SCOPED:
			case FRAME_DT:
				descriptions[i] = primaryString(nArg);
				edim(FIELD_NOT_USED).plotGroup(defaultPlotGroup()).argNames(getArgNames(nArg));
				break;
			case CPL:
				String[] argNames = getArgNames(nArg);
				if (argNames == null) {
					// Uses the generic names when the constructor arguments hold fewer strings
					// than nArg.
					argNames = (nArg == 1) ? new String[] { "expr" } : new String[] { "expr", "evalExpr" };
				}

				int edim = sourceDim(nArg);
				descriptions[i] = primaryString(nArg);
				edim(edim).plotGroup(defaultPlotGroup()).argNames(argNames);
				break;
			case FUNC:
				descriptions[i] = primaryString(nArg);
				// FUNC arguments hold units at index 0, unit at 1, the primary string at 2, an
				// optional group name at 3 and argument names from 4 on.
				Group plotGroup = resolveGroup();
				argUnits((String) constructorArgs[0]).unit((String) constructorArgs[1]).plotGroup(plotGroup)
						.argNames(getArgNames(nArg));
				break;
			case INT:
				descriptions[i] = primaryString(nArg);
				edim(sourceDim(nArg)).plotGroup(defaultPlotGroup());
				break;
			// INTFUNC leaves its description entry null, because primaryString has no position for
			// this type.
			case INTFUNC:
				argUnits((String) constructorArgs[0]).unit((String) constructorArgs[1]).plotGroup(defaultPlotGroup());
				break;
			default:
				throw new IllegalStateException("Unknown type.");
			}
			descriptions(descriptions);
		}
	}

	private int sourceDim(int nArgs) {
		// INT keeps the dimension at index 0, while CPL takes the first Integer found anywhere in
		// the arguments.
		Object[] args = constructorArgs;
		if (type() == Type.INT) {
			return ((Integer) args[0]).intValue();

		} else if (type() == Type.CPL) {
			for (int i = 0; i < args.length; i++) {
				if (args[i] instanceof Integer) {
					return ((Integer) args[i]).intValue();
				}
			}
			return FIELD_NOT_USED;

		} else {
			throw new IllegalStateException("Only coupling operators or integration operators can have source dimensions");
		}
	}

	private Group resolveGroup() {
		// An explicit Group kind wins; otherwise a group name at index 3 is parsed with valueOf,
		// which throws IllegalArgumentException for an unknown name; otherwise v is used.
		if (groupKind() instanceof Group) {
			return (Group) groupKind();
		}
		if (constructorArgs != null && constructorArgs.length > 3 && constructorArgs[3] instanceof String) {
			return Group.valueOf((String) constructorArgs[3]);
		}
		return Group.v;
	}

	/*
	 * NOTE: this method assumes no arguments of class java.util.List.
	 */
	private String primaryString(int nArgs) {
		Object[] args = constructorArgs;
		String primaryString = null;

		// pos is the index of the primary string for each type; any other type, or a non-String
		// value at that index, yields null.
		int pos = -1;
		switch (type()) {
		case BUILT_IN_SCOPED:
		case FRAME_DT:
			pos = 0;
			break;
		case CPL:
			pos = 0;
			break;
		case FUNC:
			pos = 2;
			break;
		case INT:
			pos = 1;
			break;
		}

		if (pos != -1 && args != null && args.length > pos && args[pos] instanceof String) {
			primaryString = (String) args[pos];
		}

		return primaryString;
	}

	/*
	 * NOTE: this method assumes no arguments of class java.util.List
	 */
	private String[] getArgNames(int nArg) {
		String[] names = null;
		int start = -1;
		switch (type()) {
		case BUILT_IN_SCOPED:
		case FRAME_DT:
		case CPL:
			start = 1;
			break;
		case FUNC:
			start = 4;
			break;
		}

		// start skips earlier name blocks: with allowedNArgs {1, 2} and a CPL start of 1, nArg 2
		// adds 1 and begins at index 2.
		if (start != -1 && allowedNArgs() != null) {
			for (int n : allowedNArgs()) {
				if (n == nArg) {
					break;
				}
				start += n;
			}

			final Object[] args = constructorArgs;
			if (args != null) {
				List<String> argNames = new ArrayList<String>(args.length);
				// Only String values from start onward are collected, so Integers between them are
				// skipped; null is returned when fewer than nArg strings are found.
				for (int i = start; i < args.length; i++) {
					if (args[i] instanceof String) {
						argNames.add((String) args[i]);
					}
				}

				if (argNames.size() >= nArg) {
					names = new String[nArg];
					for (int i = 0; i < nArg; i++) {
						names[i] = argNames.get(i);
					}
				}
			}
		}

		return names;
	}
}

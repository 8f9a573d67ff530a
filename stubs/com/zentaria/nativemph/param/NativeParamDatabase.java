// Stand-in for the native kernel's parameter database. The kernel is not part of this build:
// this stores the parameters and constants with their expressions, lists them, looks up names
// (also in the parent entity's database) and finds which parameters use which. It evaluates an
// expression of numbers with units (in SI, by the model's unit converter), the parameters and
// constants by the kernel stand-in's evaluator (xmesh.XmeshEvaluator: operators, elementary
// functions); what that cannot evaluate gives an error result. It tracks the property values
// evaluated here (the names their expressions use): it gives those that depend on a parameter and
// evaluates them again when the parameter is set. It tracks no geometry sequences or functions.
package com.zentaria.nativemph.param;

import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.nativemph.xmesh.XmeshEvaluator;
import com.zentaria.nativeutil.constants.EntityMethodInterface;
import com.zentaria.nativeutil.properties.DependentProp;
import com.zentaria.nativeutil.properties.PropertyContext;
import com.zentaria.nativeutil.properties.PropertyValueBase;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ExpressionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class NativeParamDatabase implements IParamDatabase {

	private final EntityMethodInterface entity;
	private final Map<String, String> parameters = new LinkedHashMap<String, String>();
	private final Map<String, String> constants = new LinkedHashMap<String, String>();
	private String unitSystem;
	private String baseSystem;
	private boolean readOnly;

	/** The model's units, by which a number with a unit is converted; none where it is null. */
	private final IUnitConverter converter;

	public NativeParamDatabase(EntityMethodInterface entity, IUnitConverter converter) {
		this.entity = entity;
		this.converter = converter;
	}

	private IParamDatabase parent() {
		Object p = entity == null ? null : entity.getParentDatabase();
		return p instanceof IParamDatabase && p != this ? (IParamDatabase) p : null;
	}

	/** The expression of a parameter or constant, here or in the parent's database; null if unknown. */
	private String lookUp(String name) {
		String e = parameters.get(name);
		if (e == null)
			e = constants.get(name);
		if (e == null && parent() != null)
			e = parent().getExpression(null, name);
		return e;
	}

	/** The names that an expression uses; none if it does not parse. */
	private static Set<String> namesIn(String expression) {
		Set<String> variables = new HashSet<String>();
		try {
			ExprParser.parse(expression, true).collectNames(variables, new HashSet<String>());
		} catch (RuntimeException e) {
			// not an expression the plain parser reads: it uses no name that can be found
		}
		return variables;
	}

	/** The property values evaluated here, each with its property's name and the names its expressions use. */
	private final Map<PropValue, Map.Entry<String, Set<String>>> propValues = new LinkedHashMap<PropValue, Map.Entry<String, Set<String>>>();

	@Override
	public void addPropValue(PropertyValueBase value, String name, String[][] expressions) {
		Set<String> used = new HashSet<String>();
		for (String[] row : expressions == null ? new String[0][] : expressions)
			for (String expression : row)
				used.addAll(namesIn(expression));
		if (!(value instanceof PropValue))
			return;
		if (used.isEmpty())
			propValues.remove(value);
		else
			propValues.put((PropValue) value, Map.entry(name, used));
	}

	/** The property values whose expressions use the parameter or a parameter that depends on it. */
	private ArrayList<PropValue> dependentValues(String name) {
		Set<String> names = collectDependents(name, new HashSet<String>());
		ArrayList<PropValue> values = new ArrayList<PropValue>();
		for (Map.Entry<PropValue, Map.Entry<String, Set<String>>> v : propValues.entrySet())
			if (!java.util.Collections.disjoint(names, v.getValue().getValue()))
				values.add(v.getKey());
		return values;
	}

	@Override
	public void getDependentProp(String name, Set<DependentProp> dependentProps, Collection<IParamDatabase> databases) {
		for (PropValue value : dependentValues(name)) {
			String property = propValues.get(value).getKey();
			dependentProps.add(new DependentProp(value.getContainer(), property, property));
		}
		for (IParamDatabase database : databases == null ? new ArrayList<IParamDatabase>() : databases)
			if (database != this)
				database.getDependentProp(name, dependentProps, null);
	}

	@Override
	public void findParamFuncUsedByGeomSeq(Collection<GeomSequence> sequences, Set<String> params, Set<String> functions, Set<FunctionFeature> functionFeatures) {
		// the geometry sequences' expressions are tracked by the kernel only
	}

	@Override
	public Collection<FunctionFeature> getFunctionDependencies(Set<DependentProp> props) {
		return new ArrayList<FunctionFeature>();
	}

	@Override
	public IFunctionModificationLock getFunctionModificationLock() {
		return () -> {
		};
	}

	@Override
	public void setUnitSystem(String unitSystem) {
		this.unitSystem = unitSystem;
	}

	@Override
	public void addConstant(String name, String value, boolean variable, boolean hidden) {
		constants.put(name, value);
	}

	@Override
	public HashSet<String> collectDependentParams(String param, HashSet<String> dependent) {
		for (Map.Entry<String, String> p : parameters.entrySet()) {
			if (!dependent.contains(p.getKey()) && namesIn(p.getValue()).contains(param)) {
				dependent.add(p.getKey());
				collectDependentParams(p.getKey(), dependent);
			}
		}
		return dependent;
	}

	@Override
	public void removePropValue(PropValuePrim value) {
		propValues.remove(value);
	}

	@Override
	public void release() {
		parameters.clear();
		constants.clear();
	}

	@Override
	public void dispose() {
		release();
	}

	@Override
	public void addParameter(String name, String expression, boolean flag1, boolean flag2) {
		setParameter(name, expression, flag1, flag2);
	}

	@Override
	public String[][] getParameters() {
		return new String[][] { parameters.keySet().toArray(new String[0]), parameters.values().toArray(new String[0]) };
	}

	@Override
	public String[][] getNamesAndValues() {
		String[] names = parameters.keySet().toArray(new String[0]);
		String[] values = new String[names.length];
		for (int i = 0; i < names.length; i++)
			values[i] = evaluate((PropertyContext) null, names[i]);
		return new String[][] { names, values };
	}

	@Override
	public String getExpression(PropertyContext context, String name) {
		return lookUp(name);
	}

	@Override
	public void collectParameters(Map<String, String> names, Predicate<DependentProp> filter) {
		// which parameters a property value uses is tracked by the kernel only
	}

	@Override
	public Set<String> collectDependents(String name, HashSet<String> dependents) {
		dependents.add(name);
		return collectDependentParams(name, dependents);
	}

	@Override
	public void setBaseSystem(String baseSystem) {
		this.baseSystem = baseSystem;
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	@Override
	public void update(boolean forBuild) {
		// values are evaluated when asked for
	}

	@Override
	public void updateDependents(boolean force) {
		// no database depends on this one here
	}

	/** The property values that use the parameter, or one that depends on it, are evaluated again. */
	@Override
	public void setParameter(String name, String expression, boolean flag1, boolean flag2) {
		parameters.put(name, expression);
		for (PropValue value : dependentValues(name))
			value.internalReEvaluate();
	}

	/** The expression in SI, by the kernel stand-in's evaluator, of the parameters and constants known here; an error if it fails. */
	private EvaluationResult evaluateOne(String expression) {
		Map<String, String> names = new HashMap<String, String>() {
			@Override
			public boolean containsKey(Object name) {
				return lookUp((String) name) != null;
			}

			@Override
			public String get(Object name) {
				return toSI(lookUp((String) name));
			}
		};
		try {
			double v = XmeshEvaluator.evaluate(toSI(expression), names, converter);
			return new EvaluationResult(new ComplexNumber(v, 0), v, 0);
		} catch (FlException e) {
			return new EvaluationResult(new com.zentaria.nativeutil.constants.evaluation.EvaluationResult.Error(e.getMessage()));
		}
	}

	private String toSI(String expression) {
		return converter == null || expression == null ? expression : ExpressionUtil.toSIExpression(expression, converter, new boolean[] { true });
	}

	@Override
	public EvaluationResult[] evaluate(String name, String expression, IUnitConverter converter, String scope) {
		return new EvaluationResult[] { evaluateOne(expression) };
	}

	@Override
	public ParamValue[] evaluateExpression(String name, String expression, IUnitConverter converter, String scope) {
		return evaluate(name, expression, converter, scope);
	}
}

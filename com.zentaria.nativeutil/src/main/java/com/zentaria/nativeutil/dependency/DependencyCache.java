package com.zentaria.nativeutil.dependency;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.zentaria.nativeutil.StringReplacer;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.DependentValue;
import com.zentaria.nativeutil.properties.EvaluationScope;
import com.zentaria.nativeutil.properties.PropertyScope;
import com.zentaria.util.exceptions.FlException;

/**
 * The model's variables and what depends on them. Expressions are evaluated by putting in the
 * variables' expressions; what is then a constant expression gives a number, anything else
 * (units, functions) is given back as the expanded expression.
 */
public class DependencyCache implements com.zentaria.nativeutil.param.ParamDatabase {

	private final Map<String, String> variables = new LinkedHashMap<String, String>();
	private final Map<String, Set<DependentValue>> dependents = new HashMap<String, Set<DependentValue>>();
	/** The variables' expressions at the last update. */
	private final Map<String, String> updated = new HashMap<String, String>();

	public void setVariable(String name, String expression) {
		variables.put(name, expression);
	}

	/** Notes that the value depends on the variable. */
	public void addDependent(String variable, DependentValue value) {
		dependents.computeIfAbsent(variable, k -> new HashSet<DependentValue>()).add(value);
	}

	/** A property value depends on the names its expressions use, and no longer on those it used before. */
	@Override
	public void addPropValue(com.zentaria.nativeutil.properties.PropertyValueBase value, String name, String[][] expressions) {
		if (!(value instanceof DependentValue))
			return;
		for (Set<DependentValue> d : dependents.values())
			d.remove(value);
		for (String[] row : expressions == null ? new String[0][] : expressions)
			for (String expression : row)
				for (String used : ParseUtil.getVariablesAndFunctions(expression)[0])
					addDependent(used, (DependentValue) value);
	}

	/** Drops dependents of variables that are gone; what depends on a variable set anew is evaluated again. */
	@SuppressWarnings("unchecked")
	public void update() {
		dependents.keySet().removeIf(k -> updated.containsKey(k) && !variables.containsKey(k));
		HashSet<DependentValue> changed = new HashSet<DependentValue>();
		for (Map.Entry<String, String> v : variables.entrySet())
			if (!v.getValue().equals(updated.get(v.getKey())))
				collectDependents(v.getKey(), changed);
		updated.clear();
		updated.putAll(variables);
		for (DependentValue value : changed)
			value.internalReEvaluate();
	}

	/**
	 * Adds to the set what depends on the variable, directly or through other variables whose
	 * expressions use it, and returns the set.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public HashSet collectDependents(String variable, HashSet result) {
		collect(variable, result, new HashSet<String>());
		return result;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void collect(String variable, HashSet result, Set<String> seen) {
		if (!seen.add(variable))
			return;
		Set<DependentValue> d = dependents.get(variable);
		if (d != null)
			result.addAll(d);
		for (Map.Entry<String, String> e : variables.entrySet())
			for (String used : ParseUtil.getVariablesAndFunctions(e.getValue())[0])
				if (used.equals(variable))
					collect(e.getKey(), result, seen);
	}

	private String expand(String expression) {
		return StringReplacer.expand(expression, variables);
	}

	public String evaluate(EvaluationScope scope, String expression) {
		String e = expand(expression);
		try {
			return ParseUtil.toString(ParseUtil.evalDouble(e));
		} catch (FlException ex) {
			return e;
		}
	}

	public String evaluate(PropertyScope scope, String expression) {
		return evaluate((EvaluationScope) null, expression);
	}

	@Override
	public String[] evaluate(com.zentaria.nativeutil.properties.PropertyValueHolder holder, String expression) {
		return new String[] { evaluate((EvaluationScope) null, expression) };
	}

	/** The cache tells no listeners of changes. */
	@Override
	public void removeListener(Object listener) {
	}
}

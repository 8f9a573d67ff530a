/*
 * Parses expression text and rewrites the trees for equation systems. resolveVars maps each name
 * in a parsed expression to a canonical variable of a SimEqSyst, walking dotted names through
 * component fields and registering external functions along the way. getVars and funcToExpr work
 * on raw text: getVars lists the variable and function names, and funcToExpr passes each call to a
 * replacer and reformats only if something changed. The init.expand helpers substitute initial
 * values into expressions, recursing through values that are expressions themselves and tracking
 * the names in progress to catch cycles.
 */
package com.zentaria.model.simulation.components;

import com.zentaria.model.applapi.ApplAPIUtil;
import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.model.simulation.SimVar;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.function.Function;
import java.util.function.Predicate;

public abstract class ExprUtil {

    /**
     * Marks a call as a reference to a variable that holds an external function; resolveVars
     * strips it and resolves the rest.
     */
    public static final String EXTERNAL_FUNCTION = "external.";
    /**
     * Name of the one-argument call that the init-expansion helpers replace by its argument.
     */
    public static final String INIT_EXPAND_FUNCTION_NAME = "init.expand";
    
    /**
     * Returns the simplified tree. With a context, a parse failure goes through throwError, which
     * always throws and adds class, hierarchy and expression; the exception below is thrown only
     * when context is null.
     */
    public static ExprNode parseExpr(InstContext context, String str) throws FlException {
	ExprNode expr;
	try {
	    expr = ExprParser.parse(str, true);
	} catch (FlException e) {
	    if (context != null) {
		context.throwError("Cannot parse expression", 
		    new String[] {
			"Expression"
		    }, new String[]{str});
	    }
	    throw new FlException("Cannot parse expression: " + str);
	}
	return expr.simplify();
    }

    /**
     * Returns a copy of expr with names replaced and registers external functions with s as a side
     * effect. Both maps are complete before the single replaceNames pass.
     */
    public static ExprNode resolveVars(InstContext context, SimEqSyst s, ExprNode expr, ComponentModel componentModel) throws FlException {
        Set<String> varSet = new LinkedHashSet<>();
        Set<String> externalFctSet = new LinkedHashSet<>();
        expr.collectNames(varSet, externalFctSet);
        HashMap<String, String> externalFctMap = new HashMap<>();
        for(String externalFunction : externalFctSet) {
            // Only prefixed calls get a map entry. For example, "external.m.f" is resolved as the
            // variable "m.f" and must exist and hold a value.
            if (externalFunction.startsWith(EXTERNAL_FUNCTION)) {
                String var = externalFunction.substring(EXTERNAL_FUNCTION.length());
                SimVar v = resolveVar(var, context, s, componentModel);
                if (v == null) {
                    context.throwError("External function cannot be resolved to a variable.", new String[]{
                        "Variable"
                    }, new String[]{var});
                }
                if (v.getValue() == null) {
                    context.throwError("External function cannot be resolved to a variable.", new String[]{
                        "Variable"
                    }, new String[]{var});
                }
                String canonicalName = v.getCanonicalName();
                externalFctMap.put(externalFunction, canonicalName);
                s.addExternalFunction(canonicalName, v.getValue());
            }
        }
        HashMap<String, String> varMap = new HashMap<>();
        String timeVar = s.getTimeVar();
        for(String name : varSet) {
            // A name like "root.x" counts as absolute: s.getVar registers it and it maps to
            // itself. The time variable gets no entry.
            if (name.startsWith("root.") && name.length() > "root.".length()) {
                s.getVar(name);
                varMap.put(name, name);
                continue;
            }
            if (name.equals(timeVar)) {
                continue;
            }
            SimVar v = resolveVar(name, context, s, componentModel);
            if (v == null) {
                varMap.put(name, name);
                continue;
            }
            varMap.put(name, v.getCanonicalName());
        }
        ExprNode expr2 = expr.replaceNames(varMap, externalFctMap);
        return expr2;
    }

    /**
     * Checks a dotted name against the component structure, then returns the variable from s under
     * the caller's hierarchy, not the context reached by the walk. The leading token may come from
     * the component model; each token otherwise comes from the current context's class, and each
     * match descends into its field's type. In hierarchy "m", "r.x" passes through fields r and x
     * and gives "m.r.x". Returns null only for unmatched number variables.
     */
    private static SimVar resolveVar(String name, InstContext context, SimEqSyst s, ComponentModel componentModel) {
        boolean isRootComponent = true;
        ComponentField f = null;
        if (componentModel != null) {
            String unresolved = null;
            InstContext currentContext = context;
            StringTokenizer st = new StringTokenizer(name, ".");
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                f = null;
                if (isRootComponent) {
                    f = componentModel.getField(token);
                }
                if (f == null) {
                    f = currentContext.getInstClass().getField(currentContext, token);
                }
                if (f == null) {
                    unresolved = token;
                    break;
                }
                SimClass compClass = currentContext.getClass(f.getTypeName());
                currentContext = new InstContext(compClass, currentContext, token);
                isRootComponent = false;
            }
            if (unresolved != null) {
                // An unmatched number variable is registered under its own name and null is
                // returned, so resolveVars keeps it as written; any other miss throws.
                if (FlStringUtil.numberVars.contains(name)) {
                    s.getVar(name).setExternalName(name);
                    return null;
                }
                currentContext.throwError("Variable not found.", new String[]{
                    "Variable"
                }, new String[]{unresolved});
            }
            if (f != null) {
                String typeName = f.getTypeName();
                // The last field reached must have an empty type name, meaning scalar.
                if (!typeName.equals("")) {
                    currentContext.throwError("Only scalar types are allowed in equations.", new String[]{
                        "Type"
                    }, new String[]{typeName});
                }
            }
        } else if (FlStringUtil.numberVars.contains(name)) {
            s.getVar(name).setExternalName(name);
            return null;
        }
	return s.getVar(context.createHierarchyName(name));
    }

    /**
     * Returns variable names, then called function names, in stack visiting order with duplicates
     * kept. Null or empty text gives two empty arrays.
     */
    public static String[][] getVars(String script) throws FlException {
	if (script == null || script.length() == 0) {
	    return new String[2][0];
	}
	ExprNode expr = ExprParser.parse(script, true);
	Vector<String> v1 = new Vector<>();
	Vector<String> v2 = new Vector<>();
	Stack<ExprNode> s = new Stack<>();
	s.push(expr);
	ExprNode node;
	while (s.size() > 0) {
	    node = s.pop();
	    if (node.isFunction()) {
		v2.add(node.child(0).getName());
		for (int i = 1; i < node.numChildren(); i++) {
		    s.push(node.child(i));
		}
	    } else if (node.isVariable()) {
		v1.add(node.getName());
	    } else {
		for (int i = 0; i < node.numChildren(); i++) {
		    s.push(node.child(i));
		}
	    }
	}
	return new String[][]{
	    v1.toArray(new String[0]),
	    v2.toArray(new String[0])
	};
    }

    /**
     * Returns the input itself when it is null, empty or unchanged, so untouched text keeps its
     * formatting; otherwise the changed tree is formatted anew.
     */
    public static String funcToExpr(String expression, Function<ExprNode, ExprNode> replacer) throws FlException {
        if (expression == null || expression.length() == 0) {
            return expression;
        }
        ExprNode expr = ExprParser.parse(expression, true);
        boolean changed = replaceInTree(expr, replacer);
        if (!changed) {
            return expression;
        }
        return ExpressionUtil.getInstance().format(expr);
    }

    private static int indexOfChild(ExprNode parent, ExprNode child) {
        for (int i = 0; i < parent.numChildren(); ++i) {
            if (parent.child(i) != child) {
                continue;
            }
            return i;
        }
        return -1;
    }

    /**
     * Depth-first walk with an explicit stack that pairs each node with its index in its parent,
     * so that a replacement can be inserted at that position. A non-null replacement is pushed and
     * visited itself. Child 0 of a call, its name, is never visited.
     */
    private static boolean replaceInTree(ExprNode tree, Function<ExprNode, ExprNode> replacer) throws FlException {
        Stack<IndexedExpr> stack = new Stack<>();
        boolean changed = false;
        int initIndex = Optional.ofNullable(tree.getParent()).map((Function<ExprNode, Integer>)(t) -> indexOfChild(t, tree)).orElse(-1);
        stack.push(new IndexedExpr(tree, initIndex));
        while (stack.size() > 0) {
            IndexedExpr indexedExpr = stack.pop();
            ExprNode node = indexedExpr.getExpr();
            if (node.isFunction()) {
                ExprNode replace = replacer.apply(node);
                if (replace != null) {
                    replace.insertInto(node.getParent(), indexedExpr.getIndex());
                    stack.push(new IndexedExpr(replace, indexedExpr.getIndex()));
                    changed = true;
                    continue;
                }
                for (int i = 1; i < node.numChildren(); ++i) {
                    stack.push(new IndexedExpr(node.child(i), i));
                }
                continue;
            }
            if (node.isVariable()) {
                continue;
            }
            for (int i = 0; i < node.numChildren(); ++i) {
                stack.push(new IndexedExpr(node.child(i), i));
            }
        }
        return changed;
    }

    /**
     * Returns expr as text with initial values substituted, or empty when there is nothing to
     * substitute or a cycle is met. A value starting with '$' is an expression that is expanded
     * first; any other non-empty value is used as written. fixInitVariables holds the names being
     * expanded. With a = "$2*b" and b = "3", expanding a+1 turns a into the text of 2*3 and stores
     * it in initValues.
     */
    private static Optional<String> expandInitValues(ExprNode expr, Map<String, String> initValues, Set<String> fixInitVariables) {
        String[][] vars = ParseUtil.getVarsAndFunctions(false, expr);
        Map<String, String> initValuesNew = new HashMap<>();
        for (String name : vars[0]) {
            // A name already being expanded depends on itself: this throws under the sanity check,
            // otherwise the expression is left unchanged.
            if (fixInitVariables.contains(name)) {
                String errorMsg = "Circular variable dependence in the expansion of inital values for a DAE system.\n"
                        + "            - Variable: " + name + "\n"
                        + "            - Expression: " + ExpressionUtil.getInstance().format(expr);
                if (ApplAPIUtil.SANITY_CHECK) {
                    throw new IllegalStateException(errorMsg);
                }
                FlLogger.warning(errorMsg + "\n            Leaves the expression unchanged.");
                return Optional.empty();
            }
            String initVal = initValues.get(name);
            if (FlStringUtil.isNullOrEmpty(initVal)) continue;
            if (initVal.charAt(0) != '$') {
                initValuesNew.put(name, initVal);
                continue;
            }
            String initExpr = initVal.substring(1);
            // The mark covers only the recursive call, so only the current chain counts as a
            // cycle; if nothing is substituted, the raw text is used.
            fixInitVariables.add(name);
            String expanded = expandInitValues(ExprParser.parse(initExpr, true).child(0), initValues, fixInitVariables)
                    .orElse(initExpr);
            initValuesNew.put(name, expanded);
            // The expanded value is written back, so later lookups reuse it instead of expanding
            // it again; an expression with nothing to expand is stored as its own text.
            initValues.put(name, expanded);
            fixInitVariables.remove(name);
        }
        if (initValuesNew.isEmpty()) {
            return Optional.empty();
        }
        StringBuilder expandedExpr = new StringBuilder();
        // The init.expand wrappers are dropped from the output, at the top level or nested, before
        // printing.
        if (expr.isFunction() && initExpandArg.apply(expr) != null) {
            expr = expr.child(1);
        } else if (ArrayUtil.contains(vars[1], INIT_EXPAND_FUNCTION_NAME)) {
            ExprUtil.replaceInTree(expr, initExpandArg);
        }
        expr.appendTo(expandedExpr, initValuesNew);
        return Optional.of(expandedExpr.toString());
    }

    private static final Predicate<ExprNode> isInitExpand = (Predicate<ExprNode>)(expr) -> !(!(expr.isFunction() && expr.numChildren() == 2) || !INIT_EXPAND_FUNCTION_NAME.equals(expr.child(0).getName()));
    
    /**
     * Yields the argument of a call named init.expand with exactly two children (name plus one
     * argument), else null, so other calls stay unchanged.
     */
    private static final Function<ExprNode, ExprNode> initExpandArg = (Function<ExprNode, ExprNode>)(expr) ->
            Optional.of(expr)
                    .filter(isInitExpand)
                    .map(call -> call.child(1))
                    .orElse(null);

    private static class IndexedExpr extends com.zentaria.util.classes.Pair<ExprNode, Integer> {
        public IndexedExpr(ExprNode expr, int index) {
            super(expr, index);
        }

        ExprNode getExpr() {
            return this.first;
        }

        int getIndex() {
            return this.second;
        }
    }
    
    /**
     * Replaces a call by the parsed text registered under its name, dropping its arguments. If
     * none is registered and expandInitExpr is set, init.expand calls are unwrapped; otherwise the
     * call stays.
     */
    public static class FunctionToExpression implements Function<ExprNode, ExprNode> {

        private final Map<String, String> replacements;
        private final boolean expandInitExpr;

        public FunctionToExpression(Map<String, String> replacements, boolean expandInitExpr) {
            this.replacements = replacements;
            this.expandInitExpr = expandInitExpr;
        }

        @Override
        public ExprNode apply(ExprNode node) {
            String expr = this.replacements.get(node.child(0).getName());
            if (expr != null) {
                return ExprParser.parse(expr, true).child(0);
            }
            if (this.expandInitExpr) {
                return initExpandArg.apply(node);
            }
            return null;
        }
    }

    /**
     * Evaluates init.expand calls: the argument gets initial values substituted, or is returned
     * bare when there is nothing to substitute. The expanding set is shared across calls as the
     * cycle guard.
     */
    public static class EvaluateInitExpand implements Function<ExprNode, ExprNode> {
        private final Map<String, String> initValues;
        private final Set<String> expanding;

        public EvaluateInitExpand(Map<String, String> initValues, Set<String> expanding) {
            this.initValues = initValues;
            this.expanding = expanding;
        }

        @Override
        public ExprNode apply(ExprNode node) {
            if (!isInitExpand.test(node)) {
                return null;
            }
            return expandInitValues(node.child(1), this.initValues, this.expanding)
                    .map(s -> ExprParser.parse(s, true).child(0))
                    .orElse(node.child(1));
        }
    }

}

/*
 * Collects, for one model, what contributors announce while equations are compiled: scalar and
 * vector variables in insertion-ordered maps keyed by full scoped name, function infos, physical
 * constants, exceptions, warnings, groups and shared-quantity containers. Resets clear most of
 * this and re-add the constants under "root.", and updateVariables drops what one provider gave.
 * Name helpers turn short names into full ones and back by tokenizing an expression in mapNames
 * and walking scopes outward in findFullName. Change tracking counts only after listenToChanges,
 * and shared-quantity events compare the containers against the snapshot taken by
 * resetSharedQuantityEvents.
 */
package com.zentaria.applapi.variables;

import com.zentaria.model.applapi.IFunctionOperatorInfo;
import com.zentaria.model.applapi.ISharedQuantity;
import com.zentaria.model.applapi.ISharedQuantityEvent;
import com.zentaria.model.applapi.ISharedQuantityEventHandler;
import com.zentaria.model.applapi.IVariableContainer;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.PhysicalConstant;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.applapi.SharedQuantities;
import com.zentaria.model.applapi.SharedQuantityContainer;
import com.zentaria.model.applapi.SharedQuantityContribution;
import com.zentaria.model.applapi.TransactionType;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.applapi.VariableTreeFilter;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.functions.Function;
import com.zentaria.model.functions.FunctionFactory;
import com.zentaria.model.matlib.IVariableID;
import com.zentaria.model.matlib.MaterialUtil;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.ModelInputRequestedData;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.StringUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;

/**
 * The variable data of one model: the variables, functions, shared quantities, warnings and
 * exceptions that the model's contributors (parameters, functions, physics, materials, study
 * steps) announce when the model's equations are compiled. Names are kept in full, with the
 * scope of the entity that defined them ("root.L", "root.comp1.T").
 */
public class VariableData implements IVariableData {

    /** The scope of the model's root. */
    public static final String ROOT = "root.";

    /**
     * Scalar variables by full name, including each component of a vector; insertion order is the
     * order used by the variable tree, toXML and mapKeysToWriter.
     */
    private final Map<String, VariableContainer> scalars = new LinkedHashMap<String, VariableContainer>();
    /**
     * Vector variables by full name; their components are also stored in scalars.
     */
    private final Map<String, VariableContainer> tensors = new LinkedHashMap<String, VariableContainer>();
    /**
     * Functions and operators by name; entries of type BUILT_IN survive clear.
     */
    private final Map<String, IFunctionOperatorInfo> functions = new LinkedHashMap<String, IFunctionOperatorInfo>();
    /**
     * Full names of the physical constants, so getUnit takes their unit from their value
     * expression.
     */
    private final Set<String> constants = new HashSet<String>();
    /**
     * Names whose built-in entry was removed; addFunction refuses a BUILT_IN entry under any of
     * them, even after clear.
     */
    private final Set<String> removedBuiltIns = new HashSet<String>();
    private final List<MultiphysicsException> exceptions = new ArrayList<MultiphysicsException>();
    private final List<String> warnings = new ArrayList<String>();
    private final Map<String, GroupInfo> groups = new LinkedHashMap<String, GroupInfo>();
    private final Map<String, Integer> groupPriorities = new HashMap<String, Integer>();
    private final Set<String> fieldNames = new LinkedHashSet<String>();
    private final Map<String, SharedQuantityContainer> sharedQuantities = new LinkedHashMap<String, SharedQuantityContainer>();
    private final Map<String, List<ISharedQuantityEventHandler>> sharedQuantityHandlers = new HashMap<String, List<ISharedQuantityEventHandler>>();
    /**
     * Per shared-quantity ID, the container keys present at the last resetSharedQuantityEvents;
     * fireSharedQuantityEvents compares against this.
     */
    private final Map<String, Set<String>> sharedQuantitiesAtReset = new HashMap<String, Set<String>>();
    /**
     * Entities to update later; insertion order, and duplicates collapse.
     */
    private final Set<ModelEntity> dirtyProviders = new LinkedHashSet<ModelEntity>();
    /**
     * Swapped by setFullMultiphysics, which returns the old value.
     */
    private boolean fullMultiphysics;
    private String studyStepPath;
    /**
     * True between startRollBack and endRollBack; rollback collection and canUndoRedo depend on
     * it.
     */
    private boolean inRollBack;
    /**
     * Set only by listenToChanges; changed is raised only while this is true.
     */
    private boolean listening;
    /**
     * Once true, only listenToChanges sets it back to false.
     */
    private boolean changed;

    // variables

    @Override
    public void addScalarVariable(String name, String expr, Selection selection, VariableInfo varInfo) {
        // The selection is not stored; a second call with the same name replaces the first
        // container.
        putVariable(scalars, new VariableContainer(name, new String[] { expr }, null, varInfo));
    }

    @Override
    public void addScalarVariable(String name, String expr, com.zentaria.model.internal.Selection selection, VariableInfo varInfo) {
        putVariable(scalars, new VariableContainer(name, new String[] { expr }, null, varInfo));
    }

    @Override
    public void declareXmeshVariable(IVariableID listener, String name, Selection selection, VariableInfo varInfo) {
        // Declared with no expressions, so its container has an empty expression list.
        putVariable(scalars, new VariableContainer(name, new String[0], null, varInfo));
    }

    @Override
    public void addVectorVariable(String name, String[] values, String[] compNames, Selection selection, VariableInfo varInfo) {
        // The vector goes in tensors and each component also goes in scalars, paired by index up
        // to the shorter array: "root.u" with names {"root.ux","root.uy"} and values {"a","b"}
        // adds root.ux = a and root.uy = b. Null component names add the vector only.
        putVariable(tensors, new VariableContainer(name, values, compNames, varInfo));
        if (compNames != null)
            for (int i = 0; i < compNames.length && i < values.length; i++)
                putVariable(scalars, new VariableContainer(compNames[i], new String[] { values[i] }, null, varInfo));
    }

    /**
     * Defines the variable of the name: its components named as the first expression's entries,
     * each defined by the entry of the same place of the value (a variable defined by itself gives
     * both).
     */
    public void addDefinition(String name, Expression components, Expression value, com.zentaria.model.internal.Selection selection, VariableInfo varInfo) {
        // A single value gives a scalar under name; more than one gives a vector whose component
        // names are the entries of components, matched in order to the values.
        String[] values = value.getValues();
        if (values.length == 1)
            addScalarVariable(name, values[0], selection, varInfo);
        else
            addVectorVariable(name, values, components.getValues(), null, varInfo);
    }

    private void putVariable(Map<String, VariableContainer> map, VariableContainer v) {
        // Replaces any container with the same key; changed is set only while listening and is
        // never cleared here.
        map.put(v.getKey(), v);
        changed |= listening;
    }

    @Override
    public IVariableContainer getVariable(String name) {
        // Scalars are searched first, so when a key is in both maps the scalar container is
        // returned.
        IVariableContainer v = scalars.get(name);
        return v != null ? v : tensors.get(name);
    }

    @Override
    public IVariableContainer getVariable(String name, String scope) {
        // The name is resolved against both maps from the scope outward; an unresolved name comes
        // back unchanged and then most likely finds nothing, giving null.
        return getVariable(findFullName(name, scope, scalars.keySet(), tensors.keySet()));
    }

    @Override
    public IVariableContainer getScalarVariable(String name) {
        return scalars.get(name);
    }

    @Override
    public Iterable<IVariableContainer> getScalarVariables() {
        // A snapshot list, so later additions don't change what the caller iterates.
        return new ArrayList<IVariableContainer>(scalars.values());
    }

    @Override
    public String[] getAllScalarVariables() {
        return scalars.keySet().toArray(new String[0]);
    }

    @Override
    public String[] getAllTensorVariableKeys() {
        return tensors.keySet().toArray(new String[0]);
    }

    @Override
    public boolean isVector(String name) {
        VariableContainer v = tensors.get(name);
        // Every VariableContainer reports one column, so any tensor key answers true here and
        // false in isMatrix.
        return v != null && v.getSize()[1] == 1;
    }

    @Override
    public boolean isMatrix(String varKey) {
        VariableContainer v = tensors.get(varKey);
        return v != null && v.getSize()[1] > 1;
    }

    @Override
    public int[] getSize(String varName) {
        IVariableContainer v = getVariable(varName);
        // An unknown name is taken as a 1x1 scalar.
        return v != null ? v.getSize() : new int[] { 1, 1 };
    }

    /** The key of the variable of the name (without a bracket's index); null where there is no such variable. */
    @Override
    public String baseNameToKey(String varName) {
        // Drops an index in brackets: "root.u[2]" checks "root.u" and returns it if known.
        int bracket = varName.indexOf('[');
        String key = bracket < 0 ? varName : varName.substring(0, bracket);
        return getVariable(key) != null ? key : null;
    }

    @Override
    public String getScalarDescription(String name) {
        VariableContainer v = scalars.get(name);
        return v != null ? v.getDescription() : null;
    }

    @Override
    public String getDescription(String varName) {
        IVariableContainer v = getVariable(varName);
        return v != null ? v.getDescription() : null;
    }

    @Override
    public String getApplModeName(String varName) {
        IVariableContainer v = getVariable(varName);
        Physics p = v != null ? v.getModelApplMode() : null;
        return p != null ? p.tag() : null;
    }

    /**
     * The unit of a variable: the unit of its physical quantity, the unit its contributor wrote, or
     * (for a physical constant) the unit of its value; null otherwise.
     */
    @Override
    public Unit getUnit(String varName, IUnitConverter unitConverter, int defaultUnitEdim) {
        // Only a UnitConverter can resolve units. The checks run in order: a physical constant by
        // its value, then a quantity's dimension in the base system, then a written unit.
        IVariableContainer v = getVariable(varName);
        if (v == null || !(unitConverter instanceof UnitConverter))
            return null;
        UnitConverter converter = (UnitConverter) unitConverter;
        // A constant's first expression is its value with its unit, so the unit is parsed from
        // that value.
        if (constants.contains(varName))
            return converter.getUnit(v.getExpressionStrings().get(0), defaultUnitEdim);
        VariableInfo info = v.getInfo();
        if (info != null && info.id() != null)
            return converter.getUnit(info.id().dimension(), converter.getBaseSystem());
        if (info != null && info.unit() != null && info.unit().length() > 0)
            return converter.getUnit("1[" + info.unit() + "]", defaultUnitEdim);
        return null;
    }

    /** Drops what the contributors announced; the physical constants stay, as root variables. */
    @Override
    public void resetAllVariables(Model model) {
        // Clearing first matters: clear empties scalars, and addConstants then puts the constants
        // back.
        clear();
        addConstants(model);
    }

    @Override
    public void resetAllVariables(com.zentaria.model.internal.Model model) {
        clear();
        // With the internal model the constants get no information, so they have no description,
        // group or provider.
        addConstants(null);
    }

    /** The constants, provided by the model (the EMF layer's model is no provider of the db layer). */
    private void addConstants(Model model) {
        // The constants set is rebuilt along with their variables; each is stored as ROOT plus its
        // variable name.
        constants.clear();
        for (PhysicalConstant c : PhysicalQuantityManager.getPhysConstants()) {
            VariableInfo info = model != null ? VariableInfo.expression(model).description(c.getDescr()).group("Physical_constants") : null;
            putVariable(scalars, new VariableContainer(ROOT + c.getVarName(), new String[] { c.getValue() }, null, info));
            constants.add(ROOT + c.getVarName());
        }
    }

    private void clear() {
        scalars.clear();
        tensors.clear();
        // The keys are copied so entries can be removed while iterating; only BUILT_IN functions
        // are kept.
        for (String name : new ArrayList<String>(functions.keySet()))
            if (functions.get(name).type() != IFunctionOperatorInfo.Type.BUILT_IN)
                functions.remove(name);
        exceptions.clear();
        warnings.clear();
        groups.clear();
        fieldNames.clear();
        // Constants, removed built-ins, shared quantities, their handlers and dirty providers are
        // left as they are.
        changed |= listening;
    }

    /**
     * Drops the variables that the given entity contributed and those named in expr2, so that the
     * entity's next multiphysics call announces them again.
     */
    @Override
    public void updateVariables(StudyFeature step, ModelEntity realParent, String[] expr2, boolean... flags) {
        // The provider's variables are dropped first, then each name listed in expr2, by exact
        // key.
        if (realParent != null)
            removeContributed(realParent);
        if (expr2 != null)
            for (String name : expr2) {
                // The non-short-circuit | removes the name from both maps; with || a name found in
                // scalars would stay in tensors.
                if (scalars.remove(name) != null | tensors.remove(name) != null)
                    changed |= listening;
            }
    }

    @Override
    public void updateVariables(com.zentaria.model.internal.ModelEntity entity, boolean... flags) {
        if (entity != null)
            removeContributed(entity);
    }

    private void removeContributed(Object provider) {
        // Matches providers by identity. removeIf runs in every case, and changed rises only when
        // something was removed while listening.
        for (Map<String, VariableContainer> map : List.of(scalars, tensors))
            changed |= map.values().removeIf(v -> v.getInfo() != null && v.getInfo().getProvider() == provider) && listening;
    }

    @Override
    public void updateComponentTagsInFeatureInputListeners(String[] tags) {
        // the feature inputs are the physics interfaces' own; this data holds none
    }

    @Override
    public void evaluateModelExprs(Model model, StudyFeature step) {
        // the variables are evaluated by the kernel from the expressions kept here
    }

    @Override
    public void evaluateModelExprs(com.zentaria.model.internal.Model model, com.zentaria.model.internal.StudyFeature step) {
    }

    @Override
    public void processSharedQuantities(Model model, StudyFeature featureForSharedHooks) {
        // The values are copied because a container that reports itself empty after synchronizing
        // is removed from the map during the loop.
        for (SharedQuantityContainer c : new ArrayList<SharedQuantityContainer>(sharedQuantities.values()))
            if (c.synchronize(this) == SharedQuantityContainer.SynchronizeResult.CONTAINER_IS_EMPTY)
                sharedQuantities.remove(c.getKey());
    }

    @Override
    public boolean setFullMultiphysics(boolean b) {
        boolean old = fullMultiphysics;
        fullMultiphysics = b;
        return old;
    }

    @Override
    public boolean isFullMultiphysics() {
        return fullMultiphysics;
    }

    @Override
    public void setStudyStepPath(String path) {
        studyStepPath = path;
    }

    @Override
    public String getStudyStepPath() {
        return studyStepPath;
    }

    @Override
    public void startRollBack() {
        inRollBack = true;
    }

    @Override
    public void collectRollBack(MultiphysicsContributor creator, TransactionType updateReason) {
        // Only collected inside a rollback window; a null creator is ignored.
        if (inRollBack && creator != null)
            dirtyProviders.add(creator);
    }

    @Override
    public void endRollBack() {
        // Collected providers stay until updateDirtyProviders clears them.
        inRollBack = false;
    }

    // functions

    @Override
    public String[] getAllFunctions() {
        return functions.keySet().toArray(new String[0]);
    }

    @Override
    public Function getFunction(String name, int nargs, String... caller) {
        // An unknown name gives null. When the info has no function for this count, a generic info
        // that accepts the count builds one.
        IFunctionOperatorInfo info = functions.get(name);
        if (info == null)
            return null;
        Function f = info.getFunction(nargs);
        if (f == null && info instanceof FunctionFactory.GenericFunctionOperatorInfo && accepts(info, nargs))
            f = new FunctionFactory.GenericFunction((FunctionFactory.GenericFunctionOperatorInfo) info, nargs);
        return f;
    }

    private static boolean accepts(IFunctionOperatorInfo info, int nargs) {
        // Null allowed counts accept nothing. A negative entry accepts any count, so {-1} accepts
        // 3 and {1, 2} rejects 3.
        int[] allowed = info.allowedNArgs();
        if (allowed == null)
            return false;
        for (int n : allowed)
            if (n == nargs || n < 0)
                return true;
        return false;
    }

    @Override
    public void addFunction(String name, IFunctionOperatorInfo functionInfo) {
        // Only a BUILT_IN entry under a removed name is refused; other types always go in,
        // replacing an existing entry.
        if (!removedBuiltIns.contains(name) || functionInfo.type() != IFunctionOperatorInfo.Type.BUILT_IN)
            functions.put(name, functionInfo);
    }

    /**
     * A link to the function baseName of the parent's scope, known here under name; with no name,
     * the functions that the parent defines, under their full names: a function feature's, or a
     * coupling operator's function of an expression (and of the expression evaluated where the
     * first is, as a coupling operator's arguments are named) under its operator name.
     */
    @Override
    public IFunctionOperatorInfo addFunction(String name, ModelEntity parent, String baseName) {
        // Each function name from the feature's operation is stored under the feature's scope,
        // with the argument count at the same index, e.g. scope "root.comp1." and "an1" give
        // "root.comp1.an1".
        if (name == null && parent instanceof FunctionFeature) {
            FunctionFeature feature = (FunctionFeature) parent;
            String[] names = feature.getOperation().getFunctionNames(feature);
            int[] nargs = feature.getOperation().getNumberOfArguments(feature);
            for (int i = 0; i < names.length; i++) {
                String full = parent.scopeDot() + names[i];
                functions.put(full, new FunctionFactory.GenericFunctionOperatorInfo(full, IFunctionOperatorInfo.Type.FUNC, parent.scopeDot())
                        .allowedNArgs(new int[] { nargs[i] }));
            }
            return null;
        }
        // A coupling operator is stored as scope plus the identifier name, accepting one or two
        // arguments.
        if (name == null) {
            String full = parent.scopeDot() + parent.getIdentifierName();
            FunctionFactory.GenericFunctionOperatorInfo operator = new FunctionFactory.GenericFunctionOperatorInfo(full,
                    IFunctionOperatorInfo.Type.CPL, parent.scopeDot());
            functions.put(full, operator.allowedNArgs(new int[] { 1, 2 }));
            return operator;
        }
        // The link is stored under name as given. It copies the allowed counts of baseName in the
        // parent's scope, or accepts any count when that target is not yet known, so the target
        // should be added first.
        FunctionFactory.GenericFunctionOperatorInfo info = new FunctionFactory.GenericFunctionOperatorInfo(name,
                IFunctionOperatorInfo.Type.FUNC_LINK, parent.scopeDot());
        IFunctionOperatorInfo target = functions.get(getFullFunctionName(baseName, parent.scopeDot()));
        info.allowedNArgs(target != null ? target.allowedNArgs() : new int[] { -1 });
        functions.put(name, info);
        return info;
    }

    /** A function that a model's definition gives, of any number of arguments, under its full name. */
    @Override
    public void addFunctions(String name, String scope) {
        // Any argument count; an existing entry of the same name is replaced.
        FunctionFactory.GenericFunctionOperatorInfo info = new FunctionFactory.GenericFunctionOperatorInfo(name,
                IFunctionOperatorInfo.Type.FUNC, scope);
        info.allowedNArgs(new int[] { -1 });
        functions.put(name, info);
    }

    @Override
    public IFunctionOperatorInfo getFunctionOrOperatorInfo(String name) {
        return functions.get(name);
    }

    @Override
    public void removeBuiltInFunction(String name) {
        // Recorded before removing, so a later BUILT_IN addFunction under this name is refused; a
        // non-built-in function of the same name is kept.
        removedBuiltIns.add(name);
        IFunctionOperatorInfo info = functions.get(name);
        if (info != null && info.type() == IFunctionOperatorInfo.Type.BUILT_IN)
            functions.remove(name);
    }

    // names and scopes

    /** The full name of name seen from scope: the innermost enclosing scope that defines it. */
    private static String findFullName(String name, String scope, Set<String> keys, Set<String> moreKeys) {
        // A name already under root is taken as full without checking that it exists.
        if (name.startsWith(ROOT))
            return name;
        // A null or empty scope means root, and a trailing dot is added. From "root.comp1.mat1."
        // the name "T" tries root.comp1.mat1.T, root.comp1.T and root.T, then returns "T"
        // unchanged.
        String s = scope == null || scope.isEmpty() ? ROOT : scope.endsWith(".") ? scope : scope + ".";
        while (true) {
            String full = s + name;
            if (keys.contains(full) || moreKeys.contains(full))
                return full;
            // Searching from two characters before the end skips the trailing dot, so this finds
            // the dot before the last scope segment.
            int dot = s.lastIndexOf('.', s.length() - 2);
            if (dot < 0)
                return name;
            s = s.substring(0, dot + 1);
        }
    }

    @Override
    public String getFullScalarVariableName(String baseName, String scope) {
        return ParseUtil.prefixScope(baseName, scope);
    }

    @Override
    public String getFullFunctionName(String baseName, String scope) {
        return ParseUtil.prefixScope(baseName, scope);
    }

    @Override
    public String setXmeshScopeToFunctions(String baseName, String scope) {
        // Variable names are left as they are. Each function name is prefixed with the scope only
        // when the prefixed name is a known function.
        return mapNames(baseName, null, f -> functions.containsKey(ParseUtil.prefixScope(f, scope)) ? ParseUtil.prefixScope(f, scope) : f);
    }

    @Override
    public String getShortVariableName(String name, String scope) {
        return shortName(name, scope);
    }

    @Override
    public String getShortFunctionName(String name, String scope) {
        return shortName(name, scope);
    }

    private static String shortName(String name, String scope) {
        // The scope is stripped first, otherwise root: "root.comp1.T" with scope "root.comp1."
        // gives "T", and with scope "root.other." gives "comp1.T".
        if (scope != null && !scope.isEmpty() && name.startsWith(scope))
            return name.substring(scope.length());
        return name.startsWith(ROOT) ? name.substring(ROOT.length()) : name;
    }

    @Override
    public String replaceWithCompleteNames(String expr, String scope) {
        return replaceWithCompleteNames(expr, scope, Collections.<String>emptyList());
    }

    /** Names listed in variables are left as they are. */
    @Override
    public String replaceWithCompleteNames(String expr, String scope, Collection<String> variables) {
        Set<String> none = Collections.emptySet();
        // Variables are resolved against the variable keys and functions against the function
        // keys; any name in variables is kept as written.
        return mapNames(expr,
                v -> variables.contains(v) ? v : findFullName(v, scope, scalars.keySet(), tensors.keySet()),
                f -> findFullName(f, scope, functions.keySet(), none));
    }

    @Override
    public String replaceWithCompleteTensorNames(String expr, String scope) {
        Set<String> none = Collections.emptySet();
        return mapNames(expr, v -> findFullName(v, scope, tensors.keySet(), none), null);
    }

    @Override
    public String replaceWithShortNames(String expr, String scope) {
        return mapNames(expr, v -> shortName(v, scope), f -> shortName(f, scope));
    }

    @Override
    public String replaceTensorVarWithShortNames(String expr, String scope) {
        // Only names that are tensor keys are shortened; scalar and function names stay.
        return mapNames(expr, v -> tensors.containsKey(v) ? shortName(v, scope) : v, null);
    }

    @Override
    public String checkRemoveRoot(String expr) {
        return checkRemoveRoot(expr, false);
    }

    @Override
    public String checkRemoveRoot(String expr, boolean keepRoot) {
        // Nothing to do when root must stay or the text has no "root." in it.
        if (expr == null || keepRoot || !expr.contains(ROOT))
            return expr;
        // One operator strips root from variable and function names alike.
        UnaryOperator<String> strip = n -> n.startsWith(ROOT) ? n.substring(ROOT.length()) : n;
        return mapNames(expr, strip, strip);
    }

    /**
     * The expression with each variable name (outside unit brackets) mapped by vars and each
     * function name by funcs; a null operator leaves those names as they are.
     */
    private static String mapNames(String expr, UnaryOperator<String> vars, UnaryOperator<String> funcs) {
        if (expr == null)
            return null;
        // Each token is found in expr from the end of the previous one, and the text between
        // tokens is copied unchanged. A token that can't be found gives -1 and makes the append
        // throw.
        String[] t = ParseUtil.splitTokens(expr);
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int bracket = 0;
        for (int i = 0; i < t.length; i++) {
            int at = expr.indexOf(t[i], from);
            sb.append(expr, from, at);
            String token = t[i];
            // Depth of unit brackets: in "2[m]*T" the m sits at depth 1 and is kept, while T is
            // mapped.
            if (token.equals("["))
                bracket++;
            else if (token.equals("]"))
                bracket--;
            else if (bracket == 0 && (Character.isLetter(token.charAt(0)) || token.charAt(0) == '_')) {
                // A name followed by "(" is a function name; any other name is a variable name.
                UnaryOperator<String> op = i + 1 < t.length && t[i + 1].equals("(") ? funcs : vars;
                if (op != null)
                    token = op.apply(token);
            }
            sb.append(token);
            // Advances by the original token's length, not the mapped one, since positions refer
            // to expr.
            from = at + t[i].length();
        }
        // Appends whatever follows the last token.
        sb.append(expr.substring(from));
        return sb.toString();
    }

    // warnings and exceptions

    @Override
    public IVariableData addException(MultiphysicsException e) {
        exceptions.add(e);
        return this;
    }

    @Override
    public Collection<MultiphysicsException> getExceptions() {
        // The live list, not a copy.
        return exceptions;
    }

    @Override
    public IVariableData addWarning(String txt, ModelEntity contributor, String[][] resources) {
        // With a contributor the warning reads "tag: text".
        warnings.add(contributor != null ? contributor.tag() + ": " + txt : txt);
        return this;
    }

    @Override
    public Collection<String> getWarnings() {
        return warnings;
    }

    // groups, tables and the variable tree

    @Override
    public IGroupInfo addGroupCategory(String parent, String type, String dataItem) {
        return addGroupCategory(parent, type, dataItem, null);
    }

    @Override
    public IGroupInfo addGroupCategory(String parent, String type, String dataItem, ModelEntity parentME) {
        // Groups are keyed by "/"-joined path ("physics" with "ht" gives "physics/ht"); an
        // existing group is returned, keeping its first type.
        String path = parent == null || parent.isEmpty() ? dataItem : parent + "/" + dataItem;
        return groups.computeIfAbsent(path, p -> new GroupInfo(p, type));
    }

    @Override
    public IGroupInfo ensurePhysicsGroupIsAdded(Physics physics, String prefix) {
        // The group path is prefix joined with the physics tag, with type "physics".
        return addGroupCategory(prefix, "physics", physics.tag(), physics);
    }

    @Override
    public void addGroupPriority(String group, int priority) {
        groupPriorities.put(group, priority);
    }

    /** The variable tree: one child per group and variable of the scalar variables. */
    @Override
    public AttributeMap getVariableTree(VariableTreeFilter filter, IModel model) {
        // Only scalars are walked, so a vector shows up in the tree only through its component
        // scalars.
        AttributeMap root = new AttributeMap("variables", null);
        for (VariableContainer v : scalars.values())
            v.createVariableTreeBranch(this, root, filter, model);
        return root;
    }

    @Override
    public String[][] getTableOutput(String name, ModelEntity contributor, Map<String, Selection> selections, String... categories) {
        // An empty table with no rows.
        return new String[0][];
    }

    @Override
    public String[][] getTableOutput(String name, com.zentaria.model.internal.ModelEntity contributor) {
        return new String[0][];
    }

    // materials and model inputs: the physics features of a material's component request of it each of their
    // parameters that is a physical quantity (Darcy's law's hydraulic conductivity cm), of the default group ("")

    @Override
    public Map<String, Collection<String>> getRequestedMaterialProperties(Material mat, ModelEntity ent, boolean updateMats, int... types) {
        Map<String, Collection<String>> requested = new LinkedHashMap<String, Collection<String>>();
        // Only physics in the same component as the material are searched; each quantity found
        // maps to a list holding the default group "".
        for (Physics physics : mat.getModel().physics())
            if (physics.getParentModel() == mat.getParentModel())
                requestQuantities(physics.feature(), requested);
        return requested;
    }

    private static void requestQuantities(Iterable<? extends com.zentaria.model.dbimodel.physics.PhysicsFeature> features, Map<String, Collection<String>> requested) {
        for (com.zentaria.model.dbimodel.physics.PhysicsFeature feature : features)
            if (feature.isActive()) {
                for (String name : feature.params()) {
                    String quantity = quantityName(name);
                    if (quantity != null)
                        requested.putIfAbsent(quantity, new ArrayList<String>(List.of("")));
                }
                // Subfeatures are searched only under active features.
                requestQuantities(feature.feature(), requested);
            }
    }

    @Override
    public Map<String, Collection<String>> getRequestedMaterialProperties(com.zentaria.model.internal.Material mat) {
        Map<String, Collection<String>> requested = new LinkedHashMap<String, Collection<String>>();
        // No component filter here; getMaterialParams gives an empty map for a feature of another
        // component.
        for (com.zentaria.model.internal.physics.Physics physics : mat.getModel().physics())
            requestParams(physics.feature(), mat, requested);
        return requested;
    }

    private void requestParams(Iterable<com.zentaria.model.internal.physics.PhysicsFeature> features, com.zentaria.model.internal.Material mat,
            Map<String, Collection<String>> requested) {
        for (com.zentaria.model.internal.physics.PhysicsFeature feature : features)
            if (feature.isActive()) {
                // Only active features count, and their subfeatures are searched too.
                for (String name : getMaterialParams(feature, mat).keySet())
                    requested.putIfAbsent(name, new ArrayList<String>(List.of("")));
                requestParams(feature.feature(), mat, requested);
            }
    }

    @Override
    public Map<MaterialUtil.EntityBaseDimensionInfo, Selection> getRequestedMaterialSelection(ModelNode mat, ModelEntity ent) {
        return new HashMap<MaterialUtil.EntityBaseDimensionInfo, Selection>();
    }

    /** The feature's parameters that are physical quantities, where the feature is of the material's component. */
    @Override
    public Map<String, String> getMaterialParams(com.zentaria.model.internal.physics.PhysicsFeature feature, com.zentaria.model.internal.Material mat) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // A feature of another component than the material's gives an empty map.
        if (feature.getParentModel() == mat.getParentModel())
            for (String name : feature.properties()) {
                String quantity = quantityName(name);
                if (quantity != null)
                    params.put(quantity, "");
            }
        return params;
    }

    /** The physical quantity a feature's parameter stands for: by its name, or by the quantity's variable name, under which FeatureSetup.addQuantity declares it; else null. */
    private static String quantityName(String param) {
        // A parameter that is itself a quantity ID is taken as is; otherwise each quantity's
        // variable name is compared.
        if (PhysicalQuantityManager.isID(param))
            return param;
        for (String name : com.zentaria.model.internal.physics.PhysicalQuantityManager.getPQFieldNames())
            if (param.equals(com.zentaria.model.internal.physics.PhysicalQuantityManager.getID(name).varName()))
                return name;
        return null;
    }

    @Override
    public Map<String, StringPair<List<String[]>, Map<String, Selection>>> getModelInputContributions(String categoryType) {
        // A new empty map that the caller may fill.
        return new HashMap<String, StringPair<List<String[]>, Map<String, Selection>>>();
    }

    @Override
    public Map<String, Set<ModelInputRequestedData>> getRequestedModelInputs(ModelEntity parent) {
        return new HashMap<String, Set<ModelInputRequestedData>>();
    }

    @Override
    public void updateInputListeners(Model model, boolean reset, boolean evalExpr, String[] previous) {
    }

    @Override
    public void updateInputListeners(com.zentaria.model.internal.Model model, boolean reset, boolean evalExpr) {
    }

    @Override
    public void notifyProviderChanged(ModelEntity providerOfInputDomain) {
        // Added whether or not a rollback is running; a provider already in the set is not added
        // twice.
        dirtyProviders.add(providerOfInputDomain);
    }

    @Override
    public void updateDirtyProviders(Model model, java.util.function.Function<MultiphysicsContributor, MultiphysicsContributor> unresolvedProviderUpdate) {
        // Only the MultiphysicsContributor entries are passed on, and the function's result is not
        // used; the set is then emptied, other entries included.
        for (ModelEntity e : dirtyProviders)
            if (e instanceof MultiphysicsContributor)
                unresolvedProviderUpdate.apply((MultiphysicsContributor) e);
        dirtyProviders.clear();
    }

    @Override
    public boolean hasDirtyProviders() {
        // True until updateDirtyProviders or clearInSavePointModelAfterMultiphysics empties the
        // set.
        return !dirtyProviders.isEmpty();
    }

    // fields, geometry and mesh

    @Override
    public void clearInSavePointModelAfterMultiphysics() {
        // Only warnings and dirty providers are cleared; variables and exceptions stay.
        warnings.clear();
        dirtyProviders.clear();
    }

    /** The geometry's coordinates as global variables of its scope. */
    @Override
    public void addGeometryAndMeshVariables(GeomSequence geomSequence) {
        // Each coordinate becomes a scalar in the geometry's scope with a null expression, in the
        // group "Geometry".
        VariableInfo info = VariableInfo.xmesh(geomSequence).group("Geometry");
        for (String coord : geomSequence.getCoordNames())
            addScalarVariable(ParseUtil.prefixScope(coord, geomSequence.scopeDot()), null, (Selection) null, info);
    }

    @Override
    public void clearFieldNames() {
        fieldNames.clear();
    }

    @Override
    public Collection<String> getFieldNames() {
        return fieldNames;
    }

    // save points

    /**
     * Writes the variables and functions as the element "vardata", which the provider reads back;
     * a scalar with its unit (a parameter's or a global variable's, as the model set it), so a copy of
     * the data or a loaded save point keeps it.
     */
    @Override
    public void toXML(CsXMLWriter writer) {
        writer.startSection("vardata");
        // Only names go out, and a scalar's unit only when it has information. Expressions are not
        // written, so containers read back have none.
        for (VariableContainer v : scalars.values())
            writer.writeElement("scalar", new String[] { "name", v.getKey(), "unit", v.getInfo() != null ? v.getInfo().unit() : null });
        for (VariableContainer v : tensors.values())
            writer.writeElement("tensor", new String[] { "name", v.getKey() });
        for (String f : functions.keySet())
            writer.writeElement("function", new String[] { "name", f });
        writer.endSection("vardata");
    }

    /**
     * Reads what toXML wrote, for the model given (a save point's): each variable gets an
     * information of its own, a scalar with the unit written.
     */
    public void readXML(AttributeMap vardata, IModel model) {
        // Read-back containers have no expressions and a fresh information for the given model; a
        // scalar also gets the written unit.
        for (AttributeMap a : vardata.getChildren("scalar"))
            putVariable(scalars, new VariableContainer(a.getAttribute("name"), new String[0], null, VariableInfo.expression(model).unit(a.getAttribute("unit"))));
        for (AttributeMap a : vardata.getChildren("tensor"))
            putVariable(tensors, new VariableContainer(a.getAttribute("name"), new String[0], null, VariableInfo.expression(model)));
        for (AttributeMap a : vardata.getChildren("function")) {
            String name = a.getAttribute("name");
            // A function already known is kept; a new one accepts any count, in the scope taken
            // from its name.
            if (name != null && !functions.containsKey(name))
                addFunctions(name, StringUtil.scopeOf(name));
        }
    }

    @Override
    public boolean savePointEquals(IVariableData data) {
        // Compares only the sets of scalar and tensor keys; order, expressions and functions are
        // ignored.
        return data != null && new HashSet<String>(List.of(getAllScalarVariables())).equals(new HashSet<String>(List.of(data.getAllScalarVariables())))
                && new HashSet<String>(List.of(getAllTensorVariableKeys())).equals(new HashSet<String>(List.of(data.getAllTensorVariableKeys())));
    }

    @Override
    public boolean canUndoRedo() {
        // Undo and redo are refused between startRollBack and endRollBack.
        return !inRollBack;
    }

    @Override
    public void listenToChanges() {
        // Starts a new watch: changes from here on raise changed.
        listening = true;
        changed = false;
    }

    @Override
    public boolean changesDetected() {
        return changed;
    }

    /** Writes one line "prefix name" (with its group when writeCategory) per variable. */
    @Override
    public void mapKeysToWriter(String prefix, Writer out, boolean writeCategory) {
        try {
            // Only scalars are written, with the first group when one exists; an IOException is
            // rethrown unchecked.
            for (VariableContainer v : scalars.values()) {
                out.write(prefix + v.getKey());
                if (writeCategory && !v.getGroups().isEmpty())
                    out.write(" " + v.getGroups().get(0));
                out.write("\n");
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void initHandlers() {
        SharedQuantities.registerEventHandlers(this);
    }

    // shared quantities

    @Override
    public void addSharedQuantity(SharedQuantities key, String fn, SharedQuantityContribution container) {
        // One container per property name. The contribution is pointed at the container before it
        // is added to it.
        SharedQuantityContainer c = sharedQuantities.get(fn);
        if (c == null) {
            c = container.createContainer(fn, key);
            sharedQuantities.put(fn, c);
        }
        container.setContainer(c);
        c.addContribution(container, this);
    }

    @Override
    public Collection<SharedQuantityContainer> getSharedQuantityVariables(ISharedQuantity sharedQuantity, Model model) {
        Collection<SharedQuantityContainer> c = getSharedQuantityVariablesOrNull(sharedQuantity, model);
        // Never null: an empty list when no container has the quantity's ID.
        return c != null ? c : new ArrayList<SharedQuantityContainer>();
    }

    @Override
    public Collection<SharedQuantityContainer> getSharedQuantityVariablesOrNull(ISharedQuantity sharedQuantity, Model model) {
        // A linear scan matching by quantity ID; null, not an empty list, when nothing matches.
        List<SharedQuantityContainer> out = new ArrayList<SharedQuantityContainer>();
        for (SharedQuantityContainer c : sharedQuantities.values())
            if (c.getQuantity().getID().equals(sharedQuantity.getID()))
                out.add(c);
        return out.isEmpty() ? null : out;
    }

    @Override
    public SharedQuantityContainer findSharedQuantityContainer(ISharedQuantity sharedQuantity, String propertyName, Model model) {
        // Looked up by property name, then accepted only when its quantity ID matches.
        SharedQuantityContainer c = sharedQuantities.get(propertyName);
        return c != null && c.getQuantity().getID().equals(sharedQuantity.getID()) ? c : null;
    }

    @Override
    public void registerSharedQuantityEventHandler(ISharedQuantity sharedQuantity, ISharedQuantityEventHandler wrapper) {
        // One handler list per quantity ID; a handler already in the list, by equals, is not added
        // again.
        List<ISharedQuantityEventHandler> l = sharedQuantityHandlers.computeIfAbsent(sharedQuantity.getID(), k -> new ArrayList<ISharedQuantityEventHandler>());
        if (!l.contains(wrapper))
            l.add(wrapper);
    }

    @Override
    public void resetSharedQuantityEvents() {
        // Takes the snapshot of container keys per quantity ID that fireSharedQuantityEvents
        // compares against.
        sharedQuantitiesAtReset.clear();
        for (SharedQuantityContainer c : sharedQuantities.values())
            sharedQuantitiesAtReset.computeIfAbsent(c.getQuantity().getID(), k -> new HashSet<String>()).add(c.getKey());
    }

    /**
     * Tells the handlers of each shared quantity whose containers were added or removed since
     * resetSharedQuantityEvents.
     */
    @Override
    public void fireSharedQuantityEvents(StudyFeature step, Model model, ModelEntity childRegion) {
        for (Map.Entry<String, List<ISharedQuantityEventHandler>> e : sharedQuantityHandlers.entrySet()) {
            // With no snapshot for this ID, every current container counts as added.
            Set<String> before = sharedQuantitiesAtReset.getOrDefault(e.getKey(), Collections.<String>emptySet());
            List<SharedQuantityContainer> added = new ArrayList<SharedQuantityContainer>();
            Set<String> now = new HashSet<String>();
            for (SharedQuantityContainer c : sharedQuantities.values())
                if (c.getQuantity().getID().equals(e.getKey())) {
                    now.add(c.getKey());
                    if (!before.contains(c.getKey()))
                        added.add(c);
                }
            // A removal is only detected; the event lists no removed containers.
            boolean removed = !now.containsAll(before);
            if (added.isEmpty() && !removed)
                continue;
            // One event per quantity ID, only when something was added or removed, sent to each of
            // its handlers.
            SharedQuantityEvent event = new SharedQuantityEvent(e.getKey(), step, childRegion, added);
            for (ISharedQuantityEventHandler h : e.getValue())
                h.handleEvent(event, model);
        }
    }

    /** An ADD_REMOVE event: the containers added since the last reset. */
    private static class SharedQuantityEvent implements ISharedQuantityEvent {
        private final String id;
        private final StudyFeature step;
        private final ModelEntity trigger;
        private final Collection<SharedQuantityContainer> added;

        SharedQuantityEvent(String id, StudyFeature step, ModelEntity trigger, Collection<SharedQuantityContainer> added) {
            this.id = id;
            this.step = step;
            this.trigger = trigger;
            this.added = added;
        }

        public SharedQuantityEventType getType() {
            // Every event of this class is of the add-or-remove kind.
            return SharedQuantityEventType.ADD_REMOVE;
        }

        public String getSharedQuantityID() {
            return id;
        }

        public StudyFeature getStudyStep() {
            return step;
        }

        public ModelEntity getTriggerEntity() {
            return trigger;
        }

        public Collection<SharedQuantityContainer> getAdded() {
            return added;
        }

        public Collection<SharedQuantityContainer> getRemoved() {
            // The removed and changed lists are always empty.
            return Collections.emptyList();
        }

        public Collection<SharedQuantityContainer> getChanged() {
            return Collections.emptyList();
        }
    }

    /** A group of the variable hierarchy, known by its path. */
    private class GroupInfo implements IGroupInfo {
        private final String path;
        private final String type;
        private VariableInfo.AddMultipleRule addMultiple;
        private int sorting;

        GroupInfo(String path, String type) {
            this.path = path;
            this.type = type;
        }

        public String name() {
            // The last path segment: "physics/ht" gives "ht"; a path with no slash is returned
            // whole.
            return path.substring(path.lastIndexOf('/') + 1);
        }

        public String descr() {
            // The group's type serves as its description.
            return type;
        }

        public String getFullPath() {
            return path;
        }

        /**
         * The setters return this so calls can be chained; the values are only stored.
         */
        public IGroupInfo setAddMultiple(VariableInfo.AddMultipleRule addmulti) {
            addMultiple = addmulti;
            return this;
        }

        public IGroupInfo setSorting(int sorting) {
            this.sorting = sorting;
            return this;
        }
    }
}

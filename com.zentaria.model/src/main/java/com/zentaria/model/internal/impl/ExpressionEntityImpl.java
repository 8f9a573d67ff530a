/*
 * Keeps a set of named expressions, each with a text and a description, plus a list of load cases,
 * as EMF features of a model entity. The public mutators share one pattern. With a client manager
 * present and this entity not writable, the change runs inside cm.modify on a writable instance
 * and is logged to the model history as a MethodCall. Otherwise the package-private
 * define/set/remove helpers apply it directly. toElementSyntax writes the expressions in constant
 * or variable element syntax. createPropSet exposes them as a four-column table, and
 * ExprGetSetHandler maps that table's rows back onto the stored expressions through a saved-flags
 * array kept on the entity.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.element.ElConst;
import com.zentaria.model.element.ElVar;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Expression;
import com.zentaria.model.internal.ExpressionBase;
import com.zentaria.model.internal.ExpressionEntity;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.StudyContainer;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.nativeutil.UnitConversion;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyScope;
import com.zentaria.nativeutil.properties.StringMatrixProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo.DescriptionInfo;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * The expressions live in an EMap keyed by variable name, and each value repeats the name as its
 * tag. Handler code relies on the map's list order, which matches the order of the saved table
 * rows.
 */
public abstract class ExpressionEntityImpl extends SelectionEntityImpl implements ExpressionEntity {
    protected ExpressionEntityImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.EXPRESSION_ENTITY;
    }

    /**
     * Holds the table matrix as an entity feature. createPropSet writes it first, the handler
     * rewrites it after every edit, and the handler's getStringMatrix reads it back from here.
     */
    public String[][] getExprProp() {
        return (String[][]) eGet(ModelPackage.Literals.EXPRESSION_BASE__EXPR_PROP, true);
    }

    public void setExprProp(String[][] newValue) {
        eSet(ModelPackage.Literals.EXPRESSION_BASE__EXPR_PROP, newValue);
    }

    /**
     * Holds one flag per table row, true when that row is stored as an expression. It stays null
     * until a handler first writes flags.
     */
    public boolean[] getExprSaved() {
        return (boolean[]) eGet(ModelPackage.Literals.EXPRESSION_BASE__EXPR_SAVED, true);
    }

    public void setExprSaved(boolean[] newValue) {
        eSet(ModelPackage.Literals.EXPRESSION_BASE__EXPR_SAVED, newValue);
    }

    public EMap<String, Expression> getExpressions() {
        return (EMap) eGet(ModelPackage.Literals.EXPRESSION_ENTITY__EXPRESSIONS, true);
    }

    /**
     * When a client manager exists and reports this entity as not writable, the change is wrapped
     * in a TransactionalOperation handed to cm.modify, which runs it on thisImp. The result of
     * modify is returned. In every other case defineExpression runs straight on this instance, and
     * no history entry is made here.
     */
    public ExpressionEntity set(final String varname, final String expression) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this)) {
            final String capturedName = varname;
            final String capturedExpression = expression;
            return (ExpressionEntity) cm.modify(this, new ClientManager.TransactionalOperation<ExpressionEntityImpl>() {
                public Object execute(ExpressionEntityImpl thisImp) {
                    History hist = thisImp.getModel().hist();
                    MethodCall call = null;
                    if (hist.shouldLog()) {
                        // The call is recorded against the outer instance the caller holds, while
                        // the change itself is applied to thisImp.
                        call = new MethodCall(ExpressionEntityImpl.this, "set", capturedName, capturedExpression);
                    }
                    ExpressionEntity expr = thisImp.defineExpression(capturedName, capturedExpression);
                    if (hist.shouldLog()) {
                        // The return value is attached before logging, so the history entry
                        // carries both the arguments and the result.
                        call.setReturn(expr);
                        ((HistoryImpl) hist).log(call);
                    }
                    return expr;
                }
            });
        }
        return defineExpression(varname, expression);
    }

    /**
     * Passes the description through explicitly, so it replaces any description the variable
     * already had. The two-argument set keeps the existing one instead.
     */
    public ExpressionEntity set(final String varname, final String expression, final String descr) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this)) {
            final String capturedName = varname;
            final String capturedExpression = expression;
            final String capturedDescr = descr;
            return (ExpressionEntity) cm.modify(this, new ClientManager.TransactionalOperation<ExpressionEntityImpl>() {
                public Object execute(ExpressionEntityImpl thisImp) {
                    History hist = thisImp.getModel().hist();
                    MethodCall call = null;
                    if (hist.shouldLog()) {
                        call = new MethodCall(ExpressionEntityImpl.this, "set", capturedName, capturedExpression, capturedDescr);
                    }
                    ExpressionEntity expr = thisImp.defineExpression(capturedName, capturedExpression, capturedDescr);
                    if (hist.shouldLog()) {
                        call.setReturn(expr);
                        ((HistoryImpl) hist).log(call);
                    }
                    return expr;
                }
            });
        }
        return defineExpression(varname, expression, descr);
    }

    /**
     * Replaces the whole load-case list, using the same transactional and logging pattern as set.
     */
    public ExpressionEntity lcase(final String[] loadcases) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this)) {
            final String[] capturedLoadcases = loadcases;
            return (ExpressionEntity) cm.modify(this, new ClientManager.TransactionalOperation<ExpressionEntityImpl>() {
                public Object execute(ExpressionEntityImpl thisImp) {
                    History hist = thisImp.getModel().hist();
                    MethodCall call = null;
                    if (hist.shouldLog()) {
                        call = new MethodCall((ModelEntity) ExpressionEntityImpl.this, "lcase", (Object) capturedLoadcases);
                    }
                    ExpressionEntity expr = thisImp.setLoadcases(capturedLoadcases);
                    if (hist.shouldLog()) {
                        call.setReturn(expr);
                        ((HistoryImpl) hist).log(call);
                    }
                    return expr;
                }
            });
        }
        return setLoadcases(loadcases);
    }

    /**
     * loadcaseIdx is 1-based, and a value one past the current count appends a new load case (see
     * setLoadcase).
     */
    public ExpressionEntity lcase(final int loadcaseIdx, final String expression) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this)) {
            final int capturedIdx = loadcaseIdx;
            final String capturedExpression = expression;
            return (ExpressionEntity) cm.modify(this, new ClientManager.TransactionalOperation<ExpressionEntityImpl>() {
                public Object execute(ExpressionEntityImpl thisImp) {
                    History hist = thisImp.getModel().hist();
                    MethodCall call = null;
                    if (hist.shouldLog()) {
                        call = new MethodCall(ExpressionEntityImpl.this, "lcase", Integer.valueOf(capturedIdx), capturedExpression);
                    }
                    ExpressionEntity expr = thisImp.setLoadcase(capturedIdx, capturedExpression);
                    if (hist.shouldLog()) {
                        call.setReturn(expr);
                        ((HistoryImpl) hist).log(call);
                    }
                    return expr;
                }
            });
        }
        return setLoadcase(loadcaseIdx, expression);
    }

    /**
     * Returns the load cases as a new array, in list order.
     */
    public String[] lcase() {
        return postLoadMigrateRecursive();
    }

    /**
     * Removing a name that is not defined leaves the entity unchanged and still returns it.
     */
    public ExpressionEntity remove(final String varname) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this)) {
            final String capturedName = varname;
            return (ExpressionEntity) cm.modify(this, new ClientManager.TransactionalOperation<ExpressionEntityImpl>() {
                public Object execute(ExpressionEntityImpl thisImp) {
                    History hist = thisImp.getModel().hist();
                    MethodCall call = null;
                    if (hist.shouldLog()) {
                        call = new MethodCall(ExpressionEntityImpl.this, "remove", capturedName);
                    }
                    ExpressionEntity expr = thisImp.removeExpression(capturedName);
                    if (hist.shouldLog()) {
                        call.setReturn(expr);
                        ((HistoryImpl) hist).log(call);
                    }
                    return expr;
                }
            });
        }
        return removeExpression(varname);
    }

    /**
     * Changes only the description. An unknown varname makes setExpressionDescription throw
     * FlException.
     */
    public ExpressionEntity descr(final String varname, final String descr) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this)) {
            final String capturedName = varname;
            final String capturedDescr = descr;
            return (ExpressionEntity) cm.modify(this, new ClientManager.TransactionalOperation<ExpressionEntityImpl>() {
                public Object execute(ExpressionEntityImpl thisImp) {
                    History hist = thisImp.getModel().hist();
                    MethodCall call = null;
                    if (hist.shouldLog()) {
                        call = new MethodCall(ExpressionEntityImpl.this, "descr", capturedName, capturedDescr);
                    }
                    ExpressionEntity expr = thisImp.setExpressionDescription(capturedName, capturedDescr);
                    if (hist.shouldLog()) {
                        call.setReturn(expr);
                        ((HistoryImpl) hist).log(call);
                    }
                    return expr;
                }
            });
        }
        return setExpressionDescription(varname, descr);
    }

    /**
     * createResetCommon runs first and createResetSel last. In between, and only when doReset is
     * true, each of this entity's expressions is copied into source. An empty or null description
     * goes through the two-argument set, so source keeps any description it already had for that
     * name. For example, if this holds L with description "" and source already holds L described
     * as "width", source keeps "width".
     */
    public void createReset(ExpressionEntity source, boolean doReset) {
        createResetCommon(source, doReset);
        if (doReset) {
            Iterator iterator = getExpressions().iterator();
            while (iterator.hasNext()) {
                Object me = iterator.next();
                Map.Entry entry = (Map.Entry) me;
                Expression e = (Expression) entry.getValue();
                String tag = e.getTag();
                String expression = e.getExpression();
                String descr = e.getDescription();
                if (descr == null || "".equals(descr)) {
                    source.set(tag, expression);
                } else {
                    source.set(tag, expression, descr);
                }
            }
        }
        createResetSel(source, doReset);
    }

    /**
     * The numeric value is turned into text by StringUtil.formatDouble in defineExpression before
     * it is stored, so it is kept like any typed expression.
     */
    public ExpressionBase set(final String varname, final double expression) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this)) {
            final String capturedName = varname;
            final double capturedValue = expression;
            return (ExpressionBase) cm.modify(this, new ClientManager.TransactionalOperation<ExpressionEntityImpl>() {
                public Object execute(ExpressionEntityImpl thisImp) {
                    History hist = thisImp.getModel().hist();
                    MethodCall call = null;
                    if (hist.shouldLog()) {
                        call = new MethodCall(ExpressionEntityImpl.this, "set", capturedName, Double.valueOf(capturedValue));
                    }
                    ExpressionEntity expr = thisImp.defineExpression(capturedName, capturedValue);
                    if (hist.shouldLog()) {
                        call.setReturn(expr);
                        ((HistoryImpl) hist).log(call);
                    }
                    return expr;
                }
            });
        }
        return defineExpression(varname, expression);
    }

    public ExpressionBase set(final String varname, final double expression, final String descr) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this)) {
            final String capturedName = varname;
            final double capturedValue = expression;
            final String capturedDescr = descr;
            return (ExpressionBase) cm.modify(this, new ClientManager.TransactionalOperation<ExpressionEntityImpl>() {
                public Object execute(ExpressionEntityImpl thisImp) {
                    History hist = thisImp.getModel().hist();
                    MethodCall call = null;
                    if (hist.shouldLog()) {
                        call = new MethodCall(ExpressionEntityImpl.this, "set", capturedName, Double.valueOf(capturedValue), capturedDescr);
                    }
                    ExpressionEntity expr = thisImp.defineExpression(capturedName, capturedValue, capturedDescr);
                    if (hist.shouldLog()) {
                        call.setReturn(expr);
                        ((HistoryImpl) hist).log(call);
                    }
                    return expr;
                }
            });
        }
        return defineExpression(varname, expression, descr);
    }

    /**
     * Returns the variable names in map order, as a new array. An empty map gives an empty array.
     */
    public String[] varnames() {
        return getXmeshScopeDot();
    }

    /**
     * Throws FlException when name is not a stored variable.
     */
    @Override
    public String get(String name) {
        return findAttribute(name);
    }

    /**
     * Returns the stored description, throwing FlException for an unknown name.
     */
    public String descr(String name) {
        return stripNumberSuffix(name);
    }

    /**
     * Returns the same live map getExpressions returns, so changes made through it change this
     * entity.
     */
    public EMap<String, Expression> expression() {
        return currentTag();
    }

    /**
     * Returns the expression text with its variable names completed for this entity's scope (see
     * applyVersion).
     */
    public String getExpanded(String name) {
        return applyVersion(name);
    }

    /**
     * Returns the names qualified by the scope prefix (see getModifiedBy).
     */
    public String[] getFullVarnames() {
        return getModifiedBy();
    }

    /**
     * Prefixes each name with getScopeDot(), except names that are null, empty or already begin
     * with "root.", which are kept as they are. For instance, if getScopeDot() gave "a.", then "L"
     * becomes "a.L" and "root.T" stays "root.T". A null or empty names array is returned
     * unchanged.
     */
    String[] getModifiedBy() {
        String[] varnames = getXmeshScopeDot();
        if (varnames == null || varnames.length == 0) {
            return varnames;
        }
        String[] modificedBy = new String[varnames.length];
        for (int i = 0; i < varnames.length; i++) {
            String varname = varnames[i];
            if (varname == null || varname.length() == 0 || varname.startsWith("root.")) {
                modificedBy[i] = varname;
            } else {
                modificedBy[i] = new StringBuilder(String.valueOf(getScopeDot())).append(varname).toString();
            }
        }
        return modificedBy;
    }

    String applyVersion(String name) {
        // A dotted name that is not itself a stored key is first shortened relative to
        // getScopeDot(), so both the short and the qualified form of a variable can be looked up.
        if (!StringUtil.contains(varnames(), name) && name.contains(".")) {
            name = getModel().physics().getVarData().getShortVariableName(name, getScopeDot());
        }
        // Throws FlException if the name, even after shortening, is not defined.
        String value = findAttribute(name);
        // The names inside the expression text are then completed relative to getShortScope().
        return getModel().physics().getVarData().replaceWithCompleteNames(value, getShortScope());
    }

    /**
     * Returns the live expressions map itself, not a copy.
     */
    EMap<String, Expression> currentTag() {
        return getExpressions();
    }

    public ModelEntityTag getStudy() {
        return getAnalysisTag();
    }

    /**
     * For ExpressionBase, this class's feature IDs 21 and 22 correspond to that type's IDs 17 and
     * 18. StudyContainer gets no mapping (-1), and other bases are left to the superclass.
     * eDerivedStructuralFeatureID below is the exact inverse, and the two switches must change
     * together.
     */
    @Override
    public int eBaseStructuralFeatureID(int fid, Class<?> base) {
        if (base == StudyContainer.class) {
            return -1;
        }
        if (base == ExpressionBase.class) {
            switch (fid) {
                case 21:
                    return 17;
                case 22:
                    return 18;
                default:
                    return -1;
            }
        }
        return super.eBaseStructuralFeatureID(fid, base);
    }

    @Override
    public int eDerivedStructuralFeatureID(int baseID, Class<?> base) {
        if (base == StudyContainer.class) {
            return -1;
        }
        if (base == ExpressionBase.class) {
            switch (baseID) {
                case 17:
                    return 21;
                case 18:
                    return 22;
                default:
                    return -1;
            }
        }
        return super.eDerivedStructuralFeatureID(baseID, base);
    }

    /**
     * Returns the live EList, so setLoadcases and setLoadcase edit it in place.
     */
    public EList<String> getLoadcases() {
        return (EList) eGet(ModelPackage.Literals.EXPRESSION_ENTITY__LOADCASES, true);
    }

    /**
     * A redefinition keeps the variable's existing description. A new variable gets "".
     */
    ExpressionEntity defineExpression(String name, String expression) {
        Expression exprInfo = lookupExpression(getExpressions(), name);
        if (exprInfo != null) {
            return defineExpression(name, expression, exprInfo.getDescription());
        }
        return defineExpression(name, expression, "");
    }

    ExpressionEntity defineExpression(String name, double expression) {
        Expression exprInfo = lookupExpression(getExpressions(), name);
        if (exprInfo != null) {
            return defineExpression(name, expression, exprInfo.getDescription());
        }
        return defineExpression(name, expression, "");
    }

    /**
     * putExpression validates and may throw before anything is stored. The converter's expression
     * variables are reset only when getDerivedFrom() is null.
     */
    ExpressionEntity defineExpression(String name, String expression, String descr) {
        putExpression(getExpressions(), name, expression, descr);
        if (getDerivedFrom() == null) {
            getConverter().resetExpressionVars();
        }
        return this;
    }

    ExpressionEntity defineExpression(String name, double expression, String descr) {
        return defineExpression(name, StringUtil.formatDouble(expression), descr);
    }

    /**
     * Trimming happens only when all three strings are non-null. A null or empty name, or a null
     * expression or description, throws IllegalArgumentException. An expression that is empty
     * after trimming throws a syntax-error FlException carrying the name and expression. For
     * example, name " x " with expression " 2*y " is stored as key "x" with expression "2*y",
     * while expression "   " fails. An existing entry is updated in place, so its position in the
     * map is kept.
     */
    static void putExpression(EMap<String, Expression> expressions, String name, String expression, String descr) {
        if (name != null && expression != null && descr != null) {
            name = name.trim();
            expression = expression.trim();
            descr = descr.trim();
        }
        if (name == null || name.length() == 0 || expression == null || descr == null) {
            throw new IllegalArgumentException("Illegal_input_argument.");
        }
        if (expression.length() == 0) {
            FlException fle = new FlException("Syntax_error_in_expression");
            fle.addParameterPair("Variable", name);
            fle.addParameterPair("Expression", expression);
            throw fle;
        } else if (!StringUtil.isValidVariableName(name)) {
            throw new FlException(new StringBuilder("X_is_not_a_valid_variable_name#").append(name).toString());
        } else {
            Expression exprInfo = lookupExpression(expressions, name);
            if (exprInfo == null) {
                exprInfo = ModelFactory.eINSTANCE.createExpression();
                // A new name is appended at the end of the map's list order. The handler depends
                // on this when it moves a newly stored row from index size-1 to its row position.
                expressions.put(name, exprInfo);
                exprInfo.setTag(name);
            }
            exprInfo.setExpression(expression);
            exprInfo.setDescription(descr);
        }
    }

    /**
     * Walks the map entries in order and collects their keys.
     */
    String[] getXmeshScopeDot() {
        List<String> varnames = new ArrayList<>();
        Iterator iterator = getExpressions().iterator();
        while (iterator.hasNext()) {
            Object me = iterator.next();
            Map.Entry<String, Expression> entry = (Map.Entry) me;
            varnames.add(entry.getKey());
        }
        return varnames.toArray(new String[0]);
    }

    /**
     * Returns the expression text, throwing FlException for an unknown name.
     */
    String findAttribute(String name) {
        Expression expr = findExpression(name);
        return expr.getExpression();
    }

    /**
     * Returns the description, throwing FlException for an unknown name.
     */
    String stripNumberSuffix(String name) {
        Expression expr = findExpression(name);
        return expr.getDescription();
    }

    /**
     * Every entry is checked before the list is touched, so a null or empty element anywhere
     * leaves the current load cases unchanged. The strings are stored without trimming.
     */
    ExpressionEntity setLoadcases(String[] loadcases) {
        if (loadcases == null || loadcases.length == 0) {
            throw new IllegalArgumentException("Illegal_input_argument.");
        }
        for (int i2 = 0; i2 < loadcases.length; i2++) {
            if (loadcases[i2] == null || loadcases[i2].length() == 0) {
                throw new IllegalArgumentException("Illegal_input_argument.");
            }
        }
        EList<String> currLoadcases = getLoadcases();
        if (currLoadcases.size() > 0) {
            currLoadcases.clear();
        }
        currLoadcases.addAll(Arrays.asList(loadcases));
        return this;
    }

    /**
     * idx is 1-based and may run from 1 to size+1. With three load cases, idx 4 appends, idx 2
     * replaces list element 1, and idx 0 or 5 throws. Only the stored value is trimmed, and the
     * emptiness check is made before trimming.
     */
    ExpressionEntity setLoadcase(int idx, String loadcase) {
        if (loadcase == null || loadcase.length() == 0) {
            throw new IllegalArgumentException("Illegal_input_string.");
        }
        String loadcase2 = loadcase.trim();
        EList<String> currLoadcases = getLoadcases();
        int noLoadcases = currLoadcases.size();
        if (idx > noLoadcases + 1 || idx < 1) {
            throw new IllegalArgumentException("Index_out_of_bounds.");
        } else if (idx == noLoadcases + 1) {
            currLoadcases.add(loadcase2);
            return this;
        } else {
            currLoadcases.set(idx - 1, loadcase2);
            return this;
        }
    }

    /**
     * Returns a new array, so changing it does not affect the stored list.
     */
    String[] postLoadMigrateRecursive() {
        EList<String> currLoadcases = getLoadcases();
        return currLoadcases.toArray(new String[0]);
    }

    /**
     * Also a no-op for a null or unknown variable, since lookupExpression then returns null.
     */
    ExpressionEntity removeExpression(String variable) {
        Expression expr = lookupExpression(getExpressions(), variable);
        if (expr == null) {
            return this;
        }
        getExpressions().removeKey(variable);
        return this;
    }

    /**
     * The description is stored as given, without the trimming putExpression applies.
     */
    ExpressionEntity setExpressionDescription(String variable, String descr) {
        findExpression(variable).setDescription(descr);
        return this;
    }

    /**
     * An inactive entity, or a non-global selection with no expressions, yields an empty list. A
     * global selection is written as constants over the load cases through elementSyntaxFor. Any
     * other selection is written as variables, once per domain info. The result holds a single
     * string from ElementWriter.
     */
    @Override
    public List<String> toElementSyntax() {
        if (!isActive()) {
            return new ArrayList(0);
        }
        DomainInfo[] dinfo = getDomainInfo(SelectionEntityImpl.OUTDOMS.BOTH);
        if (selection().isGlobal()) {
            return elementSyntaxFor(this, postLoadMigrateRecursive());
        }
        ElVar ev = new ElVar();
        IUnitConverter metric = getConverter();
        EMap<String, Expression> expressions = getExpressions();
        if (expressions.size() == 0) {
            return new ArrayList(0);
        }
        // Both arrays are filled in one pass over the map values, so tags[i] and vals[i] always
        // describe the same expression.
        String[] tags = new String[expressions.size()];
        String[] vals = new String[expressions.size()];
        IVariableData varData = getModel().physics().getVarData();
        int idx = 0;
        Iterator iterator = expressions.values().iterator();
        while (iterator.hasNext()) {
            Expression expr = (Expression) iterator.next();
            // The name is completed to its full form relative to getScopeDot(), and
            // checkRemoveRoot is then applied to it.
            tags[idx] = varData.replaceWithCompleteNames(expr.getTag(), getScopeDot());
            tags[idx] = varData.checkRemoveRoot(tags[idx]);
            // The value goes through the same steps as the name (expansion, root handling) and
            // finally a unit conversion with this entity's converter.
            vals[idx] = getExpanded(expr.getTag());
            vals[idx] = varData.checkRemoveRoot(vals[idx]);
            vals[idx] = UnitConversion.convertExpression(vals[idx], metric, new boolean[0]);
            idx++;
        }
        // The same tag and value arrays are added once for every domain info, in domain order.
        for (DomainInfo d : dinfo) {
            ev.addVar(tags, vals, d);
        }
        ElementWriter w = new ElementWriter();
        ev.toElemSyntax(w);
        List<String> list = new Vector<>(1);
        list.add(w.toString());
        return list;
    }

    /**
     * Static and typed against the ExpressionBase interface, so it works with any entity exposing
     * expression(), scopeDot() and getExpanded(). It builds each tag and value exactly as the
     * variable branch of toElementSyntax does, but emits them as an ElConst over the load cases
     * lcs.
     */
    protected static List<String> elementSyntaxFor(ExpressionBase thisEntity, String[] lcs) {
        if (!thisEntity.isActive()) {
            return new ArrayList(0);
        }
        ElConst ec = new ElConst();
        IUnitConverter metric = thisEntity.getConverter();
        EMap<String, Expression> expressions = thisEntity.expression();
        if (expressions.size() == 0) {
            return new ArrayList(0);
        }
        String[] tags = new String[expressions.size()];
        String[] vals = new String[tags.length];
        IVariableData varData = thisEntity.getModel().physics().getVarData();
        int idx = 0;
        Iterator iterator = expressions.values().iterator();
        while (iterator.hasNext()) {
            Expression expr = (Expression) iterator.next();
            tags[idx] = varData.replaceWithCompleteNames(expr.getTag(), thisEntity.scopeDot());
            tags[idx] = varData.checkRemoveRoot(tags[idx]);
            vals[idx] = thisEntity.getExpanded(expr.getTag());
            vals[idx] = varData.checkRemoveRoot(vals[idx]);
            vals[idx] = UnitConversion.convertExpression(vals[idx], metric, new boolean[0]);
            idx++;
        }
        ec.addConst(tags, vals, lcs);
        ElementWriter w = new ElementWriter();
        ec.toElemSyntax(w);
        List<String> list = new Vector<>(1);
        list.add(w.toString());
        return list;
    }

    /**
     * Unlike lookupExpression, it never returns null. A missing variable becomes FlException with
     * the name appended after the '#' marker.
     */
    private Expression findExpression(String variable) {
        Expression expr = lookupExpression(getExpressions(), variable);
        if (expr == null) {
            throw new FlException(new StringBuilder("Unknown_expression_X#").append(variable).toString());
        }
        return expr;
    }

    /**
     * Returns null for a missing key. Callers either treat that as new or absent, or go through
     * findExpression to get an error.
     */
    protected static Expression lookupExpression(EMap<String, Expression> expressions, String name) {
        return expressions.get(name);
    }

    /**
     * Builds the full-width table titled "Variables" with the standard column headers.
     */
    @Override
    public ModelEntityPropSet createEntityPropSet() {
        return createPropSet(this, "Variables", false, new String[]{"Name", "Expression", "Unit", "Description"});
    }

    /**
     * The table snapshot is written to base before the property and handler exist, because the
     * handler's constructor and getStringMatrix read the rows back from base. doSet selects the
     * compact layout. The property gets a table annotation and a description annotation, is
     * registered with an ExprGetSetHandler that writes edits back to base, and is placed in its
     * own property group.
     */
    public static ModelEntityPropSet createPropSet(ExpressionBase base, String tag, boolean doSet, String[] colHeaders) {
        ModelEntityPropSet set = new ModelEntityPropSet(base, "expr", tag);
        set.setUnitConverter(base.getConverter());
        String[][] exprproptab = exprPropTable(base);
        base.setExprProp(exprproptab);
        // The property is created over the same array just stored as ExprProp.
        Property p = new StringMatrixProperty("exprmatrix", tag, exprproptab);
        // Column 2, the unit, is neither editable nor copied, and shows the unit of column 1;
        // every row leaves it empty. Rows are added, deleted (Delete row, which the handler's remove
        // serves, as the db layer's table of expressions allows) and moved.
        PropAnnotationInfo.TableInfo tableInfo = new PropAnnotationInfo.TableInfo(colHeaders).width(350).columnWidths(new int[]{70, 130, 60, 150}).editableColumns(new boolean[]{true, true, false, true}).copyableColumns(new boolean[]{true, true, false, true}).allowAdd().allowDelete().keyColumns(new int[]{0}).searchColumns(new int[]{0, 1, 3}).allowMove().unitColumns(new int[]{2}, new int[]{1}).expressionColumns(new int[]{1}).highlightColumns(new boolean[]{false, true, false, false}).finish();
        if (doSet) {
            // The compact layout narrows the expression column from 130 to 100 and widens the unit
            // column from 60 to 90.
            tableInfo.compact().columnWidths(new int[]{70, 100, 90, 150});
        }
        p.annotate().addTable(tableInfo);
        DescriptionInfo nt = new DescriptionInfo();
        nt.setDescription(set.getDescription());
        p.annotate().addDescription(nt);
        set.registerEntityProp(p, 24, new ExprGetSetHandler(base, p));
        set.registerPropertyGroup("exprmatrix", tag, new String[]{"exprmatrix"}, true);
        return set;
    }

    /**
     * Produces one row per expression in map order: name, expression, an empty unit cell and
     * description. An empty map gives a table with zero rows.
     */
    private static String[][] exprPropTable(ExpressionBase base) {
        EMap<String, Expression> exprs = base.expression();
        String[][] exprproptab = new String[exprs.size()][4];
        int i = 0;
        Iterator iterator = exprs.iterator();
        while (iterator.hasNext()) {
            Object me = iterator.next();
            Map.Entry<String, Expression> entry = (Map.Entry) me;
            Expression e = entry.getValue();
            exprproptab[i][0] = e.getTag();
            exprproptab[i][1] = e.getExpression();
            exprproptab[i][2] = "";
            exprproptab[i][3] = e.getDescription();
            i++;
        }
        return exprproptab;
    }

    @Override
    protected String doGetDefaultName() {
        return "Variables";
    }

    @Override
    Object doGet(String tag) {
        // Returns the expression text, and shares findAttribute's FlException for unknown tags.
        return findAttribute(tag);
    }

    /**
     * Keeps table rows and stored expressions in step. The table may hold rows that are not stored
     * yet, because their name or expression is still blank, so a saved flag per row marks the
     * stored ones. Stored expressions follow the order of the saved rows. For example, flags
     * [true, false, true] mean row 0 is expression 0 and row 2 is expression 1, while row 1 exists
     * only in the table.
     */
    protected static class ExprGetSetHandler extends AbstractModelEntityGetSetHandler {
        /**
         * The entity whose ExprProp, ExprSaved and expressions the handler reads and writes.
         */
        private ExpressionBase base;
        /**
         * The table property. Its matrix is reloaded from base at the start of each edit and
         * stored back to base afterwards.
         */
        private Property property;

        /**
         * The initial matrix comes from the stored expressions, so every row starts saved. The
         * flags written here replace whatever ExprSaved held, one true per matrix row.
         */
        private ExprGetSetHandler(ExpressionBase base2, Property property2) {
            this.base = base2;
            this.property = property2;
            List<Boolean> savedFlags = new ArrayList<>();
            int i = 0;
            while (true) {
                if (i >= property2.getStringMatrix().length) {
                    break;
                }
                savedFlags.add(true);
                i++;
            }
            setSavedFlags(savedFlags);
        }

        @Override
        public String[][] getStringMatrix() {
            // Reads from base rather than from property, so the table always reflects the last
            // matrix any edit stored.
            return this.base.getExprProp();
        }

        /** Evaluates in the model's parameters (its dependency cache), the units in SI. */
        @Override
        public com.zentaria.nativeutil.constants.NativeConstants.EvalValue evaluate(String expression) {
            String expanded = ((ModelImpl) this.base.getModel()).getDependencyCache().evaluate((PropertyScope) null, expression);
            double value = com.zentaria.nativeutil.parser.ParseUtil.evalDouble(
                com.zentaria.util.methods.ExpressionUtil.toSIExpression(expanded, this.base.getConverter(), new boolean[] { true }));
            // The same double fills both the ComplexNumber and the plain value slot.
            return new com.zentaria.nativeutil.constants.NativeConstants.EvalValue(new com.zentaria.util.classes.ComplexNumber(value), value, 0);
        }

        @Override
        public void setIndex(String o, int row, int col) {
            this.property.set(getStringMatrix());
            List<Boolean> savedFlags = savedFlags();
            String oldName = null;
            // oldName is captured before the cell is overwritten, and only for a name edit on a
            // saved row, the one case that later reads it.
            if (col == 0 && row < savedFlags.size() && savedFlags.get(row).booleanValue()) {
                oldName = this.property.getStringMatrix()[row][col];
            }
            // A row past the known flags is a newly added one, and its description cell is set to
            // "" before the edit.
            if (row >= savedFlags.size()) {
                this.property.setIndex("", row, 3);
            }
            this.property.setIndex(o, row, col);
            String[][] m = this.property.getStringMatrix();
            this.base.setExprProp(m);
            // Position of this row among the rows that are stored as expressions
            int idx = 0;
            // Counts saved rows above the edited row. That count is the map index a newly stored
            // expression for this row must take.
            for (int i = 0; i < row; i++) {
                if (savedFlags.get(i).booleanValue()) {
                    idx++;
                }
            }
            int startIdx = idx;
            // Pads the flags with false up to and including the edited row. For example, with
            // three flags and row 4, rows 3 and 4 are added as unsaved.
            for (int i2 = savedFlags.size(); i2 <= row; i2++) {
                savedFlags.add(false);
            }
            boolean isSaved = savedFlags.get(row).booleanValue();
            switch (col) {
                case 0:
                    boolean removedSavedVar = false;
                    // Renaming a saved row drops the variable under its old name. Retyping the
                    // same name removes nothing.
                    if (isSaved && !oldName.equals(o)) {
                        this.base.remove(oldName);
                        removedSavedVar = true;
                    }
                    // A blank name unsaves the row. A name next to a non-blank expression saves
                    // it. Otherwise the flag stays as it was.
                    if ("".equals(o)) {
                        savedFlags.set(row, false);
                    } else if (!"".equals(m[row][1])) {
                        savedFlags.set(row, true);
                    }
                    if (savedFlags.get(row).booleanValue()) {
                        storeRow(m[row]);
                        // A saved row kept under the same name was updated in place and keeps its
                        // map position. A renamed or newly saved row was appended by set, so the
                        // last expression is moved to startIdx. For example, with flags [true,
                        // false, true], saving row 1 appends the new variable at index 2 and moves
                        // it to index 1.
                        if (!removedSavedVar && isSaved) {
                            break;
                        } else {
                            moveExpressions(this.base.expression().size() - 1, this.base.expression().size(), startIdx);
                            break;
                        }
                    }
                    break;
                case 1:
                    // Without a name nothing is stored. The typed expression waits in the table
                    // until a name is entered.
                    if (!"".equals(m[row][0])) {
                        // Clearing the expression of a named row removes that variable and unsaves
                        // the row.
                        if ("".equals(m[row][1])) {
                            this.base.remove(m[row][0]);
                            savedFlags.set(row, false);
                            break;
                        } else {
                            storeRow(m[row]);
                            savedFlags.set(row, true);
                            // Only a row that was not saved before needs moving from the end of
                            // the map to its row position.
                            if (!isSaved) {
                                moveExpressions(this.base.expression().size() - 1, this.base.expression().size(), startIdx);
                                break;
                            } else {
                                break;
                            }
                        }
                    }
                    break;
                case 3:
                    // A description typed on an unsaved row stays only in the table, and is stored
                    // by storeRow once the row becomes saved.
                    if (isSaved) {
                        this.base.descr(m[row][0], m[row][3]);
                        break;
                    }
                    break;
            }
            // The flags are written back to base so the next edit reads them again through
            // savedFlags.
            setSavedFlags(savedFlags);
        }

        /** Stores the row's name and expression, with its description when one is typed. */
        private void storeRow(String[] r) {
            // With a blank description, the two-argument set keeps any description the variable
            // already had instead of clearing it.
            if (!"".equals(r[3])) {
                this.base.set(r[0], r[1], r[3]);
            } else {
                this.base.set(r[0], r[1]);
            }
        }

        @Override
        public void remove(int idx) {
            List<Boolean> savedFlags = savedFlags();
            if (idx >= savedFlags.size()) {
                return;
            }
            this.property.set(getStringMatrix());
            String oldName = this.property.getStringMatrix()[idx][0];
            this.property.remove(idx);
            this.base.setExprProp(this.property.getStringMatrix());
            if (savedFlags.get(idx).booleanValue()) {
                this.base.remove(oldName);
            }
            savedFlags.remove(idx);
            setSavedFlags(savedFlags);
        }

        /**
         * Removes the rows, the last first, each as remove does (the db layer's ExprGetSetHandler.remove(int[]) in this
         * layer's form): a table's Delete row with several rows chosen.
         */
        @Override
        public void remove(int[] rows) {
            // The array is cloned so the caller's array is not reordered. Removing from the
            // highest index down keeps the lower indices valid. For example, rows {1, 3} remove
            // row 3 first, then row 1.
            int[] sorted = rows.clone();
            Arrays.sort(sorted);
            for (int k = sorted.length - 1; k >= 0; k--) {
                remove(sorted[k]);
            }
        }

        /**
         * Moves the rows offset steps, each as move moves a block, those ahead first (the db layer's
         * ExprGetSetHandler.move(int[], int) in this layer's form): a table's Move up and Move down.
         */
        @Override
        public void move(int[] rows, int offset) {
            // The caller's array is cloned before sorting. Each row is moved as a one-row block to
            // row+offset. For example, rows {2, 3} with offset 1 move row 3 to 4 and then row 2 to
            // 3, while offset -1 moves row 2 to 1 and then row 3 to 2.
            int[] sorted = rows.clone();
            Arrays.sort(sorted);
            for (int k = 0; k < sorted.length; k++) {
                int row = sorted[offset > 0 ? sorted.length - 1 - k : k];
                move(row, row + 1, row + offset);
            }
        }

        @Override
        public void move(int currpos, int currendpos, int newpos) {
            List<Boolean> savedFlags = savedFlags();
            this.property.set(getStringMatrix());
            this.property.move(currpos, currendpos, newpos);
            this.base.setExprProp(this.property.getStringMatrix());
            List<Boolean> updatedFlags = new ArrayList<>();
            for (int i = 0; i < currpos && i < newpos; i++) {
                updatedFlags.add(savedFlags.get(i));
            }
            for (int i2 = currendpos; i2 < newpos + (currendpos - currpos) && i2 < savedFlags.size(); i2++) {
                updatedFlags.add(savedFlags.get(i2));
            }
            for (int i3 = currpos; i3 < currendpos; i3++) {
                updatedFlags.add(savedFlags.get(i3));
            }
            for (int i4 = newpos; i4 < currpos; i4++) {
                updatedFlags.add(savedFlags.get(i4));
            }
            int i5 = Math.max(newpos + (currendpos - currpos), currendpos);
            while (true) {
                int i6 = i5;
                if (i6 >= savedFlags.size()) {
                    break;
                }
                updatedFlags.add(savedFlags.get(i6));
                i5 = i6 + 1;
            }
            // Must run before setSavedFlags, because reorderExpressions counts saved rows using
            // the flags as they were before the move.
            reorderExpressions(currpos, currendpos, newpos);
            setSavedFlags(updatedFlags);
        }

        // Translates table row positions into positions among the stored expressions
        private void reorderExpressions(int currpos, int currendpos, int newpos) {
            // Converts the row positions into map indices by counting saved rows before currpos,
            // before currendpos and before newpos. A move down then targets one index lower when
            // the row at newpos is unsaved. For example, flags [T, T, T, F, T] with move(1, 2, 3)
            // give start 1, end 2, count 3. Row 3 is unsaved, so the target is 2, and expression 1
            // moves to index 2. The expression order becomes rows 0, 2, 1, 4, matching the new
            // table order.
            int i;
            List<Boolean> savedFlags = savedFlags();
            int startIdx = 0;
            for (int i2 = 0; i2 < currpos; i2++) {
                if (savedFlags.get(i2).booleanValue()) {
                    startIdx++;
                }
            }
            int endIdx = 0;
            for (int i3 = 0; i3 < currendpos && i3 < savedFlags.size(); i3++) {
                if (savedFlags.get(i3).booleanValue()) {
                    endIdx++;
                }
            }
            int targetIdx = 0;
            for (int i4 = 0; i4 < newpos; i4++) {
                if (savedFlags.get(i4).booleanValue()) {
                    targetIdx++;
                }
            }
            // When moving up, the count of saved rows before newpos is already the block's new
            // starting index.
            if (newpos <= currpos) {
                moveExpressions(startIdx, endIdx, targetIdx);
                return;
            }
            if (savedFlags.get(newpos).booleanValue()) {
                i = targetIdx;
            } else {
                i = targetIdx - 1;
            }
            moveExpressions(startIdx, endIdx, i);
        }

        // Moves the expressions in [startIdx, endIdx) so that the block starts at targetIdx
        private void moveExpressions(int startIdx, int endIdx, int targetIdx) {
            // Moving toward the front goes in ascending order, placing expression i at targetIdx +
            // (i - startIdx). EList.move takes the new position first and the old one second.
            if (targetIdx < startIdx) {
                for (int i = startIdx; i < endIdx; i++) {
                    this.base.expression().move((targetIdx + i) - startIdx, i);
                }
                return;
            }
            // Moving toward the back goes in descending order so the positions not yet handled
            // stay valid. j is the final index of the block's last expression. For example,
            // moveExpressions(1, 2, 3) moves expression 1 to index 3.
            int j = (targetIdx + (endIdx - startIdx)) - 1;
            for (int i2 = endIdx - 1; i2 >= startIdx; i2--) {
                this.base.expression().move(((j + i2) - endIdx) + 1, i2);
            }
        }

        public String evalute(String var) {
            // Returns the dependency cache's text result with a null scope, without the SI
            // conversion and numeric evaluation that evaluate applies.
            return ((ModelImpl) this.base.getModel()).getDependencyCache().evaluate((PropertyScope) null, var);
        }

        private List<Boolean> savedFlags() {
            // A null flag array gives an empty list, so setIndex treats every row as newly added
            // until flags are written.
            boolean[] flags = this.base.getExprSaved();
            if (flags == null) {
                return new ArrayList();
            }
            // The list is a new copy, and changes to it take effect only through setSavedFlags.
            List<Boolean> result = new ArrayList<>();
            for (boolean f : flags) {
                result.add(Boolean.valueOf(f));
            }
            return result;
        }

        private void setSavedFlags(List<Boolean> flags) {
            // Copies the flags into a new boolean array and stores it on base as the ExprSaved
            // feature.
            boolean[] flagArray = new boolean[flags.size()];
            for (int i = 0; i < flags.size(); i++) {
                flagArray[i] = flags.get(i).booleanValue();
            }
            this.base.setExprSaved(flagArray);
        }
    }
}

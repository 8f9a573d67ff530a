/*
 * Holds a weak-form contribution as an EMF model object made of a list of integration rules, a
 * list of equation strings and a condition string, all read and written through eGet and eSet on
 * structural features. Each public mutator first asks the client manager whether this object is
 * writable. If a manager exists and the object is not writable, the change runs inside cm.modify
 * on the object the manager supplies, and it is logged as a MethodCall with its return value when
 * the model history asks for it. Otherwise the package-private helper runs directly. createReset
 * copies this state onto another Weak, and toElementSyntax turns it into one element-syntax
 * string.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.element.ElEqW;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.IntRule;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Weak;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.nativeutil.UnitExpressionConverter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the '<em><b>Weak</b></em>' model object.
 * 
 */
public class WeakImpl extends SelectionEntityImpl implements Weak {
    protected WeakImpl() {

    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.WEAK;
    }

    public EList<IntRule> getIntrules()
    {
        // Passing true resolves proxies, and the returned EMF list is the feature's own list, so
        // callers that clear or add to it change the stored rules directly.
        return (EList<IntRule>) eGet(ModelPackage.Literals.WEAK__INTRULES, true);
    }

    public EList<String> getEquations() {
        // This is the feature's own list of equation strings; replaceEquations and setEquationAt
        // edit it in place.
        return (EList<String>) eGet(ModelPackage.Literals.WEAK__EQUATIONS,
                true);
    }

    public String getCondition() {
        return (String) eGet(ModelPackage.Literals.WEAK__CONDITION, true);
    }

    public void setCondition(String newCondition) {
        eSet(ModelPackage.Literals.WEAK__CONDITION, newCondition);
    }

    /**
     * Replaces all integration rules with the named ones. When a client manager exists and reports
     * this object as not writable, the work goes to cm.modify, which calls execute with the object
     * to change. The helper runs on that obj, while the MethodCall records this object, the method
     * name and the arguments, and gets the result attached before it is logged. With no manager,
     * or with a writable object, replaceIntRules runs at once. The other mutators below follow the
     * same shape.
     */
    public Weak intRule(final String[] rules) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this))
            return (Weak) cm.modify(this, new ClientManager.TransactionalOperation<WeakImpl>() {
                public Object execute(WeakImpl obj) {
                    History h = obj.getModel().hist();
                    MethodCall call = null;
                    // call stays null unless logging is on, and the second shouldLog check guards
                    // its use.
                    if (h.shouldLog())
                        call = new MethodCall(WeakImpl.this, "intRule", (Object)rules);
                    Weak retval = obj.replaceIntRules(rules);
                    if (h.shouldLog()) {
                        call.setReturn(retval);
                        ((HistoryImpl) h).log(call);
                    }
                    return retval;
                } } );
        else
            return replaceIntRules(rules);
    }

    /**
     * Sets or appends one rule at a 1-based position through setIntRuleAt, with the same writable
     * check and logging as above.
     */
    public Weak intRule(final int index, final String rule) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this))
            return (Weak) cm.modify(this, new ClientManager.TransactionalOperation<WeakImpl>() {
                public Object execute(WeakImpl obj) {
                    History h = obj.getModel().hist();
                    MethodCall call = null;
                    if (h.shouldLog())
                        call = new MethodCall(WeakImpl.this, "intRule", index, rule);
                    Weak retval = obj.setIntRuleAt(index, rule);
                    if (h.shouldLog()) {
                        call.setReturn(retval);
                        ((HistoryImpl) h).log(call);
                    }
                    return retval;
                } } );
        else
            return setIntRuleAt(index, rule);
    }

    /**
     * Returns the tags of the current rules as a new array, in list order.
     */
    public String[] intRule() {
        return findContainingModel();
    }

    /**
     * Replaces the whole rule list with the single named rule. applyVersion calls back into
     * intRule(String[]), so the writable check of that public method runs again on obj.
     */
    public Weak intRule(final String version) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this))
            return (Weak) cm.modify(this, new ClientManager.TransactionalOperation<WeakImpl>() {
                public Object execute(WeakImpl obj) {
                    History h = obj.getModel().hist();
                    MethodCall call = null;
                    if (h.shouldLog())
                        call = new MethodCall(WeakImpl.this, "intRule", version);
                    Weak retval = obj.applyVersion(version);
                    if (h.shouldLog()) {
                        call.setReturn(retval);
                        ((HistoryImpl) h).log(call);
                    }
                    return retval;
                } } );
        else
            return applyVersion(version);
    }

    /**
     * Copies the equations into a new array, so changing the array leaves the stored list alone.
     */
    public String[] weak() {
        return getModifiedBy();
    }

    public Weak weak(final String[] equations) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this))
            return (Weak) cm.modify(this, new ClientManager.TransactionalOperation<WeakImpl>() {
                public Object execute(WeakImpl obj) {
                    History h = obj.getModel().hist();
                    MethodCall call = null;
                    if (h.shouldLog())
                        call = new MethodCall(WeakImpl.this, "weak", (Object)equations);
                    Weak retval = obj.replaceEquations(equations);
                    if (h.shouldLog()) {
                        call.setReturn(retval);
                        ((HistoryImpl) h).log(call);
                    }
                    return retval;
                } } );
        else
            return replaceEquations(equations);
    }

    /**
     * Replaces all equations with the single given one through findAttribute, which calls
     * weak(String[]) and so repeats its writable check.
     */
    public Weak weak(final String alias) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this))
            return (Weak) cm.modify(this, new ClientManager.TransactionalOperation<WeakImpl>() {
                public Object execute(WeakImpl obj) {
                    History h = obj.getModel().hist();
                    MethodCall call = null;
                    if (h.shouldLog())
                        call = new MethodCall(WeakImpl.this, "weak", alias);
                    Weak retval = obj.findAttribute(alias);
                    if (h.shouldLog()) {
                        call.setReturn(retval);
                        ((HistoryImpl) h).log(call);
                    }
                    return retval;
                } } );
        else
            return findAttribute(alias);
    }

    /**
     * Sets or appends one equation at a 1-based position; setEquationAt rejects null or empty text
     * and trims the rest.
     */
    public Weak weak(final int index, final String equation) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this))
            return (Weak) cm.modify(this, new ClientManager.TransactionalOperation<WeakImpl>() {
                public Object execute(WeakImpl obj) {
                    History h = obj.getModel().hist();
                    MethodCall call = null;
                    if (h.shouldLog())
                        call = new MethodCall(WeakImpl.this, "weak", index, equation);
                    Weak retval = obj.setEquationAt(index, equation);
                    if (h.shouldLog()) {
                        call.setReturn(retval);
                        ((HistoryImpl) h).log(call);
                    }
                    return retval;
                } } );
        else
            return setEquationAt(index, equation);
    }

    public String condition() {
        return currentTag();
    }

    /**
     * Stores newCondition unchanged through stripNumberSuffix, which only calls setCondition and
     * returns this.
     */
    public Weak condition(final String newCondition) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if (cm != null && !cm.isWritable(this))
            return (Weak) cm.modify(this, new ClientManager.TransactionalOperation<WeakImpl>() {
                public Object execute(WeakImpl obj) {
                    History h = obj.getModel().hist();
                    MethodCall call = null;
                    if (h.shouldLog())
                        call = new MethodCall(WeakImpl.this, "condition", newCondition);
                    Weak retval = obj.stripNumberSuffix(newCondition);
                    if (h.shouldLog()) {
                        call.setReturn(retval);
                        ((HistoryImpl) h).log(call);
                    }
                    return retval;
                } } );
        else
            return stripNumberSuffix(newCondition);
    }

    /**
     * Copies this object's state onto model. Shared entity state is copied first by
     * createResetCommon, and selection state is copied last by createResetSel. Only when isreset
     * is false are rules, equations and condition compared, and each is passed to the model's
     * public setter only if it differs, so equal values cause no write. Example: this has rules
     * {a,b} and model has {a}; Arrays.equals is false, so model.intRule({a,b}) replaces the
     * model's list.
     */
    public void createReset(Weak model, boolean isreset) {
        createResetCommon(model, isreset);
        if (!isreset) {
            String[] intrule = intRule();
            if (!Arrays.equals(intrule, model.intRule()))
                model.intRule(intrule);
            String[] equations = weak();
            if (!Arrays.equals(equations, model.weak()))
                model.weak(equations);
            String condition = condition();
            if (!condition.equals(model.condition()))
                model.condition(condition);
        }
        createResetSel(model, isreset);
    }

    public ModelEntityTag getStudy() {
        return getAnalysisTag();
    }
    
    /**
     * Every name is looked up through the model before the stored list is touched, so a lookup
     * that throws leaves the old rules in place. Only then is the list cleared and refilled in the
     * given order. An empty array leaves the list empty.
     */
    Weak replaceIntRules(String[] intrules) {
        List<IntRule> newrules = new ArrayList<IntRule>(intrules.length);
        Model m = getModel();
        for (String intrule : intrules)
            newrules.add(m.intRule(intrule));
        EList<IntRule> irs = getIntrules();
        irs.clear();
        irs.addAll(newrules);
        return this;
    }

    Weak setIntRuleAt(int index, String version) {
        EList<IntRule> irs = getIntrules();
        int oldsize = irs.size();
        // Positions are 1-based and may run from 1 to size+1: size+1 appends and any lower
        // position replaces. Example with two rules: index 3 adds a third, index 2 replaces list
        // element 1, and index 0 or 4 throws before any rule lookup.
        if (index <= oldsize + 1 && index >= 1) {
            IntRule ir = getModel().intRule( version );
            if (index == oldsize + 1)
                irs.add(ir);
            else
                irs.set(index - 1, ir);
        } else
            throw new IllegalArgumentException("The given position '" + index
                    + "' is not within the list size.");
        return this;
    }

    /**
     * The array is sized from the list before the walk, so the running index fills it exactly.
     */
    String[] findContainingModel() {
        EList<IntRule> irs = getIntrules();
        String[] retval = new String[irs.size()];
        int i = 0;
        for (IntRule r : irs)
            retval[i++] = r.tag();
        return retval;
    }

    Weak applyVersion(String version) {
        return intRule(new String[] { version });
    }

    String[] getModifiedBy() {
        return getEquations().toArray(new String[0]);
    }

    Weak replaceEquations(String[] eqs) {
        EList<String> equations = getEquations();
        // Entries from eqs are stored as given, without the emptiness check or trimming that
        // setEquationAt applies.
        if (equations.size() > 0)
            equations.clear();
        equations.addAll(Arrays.asList(eqs));
        return this;
    }

    Weak findAttribute(String evaluated) {
        return weak(new String[] { evaluated });
    }

    Weak setEquationAt(int index, String equation) {
        EList<String> equations = getEquations();
        int oldsize = equations.size();
        // Uses the same 1-based range as setIntRuleAt, but the index is checked before the text,
        // so an out-of-range index reports Index_out_of_bounds even for empty text. The emptiness
        // test runs before trim, so " x " is stored as "x".
        if (index <= oldsize + 1 && index >= 1) {
            if (equation == null || equation.length() == 0)
                throw new IllegalArgumentException("Illegal_input_string.");
            equation = equation.trim();
            if (index == oldsize + 1)
                equations.add(equation);
            else
                equations.set(index-1, equation);
        } else
            throw new IllegalArgumentException("Index_out_of_bounds.");
        return this;
    }

    String currentTag()
    {
        return getCondition();
    }

    Weak stripNumberSuffix(String condition)
    {
        setCondition(condition);
        return this;
    }
    
    /**
     * Converts the state of this EqW object to an element syntax string.
     */
    @Override
    public List<String> toElementSyntax() {
        // An inactive entity, or one with nothing selected, yields an empty list.
        if (!isActive() || selection().isEmpty())
            return new ArrayList<String>(0);
        Model m = getModel();
        ElEqW e = new ElEqW();
        EList<String> equa = getEquations();
        EList<IntRule> inru = getIntrules();
        // Equations and rules pair up by position unless there is exactly one rule, which then
        // serves every equation. Example: 3 equations with 1 rule pass, 3 equations with 2 rules
        // throw FlException, and 2 with 2 pair one to one.
        if (equa.size() != inru.size() && inru.size() != 1)
            throw new FlException("The_number_of_weak_expressions_and_the_number_of_intrules_does_not_match.");
        DomainInfo[] domains = getDomainInfo(OUTDOMS.BOTH);
        // When OUTDOMS.BOTH yields no domains there is no output, even if equations are present.
        if (domains.length == 0)
            return new Vector<String>(0);
        IUnitConverter conv = getConverter();
        IVariableData varData = getModel().physics().getVarData();
        // Adds one equation for each domain and equation pair, so 2 domains and 3 equations give 6
        // addEq calls, all into the same ElEqW.
        for (DomainInfo info : domains)
        	for (int i = 0; i < equa.size(); i++) {
                String tag = inru.size() == 1? inru.get(0).tag() : inru.get(i).tag();
                int irindx = 1+m.intRule().index(tag); //index is 0-based in Model but 1-based in elements
                String dvolVar = ((IntRuleImpl)m.intRule(tag)).getDvolName();
                // The equation text is first given complete variable names within this entity's
                // scope, then passed through checkRemoveRoot, then converted with this entity's
                // unit converter.
                String s = UnitExpressionConverter.convert(varData.checkRemoveRoot( varData.replaceWithCompleteNames(equa.get(i), shortScopeDot())), conv, new boolean[]{false});
                e.addEq(s, dvolVar, irindx, new String[0], info);
            }
        // All collected equations are written in one pass, so the returned list holds a single
        // string.
        ElementWriter w = new ElementWriter();
        e.toElemSyntax(w);
        Vector<String> v = new Vector<String>(1);
        v.add(w.toString());
        return v;
    }

    /**
     * Should always return null since the name for an object of this class is
     * generated.
     * 
     */
    @Override
    protected String doGetDefaultName() {
        return null;
    }

    /**
     * Returns the type name of this entity.
     */
    @Override
    protected String getOwnModel() {
        return "Weak";
    }
    
    /**
     * Same as {@link #intRule(String[])}.
     */
    public Weak intrule( String[] names ) { return intRule(names); }

    /**
     * Same as {@link #intRule(int, String)}.
     */
    public Weak intrule(int index, String intRule) {
        return intRule(index, intRule);
    }

    /**
     * Same as {@link #intRule()}.
     */
    public String[] intrule() {
        return intRule();
    }

    /**
     * Same as {@link #intRule(String)}.
     */
    public Weak intrule(String version) {
        return intRule(version);
    }
} // WeakImpl

/*
 * Holds the model's parameters as a name-to-Expression map and keeps the model's dependency cache
 * in step with them. The public set, remove and descr methods follow one pattern: when a client
 * manager exists and this entity is not writable, they run inside a cm.modify transaction on the
 * writable instance and log a MethodCall to the model history; otherwise they call the
 * package-level helper directly. Every value change ends in doSet. doSet stores the expression,
 * resets unit converters when this entity is not derived, and flips the touched flag.
 * Initialization loads physical constants into the dependency cache and registers this entity for
 * its own ATTRIBUTE events. Each such event pushes every parameter into the cache again and
 * updates it. Reads of an unknown name throw FlException.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Expression;
import com.zentaria.model.internal.ExpressionBase;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ModelParam;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.physics.PhysicalConstant;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.nativeutil.dependency.DependencyCache;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.StringUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class ModelParamImpl
    extends ModelEntityImpl
    implements ModelParam
{
    protected ModelParamImpl()
    {
    }

    /**
     * Constants are loaded first, then the event handler is registered.
     */
    @Override
    public void doInitialize()
    {
        this.getHelpText();
        this.getXmeshScopeDot();
    }

    /**
     * Pushes each physical constant's variable name and value into the model's dependency cache.
     * reInitializeThis calls it before the parameters, so a parameter with the same name as a
     * constant is written later and ends up as the cached value.
     */
    private void getHelpText()
    {
        Collection<PhysicalConstant> pcList = PhysicalQuantityManager.getPhysConstants();

        DependencyCache lc =
            ((ModelImpl)this.getModel()).getDependencyCache();

        for (PhysicalConstant pc : pcList)
        {
            lc.setVariable(pc.getVarName(), pc.getValue());
        }
    }

    @Override
    protected EClass eStaticClass()
    {
        return ModelPackage.Literals.MODEL_PARAM;
    }

    /**
     * Reflective accessors for the expression-base features stored on this entity through EMF.
     */
    public String[][] getExprProp()
    {
        return ((String[][])eGet(ModelPackage.Literals.EXPRESSION_BASE__EXPR_PROP, true));
    }

    public void setExprProp(String[][] newExprProp)
    {
        eSet(ModelPackage.Literals.EXPRESSION_BASE__EXPR_PROP, newExprProp);
    }

    public boolean[] getExprSaved()
    {
        return ((boolean[])eGet(ModelPackage.Literals.EXPRESSION_BASE__EXPR_SAVED, true));
    }

    public void setExprSaved(boolean[] newExprSaved)
    {
        eSet(ModelPackage.Literals.EXPRESSION_BASE__EXPR_SAVED, newExprSaved);
    }

    /**
     * The live EMF map keyed by parameter name; changes to it change the model directly.
     */
    public EMap<String, Expression> getExpressions()
    {
        return ((EMap<String, Expression>)eGet(ModelPackage.Literals.MODEL_PARAM__EXPRESSIONS, true));
    }

    /**
     * The parameters' expressions in their order, as the db layer's ModelParam.getExpressionValues gives those of a
     * model of one group unsorted (an EMF model's parameters have no groups): what a sweep's table offers as the
     * parameter of a row it adds (ParamTableUtil).
     */
    public List<Expression> getExpressionValues(boolean forUI, boolean sorted)
    {
        // Returns a fresh list, so adding to it or removing from it leaves the parameter map
        // unchanged.
        return new java.util.ArrayList<Expression>(getExpressions().values());
    }

    public boolean isVisible()
    {
        return ((Boolean)eGet(ModelPackage.Literals.MODEL_PARAM__VISIBLE, true)).booleanValue();
    }

    public void setVisible(boolean newVisible)
    {
        eSet(ModelPackage.Literals.MODEL_PARAM__VISIBLE, newVisible);
    }

    public boolean isTouched()
    {
        return ((Boolean)eGet(ModelPackage.Literals.MODEL_PARAM__TOUCHED, true)).booleanValue();
    }

    public void setTouched(boolean newTouched)
    {
        eSet(ModelPackage.Literals.MODEL_PARAM__TOUCHED, newTouched);
    }

    /**
     * Copies this entity's parameters into oldObj. When createAll is true, only the shared reset
     * runs and nothing is copied.
     */
    public void createReset(ModelParam oldObj, boolean createAll)
    {
        createResetCommon(oldObj, createAll);

        if(createAll)
            return;

        for (final Map.Entry<String, Expression> expr : getExpressions())
        {
            String tag = expr.getValue().getTag();
            String exprString = expr.getValue().getExpression();
            String text = expr.getValue().getDescription();

            // An empty or missing description goes through the two-argument set, which keeps
            // oldObj's existing description. For example, if oldObj has L described as "length"
            // and this entity has L with "", oldObj keeps "length".
            if(text != null && !"".equals(text))
                oldObj.set(tag, exprString, text);
            else
                oldObj.set(tag, exprString);
        }
    }

    /**
     * Sets an expression and keeps the parameter's current description; a new name gets "". The
     * returned ExpressionBase is this entity, not the single Expression.
     */
    public ExpressionBase set(final String name, final String expr)
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        ExpressionBase vie;
        if ( cm != null && ! cm.isWritable(this))
        {
            vie = (ExpressionBase)cm.modify(this,
                new ClientManager.TransactionalOperation<ModelParamImpl>()
                {
                    public Object execute(final ModelParamImpl mi)
                    {
                        History l = mi.getModel().hist();
                        MethodCall mc = null;
                        if (l.shouldLog())
                        {
                            mc = new MethodCall(ModelParamImpl.this,
                                "set", name, expr);
                        }
                        ModelParam ret = mi.setExpression(name, expr);
                        if (l.shouldLog())
                        {
                            mc.setReturn(ret);
                            ((HistoryImpl)l).log(mc);
                        }
                        return ret;
                    }
                });
        }
        else
        {
            vie = setExpression(name, expr);
        }
        return vie;
    }

    /**
     * Numeric form: the value is turned into text by doSet(String, double, String) and stored like
     * any other expression.
     */
    public ExpressionBase set(final String name, final double n)
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        ExpressionBase vie;
        if ( cm != null && ! cm.isWritable(this))
        {
            vie = (ExpressionBase)cm.modify(this,
                new ClientManager.TransactionalOperation<ModelParamImpl>()
                {
                    public Object execute(final ModelParamImpl mi)
                    {
                        History l = mi.getModel().hist();
                        MethodCall mc = null;
                        if (l.shouldLog())
                        {
                            mc = new MethodCall(ModelParamImpl.this,
                                "set", name, n);
                        }
                        ModelParam ret = mi.setNumeric(name, n);
                        if (l.shouldLog())
                        {
                            mc.setReturn(ret);
                            ((HistoryImpl)l).log(mc);
                        }
                        return ret;
                    }
                });
        }
        else
        {
            vie = setNumeric(name, n);
        }
        return vie;
    }

    /**
     * Unlike the two-argument form, the given description replaces any existing one.
     */
    public ExpressionBase set(final String name, final String expr,
        final String desc)
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        ExpressionBase vie;
        if ( cm != null && ! cm.isWritable(this))
        {
            vie = (ExpressionBase)cm.modify(this,
                new ClientManager.TransactionalOperation<ModelParamImpl>()
                {
                    public Object execute(final ModelParamImpl mi)
                    {
                        History l = mi.getModel().hist();
                        MethodCall mc = null;
                        if (l.shouldLog())
                        {
                            mc = new MethodCall(ModelParamImpl.this,
                                "set", name, expr, desc);
                        }
                        ModelParam ret = mi.doSet(name, expr, desc);
                        if (l.shouldLog())
                        {
                            mc.setReturn(ret);
                            ((HistoryImpl)l).log(mc);
                        }
                        return ret;
                    }
                });
        }
        else
        {
            vie = doSet(name, expr, desc);
        }
        return vie;
    }

    public ExpressionBase set(final String name, final double n,
        final String desc)
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        ExpressionBase vie;
        if ( cm != null && ! cm.isWritable(this))
        {
            vie = (ExpressionBase)cm.modify(this,
                new ClientManager.TransactionalOperation<ModelParamImpl>()
                {
                    public Object execute(final ModelParamImpl mi)
                    {
                        History l = mi.getModel().hist();
                        MethodCall mc = null;
                        if (l.shouldLog())
                        {
                            mc = new MethodCall(ModelParamImpl.this,
                                "set", name, n, desc);
                        }
                        ModelParam ret = mi.doSet(name, n, desc);
                        if (l.shouldLog())
                        {
                            mc.setReturn(ret);
                            ((HistoryImpl)l).log(mc);
                        }
                        return ret;
                    }
                });
        }
        else
        {
            vie = doSet(name, n, desc);
        }
        return vie;
    }

    /**
    *
    * The names of the model parameters
    *
    *
    * @return the parameter names
    */
    public String[] varnames()
    {
        return currentTag();
    }

    /**
     *
     * The expression of the model parameter
     *
     *
     * @param name the parameter name
     * @return the expression
     *
    */
    @Override
    public String get(String name)
    {
        return findAttribute(name);
    }

    /**
    *
    * The value of the model parameter description
    *
    *
    *
    * @param name the parameter name
    * @return the description
    */
    public String descr(String name)
    {
        return stripNumberSuffix(name);
    }

    /**
     *
     * Remove a model parameter
     *
     *
     * @param name the parameter name
     */
    public ExpressionBase remove(final String name)
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        ExpressionBase vie;
        if ( cm != null && ! cm.isWritable(this))
        {
            vie = (ExpressionBase)cm.modify(this,
                new ClientManager.TransactionalOperation<ModelParamImpl>()
                {
                    public Object execute(final ModelParamImpl mi)
                    {
                        History l = mi.getModel().hist();
                        MethodCall mc = null;
                        if (l.shouldLog())
                        {
                            mc = new MethodCall(ModelParamImpl.this,
                                "remove", name);
                        }
                        ModelParam ret = mi.removeExpression(name);
                        if (l.shouldLog())
                        {
                            mc.setReturn(ret);
                            ((HistoryImpl)l).log(mc);
                        }
                        return ret;
                    }
                });
        }
        else
        {
            vie = removeExpression(name);
        }
        return vie;
    }

    /**
    *
    * Set the description of a model parameter
    *
    *
    * @param name the variable name of the parameter
    * @param desc the description of the parameter
    */
    public ExpressionBase descr(final String name, final String desc)
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        ExpressionBase vie;
        if ( cm != null && ! cm.isWritable(this))
        {
            vie = (ExpressionBase)cm.modify(this,
                new ClientManager.TransactionalOperation<ModelParamImpl>()
                {
                    public Object execute(final ModelParamImpl mi)
                    {
                        History l = mi.getModel().hist();
                        MethodCall mc = null;
                        if (l.shouldLog())
                        {
                            mc = new MethodCall(ModelParamImpl.this,
                                "descr", name, desc);
                        }
                        ModelParam ret = mi.setDescription2(name, desc);
                        if (l.shouldLog())
                        {
                            mc.setReturn(ret);
                            ((HistoryImpl)l).log(mc);
                        }
                        return ret;
                    }
                });
        }
        else
        {
            vie = setDescription2(name, desc);
        }
        return vie;
    }

    /**
    * Get the parameter expressions
    */
    public EMap<String, Expression> expression()
    {
        return getModifiedBy();
    }

    /**
    * Get the expression of a parameter with the variable names expanded.
    */
    public String getExpanded(String var)
    {
        return applyVersion(var);
    }

    /**
    *
    * The qualified names of the model parameters
    *
    *
    * @return the parameter names
    */
    public String[] getFullVarnames()
    {
        return findContainingModel();
    }

    // Used by getFullVarnames
    String[] findContainingModel()
    {
        String[] vn = currentTag();

        // A null or empty name list is returned unchanged.
        if (vn == null || vn.length == 0)
        {
            return vn;
        }

        String[] vnfn = new String[vn.length];

        for (int i = 0; i < vn.length; i++)
        {
            if (vn[i] == null || vn[i].length() == 0 || vn[i].startsWith("root."))
            {
                vnfn[i] = vn[i];
            }
            else
            {
                vnfn[i] = getScopeDot() + vn[i];
            }
        }

        return vnfn;
    }

    /**
     * A name that is not listed but contains a dot is first reduced to its short name for this
     * scope. A name that is not listed and has no dot goes straight to findAttribute, which
     * throws. The expression found is then rewritten with complete variable names for the short
     * scope.
     */
    String applyVersion(String var)
    {
        // If var is not a parameter name but contains a dot, it is turned
        // into the short variable name so that it can be found in the list.
        if (!StringUtil.contains(varnames(), var) && var.contains("."))
        {
            var = getModel().physics().getVarData().
                    getShortVariableName(var, getScopeDot());
        }

        String out = findAttribute(var);

        return getModel().physics().getVarData().replaceWithCompleteNames(out,
            getShortScope());
    }

    EMap<String, Expression> getModifiedBy()
    {
        return getExpressions();
    }

    // ------------------------------------------------------------------------
    ModelParam setNumeric(String varName, double newValue)
    {
        Expression oldExpr =
            ExpressionEntityImpl.lookupExpression(this.getExpressions(),
                varName);

        if (null != oldExpr)
        {
            this.doSet(varName, newValue, oldExpr.getDescription());
        }
        else
        {
           this.doSet(varName, newValue, "");
        }
        return this;
    }

    ModelParam setExpression(String varName, String expr)
    {
        Expression oldExpr =
            ExpressionEntityImpl.lookupExpression(this.getExpressions(),
                varName);

        if (null != oldExpr)
        {
            this.doSet(varName, expr, oldExpr.getDescription());
        }
        else
        {
            this.doSet(varName, expr, "");
        }
        return this;
    }

    /**
     * Loads the constants, then writes every parameter's expression into the cache under its name,
     * and calls update once after all of them are set. When w is false the handler is not
     * registered again; handleEvent passes false.
     */
    @Override
    public void reInitializeThis(boolean w)
    {
        this.getHelpText();

        DependencyCache lc =
            ((ModelImpl)this.getModel()).getDependencyCache();

        for (final Map.Entry<String, Expression> expr : getExpressions())
        {
            lc.setVariable(expr.getKey(), expr.getValue().getExpression());
        }
        lc.update();

        if(w)
            this.getXmeshScopeDot();
    }

    /**
     * Registers this entity as handler of its own ATTRIBUTE events under the key "param_setter".
     */
    private void getXmeshScopeDot()
    {
        getModel().getModelEventManager().addEntityEventHandler(
            this, ENTITY_EVENT_TYPES.ATTRIBUTE, 21, this, "param_setter",
            true);
    }

    @Override
    public void handleEvent(ModelEntityEvent evt)
    {
        // When cdoInvalid() is true the event is ignored and the cache is not rebuilt.
        if (!cdoInvalid())
            reInitializeThis(false);
    }

    @Override
    public boolean triggerDuringUndoRedo()
    {
        // Answers true, so this entity's handler is also triggered during undo and redo.
        return true;
    }

    //-------------------------------------------------------------------------

    public ModelParam doSet(String varName, double value, String desc)
    {
        // The number is formatted by StringUtil.formatNumber, so numeric and text values share the
        // same stored form.
        return doSet(varName, StringUtil.formatNumber(value), desc);
    }

    public ModelParam doSet(String varName, String expr,
        String desc)
    {
        // Adds the parameter, or replaces its expression and description if it already exists.
        ExpressionEntityImpl.putExpression(this.getExpressions(),
            varName,
            expr, desc);

        // Only an entity that is not derived from another resets expression variables, both on its
        // own converter and on the unit converter of every geometry sequence in the model.
        if(this.getDerivedFrom() == null)
        {
            getConverter().resetExpressionVars();
            for(GeomSequence s: ((GeomListImpl)getModel().geom()).getAllGeomSequences())
                s.getUnitConverter().resetExpressionVars();
        }

        // The flag is flipped rather than set, so each call changes its stored value whatever it
        // was before.
        setTouched(!isTouched());
        return this;
    }

    String[] currentTag()
    {
        FlStringList l = new FlStringList();

        for (final Map.Entry<String, Expression> expr : getExpressions())
        {
            l.add(expr.getKey());
        }

        return l.toArray();
    }

    /**
     * Expression text of the named parameter; an unknown name throws.
     */
    String findAttribute(String varName)
    {
        return getExpressionOrFail(varName).getExpression();
    }

    /**
     * Description of the named parameter; an unknown name throws.
     */
    String stripNumberSuffix(String varName)
    {
        return getExpressionOrFail(varName).getDescription();
    }

    ModelParam removeExpression(String varName)
    {
        EMap<String, Expression> lst = getExpressions();
        Expression expr = ExpressionEntityImpl.lookupExpression(lst, varName);
        if (expr != null)
        {
            // The touched flag is flipped only when a parameter was actually removed.
            lst.removeKey(varName);
            setTouched(!isTouched());
        }
        return this;
    }

    ModelParam setDescription2(String varName, String newDesc)
    {
        getExpressionOrFail(varName).setDescription(newDesc);
        return this;
    }

    private Expression getExpressionOrFail(String varName)
    {
        Expression expr = ExpressionEntityImpl.lookupExpression(
            getExpressions(), varName);
        if (null == expr)
        {
            // The message key carries the requested name after "#", the same pattern used for the
            // reserved-name error on nodes.
            FlException nv =
                new FlException("Unknown_parameter_X#" + varName);
            throw nv;
        }
        return expr;
    }

    //-------------------------------------------------------------------------

    @Override
    public ModelEntityPropSet createEntityPropSet()
    {
        // Property set titled "Parameters" with four columns: Name, Expression, Value and
        // Description.
        return ExpressionEntityImpl.createPropSet(this, "Parameters", true,
              new String[]{"Name", "Expression", "Value", "Description"});
    }

    @Override
    public List<String> toElementSyntax()
    {
        return ExpressionEntityImpl.elementSyntaxFor(this, new String[0]);
    }

    @Override
    protected String doGetDefaultName()
    {
        return "Parameters";
    }

    protected String getOwnModel()
    {
        return "ModelParam";
    }

    @Override
    Object doGet(String attrib)
    {
        // A generic attribute read returns the parameter's expression text; an unknown name
        // throws.
        return findAttribute(attrib);
    }
    
} //ModelParamImpl

/*
 * Stores an ODE model entity in EMF features. Its main data is an ordered map from state variable
 * name to an Expression that holds that state's tag, expression and description. It also keeps a
 * list of weak equation strings, a value type and two boolean flags. Each public mutator, and the
 * by-name lookups, first ask the ClientManager: with no manager or a writable object they call the
 * package-private storage method directly, otherwise they run it inside cs.modify and log a
 * MethodCall to the model history when logging is on. createReset copies this entity's settings
 * onto another Ode, and toElementSyntax renders the states and weak equations as one element text.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.element.ElOde;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Expression;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Ode;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.nativeutil.NativeUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class OdeImpl extends ModelEntityImpl implements Ode {

    protected OdeImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.ODE;
    }

    /**
     * This is the EMF list held by the feature, so setWeakEquations and setWeakEquation change the
     * stored weak equations by editing it directly.
     */
    public EList<String> getWeakequations() {
        return (EList<String>)eGet(ModelPackage.Literals.ODE__WEAKEQUATIONS, true);
    }

    /**
     * Entries are keyed by state name and kept in insertion order; the storage methods below
     * always set each value's tag equal to its key, and toElementSyntax reads the tag rather than
     * the key.
     */
    public EMap<String, Expression> getStates() {
        return (EMap<String, Expression>)eGet(ModelPackage.Literals.ODE__STATES, true);
    }

    public boolean isSolveFor() {
        return (Boolean)eGet(ModelPackage.Literals.ODE__SOLVE_FOR, true);
    }

    public void setSolveFor(boolean newSolveFor) {
        eSet(ModelPackage.Literals.ODE__SOLVE_FOR, newSolveFor);
    }

    public boolean isControlVariable() {
        return (Boolean)eGet(ModelPackage.Literals.ODE__CONTROL_VARIABLE, true);
    }

    public void setControlVariable(boolean newControlVariable) {
        eSet(ModelPackage.Literals.ODE__CONTROL_VARIABLE, newControlVariable);
    }

    public String[] getXmeshVars() {
        return (String[])eGet(ModelPackage.Literals.ODE__XMESH_VARS, true);
    }

    public void setXmeshVars(String[] newxmeshVars) {
        eSet(ModelPackage.Literals.ODE__XMESH_VARS, newxmeshVars);
    }

    public String getValueType() {
        return (String)eGet(ModelPackage.Literals.ODE__VALUE_TYPE, true);
    }

    public void setValueType(String newValueType) {
        eSet(ModelPackage.Literals.ODE__VALUE_TYPE, newValueType);
    }

    /**
     * Replaces all states with the given names via defineStates, so null or empty input throws
     * IllegalArgumentException on either path.
     */
    @Override
	public Ode state(final String[] stateVarNames) {
        final ClientManager cs = ClientServerUtil.getClientManager();
        final String [] capturedIdentifier = stateVarNames;

        // On this direct path the change is applied to this object and no MethodCall is recorded.
        if ( (cs == null) || (cs.isWritable(this)) ) {
        	return defineStates(stateVarNames);
        } else {
            // cs.modify supplies the target to operate on; the MethodCall records this object, the
            // method name and the captured arguments, and the result is attached before the call
            // is logged, a pattern every mutator below repeats.
            return (Ode)cs.modify(this,  new ClientManager.TransactionalOperation<OdeImpl>() {

                @Override
				public Object execute(OdeImpl target) {
                    History hist = target.getModel().hist();
                    MethodCall mc = null;

                    if ( hist.shouldLog() )
                        mc = new MethodCall((ModelEntity)OdeImpl.this, "state", (Object)capturedIdentifier);

                	Ode result = target.defineStates(capturedIdentifier);

                    if ( hist.shouldLog() ){
                        mc.setReturn(result);
                        ((HistoryImpl)hist).log(mc);
                    }

                    return result;
                }
            });
        }
	}

    /**
     * Inserts a state at a 1-based index, or replaces the state there, through insertState, using
     * the same direct or transactional split as state(String[]).
     */
    @Override
	public Ode state(int index, String stateVarName) {
        final ClientManager cs = ClientServerUtil.getClientManager();
        final int capturedIndex = index ;
        final String capturedName = stateVarName;

        if ( (cs == null) || (cs.isWritable(this)) ) {
        	return insertState(index, stateVarName);
        } else {
            return (Ode)cs.modify(this,  new ClientManager.TransactionalOperation<OdeImpl>() {

                @Override
				public Object execute(OdeImpl target) {
                    History hist = target.getModel().hist();
                    MethodCall mc = null;

                    if ( hist.shouldLog() )
                        mc = new MethodCall(OdeImpl.this, "state", capturedIndex, capturedName);

                	Ode result = target.insertState(capturedIndex, capturedName);

                    if ( hist.shouldLog() ){
                        mc.setReturn(result);
                        ((HistoryImpl)hist).log(mc);
                    }

                    return result;
                }
            });
        }
	}

    /**
     * Sets one state's expression; if the name is new, the state is added at the end of the map
     * rather than rejected.
     */
    @Override
	public Ode ode(String stateVarName, String expression) {
        final ClientManager cs = ClientServerUtil.getClientManager();
        final String capturedName = stateVarName;
        final String capturedExpression = expression;

        if ( (cs == null) || (cs.isWritable(this)) ) {
        	return setStateExpression(stateVarName, expression);
        } else {
            return (Ode)cs.modify(this,  new ClientManager.TransactionalOperation<OdeImpl>() {

                @Override
				public Object execute(OdeImpl target) {
                    History hist = target.getModel().hist();
                    MethodCall mc = null;

                    if ( hist.shouldLog())
                        mc = new MethodCall(OdeImpl.this, "ode", 
                        		capturedName, capturedExpression);

                	Ode result = target.setStateExpression(capturedName,capturedExpression);

                    if ( hist.shouldLog() ) {
                        mc.setReturn(result);
                        ((HistoryImpl)hist).log(mc);
                    }

                    return result;
                }
            });
        }
	}

    /**
     * Sets the description of an existing state only; an unknown name makes requireState throw
     * FlException.
     */
    @Override
	public Ode descr(String stateVarName, String description) {
        final ClientManager cs = ClientServerUtil.getClientManager();
        final String capturedName = stateVarName;
        final String capturedDescription = description;

        if ( (cs == null) || (cs.isWritable(this)) ) {
        	return setStateDescription(stateVarName, description);
        } else {
            return (Ode)cs.modify(this,  new ClientManager.TransactionalOperation<OdeImpl>() {

                @Override
				public Object execute(OdeImpl target) {
                    History hist = target.getModel().hist();
                    MethodCall mc = null;

                    if ( hist.shouldLog())
                        mc = new MethodCall(OdeImpl.this, "descr", 
                        		capturedName, capturedDescription);

                	Ode result = target.setStateDescription(capturedName, capturedDescription);

                    if ( hist.shouldLog() ) {
                        mc.setReturn(result);
                        ((HistoryImpl) hist).log(mc);
                    }

                    return result;
                }
            });
        }
	}

    /**
     * Replaces the whole weak equation list with the given array.
     */
    @Override
	public Ode weak(String[] weakequations) {
        final ClientManager cs = ClientServerUtil.getClientManager();
        final String [] capturedIdentifier = weakequations;

        if ( (cs == null) || (cs.isWritable(this)) ) {
        	return setWeakEquations(weakequations);
        } else {
            return (Ode)cs.modify(this,  new ClientManager.TransactionalOperation<OdeImpl>() {

                @Override
				public Object execute(OdeImpl target) {
                    History hist = target.getModel().hist();
                    MethodCall mc = null;

                    if ( hist.shouldLog())
                        mc = new MethodCall((ModelEntity)OdeImpl.this, "weak", 
                        		(Object)capturedIdentifier);

                	Ode result = target.setWeakEquations(capturedIdentifier);

                    if ( hist.shouldLog() ) {
                        mc.setReturn(result);
                        ((HistoryImpl)hist).log(mc);
                    }

                    return result;
                }
            });
        }
	}

    /**
     * Stores the value type through applyVersion; the value is passed on unchecked, so null is
     * accepted.
     */
    @Override
	public Ode valueType(String valueType) {
        final ClientManager cs = ClientServerUtil.getClientManager();
        final String capturedValueType = valueType;

        if ( (cs == null) || (cs.isWritable(this)) ) {
        	return applyVersion(valueType);
        } else {
            return (Ode)cs.modify(this,  new ClientManager.TransactionalOperation<OdeImpl>() {

                @Override
				public Object execute(OdeImpl target) {
                    History hist = target.getModel().hist();
                    MethodCall mc = null;

                    if ( hist.shouldLog())
                        mc = new MethodCall(OdeImpl.this, "valueType", 
                        		capturedValueType);

                	Ode result = target.applyVersion(capturedValueType);

                    if ( hist.shouldLog() ) {
                        mc.setReturn(result);
                        ((HistoryImpl)hist).log(mc);
                    }

                    return result;
                }
            });
        }
	}

    /**
     * Appends or overwrites one weak equation at a 1-based index through setWeakEquation.
     */
    @Override
	public Ode weak(int index, String lhs) {
        final ClientManager cs = ClientServerUtil.getClientManager();
        final int capturedIndex = index;
        final String capturedIdentifier = lhs;

        if ( (cs == null) || (cs.isWritable(this)) ) {
        	return setWeakEquation(index, lhs);
        } else {
            return (Ode)cs.modify(this,  new ClientManager.TransactionalOperation<OdeImpl>() {

                @Override
				public Object execute(OdeImpl target) {
                    History hist = target.getModel().hist();
                    MethodCall mc = null;

                    if ( hist.shouldLog())
                        mc = new MethodCall(OdeImpl.this, "weak", 
                        		capturedIndex, capturedIdentifier);

                	Ode result = target.setWeakEquation(capturedIndex, capturedIdentifier);

                    if ( hist.shouldLog() ) {
                        mc.setReturn(result);
                        ((HistoryImpl)hist).log(mc);
                    }

                    return result;
                }
            });
        }
	}

    /**
     * Returns a fresh array built from the weak equation list, so callers may overwrite its
     * entries, as toElementSyntax does, without touching the stored list.
     */
    @Override
	public String[] weak() {
        return getModifiedBy();
	}

    @Override
	public String valueType() {
        return currentTag();
	}

    /**
     * Returns the state names in map order as a new array, empty when no states exist.
     */
    @Override
	public String[] state() {
        return getHelpText();
	}

    /**
     * Even this read goes through cs.modify and is logged when the object is not writable; it
     * returns the state's stored description, and an unknown name throws FlException.
     */
    @Override
	public String descr(String stateVarName) {
        final ClientManager cs = ClientServerUtil.getClientManager();
        final String capturedName = stateVarName;

        if ( (cs == null) || (cs.isWritable(this)) ) {
        	return findAttribute(stateVarName);
        } else {
            return (String)cs.modify(this,  new ClientManager.TransactionalOperation<OdeImpl>() {

                @Override
				public Object execute(OdeImpl target) {
                    History hist = target.getModel().hist();
                    MethodCall mc = null;

                    if ( hist.shouldLog())
                        mc = new MethodCall(OdeImpl.this, "descr", capturedName);

                    Object result = target.findAttribute(capturedName);

                    if ( hist.shouldLog() ) {
                        mc.setReturn(result);
                        ((HistoryImpl)hist).log(mc);
                    }

                    return result;
                }
            });
        }
	}

    /**
     * Returns the state's expression string through stripNumberSuffix, with the same routing as
     * descr(String); for a state created by defineStates, nothing in this class has set an
     * expression yet.
     */
    @Override
	public String ode(String stateVarName) {
        final ClientManager cs = ClientServerUtil.getClientManager();
        final String capturedName = stateVarName;

        if ( (cs == null) || (cs.isWritable(this)) ) {
        	return stripNumberSuffix(stateVarName);
        } else {
            return (String)cs.modify(this,  new ClientManager.TransactionalOperation<OdeImpl>() {

                @Override
				public Object execute(OdeImpl target) {
                    History hist = target.getModel().hist();
                    MethodCall mc = null;

                    if ( hist.shouldLog())
                        mc = new MethodCall(OdeImpl.this, "ode", capturedName);

                    Object result = target.stripNumberSuffix(capturedName);

                    if ( hist.shouldLog() ) {
                        mc.setReturn(result);
                        ((HistoryImpl)hist).log(mc);
                    }

                    return result;
                }
            });
        }
	}

   /**
    * When reset is true only createResetCommon runs. Otherwise states, weak equations and
    * per-state expressions are pushed onto newOde, each only where newOde differs, so values that
    * already match are not set again. Descriptions and the value type are not copied here.
    */
   @Override
public void createReset(Ode newOde, boolean reset) {
        createResetCommon(newOde, reset);

        
        if ( !reset ) {
            String [] states = state();
            if ( !Arrays.equals(states, newOde.state()) )
                newOde.state(states);
            String [] weakEqs = weak();
            if ( !Arrays.equals(weakEqs, newOde.weak()) )
                newOde.weak(weakEqs);
            // A null expression is skipped because setStateExpression throws
            // IllegalArgumentException on null input.
            for (String st : states) {
                String expr = ode(st);
                if ( expr != null && !expr.equals(newOde.ode(st)) )
                    newOde.ode(st, expr);
            }
        }
    }

    /**
     * Gives the same names as state(), each expanded to its full scalar variable name.
     */
    @Override
	public String[] expandedState() {
        return findContainingModel();
	}

    /**
     * getHelpText builds a new array on every call, so names can be rewritten in place without
     * changing the stored map. A null or empty array is returned as is; otherwise each name is
     * passed, with this entity's short scope, to the physics variable data to get its full scalar
     * name.
     */
    String[] findContainingModel() {
        String[] help = getHelpText();
        if ((help == null) || (help.length == 0)) {
            return help;
        } else {
            String locatorString = getShortScope();
            IVariableData vd = getModel().physics().getVarData();
            for (int i = 0; i < help.length; ++i)
                help[i] = vd.getFullScalarVariableName(help[i], locatorString);
            return help;
        }
    }

	public ModelEntityTag getStudy() {
        return getAnalysisTag();
    }

    /******************** Internal storage methods ****************************/
	Ode defineStates(String [] stateVarNames) {
        // Input is checked before the map is cleared, so a rejected call leaves the old states
        // intact.
        if (stateVarNames == null || stateVarNames.length == 0)
            throw new IllegalArgumentException("Illegal_input_argument."); //$NON-NLS-1$

        // Clearing discards all previous expressions and descriptions; a name repeated in the
        // array keeps a single map entry, whose value is the last Expression created for it.
        EMap<String, Expression> states = getStates();
        states.clear();

        int i ;
        Expression expr;
        for (i = 0; i < stateVarNames.length ; i++) {
            expr = ModelFactory.eINSTANCE.createExpression();
            states.put(stateVarNames[i], expr);
            // The tag mirrors the key so that toElementSyntax, which reads tags, writes the right
            // state names.
            expr.setTag(stateVarNames[i]);
        }
        
        return this;
    }

    /**
     * The index is 1-based and runs from 1 to size+1. size+1 appends; any other index replaces the
     * state at index-1 with a new entry named stateVarName that keeps the old expression and
     * description. With states a,b, indices 1 to 3 are accepted.
     */
    Ode insertState(int index, String stateVarName) {
        EMap<String, Expression> states = getStates();
        int nSt = states.size();

        // The index is checked before the name, so a bad index combined with an empty name reports
        // Index_out_of_bounds.
        if( index > nSt+1 || index < 1 )
            throw new IllegalArgumentException("Index_out_of_bounds."); //$NON-NLS-1$
        if ( stateVarName == null || stateVarName.length() == 0)
            throw new IllegalArgumentException("Illegal_input_string"); //$NON-NLS-1$

        Expression expr = ModelFactory.eINSTANCE.createExpression();
        // When appending a name that already exists, put replaces that entry's value in its
        // current position instead of adding a new entry.
        if( index == (nSt+1) ) {// append new entry at the end
            states.put(stateVarName, expr);
            expr.setTag(stateVarName);
        }
        else {
            // The old Expression is read before any removal, because removing a duplicate below
            // can shift positions.
            Expression oldExpr = states.get(index-1).getValue();
            expr.setTag(stateVarName);
            expr.setExpression(oldExpr.getExpression());
            expr.setDescription(oldExpr.getDescription());
            // Any other entry already named stateVarName is removed, the old entry at index-1 is
            // removed, put adds the new entry at the end, and it is moved back into the vacated
            // slot, so order is kept. With states a,b,c and index 2: remove gives a,c; put d gives
            // a,c,d; move gives a,d,c.
            int dup = states.indexOfKey(stateVarName);
            if ( dup >= 0 && dup != index-1 ) {
                states.remove(dup);
                // The duplicate sat before the target slot, so its removal shifts the target down
                // one place. Example with a,b,c, name a, index 3: the old value is c's; removing a
                // gives b,c and index becomes 2; removing position 1 gives b; put then move gives
                // b,a, where a holds c's expression and description.
                if ( dup < index-1 )
                    index--;
            }
            states.remove(index-1);
            states.put(stateVarName, expr);
            states.move(index-1, states.size()-1);
        }
        
        return this;
    }

    Ode setStateExpression(String stateVarName, String expression) {
        // Both arguments must be non-empty; unlike setStateDescription, an unknown name creates a
        // new state instead of failing.
        if (stateVarName == null || stateVarName.length() == 0 ||
            expression == null || expression.length() == 0)
            throw new IllegalArgumentException("Illegal_input_argument."); //$NON-NLS-1$

        Expression expr = findState(stateVarName);
        if ( expr == null ) {                       // new state variable
            expr = ModelFactory.eINSTANCE.createExpression();
            getStates().put(stateVarName, expr);
            expr.setTag(stateVarName);
        }
        expr.setExpression(expression);

        return this;
    }

    Ode setStateDescription(String stateVarName, String description) {
        if (stateVarName == null || stateVarName.length() == 0 ||
            description == null || description.length() == 0 )
            throw new IllegalArgumentException("Illegal_input_argument."); //$NON-NLS-1$

        // requireState throws FlException for an unknown name, so a description can only be set on
        // a state that already exists.
        Expression expr = requireState(stateVarName);
        expr.setDescription(description);

        return this;
    }

    Ode setWeakEquations(String [] weakequations) {
        // The list is cleared, then every array element is added, replacing it wholesale; an empty
        // array leaves it empty, and no element is checked here, unlike defineStates.
        EList<String> weakEqns = getWeakequations();
        if ( weakEqns.size() > 0 )
            weakEqns.clear();
        weakEqns.addAll(Arrays.asList(weakequations));
        return this;
    }

    Ode setWeakEquation(int index, String lhs) {
        EList<String> weakEqns = getWeakequations();
        int nSt = weakEqns.size();

        // This is 1-based like insertState: with [x,y], index 3 appends, index 1 overwrites x, and
        // 0 or 4 throws IllegalArgumentException.
        if( index > nSt+1 || index < 1 )
            throw new IllegalArgumentException("Index_out_of_bounds."); //$NON-NLS-1$
        if ( lhs == null || lhs.length() == 0)
            throw new IllegalArgumentException("Illegal_input_string"); //$NON-NLS-1$

        if( index==(nSt+1) ) // append new entry at the end
            weakEqns.add(lhs);
        else
            weakEqns.set(index-1, lhs);

        return this;
    }

    String [] getModifiedBy() {
        return getWeakequations().toArray(new String[0]);
    }

    Ode applyVersion(String value) {
        setValueType(value);

        return this;
    }

    String currentTag() {
        return getValueType();
    }

    /**
     * Collects the map keys in entry order; an empty map gives an empty array, never null.
     */
    String [] getHelpText() {
        EMap<String, Expression> states = getStates();
        ArrayList<String> result = new ArrayList<String>(states.size());

        for (Iterator<Map.Entry<String, Expression>> iter = states.iterator(); iter.hasNext();) {
            Map.Entry<String, Expression> entry = iter.next();
            result.add(entry.getKey());
        }

        return result.toArray(new String[result.size()]);
    }

    String findAttribute(String stateVarName) {
        return requireState(stateVarName).getDescription();
    }

    String stripNumberSuffix(String stateVarName) {
        return requireState(stateVarName).getExpression();
    }

    /******************** Element Syntax methods *******************************/
    @Override
	public List<String> toElementSyntax() {
        // Values come back in map order, so states are written in the order they are stored.
        @SuppressWarnings("deprecation")
		Collection<Expression> vals = getStates().values();
        // weak() returns a copy, so the loop below can rewrite its entries in place.
        String[] weq = weak();

        // An inactive entity, or one with no states and no weak equations, yields an empty list
        // rather than an element.
        if ( !isActive() || (vals.size() == 0 && weq.length == 0) )
            return new ArrayList<String>(0);

        IUnitConverter converter = getConverter();
        IVariableData vd = getModel().physics().getVarData();
        ElOde eOde = new ElOde("off");
        // For each state, both tag and expression are expanded to complete names within the short
        // scope and passed through checkRemoveRoot; only the expression then goes through unit
        // conversion, and the boolean array passed to it is never read afterwards.
        for ( Expression expr : vals ) {
            String state = vd.replaceWithCompleteNames(expr.getTag(),
                                                        getShortScope());
            state = vd.checkRemoveRoot(state);
            String ode = vd.replaceWithCompleteNames(expr.getExpression(),
                                                        getShortScope());
            ode = vd.checkRemoveRoot(ode);
            ode = NativeUtil.convertUnits(ode, converter, new boolean[1]);
            eOde.addOde(state, ode);
        }
        // Weak equations get the same name expansion, root handling and unit conversion as state
        // expressions.
        for ( int i=0; i<weq.length; ++i ) {
            weq[i] = vd.replaceWithCompleteNames(weq[i], getShortScope());
            weq[i] = vd.checkRemoveRoot(weq[i]);
            weq[i] = NativeUtil.convertUnits(weq[i], converter, new boolean[1]);
        }
        eOde.addWeak(weq);
        eOde.setValueType(getValueType());
       
        ElementWriter eWriter = new ElementWriter();
        eOde.toElemSyntax(eWriter);

        // The whole element is written as one string, so on this path the list always holds
        // exactly one entry.
        Vector<String> rvec = new Vector<String>(1);
        rvec.add(eWriter.toString());
        return rvec;
    }

    /******************** Support methods **************************************/
    private Expression requireState ( String name)
    {
        // Throws FlException carrying the name as its Name parameter when findState finds nothing,
        // so callers never receive null.
        Expression expr=findState(name);
        if(expr == null){
            FlException e = new FlException("Unknown_state_variable.");
            e.addParameterPair("Name", name); //$NON-NLS-1$
            throw e;
        }
        return expr;
    }

    private Expression findState(String name)
    {
        EMap<String, Expression> vals = getStates();
        Expression found = vals.get(name);
        return found;
    }

    @Override
    protected String getOwnModel() {
        return "Ode"; //$NON-NLS-1$
    }

    @Override
    protected String doGetDefaultName() {
        return null;
    }

} //OdeImpl

package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.model.simulation.SimVar;
import com.zentaria.util.classes.symbolic.SymbVar;
import com.zentaria.util.exceptions.FlException;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Class of untyped variables.
 */
public class Untyped extends SimClass
{
    static final String EMPTY = "";
    private static Untyped instance = null;
    private static final boolean ENABLED = true;

    /**
     * Create the untyped class.
     */
    private Untyped()
    {
        super();
    }

    /**
     * Get (or create) the untyped class.
     */
    public static Untyped get()
    {
        // The singleton is created lazily without synchronization, so concurrent first calls may
        // each construct an instance.
        if (instance == null) {
            instance = new Untyped();
        }
        return instance;
    }

    /**
     * Get name.
     *
     * @return Name.
     */
    @Override
    public String getName()
    {
        // The untyped class has the empty string as its name and no parent.
        return EMPTY;
    }

    /**
     * Get parent name.
     *
     * @return Parent.
     */
    @Override
    public String getParent()
    {
        return null;
    }

    /**
     * Check if class is basic type.
     *
     * @return True if basic type.
     */
    @Override
    public boolean isPrimitive()
    {
        return true;
    }

    // Contents access

    /**
     * Get variable.
     *
     * @param context Instantiation context.
     * @param name Variable name.
     * @return Variable.
     */
    @Override
    public ComponentVar getVar(
        InstContext context, String name)
            throws FlException
    {
        // Untyped variables have no members, so every member lookup reports an error through the
        // context; the null return is reached only if throwError returns.
        context.throwError("Untyped variables do not have any members.");
        return null;
    }

    /**
     * Get parameter.
     *
     * @param context Instantiation context.
     * @param name Parameter name.
     * @return Parameter.
     */
    @Override
    public ComponentParam getParam(
        InstContext context, String name)
            throws FlException
    {
        context.throwError("Untyped variables do not have any members.");
        return null;
    }

    /**
     * Get input.
     *
     * @param context Instantiation context.
     * @param name Input name.
     * @return Input.
     */
    @Override
    public ComponentInput getInput(
        InstContext context, String name)
            throws FlException
    {
        context.throwError("Untyped variables do not have any members.");
        return null;
    }

    /**
     * Get constant.
     *
     * @param context Instantiation context.
     * @param name Const name.
     * @return Const.
     */
    @Override
    public ComponentConst getConst(
        InstContext context, String name)
            throws FlException
    {
        context.throwError("Untyped variables do not have any members.");
        return null;
    }

    /**
     * Get field.
     *
     * @param context Instantiation context.
     * @param name Field name.
     * @return Field.
     */
    @Override
    public ComponentField getField(
        InstContext context, String name)
            throws FlException
    {
        context.throwError("Untyped variables do not have any members.");
        return null;
    }

    /**
     * Install class object in a local scope.
     *
     * @param context Instantiation context.
     */
    @Override
    public void installLocal(InstContext context)
    {
    }

    /**
     * Primitive instantiation.
     *
     * @param context Instantiation context.
     * @param attr Component instance attributes.
     * @param mod Modification to apply to fields.
     */
    @Override
    public void instantiate(InstContext context,
                            SimEqSyst esys,
                            long attr,
                            Mod mod)
        throws FlException
    {

        // Variability defaults to d; constants, parameters and inputs become a, and a discrete
        // attribute overrides either choice with b.
        SimVar var = esys.getVar(context.getHierarchy());
        SymbVar.Type atype = SymbVar.Type.d;

        // Assume parameter or input if not variable.
        if (Attrs.isConstant(attr) || Attrs.isParameter(attr)) {
            atype = SymbVar.Type.a;
        }
        else if (Attrs.isInput(attr)) {
            atype = SymbVar.Type.a;
        }
        else if (Attrs.isVariable(attr) || Attrs.isInput(attr)) {
        }
        else {
            context.throwError("Internal simulation error.");
        }

        // Set discrete.
        if (Attrs.isDiscrete(attr)) {
            atype = SymbVar.Type.b;
        }
        var.setVariability(atype);

        // Get value.
        String value = null;
        String eliw = null;
        // Only $value$, $weight$ and start are accepted; each is checked against the attribute
        // kind before its value is taken, and any other field is an error.
        LinkedHashSet keys = mod.getFields();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (key.equals("$value$")) {
                if (!Attrs.isConstant(attr) && !Attrs.isParameter(attr) &&
                    !Attrs.isInput(attr)) {
                    context.throwError("Only constants, inputs, and parameters can " +
                                       "be given values using Input modifiers.");
                }
                value = mod.getValue(key);
            }
            else if (key.equals("$weight$")) {
                if (!Attrs.isVariable(attr)) {
                    context.throwError("Only variables can be given elimination weight.");
                }
                eliw = mod.getValue(key);
            }
            else if (key.equals("start")) {
                if (!Attrs.isVariable(attr)) {
                    context.throwError("Only variables can be given initial values.");
                }
                value = mod.getValue(key);
            }
            else {
                context.throwError("Modification field not valid for untyped variables.",
                                   new String[] {"Field"},
                                   new String[] {key});
            }
        }

        // Check if constant has value.
        if (Attrs.isConstant(attr)) {
            if (value == null) {
                context.throwError("Constant must have value set.",
                                   new String[] {"Constant"},
                                   new String[] {var.getName()});
            }
            try {
                Double.parseDouble(value);
            }
            catch (NumberFormatException ex) {
                context.throwError("Constant value expected.",
                                   new String[] {"Constant", "Value"},
                                   new String[] {var.getName(), value});
            }
        }

        // Set value.
        if (value != null) {
            var.setValue(value);
        }

        // Set elimination weight.
        if (eliw != null) {
            try {
                int eliwi = Integer.parseInt(eliw);
                var.setEliminationWeight(eliwi);
            }
            catch (NumberFormatException se) {
                context.throwError("Elimination weight must be an integer.",
                                   new String[] {"Field", "Value"},
                                   new String[] {var.getName(), eliw});
            }

        }

    }

    /**
     * Primitive connection instantiation.
     *
     * @param context Instantiation context.
     */
    @Override
    public void instantiateConnection(InstContext[] context,
                                      SimEqSyst esys)
        throws FlException
    {
        // Connections are never valid for untyped variables, so only the first context is used to
        // report the error.
        context[0].throwError("Untyped variables are not valid connectors.");
    }

}

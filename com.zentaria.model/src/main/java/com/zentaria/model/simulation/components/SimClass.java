/*
 * Contract for classes that instantiate into a SimEqSyst and answer name lookups of their members
 * within a given instance context.
 */
package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.util.exceptions.FlException;

public abstract class SimClass
    implements NamedComponent
{
    public abstract String getParent();
    
    public abstract boolean isPrimitive();
    
    public boolean isConnector()
    {
        return false;
    }
    
    /**
     * Called from each InstContext constructor with the new context.
     */
    public abstract void installLocal(InstContext context);
    
    /**
     * Receives a context already made for this instance; Repository passes id 0 and an empty Mod
     * for the root.
     */
    public abstract void instantiate(InstContext ic, SimEqSyst s, long id, Mod mod)
        throws FlException;
    
    public abstract void instantiateConnection(InstContext icRef[], SimEqSyst s)
        throws FlException;

    public abstract ComponentVar getVar(InstContext ic, String s)
        throws FlException;

    public abstract ComponentParam getParam(InstContext ic, String s)
        throws FlException;

    public abstract ComponentInput getInput(InstContext ic, String s)
        throws FlException;

    public abstract ComponentConst getConst(InstContext ic, String s)
        throws FlException;

    /**
     * resolveVar treats a null result as no such field.
     */
    public abstract ComponentField getField(InstContext ic, String s)
        throws FlException;
}

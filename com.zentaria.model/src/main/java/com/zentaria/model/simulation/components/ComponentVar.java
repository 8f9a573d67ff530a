package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.util.exceptions.FlException;

/**
 * A component variable (for a model)
 */
public class ComponentVar extends ComponentField {
    private boolean flow = false;
    private boolean discrete = false;
    private Mod mod;
    /**
     * Kept as text and passed as "$weight$"; defaults to "0".
     */
    private String eliminationWeight="0";
        
    
    /**
     * Creates a new component variable
     * @param name the name of this variable
     * @param typeName the name of the type class of this variable
     */
    public ComponentVar(String name, String typeName) {
        super(name, typeName);
    }

    @Override
    public void instantiate(InstContext ctx, SimEqSyst syst, long flags, Mod modEmpty) throws FlException {
        SimClass cls = ctx.getClass(type);
        Mod m = null;
        // The stored Mod is resolved against the current context on every instantiate call and is
        // not kept resolved.
        if (mod != null)
            m = mod.resolve(ctx, syst);
        // Merge with a null first argument must yield a usable Mod, since add is called on the
        // result.
        m = Mod.merge(m, modEmpty);
        m.add("$weight$", eliminationWeight);
        // Every variable carries the variable flag; discrete ones also set bit 0x200000.
        long f = 1048576L;
        if (discrete)
            f |= 0x200000L;
        ctx.instantiate(cls, name, syst, f, m);
    }

    public boolean isFlow() {
        return flow;
    }
    
    public boolean isDiscrete() {
    	return discrete;
    }

    public void setFlow(boolean b) {
        flow = b;
    }
    
    public void setEliminationWeight(String w){
    	eliminationWeight=w;
    }
    
    public void setDiscrete(boolean b){
    	discrete=b;
    }

    public void setMod(Mod mod) {
        this.mod = mod;
    }

    public Mod getMod() {
        return mod;
    }
    
    /**
     * Returns an easy-to-read representation of this ComponentVar object
     * @param indent the indentation expression
     * @return the String representing this ComponentVar 
     */
    @Override
    public String toString(String indent) {
        StringBuilder sb = new StringBuilder();
        String s = getTypeName();
        sb.append(s);
        if (s.length() > 0)
            sb.append(' ');
        sb.append(getName());
        if (mod != null)
            sb.append(mod.toString());
        // The flow and discrete markers come after the modifier in readable form but before the
        // type in Modelica form.
        if (flow)
            sb.append(" (flow)");
        if (discrete)
            sb.append(" (discrete)");
        return sb.toString();
    }

    /**
     * Returns a Modelica-format representation of this component variable
     * @param prefix indicates the current component hierarchy
     * @param indent the indentation expression
     * @return the String representing this ComponentVar 
     */
    @Override
    public String toModelica(String prefix, String indent) {
        StringBuilder sb = new StringBuilder();
        sb.append(indent);
        if (flow)
            sb.append("flow ");
        if (discrete)
            sb.append("discrete ");
        String s = getModelicaTypeName();
        sb.append(s);
        if (s.length() > 0)
            sb.append(' ');
        sb.append(getName());
        if (mod != null)
            sb.append(mod.toString());
        sb.append(';');
        return sb.toString();
    }
}

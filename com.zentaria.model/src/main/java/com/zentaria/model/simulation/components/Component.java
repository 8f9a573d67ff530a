package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.model.simulation.SimVar;
import com.zentaria.util.classes.exprparser.IdentNode;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.exceptions.FlException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * A component definition class. The component corresponds to a
 * Modelica class with variable names, type names, subcomponents, and 
 * equation-based models.
 */
public class Component extends SimClass implements Annotatable {
    /** Name of this class. */
    private final String name;

    /** Right-hand side of extends statement. */
    private String parent = null;

    /** Reference to component that this class is defined within. */
    private Component enclosingComp = null;

    private ComponentModel enclosingModel = null;

    /** 
     * Optional name of an instantiated class variable that whose status
     * as enclosing component will transfer to this class. 
     **/
    private String singletonVarName = null;

    private boolean isAbstract = false;
    
    private boolean connectorFlag = false;
    
    /** Subcomponent definitions. */
    private UniqueList<Component> subcomponents = new UniqueList<Component>();

    /** Declared inputs, indexed by name. */
    private UniqueList<ComponentInput> inputs = new UniqueList<ComponentInput>();

    private UniqueList<ComponentVar> variables = new UniqueList<ComponentVar>();
    
    /** Declared constants, indexed by name. */
    private UniqueList<ComponentConst> constants = new UniqueList<ComponentConst>();

    /** Declared parameters, indexed by name. */
    private UniqueList<ComponentParam> parameters = new UniqueList<ComponentParam>();

    private UniqueList<ComponentModel> models = new UniqueList<ComponentModel>();
    
    private Map<String, String> realConnectors = new HashMap<String, String>();

    private String ann = null;

    
    public Component(String name, boolean isAbstract) {
        super();
        this.name = name;
        this.isAbstract = isAbstract;
    }

    public Component(String name, String parent, boolean isAbstract) {
        super();
        this.name = name;
        this.parent = parent;
        this.isAbstract = isAbstract;
    }

    public String getName() {
        return name;
    }

    public String getParent() {
        return parent;
    }
    
    public boolean isPrimitive() { 
        return false; 
    }
    
    public boolean isConnector() { 
        return connectorFlag; 
    }

    /**
     * Adds a parameter definition to this component.
     * @param p a parameter definition.
     */
    public void addParam(ComponentParam p) {
        parameters.add(p);
    }
    
    /**
     * Declare an input.
     * @param in input component definition.
     */
    public void addInput(ComponentInput in) {
        inputs.add(in);
    }

    public void addVar(ComponentVar v) {
        variables.add(v);
    }
    
    public void removeVar(String name) {
        variables.remove(name);
    }

    /**
     * Adds @p comp as a new subcomponent.
     * @param comp a component instance.
     */
    public void addSubcomponent(Component comp) {
        subcomponents.add(comp);
        comp.enclosingComp = this;
    }
    
    /**
     * Returns a subcomponent object with @p name as defined within the 
     * current definition or any of its parents.
     * @param name a component name.
     * @return a subcomponent with the given name.
     * @throws FlException
     */
    public Component getSubcomponent(InstContext ic, String name) throws FlException {
        Component comp = subcomponents.get(name);
        // Lookups try this class first, then walk up the extends chain through ic; a local
        // definition hides an inherited one with the same name.
        if (comp != null) return comp;
        if (parent == null) 
            return null;
        else
            return ((Component)ic.getClass(parent)).getSubcomponent(ic, name);
    }

    public void setEnclosingModel(ComponentModel model) {
        enclosingModel = model;
    }

    /**
     * Get a variable definition.
     * @param name variable name.
     * @return a variable definition.
     * @throws FlException
     */
    public ComponentVar getVar(InstContext ic, String name) 
        throws FlException {
        ComponentVar v = variables.get(name);
        if (v != null) return v;
        if (parent == null) 
            return null;
        else
            return ic.getClass(parent).getVar(ic, name);
    }
    
    /**
     * Gets a parameter definition from the current component or any
     * of its parent components.
     * @param name parameter name.
     * @return a parameter definition.
     * @throws FlException
     */
    public ComponentParam getParam(InstContext ic, String name) throws FlException {
        ComponentParam p = parameters.get(name);
        if (p != null) return p;
        if (parent == null) 
            return null;
        else
            return ic.getClass(parent).getParam(ic, name);
    }
    
    /**
     * Gets an input definition from the current component or any of its
     * parent components.
     * @param name input name.
     * @return an input definition.
     * @throws FlException
     */
    public ComponentInput getInput(InstContext ic, String name) throws FlException {
        ComponentInput in = inputs.get(name);
        if (in != null) return in;
        if (parent == null) 
            return null;
        else
            return ic.getClass(parent).getInput(ic, name);
    }
     
    /**
     * Gets a constant definition from the current component or any of its
     * parent components.
     * @param name constant name.
     * @return a constant definition.
     * @throws FlException
     */
    public ComponentConst getConst(InstContext ic, String name) throws FlException {
        ComponentConst c = constants.get(name);
        if (c != null) return c;
        if (parent == null) 
            return null;
        else
            return ic.getClass(parent).getConst(ic, name);
    }
    
    /**
     * Gets a field definition from the current component or any of its
     * parent components. Looks for a variable, input, parameter, or
     * constant, in that order.
     * @param name field name.
     * @return a field definition.
     * @throws FlException
     */
    public ComponentField getField(InstContext ic, String name) throws FlException {
       
        // Search order matters: a variable shadows an input, parameter or constant of the same
        // name in the same class.
        UniqueList[] candidates = {variables, inputs, parameters, constants};
        
        for (int i = 0; i < candidates.length; i++) {
            ComponentField f =  (ComponentField) candidates[i].get(name);
            if (f != null) return f;
        }
        
        if (parent == null) 
            return null;
        else
            return ic.getClass(parent).getField(ic, name);
    }

    public void addConst(ComponentConst c) {
        constants.add(c);
    }

    public void addModel(ComponentModel m) {
        models.add(m);
    }

    public void setConnector(boolean b) {
        connectorFlag = b;
    }
    
    public void setAnn(String ann) {
        this.ann = ann;
    }

    public String getAnn() {
        return ann;
    }

    /**
     * Gets the model definition for a given type of analysis.
     * @param type analysis type.
     * @return the model definition for a given analysis type.
     * @throws FlException
     */    
    public ComponentModel getModel(InstContext ic, String type) throws FlException {
          
        ComponentModel m = null;
        
        for (Iterator<ComponentModel> it = models.iterator(); it.hasNext(); ) {
            ComponentModel mod = it.next();
            String modType = mod.getType();
            // A model with no type or an empty type matches any analysis type; the first match in
            // insertion order wins.
            if (modType == null || modType.length()==0 || modType.equals(type)) {
                m = mod;
                break;
            }
        }
        if (m == null) {
            // Without a context a plain exception is thrown; with one, the error is reported
            // through ic.
            if (ic == null) {
                throw new FlException(name + " has no model for the analysis type " + type);
            } else {
                String[] keys = {"Class does not contain model for analysis type"};
                String[] params = {"Analysis type"};
                String[] values = {type};
                ic.throwError(keys[0], params, values);
            }
        }
        return m;
    }
        
    public boolean hasModel(String type) {
        for (Iterator it = models.iterator(); it.hasNext(); ) {
            ComponentModel mod = (ComponentModel) it.next();
            String modType = mod.getType();
            if (modType == null || modType.length() == 0 || modType.equals(type))
                return true;    
        }
        return false;
    }
    
    public String getRealConnector(String vname) {
        // A class with a singleton variable forwards connector registration and lookup to its
        // enclosing component, so the mapping lives in one place.
        if ( hasSingletonVar() )
            return enclosingComp.getRealConnector(vname);
        else
            return realConnectors.get(vname);
    }

    public void registerVirtualConnector(String vname, String cname) {
        if ( hasSingletonVar() )
            enclosingComp.registerVirtualConnector(vname, cname);
        else
            realConnectors.put(vname, cname);
    }
    
    public void registerSingletonVar(ComponentVar v) {
        // A singleton variable needs an enclosing component; passing null clears the singleton
        // name.
        if (enclosingComp == null) {
            throw new RuntimeException("A component with a singleton instance must have an enclosing component.");
        }
        singletonVarName = (v == null) ? null : v.getName();
    }

    public String getLocalName(String name) {
        if ( hasSingletonVar() ) {
            // Names are prefixed with the singleton variable, for example "x" becomes "v.x" when
            // the singleton is named "v".
            return singletonVarName + "." + name;
        } else {
            return name;
        }
    }
    
    public boolean hasSingletonVar() {
        return (singletonVarName != null && enclosingComp != null);
    }
    
    public Component getEnclosingComp() {
        return enclosingComp;
    }

    /**
     * Installs the local classes of the enclosing component and model,
     * and the subcomponents of this component, in @p ic.
     */
    public void installLocal(InstContext ic) {
        // Enclosing scopes are installed before this class's own subcomponents.
        if (enclosingComp != null) {
            enclosingComp.installLocal(ic);
        }
        if (enclosingModel != null) {
            enclosingModel.installLocal(ic);
        }
        
        for (Iterator<Component> it = this.subcomponents.iterator(); it.hasNext();) {
            SimClass comp = (SimClass) it.next();
            ic.addLocalClass(comp);
        }
    }

    /*
     * Reports a cyclic dependency if this class is already on the
     * instantiation stack.
     */
    private void checkCycle(InstContext ic, Stack<Component> 	instantiationStack) throws FlException{

	// search returns a 1-based distance from the top, or -1 when absent; for example, a value of 3
	// fills three entries, two taken from the stack top and the last being this class.
	int pos = instantiationStack.search(this);
	if (pos >= 0) {
	    // last element on stack is this
	    String keys[] = new String[pos+1];
	    Arrays.fill(keys, "Class in cycle");
	    String values[] = new String[pos+1];
	    values[pos] = getName();
	    for (int i=0; i<pos; i++) {
		// oldest element on stack is deepest in instantiation
		// and is last from bottom in reverse cycle
		values[i] = ((SimClass)
			   instantiationStack.get(
			      instantiationStack.size()-pos+i)
		    ).getName();
	    }
	    ic.throwError(
				"Cyclic dependency",
				keys, 
				values);			
	}

    }

    /*
     * this method is only called from instantiate() and recursively
     * for parent classes, and helps with inheritance checking.
     */
    private void instantiateWithStack(InstContext ic, SimEqSyst eqSyst,     long type,
	      Mod mod, Stack<Component> 	instantiationStack)
    throws FlException {
	
        checkCycle(ic, instantiationStack);
        
        // apply modifiers - inputs, parameters, constants, and variable starting values.
        Mod resMod;
        // Each call consumes the modifiers it applies and returns the rest, so inputs are served
        // first, then parameters, constants and variables.
        resMod = ic.instantiateFields(inputs.iterator(), eqSyst, Attrs.INPUT, mod);
        resMod = ic.instantiateFields(parameters.iterator(), eqSyst, Attrs.PARAMETER, resMod);
        resMod = ic.instantiateFields(constants.iterator(), eqSyst, Attrs.CONSTANT, resMod);
        resMod = ic.instantiateFields(variables.iterator(), eqSyst, Attrs.VARIABLE, resMod);

        if (models.size() > 0)
            getModel(ic, ic.getAnalysisType()).instantiate(ic, eqSyst, type);
        
        // At the root of the extends chain, any modifier still unapplied matched no field, and the
        // first one is reported.
        if (parent == null) {
            if (resMod.size() != 0) {
                String name = resMod.getFields().iterator().next();
                String[] keys = {"Name", "Expression"};
                String[] values = {name, resMod.getValue(name)};
                ic.throwError("One_or_more_input_modifiers_could_not_be_applied_to_any_device_input",keys, values);
            }
        } else {
	    SimClass pc = ic.getClass(parent);
            if ( ! (pc instanceof Component) ) {
                ic.throwError("Inheritance from built-in class is not allowed.",
                              new String[]{ "Parent" }, 
			      new String[]{parent});
            }
            Component pComp = (Component) pc;
	    
	    // This class is pushed before recursing so the parent can detect a cycle back to it; the
	    // pop runs even when an error propagates.
	    instantiationStack.push(this);
	    try{
		pComp.instantiateWithStack(ic, eqSyst, type, resMod, instantiationStack);
	    } finally{
		/*	 There may be an exception that is being propagated */
		instantiationStack.pop();
	    }
        }
    }
    
    /** @see SimClass#instantiate(InstContext,SimEqSyst,long,Mod) */
    public void instantiate(InstContext ic, SimEqSyst eqSyst, 
			    long type, Mod mod)
            throws FlException {

        // Each top-level call starts a fresh stack, so cycle detection covers only the extends
        // chain.
        if ( isAbstract ) 
            ic.throwError("Abstract classes may not be instantiated.");

	Stack<Component> instantiationStack = new Stack<Component>();

        instantiateWithStack(ic, eqSyst, type, mod, instantiationStack);
              
    }
        
    public void instantiateConnection(InstContext[] ff, SimEqSyst eqSyst) 
            throws FlException {	
        if ( isAbstract ) 
            ff[0].throwError("Abstract classes may not be instantiated.");
	
	Stack<Component> instantiationStack = new Stack<Component>();
    
	
	instantiateConnectionWithStack(ff, eqSyst, instantiationStack);
     
    }

    private void instantiateConnectionWithStack(InstContext[] ff, SimEqSyst eqSyst, 
	      Stack<Component> instantiationStack )
	throws FlException {

	checkCycle( ff[0], instantiationStack);

        // ff holds exactly two contexts, one for each side of the connection.
        SimVar fvars[] = new SimVar[2];
        ExprNode equs[] = new ExprNode[2];
        for ( Iterator<ComponentVar> iter = variables.iterator(); iter.hasNext(); ) {
            ComponentVar var = iter.next();
            SimClass vc = ff[0].getClass( var.getTypeName() );
            if ( ! vc.isPrimitive() )
                ff[0].throwError("Only primitive classes are allowed in connections.");
            for (int i=0; i<2; i++) {
                fvars[i] = eqSyst.getVar( ff[i].createHierarchyName(var.getName()));
            }
            // Flow variables go through addFlowConnection; all other variables get an equality
            // equation between the two sides.
            if (var.isFlow()) {
                eqSyst.addFlowConnection(fvars);
            } else {
                for (int i=0; i<2; i++) {
                    equs[i] = new IdentNode();
                    equs[i].setName( fvars[i].getCanonicalName() );
                }
                eqSyst.addEquation( equs[0], equs[1]);
            }
        }

        if (parent != null) {
            SimClass pc = ff[0].getClass(parent);
            if ( ! (pc instanceof Component) ) {
                ff[0].throwError("Inheritance from built-in class is not allowed.",
                              new String[]{ "Parent" }, 
			      new String[]{parent});
            }
            Component pComp = (Component) pc;

	    instantiationStack.push(this);
	    try{
		pComp.instantiateConnectionWithStack(ff, eqSyst, instantiationStack );
	    } finally{
		/*	 There may be an exception that is being propagated */
		instantiationStack.pop();
	    }

        }
    }

    public String toString() {
        return toString("");
    }
    
    public String toString(String indent) {
        StringBuilder sb = new StringBuilder();
        sb.append("Component definition of ").append(name).append("\n")
            .append("----------------\n");
        String i2 = indent + "  ";
        if (parent != null) sb.append("Parent: ").append(parent).append("\n");
        if (inputs.size() > 0) {
            sb.append(indent).append("Inputs:\n")
                .append(IOUtil.toString(inputs.iterator(), i2));
        }
        if (parameters.size() > 0) {
            sb.append(indent).append("Parameters:\n")
                .append(IOUtil.toString(parameters.iterator(), i2));
        }
        if (constants.size() > 0) {
            sb.append(indent).append("Constants:\n")
                .append(IOUtil.toString(constants.iterator(), i2));
        }       
        if (variables.size() > 0) {
            sb.append(indent).append("Variables:\n")
                .append(IOUtil.toString(variables.iterator(), i2));
        }
        if (subcomponents.size() > 0) {
            sb.append(indent).append("Subcomponents:\n");
            for (Iterator<Component> it = subcomponents.iterator(); it.hasNext();) {
                Component c = it.next();
                sb.append(indent).append(c.getName()).append("\n");
            }
        }
        if (models.size() > 0) {
            sb.append("Models:\n")
                .append(IOUtil.toString(models.iterator(), i2));
        }
        return sb.toString();
    }
    
    public String toModelica(String type) throws FlException {
        return toModelica(type, "");
    }
    
    /**
     * Gets a Modelica string for this component type, including the
     * model definition for the analysis @p type if the component has models.
     * @param type a string describing the analysis type.
     * @return a string with a Modelica class definition. 
     */
    public String toModelica(String type, String indent) throws FlException {
        StringBuilder sb = new StringBuilder();
        sb.append(indent);
        if (connectorFlag)
            sb.append("connector ");
        else
            sb.append("class ");
        sb.append(getName());
        if (parent != null) sb.append(" extends ").append(parent);
        sb.append("\n");
        sb.append(indent).append("public\n");
        String i2 = indent + "  ";
        sb.append(IOUtil.toModelica(inputs.iterator(), type, i2));
        sb.append(IOUtil.toModelica(parameters.iterator(), type, i2));
        sb.append(IOUtil.toModelica(constants.iterator(), type, i2));
        sb.append(IOUtil.toModelica(variables.iterator(), type, i2));
        sb.append(IOUtil.toModelica(subcomponents.iterator(), type, i2));
        if (models.size() > 0) {
            // A null context makes a missing model raise a plain exception instead of an error
            // reported through a context.
            sb.append(getModel(null, type).toModelica(type, indent));   
        }
        sb.append(indent).append("end ").append(getName()).append(";\n");
        return sb.toString();            
    }
}

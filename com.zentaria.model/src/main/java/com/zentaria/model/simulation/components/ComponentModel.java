package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the fields, sub-components, connections, equations and events of one analysis type of a
 * component; getName and getType both return that type string.
 */
public class ComponentModel implements Annotatable, NamedComponent {
    private Component component;
    private final String type;
    /**
     * Sub-components are kept apart from vars and constants, so getVar and getField never find
     * them.
     */
    private UniqueList<Component> components = new UniqueList<Component>();
    private UniqueList<ComponentVar> vars = new UniqueList<ComponentVar>();
    private UniqueList<ComponentConst> constants = new UniqueList<ComponentConst>();
    private ArrayList<Connection> connections = new ArrayList<Connection>();
    private UniqueList<Equation> equations = new UniqueList<Equation>();
    private ArrayList<Event> events = new ArrayList<Event>();
    private String annotation = null;
    

    public ComponentModel(Component component, String type) {
        this.component = component;
        this.type = type;
    }

    @Override
    public String getName() {
        return type;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the variable named varName 
     * @param varName the name of the variable we seek
     * @return the variable, or null if there is none
     */
    public ComponentVar getVar(String varName) {
        Iterator<ComponentVar> it = vars.iterator();
        while (it.hasNext()) {
            ComponentVar var = it.next();
            if (var.getName().equals(varName))
                return var;
        }
        return null;
    }
    
    /**
     * Returns the variable or constant named memberName
     * @param memberName the name of the field member we seek
     * @return the member, or null if there is none
     */
    public ComponentField getField(String memberName){
    	ComponentField field; 
    	// Variables are searched before constants, so a variable shadows a constant of the same
    	// name.
    	UniqueList []memberLists = {vars,constants};
    	    	
    	for (int i=0; i<memberLists.length; i++){
    		field=(ComponentField) memberLists[i].get(memberName);
    		
    		if (field!=null)
    			return field;
    	}
    	
		return null;
    }
    

    /**
     * Adds a variable to the list of variables
     * @param var the variable to be added
     */
    public void addVar(ComponentVar var) {
        vars.add(var);
    }

    /**
     * Adds a constant to the list of constants
     * @param var the constant to be added
     */
    public void addConst(ComponentConst var) {
        constants.add(var);
    }

    /**
     * Adds a component to the hierarchical model structure
     * @param component the component to be added
     */    
    public void addComponent(Component component) {
        // The enclosing model is set after the add, so a component rejected as a duplicate by the
        // list still gets this model as its parent.
        components.add(component);
        component.setEnclosingModel(this);
    }

    public void addConn(Connection c) {
        connections.add(c);
    }

    public void addEq(Equation e) {
        equations.add(e);
    }

    public void addEvent(Event e) {
        events.add(e);
    }

    @Override
    public void setAnn(String a) {
        annotation = a;
    }

    @Override
    public String getAnn() {
        return annotation;
    }

    @Override
    public String toString() {
        return toString("");
    }

    @Override
    public String toString(String indent) {
        StringBuilder sb = new StringBuilder();
        sb.append("Analysis type: ");
        // An empty or null type prints as "<universal>" in the readable form.
        if (type == null || type.length() == 0)
            sb.append("<universal>");
        else
            sb.append(type);
        sb.append("\n");
        String ind2 = indent + "  ";
        if (constants.size() > 0)
            sb.append(indent + "Constants:\n").append(IOUtil.toString(constants.iterator(), ind2));
        if (vars.size() > 0)
            sb.append(indent + "Variables:\n").append(IOUtil.toString(vars.iterator(), ind2));
        if (connections.size() > 0)
            sb.append(indent + "Connections:\n").append(IOUtil.toString(connections.iterator(), ind2));
        if (equations.size() > 0)
            sb.append(indent + "Equations:\n").append(IOUtil.toString(equations.iterator(), ind2));
        if (events.size() > 0)
            sb.append(indent + "Events:\n").append(IOUtil.toString(events.iterator(), ind2));
        return sb.toString();
    }

    /**
     * Returns a Modelica-format representation of this ComponentModel object
     * @param prefix indicates the current component hierarchy
     * @param indent the indentation expression
     * @return the String representing this ComponentModel 
     */
    @Override
    public String toModelica(String prefix, String indent) throws FlException {
        StringBuilder sb = new StringBuilder();
        String ind2 = indent + "  ";
        // The "private" section is written only if some constant, variable or sub-component
        // exists; an empty model gives an empty string.
        if (constants.size() + vars.size() + components.size() > 0) {
            sb.append(indent).append("private\n");
            sb.append(com.zentaria.model.simulation.components.IOUtil.toModelica(constants.iterator(), prefix, ind2));
            sb.append(com.zentaria.model.simulation.components.IOUtil.toModelica(vars.iterator(), prefix, ind2));
            sb.append(com.zentaria.model.simulation.components.IOUtil.toModelica(components.iterator(), prefix, ind2));
        }
        // The "equation" section holds connections, equations and events together, in that order.
        if (connections.size() + equations.size() + events.size() > 0) {
            sb.append(indent).append("equation\n");
            sb.append(com.zentaria.model.simulation.components.IOUtil.toModelica(connections.iterator(), prefix, ind2));
            sb.append(com.zentaria.model.simulation.components.IOUtil.toModelica(equations.iterator(), prefix, ind2));
            sb.append(com.zentaria.model.simulation.components.IOUtil.toModelica(events.iterator(), prefix, ind2));
        }
        return sb.toString();
    }

    /**
     * The component installs its own context first; local classes are then added on top of it.
     */
    public void installLocal(InstContext ctx) {
        component.installLocal(ctx);
        addLocalClasses(ctx);
    }

    private void addLocalClasses(InstContext ctx) {
        // Every sub-component must be a SimClass, or the cast throws ClassCastException.
        Iterator i = components.iterator();
        while (i.hasNext()) {
            SimClass sc = (SimClass) i.next();
            ctx.addLocalClass(sc);
        }
    }

    public void instantiate(InstContext ctx, SimEqSyst syst, long vflags) throws FlException {
        // Local classes are registered before fields are instantiated, so field types can resolve
        // to sub-components.
        addLocalClasses(ctx);
        Mod modEmpty = new Mod();
        // Constants go before variables so variable modifiers can refer to them; each kind passes
        // its own flag value.
        ctx.instantiateFields(constants.iterator(), syst, 16777216L, modEmpty);
        ctx.instantiateFields(vars.iterator(), syst, 1048576L, modEmpty);
        // Equations, connections and events need all fields already instantiated, since they
        // resolve names against them.
        Iterator<Equation> ite = equations.iterator();
        while (ite.hasNext()){
        	Equation eq = ite.next();
        	eq.instantiate(ctx, syst, this);
        }
        for (Connection conn : connections)
            conn.instantiate(ctx, syst, this);
        for (Event evt : events)
            evt.instantiate(ctx, syst, this);
    }
}

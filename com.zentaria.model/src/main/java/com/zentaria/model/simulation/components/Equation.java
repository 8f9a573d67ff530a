package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.exceptions.FlException;

/**
 * Keeps the source text for output and the parsed trees for instantiation.
 */
public class Equation implements Annotatable, NamedComponent {
    private String lhs, rhs;
    private ExprNode lhsExpr, rhsExpr;
    private String annotation = null;
    
    /**
     * Creates a new equation for the component model
     * @param lhs the left hand side of the equation
     * @param rhs the right hand side of the equation
     */
    public Equation(String lhs, String rhs) throws FlException {
        this.lhs = lhs;
        this.rhs = rhs;
        // Parsing happens at construction with no context, so a syntax error surfaces when the
        // equation is created, not when it is instantiated.
        lhsExpr = ExprUtil.parseExpr(null, lhs);
        rhsExpr = ExprUtil.parseExpr(null, rhs);
    }

    @Override
    public void setAnn(String ann) {
        annotation = ann;
    }

    @Override
    public String getAnn() {
        return annotation;
    }

    @Override
    public String toString() {
        return toString("");
    }

    /**
     * Returns an easy-to-read representation of this equation
     * @param indent the indentation expression
     * @return the String representing this Equation 
     */
    @Override
    public String toString(String indent) {
        // The indent is ignored; callers add it themselves.
        return lhs + " = " + rhs;
    }

    /**
     * Returns a Modelica-format representation of this equation
     * @param prefix indicates the current component hierarchy
     * @param indent the indentation expression
     * @return the String representing this Equation 
     */
    @Override
    public String toModelica(String prefix, String indent) {
        return indent + toString(indent) + ";";
    }

    public void instantiate(InstContext ctx, SimEqSyst syst, ComponentModel model) throws FlException {
    	// We already have the exprs
        syst.addEquation(
            ExprUtil.resolveVars(ctx, syst, lhsExpr, model), 
            ExprUtil.resolveVars(ctx, syst, rhsExpr, model));
    }

	/**
	 * Returns the name given to this equation, which consists of lhs=rhs 
	 */
	@Override
	public String getName() {
		// Unlike toString, no spaces surround the equals sign; this string is the equation's
		// identity by name.
		return lhs+"="+rhs;
	}

}

/*
 * An event whose equations apply when its condition holds. The condition text is parsed once at
 * construction; instantiate resolves its names in the given context and registers it with the
 * equation system together with the target and value expressions from Event.
 */
package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.model.simulation.SimExpr;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.exceptions.FlException;

public class ImplEvent extends Event
{
    private String condition;
    private ExprNode parsedCondition;
    
    public ImplEvent(String condition, String[] equations)
        throws FlException
    {
        super(equations);
        this.condition = condition;
        // With a null context, a parse error here is thrown as a plain exception that names the
        // condition text.
        parsedCondition = ExprUtil.parseExpr(null, condition);
    }
    
    @Override
    protected String getHeader()
    {
        return "When " + condition + ":";
    }
    
    @Override
    protected String getCondition()
    {
        return condition;
    }
    
    @Override
    public void instantiate(InstContext context, SimEqSyst s,
        ComponentModel componentModel)
        throws FlException
    {
	ExprNode newCondition = ExprUtil.resolveVars(context, s, parsedCondition, componentModel);
        s.addImplEvent(new SimExpr(newCondition), getTargetExprs(context, s, componentModel), 
            getValueExprs(context, s, componentModel));
    }
}

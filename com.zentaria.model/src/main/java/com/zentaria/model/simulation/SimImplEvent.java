package com.zentaria.model.simulation;

import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stores data about an implicit event in the equation system.
 */
public class SimImplEvent extends SimEvent {

    /** The event trigger expression. */
    private SimExpr cond;

    /**
     * Creates an implicit event triggered by the expression cond.
     *
     * @param cond a compiled condition expression.
     * @param inds expressions passed on to SimEvent.
     * @param exprs expressions passed on to SimEvent.
     */
    public SimImplEvent(SimExpr cond, SimExpr inds[], SimExpr exprs[]) {
        super(inds, exprs);
        this.cond = cond;
    }

    /*
     * Appends the event condition to sb. Any variable name
     * declared in the nameMap will translate to the mapped string.
     */
    public void condToStringTransformed(StringBuilder sb,
                                        Map<String, String> nameMap) {
        cond.toStringTransformed(sb, nameMap);
    }

    /*
     * Returns the event condition as a string.
     */
    public String getCond() {
        StringBuilder sb = new StringBuilder();
        // An empty map leaves every variable name unchanged.
        cond.toStringTransformed(sb, new HashMap<String, String>());
        return sb.toString();
    }

    /*
     * Builds the indicator expression of the condition and adds the
     * extracted expressions to exprs. The condition must add exactly
     * one name to undets.
     */
    public SimExpr createIndExpr(List<String> undets, List<SimExpr> exprs,
				    String condIndName) {
        List<ExprNode> u = new ArrayList<ExprNode>();

        // Remember the size before conversion so the check below counts only names this condition
        // added.
        int numUndets = undets.size();
        
        // build the condition
        SimExpr res = new SimExpr( cond.get().toIndicatorExpr (undets,u,condIndName) );

        // Nodes extracted during conversion become separate expressions appended to the caller's
        // list, in the order they were collected.
        for (Iterator<ExprNode> iter = u.iterator(); iter.hasNext();) {
            exprs.add( new SimExpr(iter.next()) );
        }

	// Every relational operator in the condition is expected to register one new undetermined
	// name; zero or several new names means the condition was not a single relation, so it is
	// rejected.
	if ( undets.size() - numUndets != 1 ) {
	    FlException ex = new FlException("#Event condition must be a relational expression.");
	    ex.appendMessage( getCond() );
	    throw ex;
	}

        return res;
    }
}

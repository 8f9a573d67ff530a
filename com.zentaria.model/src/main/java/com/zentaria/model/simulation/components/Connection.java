package com.zentaria.model.simulation.components;

import com.zentaria.model.simulation.SimEqSyst;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Model connections 
 */
public class Connection implements Annotatable {
    private final ArrayList<String> point1 = new ArrayList<String>();
    private final ArrayList<String> point2 = new ArrayList<String>();
    private String annotation = null;
    
    /**
     * Each side is split on dots, so "a.b.c" becomes [a, b, c]; empty segments are dropped by
     * StringTokenizer.
     */
    public Connection(String v1, String v2) { // Separate the names by dots into multiple connectables
        String[] v = { v1.trim(), v2.trim() };
        ArrayList[] p = { point1, point2 };
        for (int i = 0; i < v.length; i++) {
            StringTokenizer st = new StringTokenizer(v[i], ".");
            while (st.hasMoreTokens())
                p[i].add(st.nextToken());
        }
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
     * Returns an easy-to-read representation of this Connection object
     * @param indent the indentation expression
     * @return the String representing this Connection 
     */
    @Override
    public String toString(String indent) {
        StringBuilder sb = new StringBuilder();
        sb.append("connect(");
        ArrayList[] p = { point1, point2 };
        for (int i = 0; i < p.length; i++) {
            if (i == 1)
                sb.append(", ");
            for (int k = 0; k < p[i].size(); k++) {
                if (k > 0)
                    sb.append('.');
                sb.append(p[i].get(k));
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Returns a Modelica-format representation of this connection
     * @param prefix indicates the current component hierarchy
     * @param indent the indentation expression
     * @return the String representing this Connection 
     */
    @Override
    public String toModelica(String prefix, String indent) {
        // The indent passed to toString has no effect, so it is prepended here.
        return indent + toString(indent) + ";";
    }

    public void instantiate(InstContext ctx, SimEqSyst syst, ComponentModel model) throws FlException {
        InstContext[] ctxs = new InstContext[2];
        SimClass[] scs = new SimClass[2];
        ArrayList[] p = { point1, point2 };

        // Both endpoints are walked independently, starting from the class being instantiated.
        for (int i = 0; i < 2; i++) {
            scs[i] = ctx.getInstClass();
            ctxs[i] = ctx;
            
            // Go through different naming levels
            // First check for locally defined variables, then follow the link
            for (int k = 0; k < p[i].size(); k++) {
                String name = (String) p[i].get(k);
                
                // Check current model variables (only for the first name segment)
                ComponentVar var = null;
                // Only the first segment may name a variable of this model; later segments are
                // looked up in the class reached so far.
                if (k == 0)
                    var = model.getVar(name);
                // Alternatively check sub-component variable list
                if (var == null)
                    var = scs[i].getVar(ctxs[i], name);
                
                // throwError is expected not to return; otherwise var would be null on the next
                // line.
                if (var == null)
                    ctxs[i].throwError("Variable not found.", new String[] { "Variable" }, new String[] { name });
                
                // Each step moves into the variable's type class and nests a context named after
                // it, so the final context gives the full hierarchy.
                scs[i] = ctxs[i].getClass(var.getTypeName());
                ctxs[i] = new InstContext(scs[i], ctxs[i], name);
            }
        }
        // Classes are compared by reference, so both ends must resolve to the same SimClass
        // object.
        if (scs[0] != scs[1])
            ctx.throwError("Connected points belong to different classes.",
                    new String[] { "Point 1", "Point 2", "Class 1", "Class 2" },
                    new String[] { ctxs[0].getHierarchy(), ctxs[1].getHierarchy(), scs[0].getName(), scs[1].getName() });
        if (!scs[0].isConnector())
            ctx.throwError("Non-connector class used in connection.", new String[] { "Class" }, new String[] { scs[0].getName() });
        // The final nested contexts of both ends go to the connector class, which builds the
        // connection equations.
        scs[0].instantiateConnection(ctxs, syst);
    }
}

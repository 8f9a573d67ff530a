/*
 * Groups flow-connected variables with a union-find kept in parents, where each root maps to
 * itself. rebuild turns the groups into classes, one list per root in the first-seen order of the
 * LinkedHashMap, and each class yields one equation: the sum of its members equal to zero. A true
 * dirty flag means classes match parents, and addConnection resets it. eqExprToString reads
 * classes without rebuilding, so getEquationCount must be called after the last connection and
 * before it.
 */
package com.zentaria.model.simulation;

import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SimFlowState {
    private LinkedHashMap<SimVar,SimVar> parents = new LinkedHashMap<>();
    private boolean dirty = false;
    private ArrayList<SimVar>[] classes;


    /**
     * Follows parent links up to the root, the entry that maps to itself. With pathcompress, each
     * visited variable is relinked directly to that root.
     */
    private SimVar findRoot(SimVar var, boolean pathcompress) {
        SimVar p = parents.get(var);
        
        if(p != var) {
            p = findRoot(p, pathcompress);
            if(pathcompress) {
                parents.put(var, p);
            }
        }    
        
        return p;
    }
    
    
    /**
     * Registers unseen variables as their own roots and joins each consecutive pair, so the whole
     * array ends in one group. Example: [a,b] links root a to b, and a later [c,b] links c to b,
     * leaving one class {a,b,c}.
     */
    public void addConnection(SimVar[] connections) {
        for(int i = 0; i<connections.length; ++i) {
            if(!parents.containsKey(connections[i])) {
                parents.put(connections[i], connections[i]);
            }

            if(i > 0) {            
                SimVar var1 = findRoot(connections[i-1], true);
                SimVar var2 = findRoot(connections[i], true);
                if(var1 != var2) {
                    parents.put(var1, var2);
                }
            }
        }

        dirty = false;
    }
    
    public int getEquationCount() {
        rebuild();
        return classes.length;        
    }
    
    /**
     * Roots are numbered in first-seen order. Each variable then goes into the list of its root,
     * and a later call returns at once until a new connection clears the flag.
     */
    private void rebuild() {
        if(dirty) {
            return;
        }
        
        HashMap<SimVar,Integer> mapping = new HashMap<>();        
        for(SimVar var : parents.keySet()) {
            SimVar root = findRoot(var, false);
            if(!mapping.containsKey(root)) {
                mapping.put(root, mapping.size());
            }
        }
        
        classes = new ArrayList[mapping.size()];
        for(int i = 0; i<classes.length; ++i) {
            classes[i] = new ArrayList<>();
        }
        
        for(SimVar var : parents.keySet()) {
            int idx = mapping.get(findRoot(var, false));
            classes[idx].add(var);
        }
        
        dirty = true;        
    }
    
    
    public void eqToString(int idx, boolean canonicalName,
            StringBuilder s) {
        eqExprToString(idx, canonicalName, s);        
        s.append(" = 0");
    }
    
    public void eqExprToString(int idx, boolean canonicalName,
            StringBuilder s) {
        if(idx < 0 || idx >= classes.length) {
            throw new FlException("Internal simulation error.");
        }
        
        // Members are joined with '+', e.g. "a+b+c", using canonical or user names as requested.
        for(int i = 0; i<classes[idx].size(); ++i) {
            if(i>0) s.append('+');
            SimVar var = classes[idx].get(i);
            if(canonicalName) {
                s.append(var.getCanonicalName());
            } else {
                s.append(var.getName());
            }
        }       
    }
    
}

/*
 * Mesh feature that acts as a problem (status) entry. depth and indexed lookup delegate to
 * method(), and its child list lives under the "feature" child node as a MeshProblemFeatureList.
 * createOperation builds a mesh operation with this feature's id. getEntityReferenceString
 * rewrites the reference so that the part after the last "/problem/" uses "/problem/" in place of
 * "/feature/".
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.MeshProblemFeature;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class MeshProblemFeatureDb extends MeshFeatureDb implements MeshProblemFeature {

    public MeshProblemFeatureDb(Node node) {
        super(node);
    }

    @Override
    public int depth() { return method().problemDepth(); }
    
    @Override
    public MeshProblemFeature get(int index) { return method().getProblem(index); }
    
    @Override
    public MeshProblemFeatureListDb problem() { return (MeshProblemFeatureListDb)(Object) getFeature(); }
    
    @Override
    public MeshProblemFeature problem(String tag) { return (MeshProblemFeature)findFeature(tag, "mesh_problem");  }

    @Override
    protected PropFeatureListDb getFeatureListDb() { return (PropFeatureListDb)getOrCreateChild("feature", "MeshProblemFeatureList"); }
    
    @Override
    public IMeshOperation createOperation() {
        IOperation op = OperationManager.create(OperationType.MESH, getOperationID());
        // The operation is attached to this feature before being initialized with the sequence and
        // this feature.
        setOperation(op);
        ((IMeshOperation)op).initialize(getSequence(), this);
        return (IMeshOperation)op;
    }
    
    @Override
    public boolean isStatusFeature() {
    	return true;
    }

    @Override    
    public MeshProblemFeatureListDb feature() { return (MeshProblemFeatureListDb)(Object) getFeature(); }
    
    @Override
    public String getEntityReferenceString() {
        String ref = super.getEntityReferenceString();
        
        // Example: "a/problem/p1/feature/f2" splits at index 1 into "a" and
        // "/problem/p1/feature/f2", giving "a/problem/p1/problem/f2". A reference without
        // "/problem/", or one starting with it (index 0), is returned unchanged.
        int i = ref.lastIndexOf("/problem/");
        if (i > 0) {
            String ref2 = ref.substring(0,i);
            String ref3 = ref.substring(i).replace("/feature/", "/problem/");
            ref = ref2 + ref3;
        }
        
        return ref;
    }
    
}

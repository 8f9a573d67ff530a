/*
 * Builds a constraint that holds each point of every selected edge in line with that edge's two
 * end vertices. addToModel first scans the truss-mode features for the nonlinearity option. It
 * then uses either a cross product of deformed positions (buildEdgeDifference) or a cross product
 * of linearly interpolated displacements (buildEdgeForces). buildEdgeConstraint masks that
 * expression to zero near the edge ends, and addToModel stores the masked result as a variable and
 * adds it as a constraint on the displacement. buildEndTerm supplies each end-vertex value through
 * a coupling on that single vertex.
 */
package com.zentaria.sme.modes.truss;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.Appl2Model.VarAssign;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.DependentVariable;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.TrussDB;
import com.zentaria.util.license.LicenseType;
import com.zentaria.applapi.util.VariableUtil;
import com.zentaria.model.internal.ModelFactory;

/**
 * Keeps truss edges straight by constraining the displaced points to the line
 * through the displaced edge end points.
 */
public class TrussEndConstraint extends ApplFeature implements FeatureMaker {

    public TrussEndConstraint(ApplMode env) {
        super(SolidDB.Res.dp.name(), SolidDB.Res.dp.descr(), SolidDB.Res.dp.shortName(), env);
    }

    @Override
    public FeatureMaker[] makeFeatures(PhysicsFeature ft, ApplMode env) {
        // Returning itself makes addToModel the entry point. No variable makers or registered
        // resources are needed, because every variable is defined directly during addToModel.
        return new FeatureMaker[] { this };
    }

    @Override
    public VariableMaker[] makeVariableMakers(PhysicsFeature ft, ApplMode env) {
        return new VariableMaker[] {};     
    }
    
    public int[] getSupportedDims(ApplMode env, int edim) {
        return new int[]{1};
    }
    
    @Override
    public IApplFeature.Type getType() {
        return IApplFeature.Type.EXCLUSIVE;
    }
    
    @Override
    public String[] getOverwrittenBy(IApplMode mode, int sdim) {
        return com.zentaria.util.methods.ArrayUtil.append("_STRAIGHT_EDGE_CONSTRAINT", 
            super.getOverwrittenBy(mode, sdim));
    }

    @Override
    protected ResourceRegistrar[] getRegistrars() {
        return new ResourceRegistrar[] {  };    
    }
      
    @Override
    public LicenseType[] licenseRequirements() {
    	return new LicenseType[]{LicenseType.STRUCTURAL_MECHANICS};
    }
    
    public void addToModel(Appl2Model model, ApplMode env, PhysicsFeature phys) {
        // This early return also guarantees that the per-edge loops in the helpers run at least
        // once, so their end-point expressions are never left null.
        if(phys.selection().entities(1).length == 0) {
            return;
        }
        // The early return above happens before this is set, so only the path that sets the space
        // dimension has to reset it to null.
        model.setSDim(env.getSDim(model.getFrame()));
        
        boolean hasDisplacements = false;
        // Checks whether any active truss-mode feature on edges has its geometric nonlinearity
        // option active and set, as the strain variables check it; the first match ends the search.
        for(Object obj : env.getModelApplMode().feature()) {
            PhysicsFeature pf = (PhysicsFeature)obj;
            if(!pf.isActive() || !pf.getApplfeatureID().equals(SolidDB.Res.au.name()) || 
                    pf.selection().entities(1).length == 0) {
                continue;
            }
            // A feature counts only when the SolidDB.Res.ag parameter is active and its integer
            // value is exactly 1. Because of the |=, the flag can only go from false to true.
            hasDisplacements |= pf.isActive(SolidDB.Res.ag.name()) && pf.getParamValue(SolidDB.Res.ag.name()).getInt() == 1;
            if(hasDisplacements) {
                break;
            }
        }
        Expression deformation = null;
        // With geometric nonlinearity the deformed points are kept on the deformed chord;
        // otherwise the displacement is kept on the linear interpolation of the end displacements.
        if(hasDisplacements) {
            deformation = buildEdgeDifference(model, env, phys);
        } else {
            deformation = buildEdgeForces(model, env, phys);
        }
        Expression endConstraints = buildEdgeConstraint(model, env, phys, deformation); 
        
        Expression lagrangeOp = null;
        if(env.getNSDims() == 2) {
            // In 2D only the out-of-plane component of the cross product is constrained
            Expression weightedOp = new Expression(endConstraints.component(2).getExpression());
            lagrangeOp = model.defineVariable(SolidDB.Var.hU, weightedOp,
            phys.selection(), new VarAssign[]{VarAssign.LOCAL, VarAssign.REPLACE});
        } else {
            // In 3D the whole cross-product vector is stored in SolidDB.Var.hV, so every component
            // goes into the constraint.
            lagrangeOp = model.defineVariable(SolidDB.Var.hV, endConstraints,
                phys.selection(), new VarAssign[]{VarAssign.LOCAL, VarAssign.REPLACE});
        }
        DependentVariable theVar = model.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);
        model.addConstraint(lagrangeOp, phys.selection(), VariableInfo.constraint(theVar.getName(), phys));
        model.setSDim((SpaceDim) null);
    }
    
    private Expression buildEdgeConstraint(Appl2Model model, ApplMode env, PhysicsFeature phys, Expression deformation) {
        // root.s1 is compared below against each edge's parameter range, as given by
        // edgeParamRange.
        Expression s1 = new Expression("root.s1");
        Expression constrBndStart = null;
        Expression constrBndEnd = null;
        GeomSequence geom = env.getModelApplMode().getGeom();
        int[] segEntities = phys.selection().entities(1);
        // Each iteration defines TrussDB.Var.b and TrussDB.Var.c on a selection holding only that
        // edge, with its own r[0] and r[1]. The expressions kept after the loop are the ones
        // returned for the last edge.
        for (int ge : segEntities) {
            double[] r = geom.edgeParamRange(ge);
            Expression bnd0 = new Expression(String.valueOf(r[0]));
            constrBndStart = model.defineVariable(TrussDB.Var.b, 
            bnd0, ModelFactory.eINSTANCE.createSelection().geom(geom.tag(), 1).set(new int[] {ge}),
                    new VarAssign[]{VarAssign.LOCAL, VarAssign.REPLACE});
            Expression bnd1 = new Expression(String.valueOf(r[1]));
            constrBndEnd = model.defineVariable(TrussDB.Var.c, 
            bnd1, ModelFactory.eINSTANCE.createSelection().geom(geom.tag(), 1).set(new int[] {ge}),
                    new VarAssign[]{VarAssign.LOCAL, VarAssign.REPLACE});
        }
        Expression absWeakOp0 = ExpressionUtil.function("root.abs", new Expression[]{s1.minus(constrBndStart)});
        Expression absWeakOp1 = ExpressionUtil.function("root.abs", new Expression[]{constrBndEnd.minus(s1)});

        Expression weakOp = null;
        if(env.getNSDims() == 2) {
            weakOp = new Expression("1e-6");
        } else {
            Expression areaEst = new Expression("root.dvol");
            weakOp = areaEst.times(new Expression("1e-3"));
        }
        // Worked example in 2D with range [0, 1]: at s1 = 0 the first distance is 0, which is not
        // above 1e-6, so the mask is 0. At s1 = 0.5 both distances are 0.5 and the mask is 1.
        // Within the tolerance of either end the mask is 0.
        Expression endConstraints = absWeakOp0.compare(">", weakOp).compare("&&", absWeakOp1.compare(">", weakOp));
        // Leave the edge end points themselves unconstrained
        endConstraints = deformation.times(model.defineVariable(TrussDB.Var.a, endConstraints,
                phys.selection(), new VarAssign[]{VarAssign.LOCAL, VarAssign.REPLACE}));
        return endConstraints;
    }

    /**
     * Forms the deformed position X + u, with the out-of-plane coordinate zeroed in 2D. It
     * evaluates that position at both end vertices of each edge, stored as SolidDB.Var.hm and
     * SolidDB.Var.hn, so two couplings are created per edge.
     */
    private Expression buildEdgeDifference(Appl2Model model, ApplMode env, PhysicsFeature phys) {
        int sdim = env.getNSDims();
        Expression coords = ExpressionUtil.coordinates(env.getSDim(model.getFrame()), true);
        if(sdim == 2) {
            VariableUtil.zeroOutOutOfPlane(coords);
        }
        Expression weight = coords.plus(model.getDependentVariable(PhysicalQuantityID.DISPLACEMENT));
        Model m = model.getModel();
        Selection bcsel = phys.selection();
        GeomSequence geom = m.geom(bcsel.geom());
        int[] segEntities = bcsel.entities(1);
        Expression endConstrainsBasePt0 = null;
        Expression endConstrainsBasePt1 = null;
        for (int ge : segEntities) {
            // Entries 0 and 1 of the vertices adjacent to edge ge are used as its start and end.
            // Fewer than two entries would make the indexing throw.
            int[] adjInt = geom.getAdj(1, 0, ge);
            endConstrainsBasePt0 = buildEndTerm(weight, adjInt[0], ge, model, env, bcsel.geom(), SolidDB.Var.hm);
            endConstrainsBasePt1 = buildEndTerm(weight, adjInt[1], ge, model, env, bcsel.geom(), SolidDB.Var.hn);
       }
        Expression deformationVec = endConstrainsBasePt1.minus(endConstrainsBasePt0);
        // (x - x0) × (x1 - x0) is zero when x - x0 is parallel to the deformed chord. For example,
        // x0 = (0,0,0), x1 = (2,0,0) and x = (1,0.1,0) give (0,0,-0.2), so the offset of 0.1 off
        // the line remains in the result.
        return weight.minus(endConstrainsBasePt0).cross(deformationVec);
    }
    
    /**
     * Keeps the undeformed coordinates and the displacement separate. End coordinates go to hm and
     * hn and end displacements to gM and gN, each through its own coupling, so each edge creates
     * four couplings.
     */
    private Expression buildEdgeForces(Appl2Model model, ApplMode env, PhysicsFeature phys) {
        int sdim = env.getNSDims();
        Expression coords0 = ExpressionUtil.coordinates(env.getSDim(model.getFrame()), true);
        if(sdim == 2) {
            VariableUtil.zeroOutOutOfPlane(coords0);
        }
        DependentVariable displ = model.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);
        Model m = model.getModel();
        Selection bcsel = phys.selection();
        GeomSequence geom = m.geom(bcsel.geom());
        int[] segEntities = bcsel.entities(1);
        Expression constrBasePt0 = null;
        Expression constrBasePt1 = null;
        Expression constrForce0 = null;
        Expression constrForce1 = null; 
        for (int ge : segEntities) {
            int[] adjInt = geom.getAdj(1, 0, ge);
            constrBasePt0 = buildEndTerm(coords0, adjInt[0], ge, model, env, bcsel.geom(), SolidDB.Var.hm);
            constrBasePt1 = buildEndTerm(coords0, adjInt[1], ge, model, env, bcsel.geom(), SolidDB.Var.hn);
            constrForce0 = buildEndTerm(displ, adjInt[0], ge, model, env, bcsel.geom(), SolidDB.Var.gM);
            constrForce1 = buildEndTerm(displ, adjInt[1], ge, model, env, bcsel.geom(), SolidDB.Var.gN);
        }
        // Project onto the edge direction and interpolate the end point displacements linearly
        Expression basePtDiff = constrBasePt1.minus(constrBasePt0);
        Expression normOp = basePtDiff.divide(basePtDiff.norm());
        Expression forceBasePt0 = constrBasePt0.dot(normOp);
        Expression forceBasePt1 = constrBasePt1.dot(normOp);
        coords0 = coords0.dot(normOp);
        // With n the unit edge direction, t = (x·n - x0·n)/(x1·n - x0·n) is the fraction of the
        // way along the edge. For x0·n = 0, x1·n = 2 and x·n = 0.5, forceLenNorm0 is 0.25 and
        // forceLenNorm1 is 0.75.
        Expression forceLenNorm = forceBasePt1.minus(forceBasePt0);
        Expression forceLenNorm0 = coords0.minus(forceBasePt0).divide(forceLenNorm);
        Expression forceLenNorm1 = forceBasePt1.minus(coords0).divide(forceLenNorm);
        
        Expression varOp0 = constrBasePt1.minus(constrBasePt0);

        Expression endConstrainsForce0 = constrForce0.times(forceLenNorm1);
        Expression endConstrainsForce1 = constrForce1.times(forceLenNorm0);
        // The interpolated displacement is u0 times (1 - t) plus u1 times t, which is 0.75 u0 +
        // 0.25 u1 in the example above. It equals u0 at the start vertex and u1 at the end.
        Expression weight = endConstrainsForce0.plus(endConstrainsForce1);
        // Crossing the mismatch with the undeformed edge vector gives zero for any mismatch along
        // the edge, so only the transverse part remains.
        return weight.minus(displ).cross(varOp0);
    }
    
    /**
     * Creates a new coupling named from "truss_constr" whose source is only vertex targetSelNum,
     * and applies it to the given expression. The result is defined as variable term on edge
     * forcePropEn alone, which makes the vertex value available along that edge.
     */
    private Expression buildEndTerm(Expression coords, int targetSelNum, int forcePropEn, Appl2Model model, ApplMode env, 
            String geom, SolidDB.Var term) {
        String cplName = model.createCoupling("truss_constr", env.getSelectedFrameType(), 1, true);
        model.getModel().cpl(cplName).selection().geom(geom, 0).set(new int[] {targetSelNum});
        Expression constrFval = ExpressionUtil.function(model.getPrefix()+cplName, new Expression[] {coords});
        return model.defineVariable(term, constrFval, ModelFactory.eINSTANCE.createSelection().geom(geom, 1).set(new int[] {forcePropEn}),
                new VarAssign[]{VarAssign.LOCAL, VarAssign.REPLACE});
    }
    
    @Override
    public void postProcess(Appl2Model model, ApplMode env, PhysicsFeature ft) {
    }

}

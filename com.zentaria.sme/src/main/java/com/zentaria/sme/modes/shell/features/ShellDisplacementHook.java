/*
 * Hook that defines variables for prescribed displacement and rotation from the feature's
 * parameter values when added to the model. The displacement parameter and its paired name are
 * reshaped to their declared dimensions and defined as SolidDB gW and gX. The
 * dimensionless-displacement parameter and its pair are crossed with ShellDB a. In the rotation
 * formulation each result is turned into an angle times a unit direction before being defined as
 * gq and gr. getHooks puts the parent's first hook ahead of this instance.
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.QuantityNames;
import com.zentaria.applapi.builders.PrescribedValueBuilder;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidModeUtil;

import java.util.Vector;
import com.zentaria.applapi.util.VariableUtil;

public class ShellDisplacementHook extends PrescribedValueBuilder implements FeatureMaker {

	
    public ShellDisplacementHook(final ResourceDataBase res, final ApplMode model) {

    	super(res, model);
    }

    public ShellDisplacementHook(final ApplMode model) {

    	super(model);
    }
    
    @Override
    public FeatureMaker[] getHooks(final PhysicsFeature fea, final ApplMode model) {
        final Vector<FeatureMaker> hooks = new Vector<FeatureMaker>();
        // Only element 0 of the parent's hooks is kept; an empty parent array would throw
        // ArrayIndexOutOfBoundsException.
        hooks.add(super.getHooks(fea, model)[0]);
        hooks.add(this);
        return hooks.toArray(new FeatureMaker[0]);
    }

    public void addToModel(Appl2Model model, ApplMode arg1,
            PhysicsFeature feature) {
        if (shouldApply()) {
        	 final String displName = QuantityNames.nameOf(arg1, PhysicalQuantityID.DISPLACEMENT, new String[0]);
             final String[] names = new String[] { displName, this.pairedName(arg1, displName) };
             final SolidDB.Var[] displDest = new SolidDB.Var[]{SolidDB.Var.gW, SolidDB.Var.gX};
             for (int i = 0; i < displDest.length; ++i) {
                 // The spec's dimensions reshape the parameter into a matrix of the matching shape
                 // before the expression is built.
                 final int[] nord = feature.getApplfeature().getSpec(names[i]).getDims(1);
                 final Expression expr0 = new Expression(model.getSDim(), null, feature.getParamValue(names[i]).getMatrix(nord));
                 // In reduced-dimension modes, displacement keeps only its in-plane components.
                 if (SolidModeUtil.hasReducedDims(feature.getApplmode())) {
                 	VariableUtil.zeroOutOutOfPlane(expr0);
                 }
                 // Each variable is defined only on the feature's selection, with VarAssign.f.
                 model.defineVariable(displDest[i], expr0, feature.selection(), new Appl2Model.VarAssign[] {Appl2Model.VarAssign.f});
             }
             
             final Expression u3d = model.getVar(ShellDB.Var.a);
             final String dimLessName = QuantityNames.nameOf(arg1, PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT, new String[0]);
             final String[] names2 = new String[] { dimLessName, this.pairedName(arg1, dimLessName) };
             final SolidDB.Var[] rotDest = new SolidDB.Var[]{SolidDB.Var.gq, SolidDB.Var.gr};
             for (int i = 0; i < rotDest.length; ++i) {
                 final int[] nord = feature.getApplfeature().getSpec(names2[i]).getDims(1);
                 final Expression theta = new Expression(
                		 model.getSDim(), null, 
            			 feature.getParamValue(names2[i]).getMatrix(nord));
                 // The prescribed value is crossed with ShellDB a, and the result is used as is
                 // unless the rotation formulation applies.
                 final Expression expr2 = u3d.cross(theta);
                 
                 Expression finalExpr = expr2;
                 // Rotation formulation: the direction is the cross product divided by its norm,
                 // and the angle is acos of the cosine between a and theta. Clamping with min(1,
                 // ·) then max(-1, ·) keeps acos defined. For example, a rounded cosine of
                 // 1.0000001 becomes 1 and gives angle 0 instead of NaN.
                 if (SolidModeUtil.isRotationFormulation(feature.getApplmode())) {
                	 
                	 final Expression len = expr2.divide(expr2.norm());
                     final Expression cos_theta0 = u3d.dot(theta).divide(u3d.norm().times(theta.norm()));
                     
                     final Expression arg11 = ExpressionUtil.function("min", 
                    		 new Expression [] {
                    		 		new Expression("1"), 
                    		 		cos_theta0.times("1")});
                     final Expression arg12 = ExpressionUtil.function("max", 
                    		 new Expression [] {
                    		 		new Expression("-1"), arg11});
                     final Expression angle = ExpressionUtil.function("acos", 
                    		 new Expression [] {
                    		 		arg12});
                     
                     finalExpr = angle.times(len);
                            
                     
                 }
                 // In reduced-dimension modes the rotation keeps only its out-of-plane part, the
                 // opposite of the displacement zeroing above.
                 if (SolidModeUtil.hasReducedDims(feature.getApplmode())) {
                 	VariableUtil.zeroInPlane(finalExpr);
                 }
                 model.defineVariable(rotDest[i], finalExpr, feature.selection(), new Appl2Model.VarAssign[] {Appl2Model.VarAssign.f});
             }             
        }
    }

    public boolean shouldApply() {
        return true;
    }

    public boolean acceptsQuantity(final IPhysicalQuantity quantity) {
        // Every quantity is accepted.
        return true;
    }

}

/*
 * Builds the displayed material-relation equations for a piezoelectric feature and picks one of
 * two forms from a flag on the enclosing feature. The constructor first looks two container levels
 * up; if that object is a PhysicsFeature, it supplies both the form flag and the susceptibility
 * check in place of pf. In stress-charge form one equation is added. Otherwise two equations, each
 * of two lines, derive the stress-charge quantities from the strain-charge ones through the
 * inverse of D. When the helper reports a susceptibility, an equation for it is added last.
 */
package com.zentaria.mems.piezo;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.util.PiezoDB;
import com.zentaria.physics.util.PiezoFeatureUtil;

public class PiezoelectricNotation extends EquationSet {
	
	public PiezoelectricNotation(StudyFeature sf, PhysicsFeature pf, ApplMode applMode) 
	{ 	
		String epsilon = "\\epsilon_{0}";
		String b = PiezoDB.Var.susceptibility.symbol();
		String k = PiezoDB.Var.permittivityStressCharge.symbol();
		String e = PiezoDB.Var.couplingStrainCharge.symbol();
		String A = PiezoDB.Var.elasticityMatrix.symbol();
		String D = PiezoDB.Var.complianceMatrix.symbol();
		
		PhysicsFeature parent = pf;				
		// Only a PhysicsFeature two levels up replaces pf; any other grandparent leaves pf itself
		// as the source of settings.
		if (pf.getContainer().getContainer() instanceof PhysicsFeature) {							
			parent = (PhysicsFeature) pf.getContainer().getContainer();			
		}
		
		boolean compactNotation = parent.isActive(PiezoDB.Res.stressChargeForm.name());
		if (compactNotation) {
			Equation s1 = new Equation(k).append(" = ").append(epsilon).append(PiezoDB.Var.relPermittivityStressCharge.symbol()); 
			addEquation(s1);
		} else {

			// s1 is the inverse-of-D term, and s1a, dot and cross all append it, so changing it
			// changes every derived relation.
			Equation s1 = new Equation(D).append("^{-1}");
			Equation s1a = new Equation(A).append(" = ").appendEquation(s1);
			
			Equation dot = new Equation(e).appendEquation(s1);
			Equation s2 = new Equation(PiezoDB.Var.couplingStressCharge.symbol()).append(" = ").appendEquation(dot);
			
			Equation cross = new Equation(PiezoDB.Var.permittivityStrainCharge.symbol()).append(" - ").append(e).appendEquation(s1).append(e + "^{\\mathrm{T}}");
			Equation s3 = new Equation(k).append(" = ").appendEquation(cross);
			
			Equation s4 = new Equation(PiezoDB.Var.permittivityStrainCharge.symbol()).append(" = ").append(epsilon).append(PiezoDB.Var.relPermittivityStrainCharge.symbol());
			
			// Each addEquation call adds one entry that holds two lines joined by newLine.
			addEquation(s1a.newLine().appendEquation(s2)); 
			addEquation(s3.newLine().appendEquation(s4));						
		}
						
		// This runs after either branch, so b is always written in terms of k, whichever form was
		// chosen.
		if (PiezoFeatureUtil.hasSusceptibility(parent, sf)) { 
			Equation s4 = new Equation(b).append(" = ").append(k).append(" - ").append(epsilon).append("\\mathbf{I}");
			addEquation(s4);
		}
		
	}
	
}

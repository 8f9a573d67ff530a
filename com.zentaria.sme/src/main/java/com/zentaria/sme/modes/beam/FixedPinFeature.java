/*
 * Holds both displacement and rotation at a boundary. It builds one displacement sub-feature and
 * one rotation sub-feature. It reports both quantity names as overwriting it, and as overwritten
 * by it when its type is exclusive. Its equations come from BoundaryEquations for displacement,
 * with the variable gl added.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.boundary.BoundaryEquations;
import com.zentaria.applapi.SubFeature;
import com.zentaria.solid.util.RotationReference;
import com.zentaria.solid.util.SolidDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.zentaria.applapi.util.VariableReference;

public class FixedPinFeature extends BeamDisplacementFeature
{
	
	public FixedPinFeature(ApplMode server)
	{
		super(SolidDB.Res.a, server);
	}

	@Override
	protected SubFeature[] createQuantities()
	{
		// Displacement comes first and rotation second. The first uses a VariableReference to
		// SolidDB.Var.a, the second a RotationReference built with (true, false).
		List<SubFeature> features = new ArrayList<SubFeature>();
		ShellDisplacementFeature displacementFeature = new ShellDisplacementFeature(
				SolidDB.Res.a.descr(), SolidDB.Var.a,
				SolidDB.Res.al, SolidDB.Var.gO,
				SolidDB.Var.gW, SolidDB.Var.gX,2, PhysicalQuantityID.DISPLACEMENT, 
				new VariableReference(SolidDB.Var.a));
		features.add(displacementFeature);
		ShellDisplacementFeature midlePlaneRotationFeature = new ShellDisplacementFeature(
				SolidDB.Res.e.descr(), SolidDB.Var.j,
				SolidDB.Res.an, SolidDB.Var.gj,
				SolidDB.Var.gq, SolidDB.Var.gr,2, PhysicalQuantityID.PLANEANGLE, 				
				 new RotationReference(true, false));
		features.add(midlePlaneRotationFeature);
		return features.toArray(new SubFeature[0]);
	}

	@Override
	public final String[] getOverwrittenBy(IApplMode mode, int geomDim) 
	{		
		// Locale.ENGLISH keeps the lowercase names from depending on the default locale, whose
		// case rules can turn 'I' into a different letter.
		return new String[]{PhysicalQuantityID.DISPLACEMENT.name().toLowerCase(Locale.ENGLISH),
							PhysicalQuantityID.PLANEANGLE.name().toLowerCase(Locale.ENGLISH)};
	}

	@Override
	public String[] getOverwrites(IApplMode mode, int geomDim)
	{
		// Only an exclusive feature overwrites the same two names it is overwritten by; otherwise
		// it overwrites nothing.
		if(this.getType().equals(IApplFeature.Type.EXCLUSIVE)){
			return getOverwrittenBy(mode, geomDim);
		}else{		
			return new String[0];
		}
	}
	
	@Override
	public EquationSet buildEquations(StudyFeature frame,
			PhysicsFeature physics, ApplMode server)
	{
		EquationSet eqsys = BoundaryEquations.forQuantity(frame,
				physics, server, PhysicalQuantityID.DISPLACEMENT);
		// The rotation constraint is added as a variable equation after the displacement set.
		eqsys.add(BoundaryEquations.forVariable(frame, physics, server, SolidDB.Var.gl));
		return eqsys;
	}
	
}

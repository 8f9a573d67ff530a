/*
 * Specialises the prescribed-value base class for shell quantities. For a plane-angle quantity in
 * 2D, only the out-of-plane component is shown, and the value edit field uses VectorComps.c. The
 * prescribed-flag spec always gets a ShellDescriptionProvider. Weak and pointwise constraints use
 * the base constraint expression. Other constraints combine the quantity with Var.hN. For
 * non-displacement quantities outside 3D, hasActiveComponents zeroes the components whose flag is
 * 0 before checking whether any remain.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IApplSymbolProvider;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.sme.modes.shell.ShellDescriptionProvider;
import com.zentaria.solid.features.prescribed.PrescribedFeatureBase;
import com.zentaria.solid.util.SolidDB.Res;
import com.zentaria.solid.util.SolidDB.Var;

public class ShellDisplacementFeature extends PrescribedFeatureBase
{

    public ShellDisplacementFeature( String name, Var dep, Res F, Var linVar, Var ew,
                                     Var lrSym, int nBoundTypes, IPhysicalQuantity physQuant, IApplSymbolProvider boundCondExtSymb )
    {
        // Every argument is passed unchanged to PrescribedFeatureBase.
        super( name, dep, F, linVar, ew, lrSym, nBoundTypes, physQuant, boundCondExtSymb );
    }

    public void declareVariables( FeatureSetup meta, ApplMode env )
    {
        super.declareVariables( meta, env );
        if( ( quantity.hasSameID(PhysicalQuantityID.PLANEANGLE )) && env.getNSDims() == 2 )
            meta.getSpec(valueVar.name()).setShowOnlyOutOfPlane( true );
        // This is applied for every quantity and dimension, unlike the 2D plane-angle setting
        // above.
        meta.getSpec(prescribedVar.name()).setDescriptionProvider( new ShellDescriptionProvider( env, prescribedVar.descr() ));
    }

    public void configureDisplay( FeatureSetup meta, ApplMode env )
    {
        super.configureDisplay( meta, env);
        if(( quantity.hasSameID( PhysicalQuantityID.PLANEANGLE ))  && env.getNSDims() == 2)
            meta.getEditField( valueName+"_array" ).setVectorComps( PropAnnotationInfo.EditFieldInfo.VectorComps.c);
    }

    protected Expression getConstraintExpression( Appl2Model m, ApplMode env, PhysicsFeature physicsFeature ) {
        // Weak and pointwise constraints keep the base-class expression.
        if( com.zentaria.applapi.util.ConstraintUtil.isWeakConstraint( m, physicsFeature) || com.zentaria.applapi.util.ConstraintUtil.isPointwiseConstraint( m, physicsFeature))
            return super.getConstraintExpression( m, env, physicsFeature);

        // The quantity expression is sized to the mode's space dimension for the current frame,
        // then combined with hN through ConstraintUtil.combine. The result is resized to the same
        // dimension on the next line.
        Expression stress = com.zentaria.applapi.util.ConstraintUtil.combine( ((Expression) m.quantity( quantity, new String[0])).copy().withDims(  env.getSDim( m.getFrame())),  m.getVar( Var.hN));
        stress.withDims( env.getSDim( m.getFrame() ));
        return stress;
    }


    protected boolean hasActiveComponents( Expression stress, PhysicsFeature physicsFeature )
    {
        // Only non-displacement quantities in a geometry that is not 3D are handled here. All
        // other cases defer to the base class.
        if ( !quantity.hasSameID(PhysicalQuantityID.DISPLACEMENT )  && physicsFeature.getApplmode().getGeom().getSdim() != 3 )
        {
            // Components that are not prescribed are set to zero
            for ( int i = 0; i < 3; i++ )
            {
                // The loop reads three flags and writes three entries. For example, flags {1, 0,
                // 1} set entry 1 to "0". The method then returns true only if entry 0 or entry 2
                // is nonzero after simplify.
                if ( physicsFeature.getParamValue( prescribedVar.name() ).getInt( i ) == 0 )
                {
                    stress.entry(i).set("0");
                }
            }

            com.zentaria.applapi.util.TensorUtil.simplify( stress );
            for ( int i = 0; i < 3; i++ )
            {
                if ( !stress.component(i).isZero() )
                {
                    return true;
                }
            }

            // Reached only when all three components simplify to zero.
            return false;
        } else
        {
            return super.hasActiveComponents( stress, physicsFeature );
        }
    }
}

/*
 * Adds the inertia terms of a point mass to the model's weak form and builds the matching
 * equations for display. Only frequency-type and transient studies get a term. The shellEnabled
 * flag is fixed in the constructor and turns on several things: a rotational part (dr in 3D, dq in
 * 2D padded to three entries), an extra DefaultFeatureHandler, a PostCreateHook, and extra
 * declared parameters. When a DisplacementModeFeature sub-feature exists, its d variable is
 * combined with ApiVar.i in frequency-type studies. In transient studies it multiplies the first
 * time derivative. With no sub-feature the constant 0 takes the place of d.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.handlers.FeatureHandler;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.handlers.DefaultFeatureHandler;
import com.zentaria.applapi.util.CoordsysFrame;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidDB.Var;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.StringArrayUtil;

import java.util.Vector;
import com.zentaria.applapi.util.SpaceDim;

public class PointMassFeature extends ApplFeature implements FeatureMaker, FeatureHandler
{

    /**
     * Read by every branch that differs between the plain and the rotational point mass, so it
     * must not change after construction.
     */
    private boolean shellEnabled;

    public PointMassFeature( ApplMode env, boolean shellEnabled )
    {
        super( SolidDB.Res.cy.name(), SolidDB.Res.cy.descr(), SolidDB.Res.cy.shortName(), env );
        this.shellEnabled = shellEnabled;
    }

    public ApplFeature[] getSubFeatures( ApplMode env )
    {
        return new ApplFeature[] {
            new DisplacementModeFeature( env )
        };
    }

    public FeatureMaker[] makeFeatures( PhysicsFeature physicsFeature, ApplMode env )
    {
        return new FeatureMaker[] {this};
    }

    public FeatureMaker[] getListeners( PhysicsFeature physicsFeature, ApplMode env )
    {
        return new FeatureMaker[] {this};
    }

    public int[] getSupportedDims( ApplMode env, int nFrame )
    {
        // Zero-filled one-element array, so the only entry is 0.
        return new int[1];
    }

    public IApplFeature.Type getType()
    {
        return IApplFeature.Type.CONTRIBUTING;
    }

    protected FeatureHandler[] getHandlers( ApplMode env, PhysicsFeature physicsFeature )
    {
        // With shellEnabled, a DefaultFeatureHandler(0) runs in addition to this class.
        if ( shellEnabled )
            return new FeatureHandler[] {this, new DefaultFeatureHandler( 0)};
        else
            return new FeatureHandler[] {this};
    }

    @Override
    public LicenseType[] licenseRequirements()
    {
        return new LicenseType[]{LicenseType.STRUCTURAL_MECHANICS};
    }

    public void addToModel(Appl2Model m, ApplMode env, PhysicsFeature physicsFeature)
    {
        Expression var;

        // Nothing is added when the selection has no entities at dimension 0.
        if(physicsFeature.selection().entities(0).length==0)
            return;

        Expression vectorLoad = null;
        Expression mass = null;
        Expression momentOfInertia = null;
        Expression unitVec = null;
        Expression rotMass = null;
        // The eu parameter is the scalar factor on the translational term in both study branches
        // below.
        var = m.getParamExpression( Var.eu.name(), physicsFeature );

        // d starts as the constant 0, so every d term drops out when no sub-feature exists. With
        // one, it is the variable DisplacementModeFeature defined under "_" + this tag.
        Expression d = new Expression( "0" );
        if(physicsFeature.feature().size()>0)
            d = m.suffixedVariable( Var.d, "_" + physicsFeature.getTag(), physicsFeature.selection() );

        // rotMass stays null unless shellEnabled. Every later use sits inside a shellEnabled
        // check.
        if ( shellEnabled && env.getNSDims() == 3)
            rotMass = m.getParamExpression( Var.dr.name(), physicsFeature);
        else if(shellEnabled && env.getNSDims() == 2)
        {
            // In 2D only the out-of-plane component of the rotational inertia is set
            rotMass = m.getParamExpression( Var.dq.name(), physicsFeature);
            // The 2D value becomes the third of three entries, {0, 0, dq}, matching the
            // three-entry shape that dr has in 3D.
            Expression rotMass_temp = new Expression( new SpaceDim( 3 ), null, new String[] {"0", "0", rotMass.toString()});
            rotMass = rotMass_temp;
        }

        if ( shellEnabled) {
            // mass holds the displacement dependent variable in both cases. unitVec holds the
            // plane-angle variable only when shellEnabled.
            mass = m.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);
            unitVec = m.getDependentVariable(PhysicalQuantityID.PLANEANGLE);
        } else {
            mass = m.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);
        }

        // The test function of the displacement, used in both study branches.
        Expression unitVec_temp = mass.test();
        Expression eigenLoad = null;
        // Frequency-type analyses are checked first, so a study that matches both lists gets this
        // form.
        if( PlotUtil.hasAnalysis(m.getStudy(), m.getApplMode(), new AnalysisID[] {ComAnalysisID.Eigenfrequency, ComAnalysisID.Frequency, ComAnalysisID.Eigenvalue}) )
        {
            Expression omegaSq = m.getVar( VariableDB.ApiVar.i );
            // omegaSq2 = i^2 + i*d. For example, with no sub-feature d is 0, so the term becomes
            // -eu * i^2 * (u · test(u)).
            Expression omegaSq2 = omegaSq.pow( "2" ).plus(omegaSq.times(d));
            eigenLoad = mass.dot(unitVec_temp).times(var).times( omegaSq2 );
            eigenLoad = eigenLoad.negate();
            if ( shellEnabled )
            {
                // mass is reused here for the rotational term. Its displacement value is no longer
                // needed, because eigenLoad already holds it. The result is -(angle compared with
                // its test function) · rotMass * omegaSq2.
                mass = unitVec.compare( "*", unitVec.test() ).dot( rotMass ).times( omegaSq2).negate();
                eigenLoad = eigenLoad.plus( mass );
            }
        } else if( PlotUtil.hasAnalysis(m.getStudy(), m.getApplMode(),  new AnalysisID[]{ComAnalysisID.Transient} ))
        {
            // First time derivative of the displacement. The next line forms -((u_t * d + u_tt) ·
            // test(u)) * eu.
            Expression mass_temp = mass.timeDerivative( env.getSDim( m.getFrame()));
            eigenLoad = mass_temp.times( d ).plus( mass_temp.timeDerivative( env.getSDim( m.getFrame()))).dot( unitVec_temp ).times( var );
            eigenLoad = eigenLoad.negate();
            if ( shellEnabled) {
                // The same pattern applied to the plane-angle variable, weighted by rotMass
                // instead of eu.
                mass = unitVec.timeDerivative( env.getSDim( m.getFrame()));
                Expression llVec = mass.times( d ).plus( mass.timeDerivative( env.getSDim( m.getFrame()))).compare("*", unitVec.test()).dot( rotMass);
                eigenLoad = eigenLoad.plus( llVec.negate());
            }
        } else {
            // Other study types, such as stationary, add no contribution at all.
            return;
        }

        m.addWeakContribution( eigenLoad, physicsFeature.selection(), new boolean[] {true} );
    }

    public void defineVariables( Appl2Model m, ApplMode env, PhysicsFeature physicsFeature )
    {
    }

    public void defineProperties( FeatureSetup meta, ApplMode env )
    {
        // eu is always declared, because addToModel reads it whatever shellEnabled is.
        meta.addVariable( Var.eu );
        // Which inertia parameter is declared must match the one read in addToModel: dr in
        // 3D, dq in 2D.
        if ( shellEnabled && env.getNSDims() == 3 )
            meta.addVariable( Var.dr );
        else if( shellEnabled && env.getNSDims() == 2 )
            meta.addVariable( Var.dq );
    }

    public void configureSettings( FeatureSetup meta, ApplMode env )
    {
    }

    public void configureSolver( FeatureSetup meta, ApplMode env )
    {
    }

    public void configureDisplay( FeatureSetup meta, ApplMode env )
    {
    }

    public void configureOutputs( FeatureSetup meta, ApplMode env )
    {
    }

    public void onFeatureUpdate( Appl2Model m, ApplMode env, PhysicsFeature physicsFeature )
    {
    }

    @Override
    protected com.zentaria.applapi.hooks.FeatureHook[] createHooks(ApplMode env, PhysicsFeature physicsFeature) {

        Vector<com.zentaria.applapi.hooks.FeatureHook> v = new Vector();
        // The superclass hooks are kept first. The PostCreateHook is appended only with
        // shellEnabled.
        com.zentaria.util.methods.ArrayUtil.addAll(v, super.createHooks(env, physicsFeature));
        if(shellEnabled)
            v.add(new com.zentaria.applapi.hooks.PostCreateHook(physicsFeature));

        return v.toArray( new com.zentaria.applapi.hooks.FeatureHook[0]);
    }

    public void postCreateInit( PhysicsFeature physicsFeature)
    {
        super.postCreateInit( physicsFeature);
        // The same hook type that createHooks registers is also run directly here after the
        // superclass init.
        if ( shellEnabled )
        {
            com.zentaria.applapi.hooks.PostCreateHook x = new com.zentaria.applapi.hooks.PostCreateHook(physicsFeature);
            x.doHook();
        }
    }

    public final String[] getOverwrittenBy( IApplMode modeLink, int nFrame )
    {
        return new String[0];
    }

    @Override
    public String[] getSymbolIcon( PhysicsFeature physicsFeature )
    {
        return new String[] {"bcsymb_sme_point_mass.png"};
    }

    public EquationSet buildEquationDisplay( StudyFeature studyFeature,
                                           PhysicsFeature physicsFeature,
                                           ApplMode env )
    {
        // nsDims decides which rotational equations follow: components 0, 1 and 2 in 3D, only
        // component 2 otherwise.
        int nsDims = env.getNSDims();
        Physics physicsLink = env.getModelApplMode();

        EquationSet eqWrapper = new EquationSet();

        FrameType frameType = FrameType.material;
        // Coordinate names come from the material frame. The arrays below index entries 0 to 2, so
        // at least three names are needed.
        String[] coord = env.getSDim( frameType ).getCoordNames();

        String strDisp = Equation.fieldSymbol( env, PhysicalQuantityID.DISPLACEMENT, true, new String[0] );

        String strBc = Var.bc.symbol();
        String strCY = Var.cY.symbol();
        String strCB = Var.cB.symbol();
        String strGK = Var.gk.symbol();
        String hsymbol = VariableDB.ApiVar.h.symbol();

        // Subscripted labels per axis. For example, names {X, Y, Z} give sMs = {M_{X}, M_{Y},
        // M_{Z}}, and the same pattern applies to sCBs and sGKs.
        String[] sMs = new String[] {
            "M_{" + coord[0] + "}",
            "M_{" + coord[1] + "}",
            "M_{" + coord[2] + "}"};
        String[] sCBs = new String[] {
            strCB + "_{" + coord[0] + "}",
            strCB + "_{" + coord[1] + "}",
            strCB + "_{" + coord[2] + "}"};
        String[] sGKs = {
            strGK + "_{" + coord[0] + "}",
            strGK + "_{" + coord[1] + "}",
            strGK + "_{" + coord[2] + "}"};
        // If the ay parameter names an existing coordinate-system tag, the labels use that
        // system's coordinate names in the selected frame type. Otherwise they are rebuilt from
        // the material names.
        if(physicsFeature.hasParam( VariableDB.ApiRes.ay.name()))
        {
            if(physicsFeature.hasParam( VariableDB.ApiRes.ay.name()))
                if( StringArrayUtil.contains( physicsFeature.getModel().coordSystem().tags(), physicsFeature.getString( VariableDB.ApiRes.ay.name())) )
                {
                    Coordsys cs = physicsFeature.getModel().coordSystem( physicsFeature.getString( VariableDB.ApiRes.ay.name()) );
                    CoordsysFrame newFrame = new CoordsysFrame(cs, env.getSelectedFrameType() );
                    coord = newFrame.getCoordNames();
                }
            sMs = new String[] {
                "M_{" + coord[0] + "}",
                "M_{" + coord[1] + "}",
                "M_{" + coord[2] + "}"};
            sCBs = new String[] {
                strCB + "_{" + coord[0] + "}",
                strCB + "_{" + coord[1] + "}",
                strCB + "_{" + coord[2] + "}"};
            sGKs = new String[] {
                strGK + "_{" + coord[0] + "}",
                strGK + "_{" + coord[1] + "}",
                strGK + "_{" + coord[2] + "}"};
        }

        Equation eq = new Equation( strBc + " = " );
        Equation lhs = new Equation( strCY ).asFactor();
        Equation rhs = new Equation();
        // Transient is tested first, giving a second time derivative. Frequency-type studies get
        // the ApiVar.h symbol squared times the field instead.
        if( PlotUtil.hasAnalysis( studyFeature, env, new AnalysisID[]{ComAnalysisID.Transient}) )
        {
            rhs.fraction( "d^2" + strDisp, "dt^2" );
            eqWrapper.add( eq.append( lhs ).append( rhs) );
        } else if( PlotUtil.hasAnalysis( studyFeature, env, new AnalysisID[]{ComAnalysisID.Frequency}) ||
                         PlotUtil.hasAnalysis( studyFeature, env, new AnalysisID[]{ComAnalysisID.Eigenfrequency}) ||
                         PlotUtil.hasAnalysis( studyFeature, env, new AnalysisID[]{ComAnalysisID.Eigenvalue}) )
        {
            eq.setPrefix( "" );
            rhs.append( hsymbol + "^2" + strDisp );
            eqWrapper.add( eq.append( lhs ).append( rhs) );
        } else
        {
            // For other studies an empty Equation still occupies the first slot of the set.
            eqWrapper.add( new Equation() );
        }

        if ( shellEnabled )
        {
            // Components 0 and 1 are only shown in 3D, and only for transient or frequency-type
            // studies.
            if ( nsDims == 3 )
            {
                eq = new Equation( sMs[0] + " = " );
                lhs = new Equation( sCBs[0] ).asFactor();
                rhs = new Equation();
                if( PlotUtil.hasAnalysis( studyFeature, env, new AnalysisID[]{ComAnalysisID.Transient}) )
                {
                    rhs.fraction( "d^2" + sGKs[0], "dt^2" );
                    eqWrapper.add( eq.append( lhs ).append( rhs) );
                    eq = new Equation( sMs[1] + " = " );
                    lhs = new Equation( sCBs[1] ).asFactor();
                    rhs = new Equation();
                    rhs.fraction( "d^2" + sGKs[1], "dt^2" );
                    eqWrapper.add( eq.append( lhs ).append( rhs) );
                } else if( PlotUtil.hasAnalysis( studyFeature, env, new AnalysisID[]{ComAnalysisID.Frequency}) ||
                             PlotUtil.hasAnalysis( studyFeature, env, new AnalysisID[]{ComAnalysisID.Eigenfrequency}) ||
                             PlotUtil.hasAnalysis( studyFeature, env, new AnalysisID[]{ComAnalysisID.Eigenvalue}) )
                {
                    eq.setPrefix( "" );
                    rhs.append( hsymbol + "^2" + sGKs[0] );
                    eqWrapper.add( eq.append( lhs ).append( rhs) );
                    eq = new Equation( sMs[1] + " = " );
                    lhs = new Equation( sCBs[1] ).asFactor();
                    rhs = new Equation();
                    eq.setPrefix( "" );
                    rhs.append( hsymbol + "^2" + sGKs[1] );
                    eqWrapper.add( eq.append( lhs ).append( rhs) );
                }
            }

            // Component 2 is shown for shellEnabled in both 2D and 3D when the study is transient
            // or frequency-type.
            eq = new Equation( sMs[2] + " = " );
            lhs = new Equation( sCBs[2] ).asFactor();
            rhs = new Equation();
            if( PlotUtil.hasAnalysis( studyFeature, env, new AnalysisID[]{ComAnalysisID.Transient}) )
            {
                // In 2D the factor is the plain strCB symbol without an axis subscript.
                if ( nsDims == 2 )
                    lhs = new Equation( strCB ).asFactor();
                rhs.fraction( "d^2" + sGKs[2], "dt^2" );
                eqWrapper.add( eq.append( lhs ).append( rhs) );
            } else if( PlotUtil.hasAnalysis( studyFeature, env, new AnalysisID[]{ComAnalysisID.Frequency}) ||
                             PlotUtil.hasAnalysis( studyFeature, env, new AnalysisID[]{ComAnalysisID.Eigenfrequency}) ||
                             PlotUtil.hasAnalysis( studyFeature, env, new AnalysisID[]{ComAnalysisID.Eigenvalue}) )
            {
                eq.setPrefix( "" );
                if ( nsDims == 2 )
                    lhs = new Equation( strCB ).asFactor();
                rhs.append( hsymbol + "^2" + sGKs[2] );
                eqWrapper.add( eq.append( lhs ).append( rhs) );
            }
        }

        return eqWrapper;
    }
}

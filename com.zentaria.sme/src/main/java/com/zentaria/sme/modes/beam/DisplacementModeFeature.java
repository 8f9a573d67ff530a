/*
 * Declares a sub-feature whose one job is to publish its Var.d parameter as a model variable on
 * its own selection, named with the suffix "_" plus the tag of the feature two containers up.
 * PointMassFeature.addToModel later reads that variable back through suffixedVariable with the
 * same suffix. The class acts as its own feature maker, listener and handler. Only
 * defineProperties and defineVariables do work; defineProperties declares the parameter that
 * defineVariables reads.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.handlers.FeatureHandler;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidDB.Var;
import com.zentaria.util.license.LicenseType;

public class DisplacementModeFeature extends ApplFeature implements FeatureMaker, FeatureHandler
{

    public DisplacementModeFeature( ApplMode env )
    {
        // Name, description and short name all come from the single SolidDB.Res.cz entry.
        super( SolidDB.Res.cz.name(), SolidDB.Res.cz.descr(), SolidDB.Res.cz.shortName(), env );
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
        // A new int[1] is zero-filled, so this returns a one-element array holding 0.
        return new int[1];
    }

    public IApplFeature.Type getType()
    {
        return IApplFeature.Type.EXCLUSIVE;
    }

    protected FeatureHandler[] getHandlers( ApplMode env, PhysicsFeature physicsFeature )
    {
        return new FeatureHandler[] {this};
    }

    @Override
    public LicenseType[] licenseRequirements()
    {
        return new LicenseType[] {LicenseType.STRUCTURAL_MECHANICS};
    }

    public void addToModel( Appl2Model m, ApplMode env, PhysicsFeature physicsFeature )
    {
    }

    public void defineVariables( Appl2Model m, ApplMode env, PhysicsFeature physicsFeature )
    {
        // The model's space dimension is set from the mode for the current frame so the Expression
        // built below gets that size. It is reset to null at the end, which limits the setting to
        // this method.
        m.setSDim( env.getSDim( m.getFrame()) );

        // The selection feature's grandparent is taken as the point mass, so this feature must sit
        // two levels below a PointMassFeature; the variable suffix "_" plus that tag must match
        // the lookup made in PointMassFeature.addToModel.
        PhysicsFeature pointmassFeat = ( PhysicsFeature ) physicsFeature.getContainer().getContainer();

        // The d parameter is read as a matrix and wrapped in an Expression with the space
        // dimension just set.
        Expression var = new Expression( m.getSDim(), null,  physicsFeature.getParamValue( Var.d.name() ).getMatrix( Expression.MATRIX_TYPE ));
        VariableInfo implSpec = m.variableInfo().doPlot( false ).add( true );
        // The variable is defined only on this feature's selection, with plotting turned off by
        // implSpec.
        m.addVariable( Var.d, "_" + pointmassFeat.getTag(), var, physicsFeature.selection(), new VariableInfo[] {implSpec});

        m.setSDim( ( SpaceDim ) null );
    }

    public void defineProperties( FeatureSetup meta, ApplMode env )
    {
        // Declaring Var.d here is what lets getParamValue in defineVariables find the parameter.
        meta.addVariable( Var.d );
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

    public final String[] getOverwrittenBy( IApplMode modeLink, int nFrame )
    {
        return new String[0];
    }
}

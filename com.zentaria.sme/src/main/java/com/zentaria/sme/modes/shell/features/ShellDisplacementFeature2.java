/*
 * Defines a shell displacement feature whose instance is tied to one dimension, domainIndex. That
 * index is appended to its name and short name and is the only dimension it reports as supported.
 * The feature answers which domain types it applies to, from the space dimension and the shell
 * dimension. It restricts selections to shell entities or their neighbours. It adds a
 * rotation-free handler and an init handler, and builds the displayed equations for whichever
 * rotation option is active. Every maker, registrar and hook it returns is a new
 * ShellPhysicsFeature for domainIndex. The flag is false for the feature makers, variable makers
 * and registrars, and true for the extra builders and post hooks.
 */
package com.zentaria.sme.modes.shell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.handlers.InitHandler;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.stdfeatures.ConstraintSettings;
import com.zentaria.applapi.stdfeatures.StandardExtension;
import com.zentaria.applapi.util.DimensionSelectionFilter;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.sme.modes.shell.ShellFeatureVariable;
import com.zentaria.sme.modes.shell.ShellRotationFreeHandler;
import com.zentaria.solid.equations.constraints.ConstraintEquations;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidModeUtil;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayMethods;

import java.util.Locale;
import java.util.Vector;

public class ShellDisplacementFeature2 extends ApplFeature implements EquationContributor {

	/**
	 * Fixed at construction and used for the name suffix, the supported dimension and every
	 * ShellPhysicsFeature built here.
	 */
	private int domainIndex;
	
	public ShellDisplacementFeature2(ApplMode sme, int domainIndex) {		
		// Appending domainIndex gives instances with different indices distinct names and short
		// names.
		super(SolidDB.Res.ap.name() + domainIndex, 
					SolidDB.Res.ap.descr(), 
					SolidDB.Res.ap.shortName() + domainIndex, sme);
		
		this.domainIndex = domainIndex;
		
	}
	
	public int[] getSupportedDims(ApplMode sme, int spaceDim) {
        return new int[] { domainIndex };
	}

	@Override
	public DomainType[] getDomainTypes(int spaceDim,
			ApplMode sme) {
		// 2D modes use the parent's domain types unchanged.
		if (sme.getNSDims() == 2) {
			return super.getDomainTypes(spaceDim, sme);
		}
		final DomainType[] domainTypes;
        // A spaceDim of -1, or one equal to the mode's dimension, means DOMAIN. Otherwise the
        // choice depends on how far spaceDim is below the maximum. With a maximum of 3, spaceDim 2
        // gives boundary types and spaceDim 1 gives edge types.
        if (! (spaceDim == -1 || spaceDim == sme.getNSDims())) { 
            if (spaceDim == sme.getSDimMax() - 1) {
                domainTypes = new DomainType[] { DomainType.EXTERIOR_BOUNDARY, DomainType.INTERIOR_BOUNDARY };
            }
            else {
                domainTypes = new DomainType[] { DomainType.EXTERIOR_EDGE, DomainType.INTERIOR_EDGE };
            }
        }
		else {
			domainTypes = new DomainType[] {DomainType.DOMAIN};
		}

		// When the shell dimension is one below the maximum space dimension, the chosen types are
		// mapped through shellDomainTypes.
		if (sme.getSDimMax() - 1 == SolidModeUtil.shellDim()) {
			return SolidModeUtil.shellDomainTypes(domainTypes);
		}
		return domainTypes;

	}

	public IApplFeature.Type getType() {
		return IApplFeature.Type.EXCLUSIVE;
	}
	
    @Override
    public final String[] getOverwrittenBy(IApplMode physicsMode, int geomDim) {
    	// Locale.ENGLISH keeps the lower-casing independent of the default locale. The same two
    	// names are returned whatever mode or dimension is passed.
    	String[] result = {
                PhysicalQuantityID.DISPLACEMENT.name().toLowerCase(Locale.ENGLISH),
                PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT.name().toLowerCase(Locale.ENGLISH)
                };
    	return result;
    }

	public String[] getSymbolIcon(PhysicsFeature feature) {
		return new String[] { "bcsymb_sme_prescribed_displacement.png" };
	}
	
    public LicenseType[] licenseRequirements() {
        return new LicenseType[] { LicenseType.STRUCTURAL_MECHANICS };
    }

	@Override
	protected com.zentaria.applapi.handlers.FeatureHandler[] getHandlers(ApplMode sme,
			PhysicsFeature feature) {
		// Parent handlers come first, in their order, followed by the rotation-free handler and
		// then an InitHandler.
		Vector<com.zentaria.applapi.handlers.FeatureHandler> extraFeatures = new Vector<com.zentaria.applapi.handlers.FeatureHandler>();
		com.zentaria.util.methods.ArrayUtil.addAll(extraFeatures, super.getHandlers(sme, feature));
		extraFeatures.add(new ShellRotationFreeHandler(this));
        extraFeatures.add(new InitHandler(feature));
		return extraFeatures.toArray(new com.zentaria.applapi.handlers.FeatureHandler[0]);
	}


    public ISelectionFilter getSelectionFilter(Physics physics, PhysicsFeature feature) {
        
        // A feature on the shell dimension is filtered by dimension. Any other dimension uses an
        // adjacency filter that relates the feature's dimension to the shell dimension.
        if (feature.getEdim() == SolidModeUtil.shellDim()) {
            return new DimensionSelectionFilter(physics, feature, SolidModeUtil.shellDimensions(), feature.getEdim());
        }
    	return new com.zentaria.applapi.util.AdjacentSelectionFilter(physics, feature, SolidModeUtil.shellDimensions(), false, feature.getEdim(), SolidModeUtil.shellDim());
    }

    @Override
    public void postCreateInit(PhysicsFeature feature) {
    	// The parent initialisation runs first, then an InitHandler hook is run at once for the
    	// new feature.
    	super.postCreateInit(feature);
        final InitHandler hook = new InitHandler(feature);
        hook.doHook();
    }	

    public EquationSet buildDisplacementEquations(StudyFeature studyFeature,
           PhysicsFeature feature, ApplMode sme) {

        // The displacement constraint equations come first. At most one rotation branch is added,
        // and bU is checked before cW, so bU wins when both are active.
        final EquationSet result = ConstraintEquations.create(feature, sme,
                PhysicalQuantityID.DISPLACEMENT, SolidDB.Var.gQ);
        final com.zentaria.applapi.Equation eq1 = new Equation();
        final com.zentaria.applapi.Equation eq2 = new Equation();
        if (feature.isActive(SolidDB.Res.bU.name())) {

        	final String symbol = Equation.fieldSymbol(sme, PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT, true, new String[0]);	
        	eq1.append(symbol + " = ").
        	appendTerm(ShellDB.Var.O.symbol(), 
        			(new Equation()).appendSymbol(ShellDB.Var.O.symbol()).toString()).
        			append(" - \\mathbf{N}_{\\textrm{undeformed}}");
        	result.add(eq1);

        }
        else if (feature.isActive(SolidDB.Res.cW.name())) {

        	final String symbolT1 = Equation.componentSymbol(sme, PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT,"t1");
        	final String symbolT2 = Equation.componentSymbol(sme, PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT,"t2");
        	// Components 0 and 1 of af are checked independently, so the cW branch can add zero,
        	// one or two equations.
        	if (feature.isActive(ShellDB.Var.af.name(),0)) {
                eq1.append(symbolT2 + " = -  \\theta_{t1}");
                result.add(eq1);
        	}
        	if (feature.isActive(ShellDB.Var.af.name(), 1)) {
                eq2.append(symbolT1 + " = \\theta_{t2}");
                result.add(eq2);
        	}
        }

        // Guarantees the returned set is never empty, even when no option added an equation.
        if (result.size() == 0) {
            result.add(new Equation());
        }

        return result;

}

	public FeatureMaker[] makeFeatures(PhysicsFeature arg0, ApplMode arg1) {
		// Each call returns a new instance with the flag false.
		return new FeatureMaker [] {new ShellPhysicsFeature(domainIndex, false)};
	}

	public VariableMaker[] makeVariableMakers(PhysicsFeature arg0,
			ApplMode arg1) {
		return new VariableMaker [] {new ShellPhysicsFeature(domainIndex, false)};
	}

	
	protected ResourceRegistrar[] getRegistrars() {
		return new ResourceRegistrar[] {new ShellPhysicsFeature(domainIndex, false), new ShellFeatureVariable(domainIndex, FrameType.spatial), new ConstraintSettings()};
	}
	
	public ApplFeature [] getSubFeatures(ApplMode sme) {
		// The only sub-feature is a StandardExtension wrapping this feature.
		ApplFeature[] result = new ApplFeature[] {new StandardExtension(sme, this)};
		return result;
	}

	public ResourceRegistrar[] getExtraBuilders() {
		// Extra builders and post hooks both use ShellPhysicsFeature with the flag true, unlike
		// the makers and registrars above.
		return new ResourceRegistrar[] {new ShellPhysicsFeature(domainIndex, true)};
	}
	
	public FeatureMaker[] getPostHooks(PhysicsFeature arg0, ApplMode arg1) {
		return new FeatureMaker [] {new ShellPhysicsFeature(domainIndex, true)};
	}


}

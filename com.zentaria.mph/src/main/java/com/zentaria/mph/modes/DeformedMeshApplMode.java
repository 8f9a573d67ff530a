/*
 * Mode for deformed or moving meshes. The constructor picks the frame util, and most queries defer
 * to it: default frame type, valid analyses, spatial-frame plotting and four of the six variable
 * makers. It is built by the same-package ApplModeFactory, so physics additions go through the
 * duplicate-physics check. As a post info provider it offers only one scalar domain expression,
 * and only at the top dimension of a model with exactly one physics. solveFor turns it off in
 * TimeDependentFixedGeometry analyses and otherwise defers to the base class.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.AnalysisUtil;
import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.ProviderVariableMaker;
import com.zentaria.applapi.util.DefaultVariableProvider;
import com.zentaria.applapi.util.VariableProvider;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfoProvider;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.operations.ExpressionInfo;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.mph.util.MphApplModeID;
import com.zentaria.mph.util.PhysicsDomainFilter;
import com.zentaria.physics.common.DefaultDeformedMeshUtil;
import com.zentaria.physics.common.MeshPostVariableMaker;
import com.zentaria.physics.common.MeshVariableMaker;
import com.zentaria.physics.common.MovingMeshUtil;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.List;

public class DeformedMeshApplMode extends ApplMode implements IApplPostInfoProvider{

	public DeformedMeshApplMode(MphApplModeID mode)
    {
		// MphApplModeID.MovingMesh selects MovingMeshUtil and any other ID selects
		// DefaultDeformedMeshUtil. mode must be non-null, since equals is called on it.
		super(mode.equals(MphApplModeID.MovingMesh) ? new MovingMeshUtil() : new DefaultDeformedMeshUtil());
    }

	@Override
	protected com.zentaria.applapi.ApplModeFactory getApplModeFactory() {
		// The unqualified name resolves to the same-package factory, which reads this mode's frame
		// name in its constructor; the fully qualified return type is its base class.
		return new ApplModeFactory(this);
	}

	/**
	 * A new filter is built on each call.
	 */
	public ISelectionFilter getSelectionFilter() {
		// The model API's interfaces have no EMF node; the filter then works on their db node.
		return getModelApplMode() != null ? new PhysicsDomainFilter(getModelApplMode()) : new PhysicsDomainFilter(getPhysicsNode());
	}


	public FrameType getDefaultFrameType() {
		return getFrameUtil().getDefaultFrameType();
	}

	public FeatureMaker[] getFeatureMakers() throws FlException
	{
		// No feature makers: the mode adds no features of its own.
		return new FeatureMaker[0];
	}

	public AnalysisID[] getValidAnalysisTypes() {
		return getFrameUtil().getValidAnalysisTypes();
	}

	public VariableMaker[] getVariableMakers() {
		// The makers come in a fixed order: mesh, frame, model mesh, model frame, then
		// MeshVariableMaker and MeshPostVariableMaker. Each anonymous maker calls getFrameUtil()
		// on the enclosing mode only when createProvider runs, not when this list is built.
		List<VariableMaker> list = new ArrayList<VariableMaker>();

        list
            .add(new ProviderVariableMaker() {
                @Override
                protected VariableProvider createProvider(Appl2Model model, ApplMode appl) {
                    return new DefaultVariableProvider(DeformedMeshApplMode.this.getFrameUtil().getMeshVariables(appl));
                }
            });

        list
            .add(new ProviderVariableMaker() {
                @Override
                protected VariableProvider createProvider(Appl2Model model, ApplMode appl) {
                    return new DefaultVariableProvider(DeformedMeshApplMode.this.getFrameUtil().getFrameVariables(appl));
                }
            });

        list
            .add(new ProviderVariableMaker() {
                @Override
                protected VariableProvider createProvider(Appl2Model model, ApplMode appl) {
                    // The model variants also pass the Appl2Model to the frame util; the first two
                    // pass only the mode.
                    return new DefaultVariableProvider(DeformedMeshApplMode.this.getFrameUtil().getModelMeshVariables(model, appl));
                }
            });

        list
            .add(new ProviderVariableMaker() {
                @Override
                protected VariableProvider createProvider(Appl2Model model, ApplMode appl) {
                    return new DefaultVariableProvider(DeformedMeshApplMode.this.getFrameUtil().getModelFrameVariables(model, appl));
                }
            });

        list
            .add(new MeshVariableMaker());

        list
	        .add(new MeshPostVariableMaker());

        return list.toArray(new VariableMaker[list.size()]);
	}

    protected LicenseType[] licenseRequirements(AnalysisID analysis,
            SDimType dim) {
        // An empty array: this mode requires no license.
        return new LicenseType[] {};
    }

	public boolean plotInSpatialFrame() {
		return getFrameUtil().plotInSpatialFrame();
	}

    /* (non-Javadoc)
     * @see com.zentaria.model.applapi.IApplPostInfoProvider#getGlobalPostExprs(com.zentaria.model.applapi.IApplMode, com.zentaria.model.internal.physics.PhysicsFeature)
     */
    public ExpressionInfo.Data[] getGlobalPostExprs(IApplMode physicsFeature,
            PhysicsFeature feature) {
        // No global post expressions, whatever arguments are passed.
        return new ExpressionInfo.Data[0];
    }

    public ExpressionInfo.Data[] getScalarDomainPostExprs(IApplMode appl,
                                                PhysicsFeature feature, int geomLevel) {
        // geomLevel is compared directly with the mode's maximum space dimension.
        int sdim = geomLevel;

        // Example: with getSDimMax() 3 and one physics in the model, level 3 gives one expression,
        // the scope prefix followed by the name of PhysicsDB.Var.S, with an empty second argument.
        // Level 2, or a second physics, gives an empty array. getModelApplMode() must be non-null
        // on this path.
        if (sdim == appl.getSDimMax() && getModel().physics().size() == 1) {
            return new ExpressionInfo.Data[]{new ExpressionInfo.Data(getModelApplMode().scopeDot() + PhysicsDB.Var.S.name(), "")};
        } else {
            return new ExpressionInfo.Data[0];
        }
    }

    public ExpressionInfo.Data[] getVectorDomainPostExprs(IApplMode physicsFeature,
            PhysicsFeature feature, int geomLevel) {
        // No vector domain post expressions at any level.
        return new ExpressionInfo.Data[0];
    }

    @Override
    public boolean solveFor(IAnalysisOperation analysisOperation,
                            IApplMode appl, ModelEntity geomFeature)
    {

        // Not solved for in TimeDependentFixedGeometry analyses.
        if (AnalysisUtil.matches((ApplMode) appl, geomFeature.getDerivedFrom(),
                analysisOperation, new AnalysisID[] { SpecialAnalysisID.TimeDependentFixedGeometry })) {
            return(false);
        } else {
            return(super.solveFor(analysisOperation, appl, geomFeature));
        }
    }
}

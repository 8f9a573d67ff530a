/*
 * Defines an equation-based mode configured by one PDEForm value fixed at construction. That form
 * drives its description, its supported dimensions and the PdeFormMode factory it hands out. It
 * offers one StandardVariableMaker, no feature makers and no license requirements, and computes
 * its valid analysis types once from the operation manager. As a post-info provider it yields a
 * scalar expression of the first field on dimensions up to the mode's maximum, and a vector of
 * that field's components only on the full space dimension.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.makers.StandardVariableMaker;
import com.zentaria.applapi.variables.FieldVariable;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.applapi.variables.VectorExpression;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfoProvider;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.operations.ExpressionInfo;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.physics.pde.PdeDiscretizationInfo;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.License;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.ScalingSysLicenses;

import java.util.ArrayList;
import java.util.List;

/**
 * Equation-based physics interface for the forms listed in {@link PDEForm}.
 */
public class PDEMode extends com.zentaria.applapi.ApplMode implements IApplPostInfoProvider {

    /**
     * Each form carries a suffix string and a varDim flag. varDim is true for the sixteen ODE,
     * coefficient, general and weak forms, and false for the seven named equations from Laplace to
     * ConvectionDiffustion.
     */
    public static enum PDEForm {
        DomainODE("dode", true), BoundaryODE("bode", true), EdgeODE("eode", true), PointODE("pode", true),
        Coefficient("c", true), CoefficientBoundary("cb", true), CoefficientEdge("ce", true),
        CoefficientPoint("cp", true), General("g", true), GeneralBoundary("gb", true), GeneralEdge("ge", true),
        GeneralPoint("gp", true), Weak("w", true), WeakBoundary("wb", true), WeakEdge("we", true),
        WeakPoint("wp", true), Laplace("lpeq", false), Poisson("poeq", false), Helmholtz("hzeq", false),
        Schrodinger("scheq", false), Wave("waeq", false), Heat("hteq", false), ConvectionDiffustion("cdeq", false);

        private String suffix;
        private boolean varDim;

        PDEForm(String suffix, boolean varDim) {
            this.suffix = suffix;
            this.varDim = varDim;
        }

        public String getSuffix() {
            return suffix;
        }

        public boolean isVarDim() {
            return varDim;
        }
    }

    /**
     * Cache for getValidAnalysisTypes; null means not yet computed, and once filled it is reused
     * by every later call on this instance.
     */
    List<AnalysisID> analysisIds = null;
    private PDEForm form;

    public PDEMode(PDEForm form) {
        this.form = form;
    }

    public String getDescr() {
        // Forms in one family share a description. Only Laplace, Poisson, Helmholtz, Heat,
        // ConvectionDiffustion and the ODE family pick a PhysicsDB.Res entry other than R.
        switch (form) {
        case Coefficient:
        case CoefficientBoundary:
        case CoefficientEdge:
        case CoefficientPoint:
            return PhysicsDB.Res.R.descr();
        case DomainODE:
        case BoundaryODE:
        case EdgeODE:
        case PointODE:
            return PhysicsDB.Res.S.descr();
        case General:
        case GeneralBoundary:
        case GeneralEdge:
        case GeneralPoint:
            return PhysicsDB.Res.R.descr();
        case Weak:
        case WeakBoundary:
        case WeakEdge:
        case WeakPoint:
            return PhysicsDB.Res.R.descr();
        case Laplace:
            return PhysicsDB.Res.Y.descr();
        case Poisson:
            return PhysicsDB.Res.Z.descr();
        case Helmholtz:
            return PhysicsDB.Res.aa.descr();
        case Schrodinger:
            return PhysicsDB.Res.R.descr();
        case Wave:
            return PhysicsDB.Res.R.descr();
        case Heat:
            return PhysicsDB.Res.ac.descr();
        case ConvectionDiffustion:
            return PhysicsDB.Res.ad.descr();
        default:
            return PhysicsDB.Res.R.descr();
        }
    }

    public SDimType[] supportedSDim() {
        // No form adds ZEROD. A domain-level form such as Coefficient collects ONED, AXI1D, TWOD,
        // AXI2D and THREED in that order. A point form such as GeneralPoint gets TWOD, AXI2D and
        // THREED, and an edge form such as EdgeODE gets only THREED.
        ArrayList<SDimType> list = new ArrayList<SDimType>();
        // The cases fall through on purpose: each group also supports the dimensions listed below it.
        switch (form) {
        case ConvectionDiffustion:
        case Coefficient:
        case CoefficientBoundary:
        case Laplace:
        case General:
        case GeneralBoundary:
        case Weak:
        case WeakBoundary:
        case Poisson:
        case Helmholtz:
        case Schrodinger:
        case Wave:
        case Heat:
        case DomainODE:
        case BoundaryODE:
            list.add(SDimType.ONED);
            list.add(SDimType.AXI1D);
        case CoefficientPoint:
        case WeakPoint:
        case GeneralPoint:
        case PointODE:
            list.add(SDimType.TWOD);
            list.add(SDimType.AXI2D);
        case CoefficientEdge:
        case WeakEdge:
        case GeneralEdge:
        case EdgeODE:
            list.add(SDimType.THREED);
        }

        return list.toArray(new SDimType[0]);
    }

    protected ApplModeFactory getApplModeFactory() {
        // Each call builds a new factory carrying this instance's form, which is set only in the
        // constructor.
        return new PdeFormMode(this.form);
    }

    public FrameType getDefaultFrameType() {
        return FrameType.spatial;
    }

    public FeatureMaker[] getFeatureMakers() throws FlException {
        return new FeatureMaker[0];
    }

    public VariableMaker[] getVariableMakers() throws FlException {
        return new VariableMaker[] { new StandardVariableMaker() };
    }

    public AnalysisID[] getValidAnalysisTypes() {
        // The list is filled only on the first call. Each allowed ANALYSIS sequence operation is
        // instantiated and kept when it is an analysis operation that contributes physics; later
        // calls skip the scan and reuse the cached list.
        if (this.analysisIds == null) {
            this.analysisIds = new ArrayList<AnalysisID>();
            for (String opTag : OperationManager.getAllowedSequenceOperations(OperationType.ANALYSIS, null)) {
                IOperation op = OperationManager.create(OperationType.ANALYSIS, opTag);
                if (op instanceof IAnalysisOperation && ((IAnalysisOperation) op).contributesPhysics()) {
                    this.analysisIds.add(((IAnalysisOperation) op).getAnalysisID());
                }
            }
        }
        // toArray builds a new array on each call, so callers can alter the result without
        // touching the cache.
        return this.analysisIds.toArray(new AnalysisID[this.analysisIds.size()]);
    }

    protected LicenseType[] licenseRequirements(AnalysisID aid, SDimType sdt) {
        return new LicenseType[0];
    }

    public IDiscretizationInfo getDiscretizationInfo(IApplField ifld) {
        // The field argument is ignored; a new PdeDiscretizationInfo for this mode is returned for
        // any field.
        return new PdeDiscretizationInfo(this);
    }

    @Override
    public int getMaxGeomShapeOrder(StudyFeature study, Physics phys) {
        // When the property under ApiRes.aF holds the ApiRes.bp name in its ApiRes.bm entry, the
        // geometry shape order is capped at 1; any other value defers to the inherited limit.
        String val = getModelApplProp(VariableDB.ApiRes.aF.name()).getString(VariableDB.ApiRes.bm.name());
        if (val.equals(VariableDB.ApiRes.bp.name())) {
            return 1;
        }
        return super.getMaxGeomShapeOrder(study, phys);
    }

    public ExpressionInfo.Data[] getGlobalPostExprs(IApplMode iam, PhysicsFeature phys) {
        return new ExpressionInfo.Data[] {};
    }

    @Override
    public ExpressionInfo.Data[] getScalarDomainPostExprs(IApplMode iam, PhysicsFeature phys, int sdim) {
        // Any sdim not above the mode's maximum gets one expression: the short scope prefix
        // followed by the first field name, with an empty second argument. Higher dimensions get
        // an empty array.
        if (sdim <= getSDimMax()) {
            String[] resvar = com.zentaria.applapi.ApplModeUtil.getFieldNames(this);
            String space = getModelApplMode().shortScopeDot();
            return new ExpressionInfo.Data[] { new ExpressionInfo.Data(space + resvar[0], "") };
        }
        return new ExpressionInfo.Data[] {};
    }

    @Override
    public ExpressionInfo.Data[] getVectorDomainPostExprs(IApplMode iam, PhysicsFeature phys, int sdim) {
        // Unlike the scalar case, this matches only the exact space dimension count. A field
        // variable for the first field in the selected frame, scoped to this mode, is split into
        // as many components as that frame's dimension and joined into one vector expression.
        if (sdim == getNSDims()) {
            String[] resvar = com.zentaria.applapi.ApplModeUtil.getFieldNames(this);
            String space = getModelApplMode().shortScopeDot();
            FieldVariable sh = new FieldVariable(getFrame(getSelectedFrameType()), resvar[0]).withScope(space);
            return new ExpressionInfo.Data[] { new ExpressionInfo.Data(
                    new VectorExpression(sh.components(this.getSDim(getSelectedFrameType()))).toExpression(), "") };
        }
        return new ExpressionInfo.Data[] {};
    }

    public boolean allowsPMLsForLicenses(List<License> requiredLics) {
        // The caller's list is cleared and refilled with the PML license alone, so it must be
        // mutable; the method always returns true.
        requiredLics.clear();
        requiredLics.add(ScalingSysLicenses.PML);
        return true;
    }

    public boolean allowsIEsForLicenses(List<License> requiredLics) {
        // Same contract as allowsPMLsForLicenses, with the IE license.
        requiredLics.clear();
        requiredLics.add(ScalingSysLicenses.IE);
        return true;
    }

}

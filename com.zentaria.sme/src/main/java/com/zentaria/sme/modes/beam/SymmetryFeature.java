/*
 * Imposes a beam symmetry or antisymmetry constraint on the feature selection. The constructor
 * picks the resource pair from the antisymmetric flag. addToModel reads the user's bS direction
 * and builds unit vectors for its in-plane index. It can restrict displacement and rotation by an
 * activity condition, then adds a three-component constraint. In 3D the antisymmetric case swaps
 * displacement and rotation before projecting, and in 2D each case builds a single constrained
 * vector. createEquations shows the same choices as symbolic equations, and a FeatureHook is
 * registered and also run once at creation.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.hooks.FeatureHook;
import com.zentaria.applapi.hooks.Hook;
import com.zentaria.applapi.stdfeatures.ConstraintSettings;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.FrameUtil;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.Variable;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.symmetry.SymmetryEquations;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlLocale;

import java.util.Vector;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.VariableData;
import com.zentaria.applapi.util.VariableUtil;

public class SymmetryFeature extends ApplFeature implements FeatureMaker, SubFeature {
    /**
     * Selects the resources, the icon, the constraint form and the displayed equations.
     */
    private boolean antisymmetric;
    /**
     * Axis index reported by getAxisIndices and passed to ValidValueOverride; the value 2 also
     * triggers zeroing of rotation and displacement parts in addToModel.
     */
    private int axis;
    /**
     * Only its description is used, as the label of the bS parameter.
     */
    private SolidDB.Res alternateRes;

    public SymmetryFeature(ApplMode appMode, boolean antisymmetric, int axis) {
        // Antisymmetric uses o and bT, symmetric uses dv and bS; the dimension count comes from
        // the mode.
        this(appMode, antisymmetric ? SolidDB.Res.o : SolidDB.Res.dv, antisymmetric ? SolidDB.Res.bT : SolidDB.Res.bS, antisymmetric, axis, appMode.getNSDims());
    }

    private SymmetryFeature(ApplMode appMode, SolidDB.Res res, SolidDB.Res alternateRes, boolean antisymmetric, int axis, int nsDims) {
        // The tag appends dimension count and axis to the resource name, so three dimensions with
        // axis 2 ends in 32, and different axes give different tags.
        super(res.name() + nsDims + axis, res.descr(), res.shortName(), appMode);
        this.axis = axis;
        this.antisymmetric = antisymmetric;
        this.alternateRes = alternateRes;
    }

    @Override
    public FeatureMaker[] makeFeatures(PhysicsFeature solidFeature, ApplMode appMode) {
        return new FeatureMaker[]{this};
    }

    @Override
    public VariableMaker[] makeVariableMakers(PhysicsFeature phsFeature, ApplMode appMode) {
        return new VariableMaker[0];
    }

    public int[] getAxisIndices(ApplMode appMode, int ind) {
        return new int[]{this.axis};
    }

    @Override
    public IApplFeature.Type getType() {
        return IApplFeature.Type.EXCLUSIVE;
    }

    @Override
    public String[] getSymbolIcon(PhysicsFeature physFeature) {
        // The icon file is chosen only by the antisymmetric flag.
        if (this.antisymmetric) {
            return new String[]{"bcsymb_sme_antisymmetry.png"};
        }
        return new String[]{"bcsymb_sme_symmetry.png"};
    }

    @Override
    protected SubFeature[] makeSubFeatures() {
        // ValidValueOverride receives this feature's axis in the material frame, with
        // ConstraintSettings added alongside.
        return new SubFeature[]{this, new ValidValueOverride(this.axis, FrameType.material), new ConstraintSettings()};
    }

    @Override
    public void addToModel(Appl2Model mSource, ApplMode appMode, PhysicsFeature physFeature) {
        Expression matrix;
        Expression matrix2;
        Expression matrix3;
        // bS holds a 1-based direction in 1..nsDims, as restricted by defineAllowedValues. A non-numeric
        // value throws NumberFormatException.
        int direction = Integer.valueOf(physFeature.getParamValue(SolidDB.Res.bS.name()).get()).intValue();
        int dir = direction - 1; // 0-based
        SpaceDim basisNormal = mSource.getSDim();
        // The in-plane index sets the vector order: matrix is the chosen direction and the other
        // two hold the remaining axes. For example, index 1 gives matrix (0,1,0), matrix2 (1,0,0)
        // and matrix3 (0,0,1). Any index outside 0 to 2 throws.
        switch (basisNormal.getType().getInPlaneInd()[dir]) {
            case 0:
                matrix = new Expression(basisNormal, null, new String[]{"1", "0", "0"});
                matrix2 = new Expression(basisNormal, null, new String[]{"0", "1", "0"});
                matrix3 = new Expression(basisNormal, null, new String[]{"0", "0", "1"});
                break;
            case 1:
                matrix = new Expression(basisNormal, null, new String[]{"0", "1", "0"});
                matrix2 = new Expression(basisNormal, null, new String[]{"1", "0", "0"});
                matrix3 = new Expression(basisNormal, null, new String[]{"0", "0", "1"});
                break;
            case 2:
                matrix = new Expression(basisNormal, null, new String[]{"0", "0", "1"});
                matrix2 = new Expression(basisNormal, null, new String[]{"0", "1", "0"});
                matrix3 = new Expression(basisNormal, null, new String[]{"1", "0", "0"});
                break;
            default:
                throw new RuntimeException("Internal beam error");
        }
        Expression v = mSource.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);
        Expression theta = mSource.getDependentVariable(PhysicalQuantityID.PLANEANGLE);
        Expression inactive = null;
        // Loads select the SDim active condition, neither loads nor spring support selects hN, and
        // spring support alone leaves inactive null.
        boolean haveLoads = ExpressionUtil.hasLoads(mSource, physFeature);
        boolean haveSpringSupport = ExpressionUtil.hasSpringSupport(mSource, physFeature);
        boolean haveNoSVSContributions = !haveLoads && !haveSpringSupport;
        if (haveLoads) {
            inactive = mSource.getSDim().activeCondition();
        } else if (haveNoSVSContributions) {
            inactive = mSource.getVar(SolidDB.Var.hN);
        }
        // With spring support, v and theta stay unrestricted even when loads have set inactive.
        if (!haveSpringSupport) {
            v = ExpressionUtil.restrict(v, inactive);
            theta = ExpressionUtil.restrict(theta, inactive);
        }
        // For axis 2, in-plane rotation and out-of-plane displacement components are zeroed before
        // the constraint is built.
        if (this.axis == 2) {
            VariableUtil.zeroInPlane(theta);
            VariableUtil.zeroOutOutOfPlane(v);
        }
        Expression matrix6 = null;
        if (appMode.getNSDims() == 3) {
            // After the swap, matrix projects rotation while matrix2 and matrix3 project
            // displacement, the reverse of the symmetric case.
            if (this.antisymmetric) {
                Expression swap = v;
                v = theta;
                theta = swap;
            }
            // The constraint vector is (matrix·v, matrix2·theta, matrix3·theta).
            Expression nx = matrix.dot(v);
            Expression ny = matrix2.dot(theta);
            Expression nz = matrix3.dot(theta);
            matrix6 = ExpressionUtil.combine(new SpaceDim(3), new Expression[]{nx, ny, nz});
        } else if (appMode.getNSDims() == 2) {
            if (this.antisymmetric) {
                // 2D uses only the out-of-plane axis (0,0,1), restricted by the same condition
                // when one was chosen.
                Expression avgTheta = new Expression(new SpaceDim(3), null, new String[]{"0", "0", "1"});
                if (inactive != null) {
                    avgTheta = ExpressionUtil.restrict(avgTheta, inactive);
                }
                // matrix × (0,0,1) is the in-plane direction normal to the chosen one. For
                // example, (1,0,0) × (0,0,1) = (0,-1,0), so the only nonzero entry is -v_y.
                matrix6 = new Expression(new SpaceDim(3), null, new String[]{matrix.cross(avgTheta).dot(v).toString(), "0", "0"});
            } else {
                // Constrains the normal displacement plus the third plane-angle component, which
                // is read from the model rather than from the restricted theta.
                matrix6 = new Expression(new SpaceDim(3), null, new String[]{matrix.dot(v).toString(), mSource.getDependentVariable(PhysicalQuantityID.PLANEANGLE).component(new int[]{2}).toString(), "0"});
            }
        }
        // By default the constraint info is named after the displacement variable.
        Variable matrix7 = mSource.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);
        VariableInfo info = VariableInfo.constraint(matrix7.getName(), physFeature);
        // With a moving frame, a material-frame variable wrapping displacement is registered with
        // a shape-1 info carrying the displacement description, and the constraint is named after
        // it instead.
        if (FrameUtil.hasMovingFrame(physFeature)) {
            VariableData db = mSource.variableData();
            Variable newDisp = new FunctionArrayVariable(matrix7, appMode.getFrame(FrameType.material).tag());
            String desc = FlLocale.getString(db.getDescription(info.shape()));
            VariableInfo newInfo = VariableInfo.shape(1, info.getProvider());
            newInfo.description(desc);
            db.addDefinition(newDisp.getName(), newDisp, newDisp, physFeature.selection(), newInfo);
            info = VariableInfo.constraint(newDisp.getName(), physFeature);
        }
        mSource.addConstraint(matrix6, physFeature.selection(), info);
    }

    @Override
    protected FeatureHook[] createHooks(ApplMode appMode, PhysicsFeature solidFeature) {
        Vector varMakers = new Vector();
        // Superclass hooks come first, followed by one FeatureHook for the solid feature.
        com.zentaria.util.methods.ArrayUtil.addAll(varMakers, super.createHooks(appMode, solidFeature));
        varMakers.add(new FeatureHook(solidFeature));
        return (FeatureHook[]) varMakers.toArray(new FeatureHook[0]);
    }

    @Override
    public void postCreateInit(PhysicsFeature physFeature) {
        super.postCreateInit(physFeature);
        // The hook runs once right after creation, and createHooks registers it again so it also
        // runs on later updates.
        new FeatureHook(physFeature).doHook();
    }

    @Override
    public void setDefaults(FeatureSetup stub, ApplMode appMode) {
        // Default direction 1, the first of the allowed values.
        stub.setDefault(SolidDB.Res.bS.name(), "1");
    }

    @Override
    public void defineProperties(FeatureSetup stub, ApplMode appMode) {
        // The parameter keeps the name bS but takes the description of alternateRes, which is bT
        // for antisymmetric features.
        stub.setDescription(SolidDB.Res.bS.name(), this.alternateRes.descr());
    }

    @Override
    public void defineAllowedValues(FeatureSetup stub, ApplMode appMode) {
        // Allowed values are the strings 1 to dim, for example {"1","2","3"} in 3D, supplied twice
        // in the table.
        int dim = appMode.getNSDims();
        String[] strBasisNormals = new String[dim];
        for (int i = 1; i <= dim; i++) {
            strBasisNormals[i - 1] = String.valueOf(i);
        }
        stub.setAllowedValues(SolidDB.Res.bS.name(), new String[][]{strBasisNormals, strBasisNormals});
    }

    @Override
    public void initModel(Appl2Model mSource, ApplMode appMode, PhysicsFeature physFeature) {
    }

    @Override
    public LicenseType[] licenseRequirements() {
        return new LicenseType[]{LicenseType.STRUCTURAL_MECHANICS};
    }

    @Override
    public void registerResources(FeatureSetup stub, ApplMode appMode) {
    }

    @Override
    public void defineLayout(FeatureSetup stub, ApplMode appMode) {
    }

    @Override
    public EquationSet createEquations(StudyFeature studyFeature, PhysicsFeature physFeature, ApplMode appMode) {
        // Antisymmetric gives antisymmetry for displacement, plus symmetry for rotation in 3D
        // only. Symmetric gives symmetry for displacement, plus antisymmetry for rotation in 3D or
        // rotation = 0 in 2D.
        int dim = appMode.getNSDims();
        String uName = Equation.fieldSymbol(appMode, PhysicalQuantityID.DISPLACEMENT, true, new String[0]);
        // The rotation symbol comes from the variable gk, not from the mode's field symbol.
        String rotAngle = SolidDB.Var.gk.symbol();
        EquationSet eqs = new EquationSet();
        if (this.antisymmetric) {
            eqs.add(SymmetryEquations.antisymmetry(uName));
            if (dim == 3) {
                eqs.add(SymmetryEquations.symmetry(rotAngle));
            }
        } else {
            eqs.add(SymmetryEquations.symmetry(uName));
            if (dim == 3) {
                eqs.add(SymmetryEquations.antisymmetry(rotAngle));
            } else {
                eqs.add(new Equation().append(rotAngle + " = 0").build());
            }
        }
        return eqs;
    }
}

/*
 * Implements a parameter node that is either the model's own global param() or a local node held
 * by another container, such as a geometry subsequence. Resets go through the node's group, or
 * copy expressions directly for local parameters. The unit converter is cached after first use.
 * Unit changes of a parameter are pushed into every study, solver and job feature. During variable
 * evaluation of the global node, each parameter is registered as a scalar variable while a mute
 * flag is set.
 */
package com.zentaria.model.method;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.Ode;
import com.zentaria.model.dbimodel.ParamBase;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.operations.IBatchOperation;
import com.zentaria.model.operations.ISolverOperation;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.model.util.ParameterPrettifier;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.classes.exprparser.ExprParserException;
import com.zentaria.util.exceptions.UnitException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Parameters (local or global)
 */
public class ModelParamMethod extends ParamBaseMethod {

    /**
     * Set to true for the duration of multiphysics and reset to false in its finally block. It can
     * also be set through muteMultiphysics(boolean).
     */
    private boolean mutedMultiphysics = false;

    public ModelParamMethod(PrimitiveModelEntity me) {
        super(me);
    }

    @Override
    public ModelParam getMe() {
        return (ModelParam) getEntity();
    }

    @Override
    public void createReset(ParamBase old, boolean wholeModel) {
        super.createResetCommon(old, wholeModel);
        // Only non-local parameters reset through their group; local ones copy expression values
        // straight into old.
        if (!getMe().localParameters())
            getMe().group().createReset(((ModelParam) old).group(), wholeModel);
        else
            ExpressionEntityMethod.copyExpressions(getMe(), old, wholeModel);
    }

    /**
     * Filled on the first getConverter call and reused afterward. setConverter replaces it and
     * returns the previous one, and setting null makes the next getConverter compute it again.
     */
    private IUnitConverter converter = null;

    public IUnitConverter setConverter(IUnitConverter converter) {
        IUnitConverter old = this.converter;
        this.converter = converter;
        return old;
    }

    @Override
    public IUnitConverter getConverter() {
        if (converter == null) {
            PrimitiveModelEntity parent = getMe().getContainer();
            // A parameter node held by a geometry subsequence takes that sequence's unit
            // converter. All others use the inherited converter.
            if (parent instanceof GeomSubsequence) {
                converter = ((GeomSequence) parent).getUnitConverter();
            } else {
                converter = super.getConverter();
            }
        }
        return converter;
    }

    @Override
    public List<String> toElementSyntax() {
        // The set gathers the expanded state names of every active ODE of CONTROL type, with the
        // root removed by checkRemoveRoot, and keeps each name once. It is passed with the
        // expressions and an empty array to elconstSyntax.
        HashSet<String> ctrlStates = new HashSet<>();
        Model model = getMe().getModel();
        IVariableData variableData = model.physics().getVarData();

        for (Ode ode : model.ode().getActiveList()) {
            if (DEPVAR_TYPE.CONTROL == ode.getType()) {
                for (String ctrl : ode.expandedState()) {
                    ctrlStates.add(variableData.checkRemoveRoot(ctrl));
                }
            }
        }

        return ModelExpressionUtil.elconstSyntax(getMe(),
                getMe().getExpressionValues(), new String[]{}, ctrlStates);
    }

    @Override
    protected void appendToBatchKey(StringBuilder bld) {
        // The key part is all expression tags appended with no separator, so tags a and b add
        // "ab".
        for (Expression e : getMe().getExpressionValues()) {
            bld.append(e.getTag());
        }
    }

    public void updateParamSweep(String oldUnits, String newUnits) {
        // Parameters with a derived-from source leave unit updates alone.
        if (getMe().getDerivedFrom() != null)
            return;
        // resolve the unit expression of newUnits and pass it to all study, solver and job features
        String toUnits = "";
        // A null unit expression becomes "". A UnitException also leaves "" and the update still
        // runs, while an ExprParserException returns before any feature is touched.
        try {
            toUnits = getModel().getConverter().getUnitExpr(newUnits, -1);
            if (toUnits == null) {
                toUnits = "";
            }
        } catch (UnitException ue) {
            // fail quietly
        } catch (ExprParserException ee) {
            return;
        }

        for (Study study : getModel().study()) {
            for (ModelEntity entity : study.feature()) {
                // Every study feature is treated as a PropFeature whose operation is an
                // IAnalysisOperation.
                IAnalysisOperation op = (IAnalysisOperation) ((PropFeature) entity).getOperation();
                op.updateParamUnit(oldUnits, toUnits);
            }

            Iterator solvers = study.getSolvers().iterator();
            while (solvers.hasNext()) {
                SolverSequence sol = (SolverSequence) solvers.next();
                // The double cast only re-types the solver feature list for the typed loop.
                SolverFeatureList<SolverFeature> solverFeatures = (SolverFeatureList<SolverFeature>) (SolverFeatureList) sol.feature();
                for (SolverFeature feature : solverFeatures) {
                    ISolverOperation op = (ISolverOperation) feature.getOperation();
                    op.updateParamUnit(feature, oldUnits, toUnits);
                }
            }

            for (BatchFeature feature : study.getJobs()) {
                IBatchOperation op = (IBatchOperation) feature.getOperation();
                op.updateParamUnit(feature, oldUnits, toUnits);
            }
        }
    }

    @Override
    public void updateDependentParamDatabases(boolean forBuild) {
        super.updateDependentParamDatabases(forBuild);
        // The identity comparison limits this to the global node; local parameter nodes update
        // only through the inherited call.
        if (getMe() == this.getModel().param()) {
            // Global parameters, update sub-geom sequences dependent parameter databases
            for (GeomSequence geomSeq : getModel().geom().getAllGeomSequences()) {
                if (geomSeq.isSubsequence())
                    ((GeomSubsequence)geomSeq).getParamDatabase().update(forBuild);
            }
        }
    }

    public boolean isArguments() {
        // True only when the container is a geometry subsequence whose input parameter node is
        // this node.
        PrimitiveModelEntity parameterContainer = getMe().getContainer();
        if (parameterContainer instanceof GeomSubsequence
                && ((GeomSubsequence) parameterContainer).inputParam() == getMe())
            return true;
        return false;
    }

    public boolean muteMultiphysics() {
        return mutedMultiphysics;
    }

    /**
     * Returns the previous value, so a caller can put it back afterward.
     */
    public boolean muteMultiphysics(boolean value) {
        boolean oldValue = mutedMultiphysics;
        mutedMultiphysics = value;
        return oldValue;
    }

    /**
     * Adds variables only when eval is VARIABLES and this node is the global one. Names in the
     * optimization variable list and switch parameters are skipped. Each remaining name is scoped
     * with scopeDot and added only if no scalar variable of that name exists. A
     * MultiphysicsException is recorded in the variable data instead of being thrown, and the
     * result is always an empty array.
     */
    public LicenseRequirement[] multiphysics(StudyFeature studyStep, EVAL eval) {
        try {
            mutedMultiphysics = true;
            SimpleSelection dim = new SimpleSelection(getModel());
            ParameterPrettifier prettifier = new ParameterPrettifier(getModel());
            String[] geomArgs = getMe().getOptimVar();
            boolean global = (getMe() == getModel().param());
            boolean variables = (eval == EVAL.VARIABLES);
            if (variables && global) {
                IVariableData variableData = getModel().physics().getVarData();
                String dot = scopeDot();
                for (String variableName : getMe().varnames()) {
                    if (FlStringUtil.contains(geomArgs, variableName)) {
                        continue;
                    }

                    // skip switch parameters
                    if (prettifier.isSwitchParam(variableName)) {
                        continue;
                    }

                    // A fresh info object per variable keeps one description from carrying over to
                    // the next.
                    VariableInfo variableInfo = variableInfo();
                    String description;

                    // Parameters introduced by default or by the parametric solver keep the plain description
                    if (variableName.equals("freq") || variableName.equals("t") || variableName.equals("lambda0")
                            || (studyStep != null && studyStep.hasProperty("adaptparamname")
                            && !studyStep.getString("adaptparamname").isEmpty())) {
                        description = getMe().descr(variableName);
                    } else {
                        description = '#' + getMe().descr(variableName);
                    }
                    variableInfo.description(description);
                    variableName = ParseUtil.scopedName(variableName, dot);
                    if (variableData.getScalarVariable(variableName) == null) {
                        variableData.addScalarVariable(variableName, null, dim, variableInfo);
                    }
                }
            }
        } catch (MultiphysicsException me) {
            getModel().physics().getVarData().addException(me);
        } finally {
            mutedMultiphysics = false;
        }
        return new LicenseRequirement[0];
    }

    protected VariableInfo variableInfo() {
        // Parameter variables are grouped under Global_definitions/Parameters with plotting
        // enabled.
        return VariableInfo.xmesh(getMe()).group("Global_definitions/Parameters").doPlot(true);
    }

    @Override
    protected String objectPrefix(String prefix) {
        // Generated code addresses this node as prefix.param().
        return prefix + ".param()";
    }
}

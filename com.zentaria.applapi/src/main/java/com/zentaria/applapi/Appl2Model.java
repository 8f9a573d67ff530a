package com.zentaria.applapi;

import com.zentaria.applapi.util.MaterialProperty;
import com.zentaria.applapi.util.MatrixParam;
import com.zentaria.applapi.util.PropertyDescriptor;
import com.zentaria.applapi.util.Quantity;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.ConstraintTarget;
import com.zentaria.applapi.variables.DependentVariable;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.FieldVariable;
import com.zentaria.applapi.variables.QuantityVariable;
import com.zentaria.applapi.variables.Variable;
import com.zentaria.applapi.variables.VariableData;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.ApplAPIUtil;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.PhysicalConstantID;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.simulation.components.InstContext;
import com.zentaria.model.simulation.components.Repository;
import com.zentaria.model.simulation.components.Untyped;
import com.zentaria.util.methods.OperationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a physics interface's makers define in the model it is solved in: its variables, in the
 * interface's scope, announced to the model's variable data, and its weak contributions and
 * constraints, which it keeps for the study. Made for one interface in one study, in the db layer
 * (the model API) or in the EMF layer.
 */
public class Appl2Model {

    /** How a variable is defined: the options a maker passes with it. */
    public enum VarAssign {
        /** As the variable information says. */
        standard,
        /** Added to the variable's other definitions on the same entities. */
        ADD,
        /** Not plotted. */
        NO_PLOT,
        /** Not shown among the model's variables. */
        NO_INFO,
        /** Outside the interface's scope. */
        GLOBAL,
        /** Given with the gradient a transport interface defines; as the variable information says. */
        b,
        /** Defined as the variable information says (a definition, not an addition). */
        DEFINE,
        /** Replaces the variable's other definitions on the same entities. */
        REPLACE,
        OVERWRITE,
        /** Under its names in the full scope. */
        FULL,
        /** Kept to the interface: not announced to the model's variables. */
        LOCAL,
        /** Written in the interface's mesh frame. */
        MESH,
        /** One variable of its name, not a component per coordinate. */
        SCALAR,
        /** A parameter of the model, as the variable information says. */
        PARAMETER,
        /** Options of the structural part's shells and constraints; as the variable information says. */
        a, d, f;

        /** The variable information with this option applied. */
        VariableInfo applyTo(VariableInfo info) {
            switch (this) {
            case ADD:
                return info.add(true);
            case REPLACE:
            case OVERWRITE:
                return info.add(false);
            case FULL:
                return info.useFullScope(true);
            case LOCAL:
                return info.announce(false);
            case NO_PLOT:
                return info.doPlot(false);
            case NO_INFO:
                return info.setHide(true);
            default:
                return info;
            }
        }
    }

    /** A weak contribution or a constraint: its expressions (and a constraint's force) on the entities of a selection. */
    public static final class Contribution {
        private final String[] expressions;
        private final String[] force;
        private final Selection selection;
        private final VariableInfo info;

        Contribution(String[] expressions, Selection selection, VariableInfo info) {
            this(expressions, null, selection, info);
        }

        Contribution(String[] expressions, String[] force, Selection selection, VariableInfo info) {
            this.expressions = expressions;
            this.force = force;
            this.selection = selection;
            this.info = info;
        }

        public String[] getExpressions() {
            return this.expressions.clone();
        }

        /** The force of a constraint given with one (each entry), or null: the constraint's own. */
        public String[] getForce() {
            return this.force != null ? this.force.clone() : null;
        }

        public Selection getSelection() {
            return this.selection;
        }

        public VariableInfo getInfo() {
            return this.info;
        }
    }

    private final Model dbModel;
    private final StudyFeature dbStudy;
    private final Physics dbPhysics;
    private final com.zentaria.model.internal.Model model;
    private final com.zentaria.model.internal.StudyFeature study;
    private final com.zentaria.model.internal.physics.Physics physics;
    private final List<Contribution> weak = new ArrayList<Contribution>();
    private final List<Contribution> constraints = new ArrayList<Contribution>();
    private com.zentaria.model.internal.ModelEntity entity;
    private SpaceDim sdim;
    private String group;
    private InstContext simulation;

    /** Made in the db layer: the EMF model, study and interface are the views of the db ones. */
    public Appl2Model(Model model, StudyFeature study, Physics physics) {
        this.dbModel = model;
        this.dbStudy = study;
        this.dbPhysics = physics;
        this.model = EmfView.view(model, com.zentaria.model.internal.Model.class);
        this.study = EmfView.view(study, com.zentaria.model.internal.StudyFeature.class);
        this.physics = EmfView.view(physics, com.zentaria.model.internal.physics.Physics.class);
    }

    public Appl2Model(com.zentaria.model.internal.Model model, com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.Physics physics) {
        this.dbModel = null;
        this.dbStudy = null;
        this.dbPhysics = null;
        this.model = model;
        this.study = study;
        this.physics = physics;
    }

    // The model, the study and the interface.

    /** The EMF model (a view of the db one where the db layer made this). */
    public com.zentaria.model.internal.Model getModel() {
        return this.model;
    }

    /** The EMF study, when the EMF layer made this. */
    public com.zentaria.model.internal.StudyFeature getStudy() {
        return this.study;
    }

    /** The interface the variables are defined for. */
    public ApplMode getApplMode() {
        return (ApplMode)(this.dbPhysics != null ? this.dbPhysics.getApp() : this.physics.getApp());
    }

    /** The variable data the variables are announced to. */
    public IVariableData getVariableData() {
        return this.dbModel != null ? this.dbModel.physics().getVarData() : this.model.physics().getVarData();
    }

    /** The scope of the interface's variables, ending in a dot. */
    public String getScope() {
        return this.dbPhysics != null ? this.dbPhysics.scopeDot() : this.physics.scopeDot();
    }

    /** The space the variables are written in: the one a maker set, else the space of the interface's frame. */
    public SpaceDim getSDim() {
        if (this.sdim != null)
            return this.sdim;
        ApplMode mode = getApplMode();
        return mode.getSDim(mode.getSelectedFrameType());
    }

    /** Writes the variables in the space until it is set back to null (the interface's frame). */
    public void setSDim(SpaceDim sdim) {
        this.sdim = sdim;
    }

    // Variables.

    /** Information on a variable the interface defines. */
    public VariableInfo variableInfo() {
        VariableInfo info = VariableInfo.expression(provider());
        return this.group != null ? info.group(this.group) : info;
    }

    /** The interface that provides the variables, of the db layer (a view of the EMF layer's one). */
    private Physics provider() {
        return this.dbPhysics != null ? this.dbPhysics : EmfView.view(this.physics, Physics.class);
    }

    /** Puts the variables defined from now on into the result group of the name (none when null). */
    public void setVariableGroup(String group) {
        this.group = group;
    }

    public VariableInfo varInfo() {
        return variableInfo();
    }

    /** Defines the variable name (in the interface's scope) on the interface's selection. */
    public void defineVariable(String name, String expression, VariableInfo info) {
        if (this.dbPhysics != null)
            getVariableData().addScalarVariable(getScope() + name, expression, this.dbPhysics.selection(), info);
        else
            getVariableData().addScalarVariable(getScope() + name, expression, this.physics.selection(), info);
    }

    /**
     * The variable of the name table as the interface reads it: its name in the interface's scope,
     * for a vector or matrix its components along the frame's coordinates.
     */
    public Expression getVar(VariableDataBase var) {
        return new Expression(getSDim(), new VariableScope(getScope()), var.name(), var.size());
    }

    /** The variable of the name table as the interface reads it on the selection. */
    public Expression variable(VariableDataBase var, Selection selection) {
        return getVar(var);
    }

    /** The variable of the name table with the suffix appended to its name, as the interface reads it. */
    public Expression suffixedVariable(VariableDataBase var, String suffix, Selection selection) {
        return new Expression(getScope() + var.name() + suffix);
    }

    /** The variable of the name table in the scope of the interface's feature of the tag. */
    public Expression getFeatureVar(VariableDataBase var, String featureTag, Selection selection) {
        return new Expression(getSDim(), new VariableScope(getScope() + featureTag + "."), var.name(), var.size());
    }

    /**
     * Defines the variable of the name table (each component of it) on the selection as the
     * expression, with the options; the variable as the interface then reads it.
     */
    public Expression defineVar(VariableDataBase var, Expression value, Selection selection, VarAssign... assigns) {
        return define(var, value, selection, null, assigns);
    }

    public Expression defineVar(VariableDataBase var, Expression value, com.zentaria.model.dbimodel.Selection selection,
            VarAssign... assigns) {
        return define(var, value, null, selection, assigns);
    }

    private Expression define(VariableDataBase var, Expression value, Selection selection,
            com.zentaria.model.dbimodel.Selection dbSelection, VarAssign... assigns) {
        VariableInfo info = variableInfo().description(var.descr());
        boolean global = false;
        boolean scalar = false;
        for (VarAssign assign : assigns) {
            info = assign.applyTo(info);
            global |= assign == VarAssign.GLOBAL;
            scalar |= assign == VarAssign.SCALAR;
            if (assign == VarAssign.MESH)
                info = info.frameTag(frameTag(FrameType.mesh));
        }
        String scope = global ? "" : getScope();
        if (!scalar)
            return define(var, value, selection, dbSelection, info, scope);
        String expr = value.getValues()[0];
        if (dbSelection != null)
            getVariableData().addScalarVariable(scope + var.name(), expr, dbSelection, info);
        else
            getVariableData().addScalarVariable(scope + var.name(), expr, selection, info);
        return new Expression(scope + var.name());
    }

    public Expression defineVar(VariableDataBase var, Expression value, Selection selection, VariableInfo info) {
        return defineVarWithInfo(var, value, selection, info);
    }

    /** Defines the variable of the name table on the selection as the expression, with the information. */
    public Expression defineVarWithInfo(VariableDataBase var, Expression value, Selection selection, VariableInfo info) {
        return define(var, value, selection, null, info, getScope());
    }

    public Expression defineVarWithInfo(VariableDataBase var, Expression value, com.zentaria.model.dbimodel.Selection selection,
            VariableInfo info) {
        return define(var, value, null, selection, info, getScope());
    }

    /** Defines each component of the variable on the selection (of the EMF or the db layer). */
    private Expression define(VariableDataBase var, Expression value, Selection selection,
            com.zentaria.model.dbimodel.Selection dbSelection, VariableInfo info, String scope) {
        return define(var, value, selection, dbSelection, info, new VariableScope(scope));
    }

    /**
     * Defines the variable of the name table (each component of it) in the model's scope, its
     * name followed by the suffix (as a VariableScope of the root scope and the suffix names it),
     * on the selection as the expression, with the first information given.
     */
    public Expression defineScopedShellVar(VariableDataBase var, String suffix, Expression value, Selection selection, VariableInfo[] infos) {
        VariableInfo info = infos.length > 0 ? infos[0] : variableInfo().description(var.descr());
        return define(var, value, selection, null, info, new VariableScope(rootScope(), suffix));
    }

    private Expression define(VariableDataBase var, Expression value, Selection selection,
            com.zentaria.model.dbimodel.Selection dbSelection, VariableInfo info, VariableScope scope) {
        Expression names = new Expression(getSDim(), scope, var.name(), var.size());
        String[] components = names.getValues();
        String[] values = value.getValues();
        for (int i = 0; i < components.length; i++) {
            // A value of fewer components (a gradient in a 2D space) leaves the others, out of the plane, zero.
            String expr = values.length == 1 ? values[0] : i < values.length ? values[i] : "0";
            if (dbSelection != null)
                getVariableData().addScalarVariable(components[i], expr, dbSelection, info);
            else
                getVariableData().addScalarVariable(components[i], expr, selection, info);
        }
        return names;
    }

    /** Defines the variable of the name table on the selection as the expression, with the information. */
    public Expression defineVariable(VariableDataBase var, Expression value, Selection selection, VariableInfo info) {
        return defineVarWithInfo(var, value, selection, info);
    }

    public Expression defineVariable(VariableDataBase var, Expression value, Selection selection, VarAssign... assigns) {
        return defineVar(var, value, selection, assigns);
    }

    /**
     * Defines the variable of the name (for a vector, each component along the frame's
     * coordinates) on the feature's selection as the feature's parameter of that name.
     */
    public Expression defineVariable(String name, com.zentaria.model.internal.physics.PhysicsFeature feature, VariableInfo info) {
        return addParameterVariable(name, feature, getSDim(), info);
    }

    /**
     * The feature's parameter of the name as an expression in the space the variables are written
     * in: a scalar, or a vector of its entries.
     */
    public Expression getParamExpression(String name, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        String[] values = feature.getStringArray(name);
        return values.length == 1 ? new Expression(values[0]) : new Expression(getSDim(), null, values);
    }

    /** The feature's matrix input as an expression: the feature's value of it (its value parameter), else the input's own values. */
    public Expression paramExpression(MatrixParam param, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        VariableDataBase var = param.getVariable();
        String name = param.getValueName();
        String[][] values = feature.hasParam(name) ? feature.getParamValue(name).getMatrix(var.size()) : param.getValues();
        return new Expression(getSDim(), null, values);
    }

    /**
     * The container's parameter of the name as an expression: its values (of the parameter's
     * size) along the coordinates of the output space, taken as they are given in the input space.
     */
    public Expression parameterExpression(String name, com.zentaria.model.internal.ParameterContainer container,
            SpaceDim input, SpaceDim output) {
        int[] size = container.getSpec(name).getDims(1);
        return new Expression(output, null, container.getParamValue(name).getMatrix(size));
    }

    /** The container's parameter of the name as an expression in the space the variables are written in. */
    public Expression createParameterVariable(String name, com.zentaria.model.internal.ParameterContainer container) {
        return parameterExpression(name, container, getSDim(), getSDim());
    }

    /**
     * The quantity the container reads: its parameter of the quantity, else (a model input the
     * container holds no value of) the model's input variable of the quantity.
     */
    public Expression createVariable(Quantity quantity, com.zentaria.model.internal.ParameterContainer container) {
        if (container.hasParam(quantity.getName()))
            return createParameterVariable(quantity.getName(), container);
        return new Expression(ApplAPIUtil.getModelInputScope(getScope()) + quantity.getQuantity().varName());
    }

    /** The material property the feature takes: the feature's parameter of the property, in the space. */
    public Expression createPropertyVariable(MaterialProperty property, com.zentaria.model.internal.physics.PhysicsFeature feature,
            SpaceDim sdim) {
        return parameterExpression(property.getName(), feature, sdim, sdim);
    }

    /**
     * The feature's parameter of the name in the space: the variable addParameterVariable defines
     * of it (its components' names in the interface's scope) when asVariable is set, else its values.
     */
    public Expression featureParameterExpression(String name, com.zentaria.model.internal.physics.PhysicsFeature feature,
            SpaceDim sdim, boolean asVariable) {
        if (asVariable)
            return new Expression(sdim, new VariableScope(getScope()), name, feature.getSpec(name).getDims(1));
        return parameterExpression(name, feature, sdim, sdim);
    }

    /**
     * Defines the variable of the name (for a vector, each component along the space's
     * coordinates) on the feature's selection as the feature's parameter of that name (its value's,
     * named with ApiRes.e, where the feature has one: see FeatureUtil.paramName).
     */
    public Expression addParameterVariable(String name, com.zentaria.model.internal.physics.PhysicsFeature feature, SpaceDim sdim,
            VariableInfo info) {
        String value = name + com.zentaria.applapi.variables.VariableDB.ApiRes.e;
        String[] values = feature.getStringArray(feature.hasParam(value) ? value : name);
        int[] size = values.length > 1 ? new int[] { values.length, 1 } : new int[] { 1, 1 };
        Expression names = new Expression(sdim, new VariableScope(getScope()), name, size);
        String[] components = names.getValues();
        for (int i = 0; i < components.length; i++)
            getVariableData().addScalarVariable(components[i], values[i], feature.selection(), info);
        return names;
    }

    /** Information on a variable the feature takes from the material assigned to it. */
    public VariableInfo getMaterialContext() {
        return variableInfo();
    }

    public VariableInfo newVariableInfo() {
        return variableInfo();
    }

    /** The physical constant, as the model names it. */
    public Expression physicalConstant(PhysicalConstantID constant) {
        return new Expression(constant.varName());
    }

    /**
     * Defines the variable of the property on the feature's selection and gives it: the feature's
     * parameter of the variable's name when the feature has one, else the material's property.
     */
    public Expression getProperty(PropertyDescriptor descriptor, com.zentaria.model.internal.physics.PhysicsFeature feature,
            VariableInfo info) {
        VariableDataBase var = descriptor.getVariable();
        // The feature's value of the variable, but for an option of the feature that holds its name (a choice).
        String name = com.zentaria.applapi.util.FeatureUtil.paramName(feature, var);
        ParamSpec spec = feature.hasParam(name) ? feature.getApplfeature().getSpec(name) : null;
        Expression value = feature.hasParam(name) && (spec == null || !spec.definesValidValues(feature))
                ? new Expression(getSDim(), null, feature.getParamValue(name).getMatrix(var.size()))
                : new Expression(getSDim(), null, var.matName(), var.size());
        return defineVarWithInfo(var, value, feature.selection(), info);
    }

    /** The interface's dependent variable of the quantity (its components), or null when it has none. */
    public FieldVariable getFieldVariable(PhysicalQuantityID quantity, String[] suffixes) {
        String[] components = ApplModeUtil.getVariableNames(getApplMode(), quantity);
        if (components.length == 0)
            return null;
        return new FieldVariable(ApplModeUtil.getQuantityName(getApplMode(), quantity, suffixes), OperationUtil.prefix(getScope(), components));
    }

    /** The interface's dependent variables of the quantity, one per field component (none when it has no such field). */
    public FieldVariable[] getFieldVariables(PhysicalQuantityID quantity) {
        String[] components = ApplModeUtil.getVariableNames(getApplMode(), quantity);
        FieldVariable[] fields = new FieldVariable[components.length];
        for (int i = 0; i < fields.length; i++)
            fields[i] = new FieldVariable(components[i], new String[] { getScope() + components[i] });
        return fields;
    }

    /** The interface's variable of the quantity with the suffixes appended to its components' names. */
    public QuantityVariable quantity(com.zentaria.model.internal.physics.IPhysicalQuantity quantity, String[] suffixes) {
        String[] components = ApplModeUtil.getVariableNames(getApplMode(), quantity);
        String[] scoped = new String[components.length];
        for (int i = 0; i < scoped.length; i++)
            scoped[i] = getScope() + components[i] + String.join("", suffixes);
        return new QuantityVariable(quantity, getSDim(), scoped);
    }

    /** The interface's variable of the quantity: its dependent variable's components in the interface's scope. */
    public QuantityVariable quantity(com.zentaria.model.internal.physics.IPhysicalQuantity quantity) {
        return quantity(quantity, new String[0]);
    }

    /** The interface's dependent variable of the quantity. */
    public DependentVariable getDependentVariable(PhysicalQuantityID quantity) {
        return quantity(quantity).value();
    }

    /** The interface's dependent variable of the quantity, its components' names followed by the suffixes. */
    public DependentVariable getDependentVariable(com.zentaria.model.internal.physics.IPhysicalQuantity quantity, String[] suffixes) {
        return quantity(quantity, suffixes).value();
    }

    /** The interface's dependent variables of the quantity, each as a scalar expression. */
    public Expression[] fields(PhysicalQuantityID quantity) {
        String[] components = ApplModeUtil.getVariableNames(getApplMode(), quantity);
        Expression[] fields = new Expression[components.length];
        for (int i = 0; i < fields.length; i++)
            fields[i] = new Expression(getScope() + components[i]);
        return fields;
    }

    /**
     * Defines the variable of the name table with the suffix appended to its name on the
     * selection as the expression, with the first information given.
     */
    public Expression addVariable(VariableDataBase var, String suffix, Expression value, Selection selection, VariableInfo[] infos) {
        String name = getScope() + var.name() + suffix;
        getVariableData().addScalarVariable(name, value.toString(), selection,
                infos.length > 0 ? infos[0] : variableInfo().description(var.descr()));
        return new Expression(name);
    }

    public VariableInfo variableOptions() {
        return variableInfo();
    }

    /**
     * The order of the shape functions of the interface's (first) field: its discretization's
     * default, else the common default.
     */
    public int elementOrder() {
        IDiscretizationInfo info = fieldDiscretization();
        if (info == null)
            return Integer.parseInt(CommonDiscretizationInfo.Levels.DEFAULT.value());
        return info.getShapeOrder(info.getDefaultLevel());
    }

    /** The order of the integration of the interface's weak expressions: its (first) field's discretization's. */
    public int getWeakOrder() {
        IDiscretizationInfo info = fieldDiscretization();
        return info != null ? info.getIntegrationOrder(info.getDefaultLevel()) : 2 * elementOrder();
    }

    /** The discretization of the interface's first field, or null. */
    private IDiscretizationInfo fieldDiscretization() {
        ApplMode mode = getApplMode();
        String[] fields = mode.getFieldIDs();
        return fields.length > 0 ? mode.getDiscretizationInfo(mode.getApplField(fields[0])) : null;
    }

    /** Information on a weak expression integrated to the order in the interface's frame of the type. */
    public VariableInfo weakInfo(int order, FrameType frameType) {
        return VariableInfo.weak(order, frameTag(frameType), provider());
    }

    /** The information with the tag of the interface's frame of the type. */
    public VariableInfo withFrame(VariableInfo info, FrameType frameType) {
        return info.frameTag(frameTag(frameType));
    }

    /** The tag of the interface's frame of the type, or null when the model has none. */
    private String frameTag(FrameType frameType) {
        com.zentaria.model.internal.Frame frame = getApplMode().getFrame(frameType);
        return frame != null ? frame.tag() : null;
    }

    /** The variable of the name table as the interface reads it, written in the space. */
    public Expression getVar(VariableDataBase var, SpaceDim sdim) {
        return new Expression(sdim, new VariableScope(getScope()), var.name(), var.size());
    }

    /** Information on a variable of the parameter: the information given, described as the parameter is. */
    public VariableInfo parameterInfo(ParamSpec spec, VariableInfo info) {
        return info.copy().description(spec.getDescr());
    }

    /** Information on a field's variable discretized with shape functions of the order. */
    public VariableInfo basisInfo(int order) {
        return VariableInfo.shape(order, provider());
    }

    /** The order of the shape functions the interface's fields are discretized with. */
    public int defaultBasis() {
        return elementOrder();
    }

    /** Information on the interface's weak equations: integrated to its order, in its frame. */
    public VariableInfo equationInfo() {
        return weakInfo(getWeakOrder(), getFrame());
    }

    /** The level of the discretization whose shape order the interface's variables take: its default. */
    public String shapeOrderKey(IDiscretizationInfo discretization) {
        return discretization.getDefaultLevel();
    }

    /** The frame the interface's constraints are written in: its own. */
    public FrameType constraintFrame() {
        return getFrame();
    }

    /** Whether the study the variables are defined for is of one of the analyses. */
    public boolean isAnalysisType(AnalysisID... analyses) {
        return PlotUtil.hasAnalysis(this.study, getApplMode(), analyses);
    }

    public boolean hasAnyStudyType(AnalysisID[] analyses) {
        return isAnalysisType(analyses);
    }

    /**
     * The field name of the interface's field node that the name stands for (the node's tag or
     * its field's name), or null when none does.
     */
    public String findFieldAlias(String name) {
        com.zentaria.model.internal.physics.Physics physics = getPhysicsInterface();
        if (physics == null)
            return null;
        for (com.zentaria.model.internal.physics.PhysicsField field : physics.field().getFields().values())
            if (name.equals(field.tag()) || name.equals(field.field()))
                return field.field();
        return null;
    }

    /**
     * The variable whose shape a constraint on the interface's field of the name takes (the
     * field's Lagrange multiplier is discretized as the field is): the field, by its name in the
     * interface's scope; null when the interface has no field of the name.
     */
    public FieldVariable lagrangeMultiplier(String field) {
        String name = findFieldAlias(field);
        return name != null ? new FieldVariable(getScope() + name, new String[] { getScope() + name }) : null;
    }

    /** The fields a coefficient feature of the equations' elements is written for. */
    public static final class FieldSpec {
        private final String[] fields;
        private final int[] orders;
        private final com.zentaria.model.internal.Frame frame;

        FieldSpec(String[] fields, int[] orders, com.zentaria.model.internal.Frame frame) {
            this.fields = fields;
            this.orders = orders;
            this.frame = frame;
        }
    }

    /** The fields (their dependent variables), discretized with shape functions of the orders, in the frame. */
    public FieldSpec fieldSpec(String[] fields, int[] orders, com.zentaria.model.internal.Frame frame) {
        return new FieldSpec(fields, orders, frame);
    }

    /**
     * A coefficient feature for the fields: a new coefficient entity of the model (EMF layer) of
     * the fields, and its feature, whose coefficients the maker sets.
     */
    public com.zentaria.model.internal.CoeffFeature addCoefficientFeature(FieldSpec spec) {
        com.zentaria.model.internal.Coeff coeff = this.model.coeff().create(this.model.coeff().uniquetag("coeff"), spec.fields);
        return coeff.feature().create(coeff.feature().uniquetag("cfeat"));
    }

    /**
     * The entity an analysis is checked against: the study the variables are defined for, of the
     * db layer (a db-layer view of the EMF study), or null when there is none.
     */
    public com.zentaria.model.dbimodel.ModelEntity getSpaceDim() {
        if (this.dbStudy != null)
            return this.dbStudy;
        return this.study != null ? EmfView.view(this.study, com.zentaria.model.dbimodel.ModelEntity.class) : null;
    }

    /** Adds the field's variable (discretized as the information says) on the selection, by itself. */
    public void addField(FieldVariable field, Selection selection, VariableInfo info) {
        variableData().addDefinition(field.getName(), field, field, selection, info);
    }

    /**
     * The context the interface's devices are built in: the repository of the circuit components
     * their makers add and resolve, under the untyped root class, made on first use.
     */
    public InstContext getSimulation() {
        if (this.simulation == null)
            this.simulation = new InstContext(new Repository(), Untyped.get(), "");
        return this.simulation;
    }

    // The coupling operators the makers add to the model (of the EMF layer); each gives its tag.

    /** An average operator of the name in the frame (axisymmetric when flagged). */
    public String addAverageCoupling(String opname, FrameType frame, boolean axisymmetric) {
        return addScalarCoupling("Average", couplings().uniquetag("aveop"), new String[] { opname }, frame, axisymmetric);
    }

    /** An integration operator of the name in the frame, of the integration order (axisymmetric when flagged). */
    public String addIntegrationCoupling(String opname, FrameType frame, int order, boolean axisymmetric) {
        String tag = addScalarCoupling("Integration", couplings().uniquetag("intop"), new String[] { opname }, frame, axisymmetric);
        couplings().get(tag).set("intorder", order);
        return tag;
    }

    /** A maximum operator of the names, tagged as given when the tag is free. */
    public String addMaximumCoupling(String tag, String[] opnames) {
        return addScalarCoupling("Maximum", tag, opnames, null, false);
    }

    /** A minimum operator of the names, tagged as given when the tag is free. */
    public String addMinimumCoupling(String tag, String[] opnames) {
        return addScalarCoupling("Minimum", tag, opnames, null, false);
    }

    /** The coupling operators of the interface's component (in the db layer the model's own list makes none). */
    private com.zentaria.model.internal.CplList couplings() {
        return this.dbPhysics != null ? EmfView.view(this.dbPhysics.getParentModel().cpl(), com.zentaria.model.internal.CplList.class) : this.model.cpl();
    }

    /** The scalar coupling operator of the type, of the tag (or, when it is taken, a free one made from it). */
    private String addScalarCoupling(String type, String tag, String[] opnames, FrameType frame, boolean axisymmetric) {
        com.zentaria.model.internal.CplList couplings = couplings();
        String free = couplings.getList().containsKey(tag) ? couplings.uniquetag(tag) : tag;
        com.zentaria.model.internal.PropFeature coupling = couplings.create(free, type);
        coupling.set("opname", opnames.length == 1 ? opnames[0] : String.join(",", opnames));
        if (frame != null) {
            coupling.set("frame", frame.name());
            coupling.set("axisym", axisymmetric);
        }
        return free;
    }

    /**
     * An integration operator (the value at a point, for a point's entities) tagged and named by
     * the name, or, when that is taken, a free one made from it, of the order in the frame; its tag.
     */
    public String createCoupling(String name, FrameType frame, int order, boolean axisymmetric) {
        com.zentaria.model.internal.CplList couplings = couplings();
        String tag = couplings.getList().containsKey(name) ? couplings.uniquetag(name) : name;
        addScalarCoupling("Integration", tag, new String[] { tag }, frame, axisymmetric);
        couplings.get(tag).set("intorder", order);
        return tag;
    }

    /** The interface's field whose ID or default field name is the name, or null. */
    public IApplField getField(String name) {
        ApplMode mode = getApplMode();
        for (String id : mode.getFieldIDs()) {
            IApplField field = mode.getApplField(id);
            if (id.equals(name) || name.equals(field.getDefaultFieldName()))
                return field;
        }
        return null;
    }

    /** Information on the field's dependent variable: discretized with its discretization's default shape order. */
    public VariableInfo fieldVariableInfo(IApplField field) {
        IDiscretizationInfo info = getApplMode().getDiscretizationInfo(field);
        return basisInfo(info != null ? info.getShapeOrder(info.getDefaultLevel()) : elementOrder());
    }

    /**
     * Whether the sides of a field made slit (VariableInfo.useSlit: a shell's fold lines) are joined
     * by constraints the makers add: always, as nothing else joins them.
     */
    public boolean usesSlitConstraints() {
        return true;
    }

    /** The frame the interface's variables are written in. */
    public FrameType getFrame() {
        return getApplMode().getSelectedFrameType();
    }

    /**
     * The model's Init node that takes the interface's initial values: the one tagged as the
     * interface, made when the model has none (EMF layer).
     */
    public com.zentaria.model.internal.Init initFeature() {
        com.zentaria.model.internal.Init init = this.model.init(this.physics.tag());
        return init != null ? init : this.model.init().create(this.physics.tag());
    }

    /** The EMF model the interface is in (its component). */
    public com.zentaria.model.internal.Model getComponent() {
        return this.model;
    }

    // Weak contributions and constraints.

    /** Adds the weak expression (each entry) on the selection. */
    /** Adds the weak expression on the selection (the flags take no setting here). */
    public void addWeakContribution(Expression expr, Selection selection, boolean[] flags) {
        addWeak(expr, selection, variableInfo());
    }

    public void addWeak(Expression expr, Selection selection, VariableInfo info) {
        this.weak.add(new Contribution(expr.getValues(), selection, info));
    }

    /** Constrains the expression (each entry) to zero on the selection. */
    public void addConstraint(Expression expr, Selection selection, VariableInfo info) {
        this.constraints.add(new Contribution(expr.getValues(), selection, info));
    }

    /** Constrains the target's variable to zero on the selection, discretized like the target's shape. */
    public void addConstraint(ConstraintTarget target, Selection selection, VariableInfo info) {
        addConstraint(target.getConstraint(), target.getShape(), selection, info);
    }

    /** Constrains the expression (each entry) to zero on the selection, with the given constraint force. */
    public void addConstraintWithForce(Expression expr, Expression force, Selection selection, VariableInfo info) {
        this.constraints.add(new Contribution(expr.getValues(), force.getValues(), selection, info));
    }

    /** Constrains the variable (each component) to zero on the selection, discretized like the shape. */
    public void addConstraint(Variable constraint, String shape, Selection selection, VariableInfo info) {
        this.constraints.add(new Contribution(constraint.getComponents(), selection, info.setShape(shape)));
    }

    /** The weak contributions the makers added. */
    public List<Contribution> getWeakContributions() {
        return Collections.unmodifiableList(this.weak);
    }

    /** The constraints the makers added. */
    public List<Contribution> getConstraints() {
        return Collections.unmodifiableList(this.constraints);
    }

    // The names and the entity the makers build for, as the physics builder asks for them.

    /** The model's variable data (the framework's). */
    public VariableData variableData() {
        return (VariableData)getVariableData();
    }

    public String scope() {
        return getScope();
    }

    /** The prefix of the interface's variables: its scope, ending in a dot. */
    public String getPrefix() {
        return getScope();
    }

    public String getPhysicsPrefix() {
        return getScope();
    }

    /** The scope of the model (the component) the interface is in, ending in a dot. */
    public String rootScope() {
        return this.model != null ? this.model.scopeDot() : this.dbModel.scopeDot();
    }

    public String getRootPrefix() {
        return rootScope();
    }

    public ApplMode applMode() {
        return getApplMode();
    }

    /** The EMF interface, when the EMF layer made this. */
    public com.zentaria.model.internal.physics.Physics getPhysicsInterface() {
        return this.physics;
    }

    public com.zentaria.model.internal.Model modelObject() {
        return getModel();
    }

    /** The entity the makers define for now: the feature set, else the interface. */
    public com.zentaria.model.internal.ModelEntity getEntity() {
        return this.entity != null ? this.entity : this.physics;
    }

    public void setEntity(com.zentaria.model.internal.ModelEntity entity) {
        this.entity = entity;
    }

    public void setPhysicsFeature(com.zentaria.model.internal.physics.PhysicsFeature feature) {
        setEntity(feature);
    }

    public com.zentaria.model.internal.ModelEntity getCurrentFeature() {
        return getEntity();
    }

    /** The entity whose parameters the makers read. */
    public com.zentaria.model.internal.ModelEntity parameterEntity() {
        return getEntity();
    }

    /** The frames the interface's variables are written in: its selected frame's space. */
    public SpaceDim[] baseVectors() {
        return new SpaceDim[] { getSDim() };
    }

    public SpaceDim defaultBaseVector() {
        return getSDim();
    }
}

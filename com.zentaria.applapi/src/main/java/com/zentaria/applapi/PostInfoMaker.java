package com.zentaria.applapi;

import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IPostInfoAction;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.util.classes.CsXMLWriter;

/**
 * The results defaults of a physics interface: the expressions its default plots show and the
 * plots it adds after a study. A subclass names them for the interface (getDefaultPlotExpression,
 * addDefaultPlots); the results ask through IApplPostInfo.
 */
public abstract class PostInfoMaker implements IApplPostInfo {

    private ApplMode mode;

    void setApplMode(ApplMode mode) {
        this.mode = mode;
    }

    /** The interface whose defaults these are. */
    protected ApplMode getApplMode() {
        return this.mode;
    }

    // The expression the default plot on entities of the given dimension shows, or null; the
    // makers name it in several ways.

    public String getDefaultPlotExpression(int geomLevel, ApplMode appl) {
        return null;
    }

    public String getDefaultExpression(int geomLevel, ApplMode appl) {
        return null;
    }

    public String getRadiosityName(int geomLevel, ApplMode appl) {
        return null;
    }

    // More of the default plots: the scoped variable and field, special fields, extra tags.

    public String getScopedVariable(int geomLevel, ApplMode appl) {
        return null;
    }

    public String getScopedFieldName(int geomLevel, ApplMode appl) {
        return null;
    }

    public String getSpecialFields(int geomLevel, ApplMode appl) {
        return null;
    }

    public String[] getExtraTags(int geomLevel, ApplMode appl) {
        return null;
    }

    public String[] getPlotNames(int geomLevel, ApplMode appl) {
        return null;
    }

    public String[][] getMultiScalarPlotDefault(int geomLevel, ApplMode appl) {
        return null;
    }

    // The plots the interface adds after a study; the makers name this in several ways.

    public void addDefaultPlots(int geomLevel, ApplMode appl, com.zentaria.model.internal.StudyFeature study, String physicsName) {
    }

    public void createDefaultPlots(int geomLevel, ApplMode appl, com.zentaria.model.internal.StudyFeature study, String physicsName) {
    }

    public void createPlots(int geomLevel, ApplMode appl, com.zentaria.model.internal.StudyFeature study, String physicsName) {
    }

    public void createResults(int geomLevel, ApplMode appl, com.zentaria.model.internal.StudyFeature study, String physicsName) {
    }

    public void addResults(int geomLevel, ApplMode appl, com.zentaria.model.internal.StudyFeature study, String physicsName) {
    }

    public void addModeResults(int geomLevel, ApplMode appl, com.zentaria.model.internal.StudyFeature study, String physicsName) {
    }

    public void addRadiosityVariables(int geomLevel, ApplMode appl, com.zentaria.model.internal.StudyFeature study, String physicsName) {
    }

    /** The parameters of the EMF plot of the given kind. */
    public String[][] getPlotParameters(int subtype, IApplMode appl, com.zentaria.model.internal.PropFeature plot) {
        return null;
    }

    /** The principal values and directions of the interface's tensors. */
    public Principal[] getPrincipal(IApplMode appl, boolean useCompNames, int elemType, int numsd) {
        return null;
    }

    /** The forces on particles of the distribution. */
    public ParticleForce[] getParticleData(IApplMode appl, String distribution, String[] forces) {
        return null;
    }

    // Expressions of the interface's variables as plots show them: the name, read in the
    // interface's scope when scoped.

    public String buildExpression(String name, ApplMode mode, FrameType frame, boolean scoped, boolean component) {
        return scoped ? scopeOf(mode) + name : name;
    }

    /**
     * The expression a plot shows of the variable; with component, the vector of its components in
     * braces ({gradTx,gradTy}), one along each coordinate of the frame that lies in the geometry (x
     * and y in 2D, r and z axisymmetric), each the name followed by the coordinate, as the
     * interface's variable makers name them.
     */
    public String expression(String name, ApplMode mode, FrameType frame, boolean scoped, boolean component) {
        if (!component)
            return buildExpression(name, mode, frame, scoped, false);
        String[] coords = mode.getSDim(frame).getInPlaneCoordNames();
        String[] components = new String[coords.length];
        for (int i = 0; i < coords.length; i++)
            components[i] = buildExpression(name + coords[i], mode, frame, scoped, false);
        return new Expression(mode.getSDim(frame), null, components).toString();
    }

    public String formatExpression(String name, ApplMode mode, FrameType frame, boolean scoped, boolean component) {
        return buildExpression(name, mode, frame, scoped, component);
    }

    public String formatVariable(String name, ApplMode mode, FrameType frame, boolean scoped, boolean component) {
        return buildExpression(name, mode, frame, scoped, component);
    }

    public String variableExpression(String name, ApplMode mode, FrameType frame, boolean scoped, boolean component) {
        return buildExpression(name, mode, frame, scoped, component);
    }

    public String getPlotExpression(String name, ApplMode mode, FrameType frame, boolean scoped, boolean component) {
        return buildExpression(name, mode, frame, scoped, component);
    }

    public String createPlotName(String name, ApplMode mode, FrameType frame, boolean scoped, boolean component) {
        return buildExpression(name, mode, frame, scoped, component);
    }

    public String scopedFieldExpression(String name, ApplMode mode, FrameType frame, boolean scoped, boolean component) {
        return buildExpression(name, mode, frame, scoped, component);
    }

    /** The name in the interface's scope (scoped) or as given. */
    public String scopedExpression(String name, ApplMode mode, boolean scoped) {
        return scoped ? scopeOf(mode) + name : name;
    }

    /** The interface's first dependent variable, in its scope: what a plot of the interface shows by default. */
    public String getDefaultVariable(ApplMode mode) {
        String[] names = ApplModeUtil.getFieldNames(mode);
        return names.length > 0 ? scopeOf(mode) + names[0] : null;
    }

    public String getDefaultVariableName(ApplMode mode) {
        return getDefaultVariable(mode);
    }

    public String getVariableName(ApplMode mode) {
        return getDefaultVariable(mode);
    }

    /** The dependent variable's name, in the interface's scope when scoped. */
    public String getFieldVariableName(String name, ApplMode mode, boolean scoped) {
        return scopedExpression(name, mode, scoped);
    }

    /** The interface's scope, ending in a dot. */
    private static String scopeOf(ApplMode mode) {
        return mode.getPhysicsNode() != null ? mode.getPhysicsNode().identifierDot() : mode.getModelApplMode().identifierDot();
    }

    @Override
    public String[] getScalarPlotDefaults(int subtype, IModelEntity entity) {
        String expr = getDefaultPlotExpression(subtype, this.mode);
        if (expr == null)
            expr = getDefaultExpression(subtype, this.mode);
        if (expr == null)
            expr = getRadiosityName(subtype, this.mode);
        // the expression and its description (none: the caller takes the variable's)
        return expr != null ? new String[] { expr, null } : null;
    }

    @Override
    public String[][] getMultiScalarPlotDefaults(int subtype, IModelEntity entity) {
        return getMultiScalarPlotDefault(subtype, this.mode);
    }

    @Override
    public void createDefaultPlots(int subtype, IModelEntity entity, String qualifier, StudyFeature derivedFrom) {
        addDefaultPlots(subtype, this.mode, null, qualifier);
        createDefaultPlots(subtype, this.mode, null, qualifier);
        createPlots(subtype, this.mode, null, qualifier);
        createResults(subtype, this.mode, null, qualifier);
        addResults(subtype, this.mode, null, qualifier);
        addModeResults(subtype, this.mode, null, qualifier);
        addRadiosityVariables(subtype, this.mode, null, qualifier);
    }

    /** The plot parameters for the entity (the interface or one of its features), as an EMF feature. */
    @Override
    public String[][] getPlotParameters(int subtype, IModelEntity entity) {
        return getPlotParameters(subtype, this.mode,
                com.zentaria.model.internal.util.EmfView.view(entity, com.zentaria.model.internal.PropFeature.class));
    }

    @Override
    public Principal[] getPrincipal(boolean useCompNames, int elemType, int numsd, IModelEntity entity) {
        return getPrincipal(this.mode, useCompNames, elemType, numsd);
    }

    @Override
    public ParticleForce[] getParticleData(String distribution, String[] forces, IModelEntity entity) {
        return getParticleData(this.mode, distribution, forces);
    }

    @Override
    public LegendInfo getDefaultGlobalLegend() {
        return null;
    }

    @Override
    public String[] getMatrixPlotDefaults(int subtype, IModelEntity entity) {
        return null;
    }

    @Override
    public String getVectorPlotDefault(int subtype, IModelEntity entity) {
        return null;
    }

    @Override
    public String getVectorDeformDefault(int subtype, IModelEntity entity) {
        return null;
    }

    @Override
    public String[][] getParticleMassPlotParameters(int subtype, IModelEntity entity) {
        return null;
    }

    @Override
    public String getDefaultParticleMass(IModelEntity entity) {
        return null;
    }

    @Override
    public String[] getFarField(IModelEntity entity) {
        return null;
    }

    @Override
    public String[] getFarFieldColor(IModelEntity entity) {
        return null;
    }

    @Override
    public String[] getFarFieldDirectivity(IModelEntity entity) {
        return null;
    }

    @Override
    public boolean isFarFieldRadiusDependent(IModelEntity entity) {
        return false;
    }

    @Override
    public String[] getCometTail(int subtype, IModelEntity entity) {
        return null;
    }

    @Override
    public String[] getParticleArrow(int subtype, IModelEntity entity) {
        return null;
    }

    @Override
    public String[] getTrajectoryRibbonDir(int subtype, IModelEntity entity) {
        return null;
    }

    @Override
    public String[] getDefaultPointTrajectoryExpressionPoint(int subtype, IModelEntity entity) {
        return null;
    }

    @Override
    public String[] getDefaultPointTrajectoryExpressionGlobal(int subtype, IModelEntity entity) {
        return null;
    }

    @Override
    public String[][] getDefaultEllipseExpression(int subtype, IModelEntity entity) {
        return null;
    }

    @Override
    public String[] getParticleTracingDofNames(int type, IModelEntity entity) {
        return null;
    }

    @Override
    public LayeredShell[] getLayeredShell(IModelEntity entity) {
        return null;
    }

    @Override
    public int[] getInletBoundaries() {
        return new int[0];
    }

    @Override
    public String[] getCharacteristicYZParameters(IModelEntity entity) {
        return null;
    }

    /** Writes the post info as a study's save point keeps it (its postinfo section). */
    @Override
    public void toXML(CsXMLWriter writer, IModelEntity entity) {
        com.zentaria.model.applapi.SpApplPostInfo.toXML(this, writer, entity);
    }

    @Override
    public Smith getDefaultSmith(IModelEntity entity) {
        return null;
    }

    @Override
    public ImpulseResponse getDefaultImpulseResponse(IModelEntity entity) {
        return null;
    }

    @Override
    public Octave getDefaultOctave(IModelEntity entity) {
        return null;
    }

    @Override
    public ShellDataSet getDefaultShellDataSet(IModelEntity entity) {
        return null;
    }

    @Override
    public LayeredShellSlice getDefaultLayeredShellSlice(IModelEntity entity) {
        return null;
    }

    @Override
    public String[][] getGlobalMatrixDescriptionTransformations(IModelEntity entity) {
        return null;
    }

    @Override
    public void resetDefaultPlotInfo() {
    }

    @Override
    public void setPostInitDefaultPlotInfo(IPostInfoAction action) {
    }
}

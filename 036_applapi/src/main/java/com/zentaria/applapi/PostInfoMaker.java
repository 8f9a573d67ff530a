package com.zentaria.applapi;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IPostInfoAction;
import com.zentaria.model.dbimodel.StudyFeature;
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

    /** The expression the default plot on entities of the given dimension shows, or null. */
    public String getDefaultPlotExpression(int geomLevel, ApplMode appl) {
        return null;
    }

    /** Adds the interface's default plots after a study. */
    public void addDefaultPlots(int geomLevel, ApplMode appl, com.zentaria.model.internal.StudyFeature study, String physicsName) {
    }

    @Override
    public String[] getScalarPlotDefaults(int subtype, IModelEntity entity) {
        String expr = getDefaultPlotExpression(subtype, this.mode);
        return expr != null ? new String[] { expr } : null;
    }

    @Override
    public void createDefaultPlots(int subtype, IModelEntity entity, String qualifier, StudyFeature derivedFrom) {
        addDefaultPlots(subtype, this.mode, null, qualifier);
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
    public String[][] getMultiScalarPlotDefaults(int subtype, IModelEntity entity) {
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
    public String[][] getPlotParameters(int subtype, IModelEntity entity) {
        return null;
    }

    @Override
    public String[][] getParticleMassPlotParameters(int subtype, IModelEntity entity) {
        return null;
    }

    @Override
    public ParticleForce[] getParticleData(String distribution, String[] forces, IModelEntity entity) {
        return null;
    }

    @Override
    public String getDefaultParticleMass(IModelEntity entity) {
        return null;
    }

    @Override
    public Principal[] getPrincipal(boolean useCompNames, int elemType, int numsd, IModelEntity entity) {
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

    @Override
    public void toXML(CsXMLWriter writer, IModelEntity entity) {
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

package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.GeomShapeOrderRule;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.SORDERS_TYPES;
import com.zentaria.model.param.ParamActivator;

import java.util.Arrays;

/**
 * The discretization of a PDE interface's dependent variables: Lagrange elements of order 1 to 5,
 * quadratic by default, chosen in the interface's shape-order parameter.
 */
public class PdeDiscretizationInfo implements IDiscretizationInfo {

    /** The parameter of the interface that holds the level. */
    public static final String PARAMETER = "shapeorder";

    private static final String[] LEVELS = { "1", "2", "3", "4", "5" };
    private static final String[] DESCRIPTIONS = { "Linear", "Quadratic", "Cubic", "Quartic", "Quintic" };

    public PdeDiscretizationInfo(ApplMode mode) {
    }

    @Override
    public String[] getAllowedLevels() {
        return LEVELS.clone();
    }

    @Override
    public String[] getLevelDescriptions() {
        return DESCRIPTIONS.clone();
    }

    @Override
    public String getLowerLevel(String level) {
        int i = Arrays.asList(LEVELS).indexOf(level);
        return i > 0 ? LEVELS[i - 1] : null;
    }

    @Override
    public String getHigherLevel(String level) {
        int i = Arrays.asList(LEVELS).indexOf(level);
        return i >= 0 && i < LEVELS.length - 1 ? LEVELS[i + 1] : null;
    }

    @Override
    public String getDefaultLevel() {
        return "2";
    }

    @Override
    public String getDescription() {
        return "Element_order";
    }

    @Override
    public String getParameterName() {
        return PARAMETER;
    }

    @Override
    public boolean hasParameter() {
        return true;
    }

    @Override
    public int getShapeOrder(String level) {
        return Integer.parseInt(level);
    }

    /** The geometry follows the dependent variables' order. */
    @Override
    public GeomShapeOrderRule getGeomShapeOrder(String level, ParameterContainer container) {
        return new GeomShapeOrderRule(SORDERS_TYPES.AUTOMATIC, getShapeOrder(level));
    }

    @Override
    public int getIntegrationOrder(String level) {
        return 2 * getShapeOrder(level);
    }

    @Override
    public String getLevel(ParameterContainer container) {
        return container.getString(PARAMETER);
    }

    @Override
    public void setLevel(ParameterContainer container, String level) {
        container.set(PARAMETER, level);
    }

    @Override
    public String getBndFluxDescription() {
        return null;
    }

    @Override
    public String getBndFluxParamName() {
        return null;
    }

    @Override
    public String getBndFluxSmoothDescription() {
        return null;
    }

    @Override
    public String getBndFluxSmoothParamName() {
        return null;
    }

    @Override
    public boolean getBndFluxEnabled() {
        return false;
    }

    @Override
    public boolean getBndFluxActive() {
        return false;
    }

    @Override
    public boolean getBndFluxActiveDefault() {
        return false;
    }

    @Override
    public boolean getPlotBndFlux() {
        return false;
    }

    @Override
    public ParamActivator getParamActivator() {
        return null;
    }

    @Override
    public String[] getFieldContribToAbsorbingBCDD(boolean withWaveForm) {
        return new String[0];
    }

    @Override
    public String getFieldContribToShiftedLaplace(String level) {
        return null;
    }
}

/*
 * Describes the discretization of Lagrange elements whose orders are the level strings "1" to "5".
 * The subclass passes in the allowed levels and the default, and supplies the description and the
 * parameter name. The level chosen for a model is read from and written to a parameter container
 * under that name. Shape, geometry and integration orders all come from parsing the level string,
 * so every level must be a numeric string. The Levels enum supplies the descriptions. Every
 * boundary-flux and shifted-Laplace hook reports null, false or an empty array.
 */
package com.zentaria.applapi;

import com.zentaria.model.applapi.GeomShapeOrderRule;
import com.zentaria.model.applapi.IDiscretizationInfo;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.SORDERS_TYPES;
import com.zentaria.model.param.ParamActivator;

import java.util.Arrays;

/**
 * The discretization of an interface's dependent variables: Lagrange elements of the allowed
 * orders (levels "1" to "5"), with a default, chosen in the parameter the subclass names.
 */
public abstract class CommonDiscretizationInfo implements IDiscretizationInfo {

    /** The element orders. */
    public enum Levels {
        /**
         * The order of the constants matters: valuesUpTo and getLevelDescriptions index values()
         * by the element order minus one. LINEAR to QUINTIC must therefore stay first and
         * ascending. DEFAULT repeats "2" and comes last.
         */
        LINEAR("1", "Linear"), QUADRATIC("2", "Quadratic"), CUBIC("3", "Cubic"), QUARTIC("4", "Quartic"), QUINTIC("5", "Quintic"),
        /** The order an interface has unless it names another: quadratic. */
        DEFAULT("2", "Quadratic");

        private final String value;
        private final String descr;

        Levels(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        /** The level as the discretization names it: the element order. */
        public String value() {
            return this.value;
        }

        public String getValue() {
            return this.value;
        }

        public String toValue() {
            return this.value;
        }

        public String level() {
            return this.value;
        }

        public String getLevel() {
            return this.value;
        }

        public String getKey() {
            return this.value;
        }

        public String tag() {
            return this.value;
        }

        /** The levels from linear up to the given one. */
        public static String[] valuesUpTo(Levels highest) {
            // The array length is the parsed order of the highest level. For example, CUBIC ("3")
            // gives {"1","2","3"}, and DEFAULT gives {"1","2"}.
            String[] values = new String[Integer.parseInt(highest.value)];
            for (int i = 0; i < values.length; i++)
                values[i] = values()[i].value;
            return values;
        }

        public static String[] upTo(Levels highest) {
            return valuesUpTo(highest);
        }

        public static String[] valueFor(Levels highest) {
            return valuesUpTo(highest);
        }
    }

    private final String defaultLevel;
    private final String[] levels;

    public CommonDiscretizationInfo(String defaultLevel, String[] levels) {
        this.defaultLevel = defaultLevel;
        // The array is kept as passed in. getAllowedLevels hands out a copy so that callers cannot
        // change the stored levels.
        this.levels = levels;
    }

    @Override
    public abstract String getDescription();

    @Override
    public abstract String getParameterName();

    @Override
    public String[] getAllowedLevels() {
        return this.levels.clone();
    }

    @Override
    public String[] getLevelDescriptions() {
        String[] descrs = new String[this.levels.length];
        for (int i = 0; i < descrs.length; i++)
            descrs[i] = Levels.values()[Integer.parseInt(this.levels[i]) - 1].descr;
        return descrs;
    }

    @Override
    public String getLowerLevel(String level) {
        // An unknown level gives index -1, and the first level gives 0; both return null.
        int i = Arrays.asList(this.levels).indexOf(level);
        return i > 0 ? this.levels[i - 1] : null;
    }

    @Override
    public String getHigherLevel(String level) {
        int i = Arrays.asList(this.levels).indexOf(level);
        // With levels {"1","2","3"}, "2" gives "3", while "3" and any unknown level give null.
        return i >= 0 && i < this.levels.length - 1 ? this.levels[i + 1] : null;
    }

    @Override
    public String getDefaultLevel() {
        return this.defaultLevel;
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
        // The geometry shape order is set to automatic, using the same order as the dependent
        // variables.
        return new GeomShapeOrderRule(SORDERS_TYPES.AUTOMATIC, getShapeOrder(level));
    }

    @Override
    public int getIntegrationOrder(String level) {
        // Quadrature is twice the shape order. For example, quadratic "2" gives integration order
        // 4.
        return 2 * getShapeOrder(level);
    }

    @Override
    public String getLevel(ParameterContainer container) {
        // This returns whatever string the container holds under the subclass's parameter name.
        // The shape and integration orders expect that string to be one of the numeric levels.
        return container.getString(getParameterName());
    }

    @Override
    public void setLevel(ParameterContainer container, String level) {
        container.set(getParameterName(), level);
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

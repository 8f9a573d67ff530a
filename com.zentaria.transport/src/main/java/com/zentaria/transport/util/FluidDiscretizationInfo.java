package com.zentaria.transport.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.CommonDiscretizationInfo;
import com.zentaria.model.applapi.IApplField;

/**
 * The discretization of a flow's velocity and pressure: the orders of their elements as pairs
 * (P1+P1, P2+P1, P3+P2), of which the interface allows the given levels (all of them when it names
 * none). The velocity's order is the level's first.
 */
public class FluidDiscretizationInfo extends CommonDiscretizationInfo {

    /** The element orders of a flow's velocity and pressure. */
    public enum FluidLevels {
        LINEAR("P1+P1", "Linear_velocity,_linear_pressure"),
        QUADRATIC("P2+P1", "Quadratic_velocity,_linear_pressure"),
        CUBIC("P3+P2", "Cubic_velocity,_quadratic_pressure"),
        LOW("P1+P1", "Low"),
        MEDIUM("P2+P1", "Medium"),
        HIGH("P3+P2", "High"),
        /** The order of a creeping flow, whose velocity needs the higher order. */
        CREEPING_FLOW("P2+P1", "Quadratic_velocity,_linear_pressure"),
        /** The order a flow has unless it names another. */
        DEFAULT("P1+P1", "Linear_velocity,_linear_pressure");

        private final String value;
        private final String descr;

        FluidLevels(String value, String descr) {
            this.value = value;
            this.descr = descr;
        }

        public String value() {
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

        static FluidLevels of(String value) {
            for (FluidLevels level : values())
                if (level.value.equals(value))
                    return level;
            return null;
        }
    }

    private static final FluidLevels[] ALL = { FluidLevels.LINEAR, FluidLevels.QUADRATIC, FluidLevels.CUBIC };

    private final IApplField field;

    public FluidDiscretizationInfo(IApplField field, ApplMode mode, String defaultLevel, FluidLevels[] levels) {
        super(defaultLevel, valuesOf(levels.length > 0 ? levels : ALL));
        this.field = field;
    }

    private static String[] valuesOf(FluidLevels[] levels) {
        String[] values = new String[levels.length];
        for (int i = 0; i < levels.length; i++)
            values[i] = levels[i].value();
        return values;
    }

    @Override
    public String getDescription() {
        return "Discretization_of_fluids";
    }

    @Override
    public String getParameterName() {
        return "shape_" + this.field.getApplFieldID();
    }

    @Override
    public String[] getLevelDescriptions() {
        String[] levels = getAllowedLevels();
        String[] descrs = new String[levels.length];
        for (int i = 0; i < levels.length; i++)
            descrs[i] = FluidLevels.of(levels[i]).descr;
        return descrs;
    }

    /** The velocity's order: the digit after the level's first P. */
    @Override
    public int getShapeOrder(String level) {
        return Character.digit(level.charAt(1), 10);
    }
}

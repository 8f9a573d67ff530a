package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;

/**
 * Thermal expansion of the material of a beam, a truss or a shell: a subnode of its material
 * model, on the entities the structure lives on (the edges of beams and trusses, the given
 * dimension of shells).
 */
public class ThermalStressFeature extends ThermalExpansion {

    /** The structures a thermal expansion belongs to, with the dimension of their entities. */
    public enum TYPE {
        BEAM(1), TRUSS(1), SHELL(2);

        private final int edim;

        TYPE(int edim) {
            this.edim = edim;
        }
    }

    private final TYPE structure;

    public ThermalStressFeature(ApplMode mode, TYPE structure) {
        this(mode, structure, structure.edim);
    }

    public ThermalStressFeature(ApplMode mode, TYPE structure, int edim) {
        super(mode, edim);
        this.structure = structure;
    }

    /** The structure the thermal expansion belongs to. */
    public TYPE getStructure() {
        return this.structure;
    }
}

/*
 * Turns named mesh-size tables and a fractional size level into concrete meshing parameters: the
 * maximum and minimum element size, growth rate, curvature factor and narrow-region factor. Each
 * table is a ten-row array of HAuto rows, where row 0 is a fixed "FineLimit" row and rows 1 to 9
 * hold the nine Size levels. A PredefinedTables constant builds its 2D or 3D collection on first
 * use and caches it. An HAutoTable instance resolves a table by name, gets a geometry factor from
 * the collection and the current geometry dimensions, and blends two neighbouring rows by a
 * ConvexCombination. The absolute sizes hmax and hmin are multiplied by that factor and every
 * result is rounded.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.Copyable;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlNumberUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

/**
 * An instance is bound to one mesh sequence: its space dimension picks the 2D or 3D table, and its
 * geometry dimensions feed each collection's geometry factor.
 */
public class HAutoTable {

    /**
     * Lists the lower-case enum names in declaration order. These are the exact strings getTable2
     * accepts, and index i lines up with getTableDescriptions()[i].
     */
    @SuppressWarnings("nls")
    public static String[] getTableNames() {
        PredefinedTables[] tables = PredefinedTables.values();
        String[] ret = new String[tables.length];
        for (int i = 0; i < tables.length; i++) {
            ret[i] = tables[i].toString();
        }
        return ret;
    }

    /**
     * Lists the descriptions in the same enum order as getTableNames, so both arrays can be
     * indexed together.
     */
    public static String[] getTableDescriptions() {
        PredefinedTables[] tables = PredefinedTables.values();
        String[] ret = new String[tables.length];
        for (int i = 0; i < tables.length; i++) {
            ret[i] = tables[i].getDescription();
        }
        return ret;
    }

    /**
     * Holds the factor computed by the most recent public call. Every public entry point
     * overwrites it before use, so it never carries a value from one call into the next.
     */
    private double geomFactor = 1.0;
    /**
     * Fixed at construction. Values 0 to 2 select the 2D tables and 3 selects the 3D tables; any
     * other value makes getTable throw.
     */
    private final int sdim;
    /**
     * Read again on every call rather than copied once, so each call sees the sequence's
     * dimensions at that moment.
     */
    private final Supplier<double[]> geomDimension;

    public HAutoTable(MeshSequence pSequence) {
        geomDimension = pSequence::getGeomDimension;
        sdim = pSequence.getGeom().getSDim();
    }

    /** The table of a mesh sequence of the older EMF layer. */
    public HAutoTable(com.zentaria.model.internal.MeshSequence pSequence) {
        geomDimension = pSequence::getGeomDimension;
        sdim = pSequence.getGeom().getSdim();
    }

    /** Creates the default table */
    public static HAutoCollection getDefaultTable2D() {
        // Index 0 is the FineLimit row, so that interpolation for sizes between 0 and 1 has a
        // lower neighbour. Indices 1 to 9 are filled directly in Size order rather than through
        // constructHAutoTable.
        HAutoCollection autoColl = new HAutoCollection();
        autoColl.hauto = new HAuto[] {
           new HAuto("FineLimit", autoColl), //$NON-NLS-1$
           new HAuto(0.010, 0.00002, 1.1, 0.2, 1, autoColl),
           new HAuto(0.02, 0.000075, 1.2, 0.25, 1, autoColl),
           new HAuto(0.037, 0.000125, 1.25, 0.25, 1, autoColl),
           new HAuto(0.053, 0.0003, 1.3, 0.3, 1, autoColl),
           new HAuto(0.067, 0.0003, 1.3, 0.3, 1, autoColl),
           new HAuto(0.1, 0.002, 1.4, 0.4, 1, autoColl),
           new HAuto(0.13, 0.006, 1.5, 0.6, 1, autoColl),
           new HAuto(0.2, 0.016, 1.8, 0.8, 1, autoColl),
           new HAuto(0.33, 0.05, 2, 1, 0.9, autoColl),
        };

        return autoColl;
    }

    /**
     * Has the same layout as the default 2D table. Here hnarrow falls from 1 to 0.1 across rows 1
     * to 9, while it stays near 1 in the 2D table.
     */
    private static HAutoCollection createGeneralPhysicsTable3D() {
        HAutoCollection autoColl3D = new HAutoCollection();
        autoColl3D.hauto = new HAuto[] {
           new HAuto("FineLimit", autoColl3D), //$NON-NLS-1$
           new HAuto(0.02, 0.0002, 1.3, 0.2, 1, autoColl3D),
           new HAuto(0.035, 0.0015, 1.35, 0.3, 0.85, autoColl3D),
           new HAuto(0.055, 0.004, 1.4, 0.4, 0.7, autoColl3D),
           new HAuto(0.080, 0.01, 1.45, 0.5, 0.6, autoColl3D),
           new HAuto(0.100, 0.018, 1.5, 0.6, 0.5, autoColl3D),
           new HAuto(0.150, 0.028, 1.6, 0.7, 0.4, autoColl3D),
           new HAuto(0.190, 0.04, 1.7, 0.8, 0.3, autoColl3D),
           new HAuto(0.300, 0.054, 1.85, 0.9, 0.2, autoColl3D),
           new HAuto(0.500, 0.07, 2, 1, 0.1, autoColl3D),
        };

        return autoColl3D;
    }

    /**
     * Used for CFD. Its collection is an HAutoCollectionMinDist, so hmax and hmin are scaled by
     * the min-distance factor below rather than by the first dimension. Each row is built with
     * that collection so that compareTo can look up the row's own factor.
     */
    private static HAutoCollection createMinDistTable(int sdim) {
        Map<Size, HAuto> h = new HashMap<>();
        HAutoCollection autoColl = new HAutoCollectionMinDist(sdim);
        // Any sdim above 2 takes the 3D values. PredefinedTables only calls this with 2 or 3.
        if (sdim > 2) {
            h.put(Size.EXTREMELYFINE,
                new HAuto(0.013,  0.0002, 1.05, 0.2, 1, autoColl));
            h.put(Size.EXTRAFINE,
                new HAuto(0.023,  0.0015, 1.075, 0.3, 0.95, autoColl));
            h.put(Size.FINER,
                new HAuto(0.037,  0.004, 1.1, 0.4, 0.9, autoColl));
            h.put(Size.FINE,
                new HAuto(0.053,  0.01, 1.125, 0.5, 0.8, autoColl));
            h.put(Size.NORMAL,
                new HAuto(0.067,  0.02, 1.15, 0.6, 0.7, autoColl));
            h.put(Size.COARSE,
                new HAuto(0.1,    0.03, 1.2, 0.7, 0.6, autoColl));
            h.put(Size.COARSER,
                new HAuto(0.13,   0.04, 1.25, 0.8, 0.5, autoColl));
            h.put(Size.EXTRACOARSE,
                new HAuto(0.2,    0.05, 1.3, 0.9, 0.4, autoColl));
            h.put(Size.EXTREMELYCOARSE,
                new HAuto(0.33,   0.07, 1.4, 1, 0.3, autoColl));
        } else {
            h.put(Size.EXTREMELYFINE,
                    new HAuto(0.0067, 0.00002, 1.05, 0.2, 1, autoColl));
            h.put(Size.EXTRAFINE,
                    new HAuto(0.013,  0.00015, 1.075, 0.25, 1, autoColl));
            h.put(Size.FINER,
                    new HAuto(0.028,  0.0004, 1.1, 0.25, 1, autoColl));
            h.put(Size.FINE,
                    new HAuto(0.035,  0.001, 1.125, 0.3, 1, autoColl));
            h.put(Size.NORMAL,
                    new HAuto(0.045,  0.002, 1.15, 0.3, 1, autoColl));
            h.put(Size.COARSE,
                    new HAuto(0.067,  0.003, 1.2, 0.4, 1, autoColl));
            h.put(Size.COARSER,
                    new HAuto(0.087,  0.004, 1.25, 0.6, 1, autoColl));
            h.put(Size.EXTRACOARSE,
                    new HAuto(0.13,   0.005, 1.3, 0.8, 1, autoColl));
            h.put(Size.EXTREMELYCOARSE,
                    new HAuto(0.22,   0.007, 1.4, 1, 0.9, autoColl));
        }

        // All nine sizes are given, so constructHAutoTable here only adds row 0 and places each
        // row at its Size value.
        autoColl.hauto = constructHAutoTable(h);
        return autoColl;
    }

    /**
     * Plain HAutoCollection, so the geometry factor is dimensions[0]. The nine sizes are filled in
     * by map, and constructHAutoTable orders them.
     */
    private static HAutoCollection createPlasmaTable2D() {
        Map<Size, HAuto> h = new HashMap<>();
        HAutoCollection autoColl = new HAutoCollection();
        h.put(Size.EXTREMELYFINE,
                new HAuto(0.006,  0.0005, 1.1, 0.2, 1, autoColl));
        h.put(Size.EXTRAFINE,
                new HAuto(0.0075,  0.002, 1.1, 0.2, 1, autoColl));
        h.put(Size.FINER,
                new HAuto(0.01,  0.0025, 1.2, 0.2, 1, autoColl));
        h.put(Size.FINE,
              new HAuto(0.015,  0.0035, 1.25, 0.25, 1, autoColl));
        h.put(Size.NORMAL,
              new HAuto(0.02,   0.01, 1.3, 0.8, 1, autoColl));
        h.put(Size.COARSE,
              new HAuto(0.03,   0.015, 1.4, 0.8, 1, autoColl));
        h.put(Size.COARSER,
              new HAuto(0.04,   0.02, 1.5, 0.8, 1, autoColl));
        h.put(Size.EXTRACOARSE,
              new HAuto(0.05,   0.025, 1.8, 0.8, 1, autoColl));
        h.put(Size.EXTREMELYCOARSE,
              new HAuto(0.06,   0.03, 2, 1, 0.9, autoColl));

        autoColl.hauto = constructHAutoTable(h);
        return autoColl;
    }

    /**
     * Uses the same construction as the 2D plasma table, with larger hmax factors and hnarrow
     * falling to 0.1 at the coarsest level.
     */
    private static HAutoCollection createPlasmaTable3D() {
        Map<Size, HAuto> h = new HashMap<>();
        HAutoCollection autoColl = new HAutoCollection();
        h.put(Size.EXTREMELYFINE,
              new HAuto(0.04,  0.0002, 1.3, 0.2, 1, autoColl));
        h.put(Size.EXTRAFINE,
              new HAuto(0.05,  0.0015, 1.35, 0.3, 0.85, autoColl));
        h.put(Size.FINER,
              new HAuto(0.06,  0.004, 1.4, 0.4, 0.7, autoColl));
        h.put(Size.FINE,
              new HAuto(0.075,  0.01, 1.45, 0.5, 0.6, autoColl));
        h.put(Size.NORMAL,
              new HAuto(0.1,    0.02, 1.5, 0.6, 0.5, autoColl));
        h.put(Size.COARSE,
              new HAuto(0.25,    0.03, 1.6, 0.7, 0.4, autoColl));
        h.put(Size.COARSER,
              new HAuto(0.35,   0.04, 1.7, 0.8, 0.3, autoColl));
        h.put(Size.EXTRACOARSE,
              new HAuto(0.45,    0.05, 1.85, 0.9, 0.2, autoColl));
        h.put(Size.EXTREMELYCOARSE,
              new HAuto(0.55,   0.07, 2, 1, 0.1, autoColl));

        autoColl.hauto = constructHAutoTable(h);
        return autoColl;
    }

    /**
     * Semiconductor table for 2D and lower dimensions.
     */
    private static HAutoCollection createSemiconductorTable2D() {
        // Uses plain HAutoCollection scaling. These hmax factors are the smallest of the 2D
        // tables, from 0.0004 to 0.067.
        Map<Size, HAuto> h = new HashMap<>();
        HAutoCollection autoColl = new HAutoCollection();
        h.put(Size.EXTREMELYFINE,
              new HAuto(0.0004,  0.00008, 1.05, 0.2, 1, autoColl));
        h.put(Size.EXTRAFINE,
              new HAuto(0.001,  0.0001, 1.075, 0.25, 1, autoColl));
        h.put(Size.FINER,
              new HAuto(0.002,  0.0004, 1.1, 0.25, 1, autoColl));
        h.put(Size.FINE,
              new HAuto(0.0067,  0.001, 1.125, 0.3, 1, autoColl));
        h.put(Size.NORMAL,
              new HAuto(0.013,  0.002, 1.15, 0.3, 1, autoColl));
        h.put(Size.COARSE,
              new HAuto(0.028,   0.003, 1.2, 0.4, 1, autoColl));
        h.put(Size.COARSER,
              new HAuto(0.035,   0.004, 1.25, 0.6, 1, autoColl));
        h.put(Size.EXTRACOARSE,
              new HAuto(0.045,   0.005, 1.3, 0.8, 1, autoColl));
        h.put(Size.EXTREMELYCOARSE,
              new HAuto(0.067,   0.007, 1.4, 1, 0.9, autoColl));

        autoColl.hauto = constructHAutoTable(h);
        return autoColl;
    }

    /**
     * Same pattern as the other 3D tables: hnarrow goes down with coarseness, from 1 to 0.3.
     */
    private static HAutoCollection createSemiconductorTable3D() {
        Map<Size, HAuto> h = new HashMap<>();
        HAutoCollection autoColl = new HAutoCollection();
        h.put(Size.EXTREMELYFINE,
              new HAuto(0.013,  0.0002, 1.05, 0.2, 1, autoColl));
        h.put(Size.EXTRAFINE,
              new HAuto(0.018,  0.0015, 1.075, 0.3, 0.95, autoColl));
        h.put(Size.FINER,
              new HAuto(0.023,  0.004, 1.1, 0.4, 0.9, autoColl));
        h.put(Size.FINE,
              new HAuto(0.037,  0.01, 1.125, 0.5, 0.8, autoColl));
        h.put(Size.NORMAL,
              new HAuto(0.053,  0.02, 1.15, 0.6, 0.7, autoColl));
        h.put(Size.COARSE,
              new HAuto(0.067,   0.03, 1.2, 0.7, 0.6, autoColl));
        h.put(Size.COARSER,
              new HAuto(0.1,     0.04, 1.25, 0.8, 0.5, autoColl));
        h.put(Size.EXTRACOARSE,
              new HAuto(0.13,     0.05, 1.3, 0.9, 0.4, autoColl));
        h.put(Size.EXTREMELYCOARSE,
              new HAuto(0.2,     0.07, 1.4, 1, 0.3, autoColl));

        autoColl.hauto = constructHAutoTable(h);
        return autoColl;
    }

    /**
     * Builds a ten-row table from whichever sizes are present in the map. Missing sizes are filled
     * by linear interpolation between the nearest given rows on either side. Past the last given
     * row they are filled by linear extrapolation from the last two given rows. NORMAL must be
     * present, because its collection becomes the collection of row 0 and of every generated row.
     */
    static public HAuto[] constructHAutoTable(Map<Size, HAuto> h) {
        HAuto[] table = new HAuto[10];

        // If NORMAL is absent, h.get returns null and reading collection throws a
        // NullPointerException here.
        HAutoCollection autoColl = h.get(Size.NORMAL).collection;
        autoColl.hashCode(); // fails early when the collection is missing
        table[0] = new HAuto("FineLimit", autoColl); //$NON-NLS-1$

        // Each given row goes to table[size.value], so map order does not matter and index 0 stays
        // the FineLimit row.
        for (Size size : Size.values()) {
            if (h.get(size) != null) {
                table[size.value] = h.get(size);
            }
        }

        // first and second hold the indices of the last two rows that came from the map. Generated
        // rows never update them, so every gap is computed from given rows only.
        for (int i = 0, first = 0, second = 0; i < table.length; i++) {
            if (table[i] == null) {
                int third = 0;
                for (int k = i + 1; k < table.length; k++) {
                    if (table[k] != null) {
                        third = k;
                        break;
                    }
                }

                // Interior gap example: given rows 2 and 4 with row 3 missing gives lower 2, upper
                // 4 and weight (3-2)/(4-2)=0.5, which is the average. Trailing gap example: given
                // rows 6 and 7 with rows 8 and 9 missing gives weights 2 and 3, so row 9 becomes
                // 3*h7 - 2*h6. third stays 0 when no later row exists, because k always starts
                // above 0.
                ConvexCombination combi = (third > 0) ?
                        new ConvexCombination(first, third, (i - first) / ((double) (third - first)))
                        : new ConvexCombination(second, first, 1 + (i - first) / ((double) (first - second)));
                table[i] = new HAuto(interpolateHmaxfact(table, combi),
                                          interpolateHminfact(table, combi),
                                          interpolateHgrad(table, combi),
                                          interpolateHcurve(table, combi),
                                          interpolateHnarrow(table, combi),
                                          autoColl);
            } else {
                // Shift the window so that the next trailing extrapolation uses the two most
                // recent given rows.
                second = first;
                first = i;
            }
        }
        return table;
    }

    /**
     * A table of rows plus the rule that turns geometry dimensions into the factor by which hmax
     * and hmin fractions are multiplied.
     */
    public static class HAutoCollection implements Copyable<HAutoCollection> {
        public HAuto[] hauto;

        /** Override to change geometry depended number originating from the geometry. */
        public double getGeomFactor(double[] dimensions) {
            // Default rule: the factor is the first entry of the dimension array, so hmax =
            // hmaxfact * dimensions[0].
            return dimensions[0];
        }

        /**
         * super.clone keeps the runtime class, so subclasses such as HAutoCollectionMinDist can
         * cast the result. The hauto field is then set from ArrayUtil.copyArray instead of keeping
         * the reference that super.clone copied.
         */
        @Override
        public HAutoCollection clone() {
            HAutoCollection c;
            try {
                c = (HAutoCollection) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
            c.hauto = ArrayUtil.copyArray(hauto);
            return c;
        }
    }

    /**
     * Collection whose geometry factor depends on more than the first dimension, with separate
     * formulas for 2D and 3D.
     */
    public static class HAutoCollectionMinDist extends HAutoCollection {
        final int sdim;
        HAutoCollectionMinDist(int sdim) {
            this.sdim = sdim;
        }

        /**
         * 2D example with dimensions {1, 0.005}: 0.005 is not below 0.001, its ratio 0.005 is
         * below 0.01, so d1=0.01 and the result is max(0.005, sqrt(0.01)*0.15)=0.015. With
         * dimensions {1, 0.5} the result is max(0.5, 0.106)=0.5.
         */
        @Override
        public double getGeomFactor(double[] dimensions) {
            if (sdim <= 2) {
                // When dimensions[1] is under a thousandth of dimensions[0], the formula is
                // skipped and the factor falls back to dimensions[0], as in the base class.
                if (dimensions[1] < dimensions[0] * 0.001) {
                    return dimensions[0];
                }
                // d1 is raised to at least 1 % of dimensions[0]. It is only substituted when the
                // ratio dimensions[1]/dimensions[0] is under 0.01.
                double d1 = dimensions[1] / dimensions[0] < 0.01 ? dimensions[0] * 0.01 : dimensions[1];
                return Math.max(dimensions[1], Math.sqrt(dimensions[0] * d1) * 0.15);
            } else {
                // d2 combines all three entries. The two guards fall back to dimensions[0] or d2
                // when one quantity is tiny compared with the other.
                double d2 = 3 * dimensions[2] - dimensions[0] - dimensions[1];
                if (d2 < dimensions[0] * 0.001) {
                    return dimensions[0];
                } else if (dimensions[1] < d2 * 0.001) {
                    return d2;
                }
                // The cube root of the product scaled down by 6666 gives a lower bound. Example
                // with dimensions {1, 0.5, 0.6}: d2=0.3, minDimension≈0.0282, d1=0.5, and the
                // result is max(sqrt(0.15)≈0.387, 0.282)≈0.387.
                double minDimension = Math.pow(dimensions[0] * d2 * dimensions[1] / 6666, 1 / 3.);
                double d1 = dimensions[1] / d2 < 0.01 ? d2 * 0.01 : dimensions[1];
                return Math.max(Math.sqrt(d2 * d1), 10 * minDimension);
            }
        }

        /**
         * super.clone is used through Object.clone, so the copy is already an
         * HAutoCollectionMinDist carrying the same sdim, and the cast holds.
         */
        @Override
        public HAutoCollectionMinDist clone() {
            return (HAutoCollectionMinDist) super.clone();
        }
    }

    /**
     * One row of mesh size parameters.
     */
    public static class HAuto implements Copyable<HAuto> {
          private double hmaxfact;    // Maximal edge length as a fraction of geometry dim.
          private double hminfact;    // Minimal edge length
          private double hgrad;       // Maximum element growth rate

          /** Curvature factor. */
          private double hcurve;

          /** Narrow region factor. */
        private double hnarrow;
        /**
         * The owning collection. compareTo uses it to turn hmaxfact into an absolute size, and
         * each row can belong to a different collection.
         */
        private final HAutoCollection collection;

        /**
         * Values are stored as given, with no range checks. hmaxfact and hminfact are fractions
         * that callers scale by the geometry factor.
         */
        public HAuto(double pHmaxfact, double pHminfact, double pHgrad,
                   double pHcurve, double pHnarrow, HAutoCollection pCollection) {
            hmaxfact = pHmaxfact;
            hminfact = pHminfact;
            hgrad = pHgrad;
            hcurve = pHcurve;
            hnarrow = pHnarrow;
            collection = pCollection;
        }

        /** Special only for the "FineLimit" table row. */
        @SuppressWarnings("nls")
        HAuto(String finelimit, HAutoCollection pCollection) {
            // Any string other than "FineLimit" throws, so this constructor can only create the
            // fixed row 0. It sets zero sizes, growth 1 and narrow factor 10.
            if (finelimit.equals("FineLimit")) {
                hmaxfact = 0;
                hminfact = 0;
                hgrad = 1;
                hcurve = 0;
                hnarrow = 10;
                collection = pCollection;
            } else {
                throw new IndexOutOfBoundsException(); // INTERNAL_ERROR
            }
        }

        /**
         * Field-by-field copy that keeps the same collection reference.
         */
        HAuto(HAuto o) {
            hmaxfact = o.hmaxfact;
            hminfact = o.hminfact;
            hgrad = o.hgrad;
            hcurve = o.hcurve;
            hnarrow = o.hnarrow;
            collection = o.collection;
        }

        /**
         * Each of the five values must lie within an absolute 1e-9 of this row's value. hmaxfact
         * and hminfact are compared as fractions, so callers divide absolute sizes by the geometry
         * factor first.
         */
        public boolean match(double pHmaxfact, double pHminfact, double pHgrad, double pHcurve, double pHnarrow) {
                 if (Math.abs(pHgrad - getHgrad()) > 1e-9) {
                return false;
        }
             if (Math.abs(pHcurve - getHcurve()) > 1e-9) {
            return false;
        }
             if (Math.abs(pHnarrow - getHnarrow()) > 1e-9) {
            return false;
        }
             if (Math.abs(pHmaxfact - getHmaxfact()) > 1e-9) {
            return false;
        }
             if (Math.abs(pHminfact - getHminfact()) > 1e-9) {
                return false;
        }
                 return true;
        }

        /**
           * Compares two size settings.
           * The ordering is aimed at making all mesh parameters monotonous.
           */
        @SuppressWarnings("nls")
        public int compareTo(HAuto o, MeshSequence sequence) {
            // equals is not overridden in HAuto, so this zero shortcut applies only when o is this
            // same object.
            if (o.equals(this)) {
                return 0;
            }

            // Each side is scaled by the factor of its own collection, so rows from tables with
            // different scaling rules are compared by absolute hmax.
            double hmax1 = this.getHmaxfact() * collection.getGeomFactor(sequence.getGeomDimension());

            double hmax2 = o.getHmaxfact() * o.collection.getGeomFactor(sequence.getGeomDimension());
            if (hmax1 > hmax2) {
                return -1;
            } else if (hmax1 < hmax2) {
                return 1;
            }
            if (this.getHminfact() > o.getHminfact()) {
                 return -1;
            } else if (this.getHminfact() < o.getHminfact()) {
                 return 1;
            }
            if (this.getHcurve() > o.getHcurve()) {
                 return -1;
            } else if (this.getHcurve() < o.getHcurve()) {
                 return 1;
            }
            if (this.getHgrad() > o.getHgrad()) {
                 return -1;
            } else if (this.getHgrad() < o.getHgrad()) {
                 return 1;
            }
            // The larger value of every earlier key sorts first, so coarser rows come first.
            // hnarrow is reversed, so the smaller value sorts first. Equal values in all five keys
            // return 0.
            if (this.getHnarrow() < o.getHnarrow()) {
                 return -1;
            } else if (this.getHnarrow() > o.getHnarrow()) {
                 return 1;
            }
              return 0;
        }

        /**
         * Shallow copy: the clone shares the collection reference.
         */
        @Override
        public HAuto clone() {
            HAuto c = null;
            try {
                c = (HAuto) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
            return c;
        }

            void setHmaxfact(double pHmaxfact) {
                hmaxfact = pHmaxfact;
            }

        public double getHmaxfact() {
            return hmaxfact;
        }

            void setHminfact(double pHminfact) {
                hminfact = pHminfact;
            }

        public double getHminfact() {
            return hminfact;
        }

            void setHgrad(double pHgrad) {
                hgrad = pHgrad;
            }

        public double getHgrad() {
            return hgrad;
        }

            void setHcurve(double pHcurv) {
                hcurve = pHcurv;
            }

        public double getHcurve() {
            return hcurve;
        }

            void setHnarrow(double pHnarrow) {
                hnarrow = pHnarrow;
            }

        public double getHnarrow() {
            return hnarrow;
        }

    }

        /** Predefined sizes */
    public static enum Size {
         /**
          * value is the row index in each ten-row table. Level 1 is the finest, row 0 is left for
          * FineLimit, and these numbers match getSpecialValues.
          */
         EXTREMELYFINE(1),
         EXTRAFINE(2),
        FINER(3),
        FINE(4),
        NORMAL(5),
        COARSE(6),
        COARSER(7),
        EXTRACOARSE(8),
        EXTREMELYCOARSE(9)
        ;

        /**
         * Package-visible and set only in the constructor, so constructHAutoTable can use it
         * directly as an array index.
         */
        int value;
        Size(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }

    /** Description corresponding to the predefined constants. */
    @SuppressWarnings("nls")
    private final static String[] descriptions = { "Extremely_fine", "Extra_fine",
            "Finer", "Fine", "Normal[usual]", "Coarse", "Coarser",
            "Extra_coarse", "Extremely_coarse" };

    /** Description corresponding to the predefined constants. */
    @SuppressWarnings("nls")
    private final static String[] actionDescriptions = { "extremely_fine", "extra_fine",
            "finer", "fine", "normal", "coarse", "coarser",
            "extra_coarse", "extremely_coarse" };

    /**
     * List of predefined mesh tables.
     */
    public static enum PredefinedTables implements IPredefinedTable {
         /**
          * Each constant caches its own 2D and 3D collections. All HAutoTable instances share
          * them, because enum constants are single objects.
          */
         DEFAULT("General_physics"), CFD("Fluid_dynamics"), //$NON-NLS-1$ //$NON-NLS-2$
        PLASMA("Plasma"), SEMI("Semiconductor"); //$NON-NLS-1$ //$NON-NLS-2$

        private String description;

        PredefinedTables(String pDescription) {
            description = pDescription;
        }

        /**
         * Builds the table for the requested dimension on first call and returns the same cached
         * object afterwards. Changes made to its rows are therefore seen by every later caller.
         */
        @Override
        public HAutoCollection getTable(int sdim) {
            // Dimensions 0, 1 and 2 all share the 2D table. CFD is the only constant that passes
            // sdim on, to choose between the two min-distance row sets.
            if (sdim >= 0 && sdim <= 2) {
                if (table2D == null) {
                    switch (this) {
                    case DEFAULT:
                        this.table2D = HAutoTable.getDefaultTable2D();
                        break;
                    case PLASMA:
                        this.table2D = HAutoTable.createPlasmaTable2D();
                        break;
                    case SEMI:
                        this.table2D = HAutoTable.createSemiconductorTable2D();
                        break;
                    case CFD:
                        this.table2D = HAutoTable.createMinDistTable(2);
                        break;
                        default:
                            throw new RuntimeException("Not implemented");
                    }
                }
                return table2D;
            } else if (sdim == 3) {
                if (table3D == null) {
                    switch (this) {
                    case DEFAULT:
                        this.table3D = HAutoTable.createGeneralPhysicsTable3D();
                        break;
                    case PLASMA:
                        this.table3D = HAutoTable.createPlasmaTable3D();
                        break;
                    case SEMI:
                        this.table3D = HAutoTable.createSemiconductorTable3D();
                        break;
                    case CFD:
                        this.table3D = HAutoTable.createMinDistTable(3);
                        break;
                        default:
                            throw new RuntimeException("Not implemented");
                    }
                }
                return table3D;
            } else {
                throw new IllegalArgumentException("Bad SDim " + sdim);
            }
        }

        @Override
        public boolean useCustomSize() {
            return false;
        }

        /**
         * Locale.ENGLISH keeps the lower-casing stable under locales with special case rules.
         * getTable2 and getTableNames depend on these exact strings.
         */
        @SuppressWarnings("nls")
        public String toString() {
            return super.toString().toLowerCase(Locale.ENGLISH);
        }

        @Override
        public String getDescription() {
            return description;
        }

        /**
         * Null until getTable first asks for the matching dimension.
         */
        private HAutoCollection table2D;
        private HAutoCollection table3D;
    }

    /**
     * Returns index to descriptions of the given mesh parameters.
     * Returns 0 if these do not match any size.
     */
    public int matchHAuto(MeshFeature feat) {
           // Reads the absolute values stored in the feature. The table is taken from the
           // feature's own "table" entry.
           double hmax      = feat.getDouble("hmax");
          double hmin      = feat.getDouble("hmin");
           double hgrad     = feat.getDouble("hgrad");
           double hcurv     = feat.getDouble("hcurve");
           double hnarrow   = feat.getDouble("hnarrow");

        // Throws for an unknown table name, so a feature without a valid name does not reach the
        // matching loop.
        HAutoCollection auto = getTable2(feat.getString("table"));
        geomFactor = auto.getGeomFactor(geomDimension.get());

        // Row 0 is skipped, so a FineLimit match is never reported. The first row that matches
        // within 1e-9 wins, and its index equals the Size value, from 1 to 9.
        for (int i = 1; i < auto.hauto.length; ++i) {
            if (auto.hauto[i].match(hmax / geomFactor, hmin / geomFactor, hgrad, hcurv, hnarrow)) {
                return i;
            }
        }
        return 0;
    }

    public static String[] getDescriptions() {
        return descriptions;
    }

        public static String[] getDescriptionsAction() {
        return actionDescriptions;
    }

    /**
     * Returns a new array each call, holding the nine Size values in order.
     */
    public static int[] getSpecialValuesInt() {
        return new int [] {1, 2, 3, 4, 5, 6, 7, 8, 9};
    }

    public static double[] getSpecialValues() {
        return new double [] {1, 2, 3, 4, 5, 6, 7, 8, 9};
    }

    /**
     * Describes a blend h[upper]*weight + h[lower]*(1-weight). A weight between 0 and 1
     * interpolates, and a weight above 1 extrapolates beyond upper.
     */
    public static class ConvexCombination {
        int lower;
        int upper;
        double weight;
        /**
         * The first argument ends up in lower and the second in upper. All callers pass the
         * smaller index first, which keeps the formula consistent.
         */
        ConvexCombination(int pUpper, int pLower, double pWeight) {
            upper = pLower;
            lower = pUpper;
            weight = pWeight;
        }
    }

    /**
     * Maps a fractional size level to the two rows that surround it. Example: 4.5 gives lower 4,
     * upper 5 and weight 0.5. An integer such as 5 gives lower = upper = 5 with weight 0, which is
     * exactly row 5.
     */
    private static ConvexCombination convexCombination(double pSize) throws FlException {
        // Capping the size keeps the later int casts in range.
        if (pSize > 1000000) {
            pSize = 1000000;
        }

        int low = (int) Math.floor(pSize);
        int high = (int) Math.ceil(pSize);

        // Sizes from 0 to 9 interpolate, and sizes below 1 blend with the FineLimit row 0.
        if (low >= 0 && high <= 9) {
            return new ConvexCombination(low, high, pSize - low);
        } else if (high > 9) { // Extrapolation.
            // Above 9, the line through rows 8 and 9 is extended: a size of 10 gives weight 2,
            // which is 2*h9 - h8.
            return new ConvexCombination(8, 9, pSize - 8);
        } else { // Error
            // Reached when floor(pSize) is negative, for example at -0.5.
            throw new FlException("Internal_error_mesh_processing"); //$NON-NLS-1$
        }
    }

    /**
     * Example with the default 2D table at size 5.5: 0.5*0.1 + 0.5*0.067 = 0.0835.
     */
    private static double interpolateHmaxfact(HAuto[] h, ConvexCombination cc) {
        return h[cc.upper].getHmaxfact() * cc.weight
                    + h[cc.lower].getHmaxfact() * (1 - cc.weight);
    }

    /**
     * Result is the blended hmax fraction times the geometry factor, then rounded. With the value
     * 0.0835 above and dimensions[0]=10, the result is 0.835 before rounding.
     */
    public double hmax(String table, double size) {
        HAutoCollection auto = getTable2(table);
        geomFactor = auto.getGeomFactor(geomDimension.get());
        return FlNumberUtil.roundToDigits(interpolateHmaxfact(auto.hauto, convexCombination(size)) * geomFactor, 3, 1e-10 * geomFactor);
    }

    /**
     * One tenth of the hmax value for the same table and size, with the same scaling and rounding.
     */
    public double bndlayer(String table, double size) {
        HAutoCollection auto = getTable2(table);
        geomFactor = auto.getGeomFactor(geomDimension.get());
        return FlNumberUtil.roundToDigits(interpolateHmaxfact(auto.hauto, convexCombination(size)) * geomFactor * 0.1, 3, 1e-10 * geomFactor);
    }

    private static double interpolateHminfact(HAuto[] h, ConvexCombination cc) {
        return h[cc.upper].getHminfact() * cc.weight
                    + h[cc.lower].getHminfact() * (1 - cc.weight);
    }

    /**
     * Same steps as hmax, applied to the hmin fraction.
     */
    @SuppressWarnings("hiding")
    public double hmin(String table, double size) {
        HAutoCollection auto = getTable2(table);
        geomFactor = auto.getGeomFactor(geomDimension.get());
        return FlNumberUtil.roundToDigits(interpolateHminfact(auto.hauto, convexCombination(size)) * geomFactor, 3, 1e-10 * geomFactor);
    }

    private static double interpolateHcurve(HAuto[] h, ConvexCombination cc) {
        return h[cc.upper].getHcurve() * cc.weight
                    + h[cc.lower].getHcurve() * (1 - cc.weight);
    }

    /**
     * hcurve is not multiplied by geomFactor. The factor is still computed because it sets the
     * third rounding argument.
     */
    @SuppressWarnings("hiding")
    public double hcurve(String table, double size) {
        HAutoCollection auto = getTable2(table);
        geomFactor = auto.getGeomFactor(geomDimension.get());
        return FlNumberUtil.roundToDigits(interpolateHcurve(auto.hauto, convexCombination(size)), 3, 1e-10 * geomFactor);
    }

    /**
     * The clamp matters under extrapolation. In the 3D default table, size 12 gives weight 4
     * between rows 8 and 9, so 0.1*4 + 0.2*(-3) = -0.2, which becomes 0.
     */
    private static double interpolateHnarrow(HAuto[] h, ConvexCombination cc) throws FlException {
        return Math.max(0, h[cc.upper].getHnarrow() * cc.weight
                    + h[cc.lower].getHnarrow() * (1 - cc.weight));
    }

    /**
     * Not scaled by geomFactor, like hcurve. The result is the interpolated narrow factor, never
     * below 0.
     */
    public double hnarrow(String table, double size) throws FlException {
        HAutoCollection auto = getTable2(table);
        geomFactor = auto.getGeomFactor(geomDimension.get());
        return FlNumberUtil.roundToDigits(interpolateHnarrow(auto.hauto, convexCombination(size)), 3, 1e-10 * geomFactor);
    }

    /**
     * Linear in the same way as the other fields. hgrad is not clamped, so extrapolating past size
     * 9 follows the rising trend.
     */
    private static double interpolateHgrad(HAuto[] h, ConvexCombination cc) throws FlException {
        return h[cc.upper].getHgrad() * cc.weight
                    + h[cc.lower].getHgrad() * (1 - cc.weight);
    }

    /**
     * Not scaled by geomFactor. The factor only feeds the rounding argument.
     */
    public double hgrad(String table, double pSize) throws FlException {
        HAutoCollection auto = getTable2(table);
        geomFactor = auto.getGeomFactor(geomDimension.get());
        return FlNumberUtil.roundToDigits(interpolateHgrad(auto.hauto, convexCombination(pSize)), 3, 1e-10 * geomFactor);
    }

    /**
     * Takes the table name from the feature itself, computes the factor for this instance's
     * geometry, and writes all five values into the feature.
     */
    public void setMeshParameters(double size, MeshFeature feat) {
        HAutoCollection auto = getTable2(feat.getString("table"));
        geomFactor = auto.getGeomFactor(geomDimension.get());
        setMeshParameters(size, feat, auto, geomFactor);
    }

    // Must be found.
    @SuppressWarnings("nls")
    private HAutoCollection getTable2(String table) {
        for (PredefinedTables t : PredefinedTables.values()) {
            if (t.toString().equals(table)) {
                return t.getTable(sdim);
            }
        }
        throw new FlException("Unknown_mesh_size_table_X#" + table);
    }

    public static void setMeshParameters(double size, MeshFeature feat, HAutoCollection auto, double geomFactor) {
        // One combination is shared by all five values, so they all come from the same rows and
        // weight.
        ConvexCombination cc = convexCombination(size);
        feat.set("hmax", FlNumberUtil.roundToDigits(interpolateHmaxfact(auto.hauto, cc) * geomFactor, 3, 1e-10 * geomFactor));
        feat.set("hmin", FlNumberUtil.roundToDigits(interpolateHminfact(auto.hauto, cc) * geomFactor, 3, 1e-10 * geomFactor));
        // The three unscaled values are rounded with a plain 1e-10 third argument. hmax and hmin
        // use 1e-10*geomFactor.
        feat.set("hgrad", FlNumberUtil.roundToDigits(interpolateHgrad(auto.hauto, cc), 3, 1e-10));
        feat.set("hcurve", FlNumberUtil.roundToDigits(interpolateHcurve(auto.hauto, cc), 3, 1e-10));
        feat.set("hnarrow", FlNumberUtil.roundToDigits(interpolateHnarrow(auto.hauto, cc), 3, 1e-10));
    }
}

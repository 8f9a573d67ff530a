/*
 * Describes what a mesh suggestion offers a mesher: identity pairs between boundaries, maximum
 * element sizes and preferred size tables per dimension, boundary layers, edge distributions,
 * structured layer domains, entities to mesh and optimization choices. It also reports errors
 * found while setting up the sequence. The nested classes are the value types these methods
 * return. SequenceSetupError holds a short message, a detailed message and, optionally, an entity
 * type with ids, and process drops duplicates while errors are collected. PreferredTable needs
 * setSequenceAndScale before compareTo, because the comparison reads size tables for the
 * sequence's space dimension and shifts its size index by the scale.
 */
package com.zentaria.model.automodeling;

import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.operations.HAutoTable;
import com.zentaria.model.operations.IPredefinedTable;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public interface IAutoMeshSuggestion {
    public Collection<BoundaryIdentitySet> getBoundaryIdentitySets(int dim, int sdim);

    public Collection<SequenceSetupError> getSetupErrors();

    public String[] getMaximalElementsSize(int dim);

    public PreferredTable[] getPreferredTable(int dim);

    public BoundaryLayer[] getBoundaryLayers();

    public EdgeDistribution[] getEdgeDistributions();

    public int[][] entitiesToMesh();

    public List<LayerDomains> getStructuredLayerDomain();

    public int[] getStructuredMeshEntities(int dim);

    public boolean getOptimizeSecondOrder();

    public boolean getOptimizeAvoidTooSmall();

    public boolean getOptimizeAvoidTooLarge();

    public MeshOptimizationLevel getOptimizationLevel();

    public static class SequenceSetupError {
        private final String message;
        private final String detailMessage;
        private final int entityType;
        private final int[] entityIds;

        public SequenceSetupError(String message) {
            // The short message is also used as the detail message.
            this(message, message);
        }

        public SequenceSetupError(String message, String detailMessage) {
            // An entity type of -1 marks an error without entity information, so
            // getDetailException adds no parameter.
            this(message, detailMessage, -1, null);
        }

        public SequenceSetupError(String message, String detailMessage, int entityType, int[] entityIds) {
            this.message = message;
            this.detailMessage = detailMessage;
            this.entityType = entityType;
            this.entityIds = entityIds;
        }

        /**
         * Carries only the short message, without entity details.
         */
        public FlException getExectionToThrow() {
            return new FlException(this.message);
        }

        /**
         * Turns an entity dimension into a word. 2 is a face only in 3D space and a domain
         * otherwise, 3 is a domain, and any other value gives null.
         */
        private String describeEntity(int ent, int sdim) {
            switch (ent) {
                case 0: {
                    return "Point";
                }
                case 1: {
                    return "Edge";
                }
                case 2: {
                    if (sdim == 3) {
                        return "Face";
                    }
                    return "Domain";
                }
                case 3: {
                    return "Domain";
                }
            }
            return null;
        }

        public FlException getDetailException(int sdim) {
            FlException fle = new FlException(this.detailMessage);
            if (this.entityType != -1) {
                // Example: entity type 1 with ids {3, 7} adds the parameter Edge with the ids
                // delimited by commas.
                fle.addParameterPair(this.describeEntity(this.entityType, sdim), FlStringUtil.delimitedString(FlStringUtil.valueOf(this.entityIds), ","));
            }
            return fle;
        }

        public boolean process(ArrayList<SequenceSetupError> errorsFound) {
            for (SequenceSetupError sse : errorsFound) {
                // An error is a duplicate when its detail message, entity type and entity ids
                // match. Ids match when they are the same reference (both null included) or equal
                // element by element; the short message is not compared.
                if (!sse.detailMessage.equals(this.detailMessage) || this.entityType != sse.entityType || this.entityIds != sse.entityIds && !Arrays.equals(this.entityIds, sse.entityIds)) continue;
                return false;
            }
            // Returns true only when this error was new and has been appended.
            errorsFound.add(this);
            return true;
        }
    }

    public static enum SharpCornersMethod {
        SPLIT,
        TRIM,
        NONE;

    }

    public static class BoundaryLayer {
        /**
         * Package-private fields, which code in this package can set after construction.
         */
        double thickness;
        int numLayers;
        double stretchFactor;
        String thicknessExpression;
        SharpCornersMethod sharpCornersMethod;
        boolean useSharpCorners;
        boolean cornerRefinement;
        /** Minimum first-layer thickness; null means the thickness is given by hminFactor. */
        String hmin;
        double hminFactor = 1.0;
        private final int[] domainIds;
        private final int[] boundaryIds;

        @Override
        public String toString() {
            return new StringBuilder("BL: dom = ").append(Arrays.toString(this.domainIds)).append(", bnd = ").append(Arrays.toString(this.boundaryIds)).toString();
        }

        /**
         * Every constructor first sets the same defaults: stretch factor 1.0, no thickness
         * expression, TRIM corners and sharp-corner handling off. The longer constructors then
         * overwrite some of these.
         */
        BoundaryLayer(int[] domains, int[] boundaries, int numLayers, double thickness) {
            this.stretchFactor = 1.0;
            this.thicknessExpression = null;
            this.sharpCornersMethod = SharpCornersMethod.TRIM;
            this.useSharpCorners = false;
            this.domainIds = domains;
            this.boundaryIds = boundaries;
            this.thickness = thickness;
            this.numLayers = numLayers;
        }

        BoundaryLayer(int[] domains, int[] boundaries, int numLayers, double thickness, double stretchFactor) {
            this.stretchFactor = 1.0;
            this.thicknessExpression = null;
            this.sharpCornersMethod = SharpCornersMethod.TRIM;
            this.useSharpCorners = false;
            this.domainIds = domains;
            this.boundaryIds = boundaries;
            this.thickness = thickness;
            this.numLayers = numLayers;
            this.stretchFactor = stretchFactor;
        }

        BoundaryLayer(int[] domains, int[] boundaries, int numLayers, double thickness, String thicknessExpression) {
            this.stretchFactor = 1.0;
            this.thicknessExpression = null;
            this.sharpCornersMethod = SharpCornersMethod.TRIM;
            this.useSharpCorners = false;
            this.domainIds = domains;
            this.boundaryIds = boundaries;
            this.thickness = thickness;
            this.numLayers = numLayers;
            this.thicknessExpression = thicknessExpression;
        }

        BoundaryLayer(int[] domains, int[] boundaries, int numLayers, double thickness, double stretchFactor, SharpCornersMethod sharpCornersMethod, boolean useSharpCorners) {
            this.stretchFactor = 1.0;
            this.thicknessExpression = null;
            this.sharpCornersMethod = SharpCornersMethod.TRIM;
            this.useSharpCorners = false;
            this.domainIds = domains;
            this.boundaryIds = boundaries;
            this.thickness = thickness;
            this.numLayers = numLayers;
            this.stretchFactor = stretchFactor;
            this.sharpCornersMethod = sharpCornersMethod;
            this.useSharpCorners = useSharpCorners;
        }

        public int[] getDomain() {
            return this.domainIds;
        }

        public int[] getBoundaries() {
            return this.boundaryIds;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (this.getClass() != obj.getClass()) {
                return false;
            }
            BoundaryLayer other = (BoundaryLayer)obj;
            // Equality looks only at thickness, layer count, stretch factor and thickness
            // expression. Domains, boundaries, corner options and hmin are ignored, so layers with
            // the same parameters on different boundaries are equal.
            if (other.thickness != this.thickness || other.numLayers != this.numLayers || other.stretchFactor != this.stretchFactor || !FlStringUtil.equals(other.thicknessExpression, this.thicknessExpression)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Built from the same fields that equals compares. Example: 8 layers, thickness 0.01
            // and stretch 1.2 give 8 + (int)(9.97 + 1196.4) = 8 + 1206 = 1214.
            int ret = this.numLayers;
            ret += (int)(this.thickness * 997.0 + this.stretchFactor * 997.0);
            ret += this.thicknessExpression != null ? this.thicknessExpression.hashCode() : 0;
            return ret;
        }
    }

    public static class BoundaryIdentitySet {
        final int[] source;
        final int[] destination;

        public BoundaryIdentitySet(int[] source, int[] destination) {
            this.source = source;
            this.destination = destination;
        }
    }

    public static class EdgeDistribution {
        final int[] edgeIds;
        final int numElements;
        final boolean voidOnly;

        public EdgeDistribution(int[] edgeIds, boolean voidOnly, int numElements) {
            this.edgeIds = edgeIds;
            this.voidOnly = voidOnly;
            this.numElements = numElements;
        }

        @Override
        public String toString() {
            // The edge ids, a colon and the element count, then VOID ONLY when voidOnly is set;
            // the text always ends with a newline.
            String ret = new StringBuilder("Edge distribution: ").append(FlStringUtil.strValueOf(this.edgeIds)).append(": ").append(this.numElements).toString();
            if (this.voidOnly) {
                ret = String.valueOf(ret) + " VOID ONLY";
            }
            return String.valueOf(ret) + "\n";
        }
    }

    public static class LayerDomains
    implements Comparable<LayerDomains> {
        final int[] domains;
        final int order;
        final boolean voidOnly;
        final int[] layerDomainIds;
        /** Element count through the layer; 0 or less leaves it to the mesher. */
        int numElements;
        boolean triangularFaces;
        int[] sourceFaces;

        public LayerDomains(int[] domains, int order, boolean voidOnly, int[] layerDomainIds) {
            this.domains = domains;
            this.order = order;
            this.voidOnly = voidOnly;
            this.layerDomainIds = layerDomainIds;
        }

        @Override
        public String toString() {
            String ret = "Layer domains: ";
            ret = String.valueOf(ret) + FlStringUtil.strValueOf(this.domains);
            ret = String.valueOf(ret) + "\n";
            return ret;
        }

        @Override
        public int compareTo(LayerDomains o2) {
            // Sorting puts the lower order first.
            return this.order - o2.order;
        }
    }

    public static enum MeshOptimizationLevel {
        NoOpinion,
        Basic,
        Medium,
        High;

    }

    public static class PreferredTable
    implements Comparable<PreferredTable> {
        /**
         * sequence and scale are set only by setSequenceAndScale and are read only while compareTo
         * runs.
         */
        private MeshSequence sequence;
        private double scale;
        private int dim;
        private int[] dom;
        /**
         * Size index into the tables; compareTo shifts it by the scale and keeps it within 1 to 9.
         */
        private final int hAuto;
        private final IPredefinedTable predefinedTable;

        void setSequenceAndScale(MeshSequence sequence, double scale) {
            this.scale = scale;
            this.sequence = sequence;
        }

        @Override
        public String toString() {
            String ret = new StringBuilder("Dim: ").append(this.dim).append(", ").append(Arrays.toString(this.dom)).append(": hauto = ").append(this.hAuto).toString();
            // Without a table, the text ends after the hAuto value.
            if (this.predefinedTable != null) {
                if (this.predefinedTable.useCustomSize()) {
                    ret = String.valueOf(ret) + " (custom)";
                }
                ret = String.valueOf(ret) + " " + this.predefinedTable.getDescription();
            }
            return ret;
        }

        public PreferredTable(int dim, int[] dom, int hAuto, IPredefinedTable predefinedTable) {
            this.dim = dim;
            this.dom = dom;
            this.hAuto = hAuto;
            this.predefinedTable = predefinedTable;
        }

        @Override
        public int hashCode() {
            // Built from the same two fields that equals compares; dim, dom, sequence and scale
            // are ignored.
            int ret = 31 * this.hAuto;
            ret += this.predefinedTable.hashCode();
            return ret;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (this.getClass() != obj.getClass()) {
                return false;
            }
            PreferredTable other = (PreferredTable)obj;
            if (this.hAuto != other.hAuto || !this.predefinedTable.equals(other.predefinedTable)) {
                return false;
            }
            return true;
        }

        @Override
        public int compareTo(PreferredTable o) {
            if (this == o) return 0;
            // Both tables are read for this object's space dimension, so this.sequence must be
            // set. The other object only needs its scale, which defaults to 0.
            HAutoTable.HAutoCollection own = this.predefinedTable.getTable(this.sequence.getSDim());
            HAutoTable.HAutoCollection oth = o.predefinedTable.getTable(this.sequence.getSDim());
            // First compares the entries at the scaled and clamped indexes; on a tie, compares
            // entry 5 of both tables, which does not depend on the scale.
            int ret = own.hauto[this.clampedHAuto()].compareTo(oth.hauto[o.clampedHAuto()], this.sequence);
            if (ret != 0) {
                return ret;
            }
            ret = own.hauto[5].compareTo(oth.hauto[5], this.sequence);
            if (ret != 0) {
                return ret;
            }
            // The final tie-break runs opposite to hAuto: the smaller hAuto compares greater.
            if (this.hAuto < o.hAuto) {
                return 1;
            }
            if (this.hAuto <= o.hAuto) return 0;
            return -1;
        }

        // hAuto shifted by the scale, limited to the range 1..9
        private int clampedHAuto() {
            // The cast truncates toward zero. Examples: hAuto 5 with scale 2.7 gives 7; hAuto 8
            // with scale 3 gives 11, cut to 9; hAuto 1 with scale -1.5 gives 0, raised to 1.
            int clampedHAuto = this.hAuto + (int)this.scale;
            if (clampedHAuto < 1) {
                clampedHAuto = 1;
                return clampedHAuto;
            }
            if (clampedHAuto <= 9) return clampedHAuto;
            clampedHAuto = 9;
            return clampedHAuto;
        }

        public String getTableName() {
            return this.predefinedTable.toString();
        }

        public boolean useCustomSize() {
            // No table means no custom size.
            if (this.predefinedTable == null) return false;
            if (!this.predefinedTable.useCustomSize()) return false;
            return true;
        }

        public int getHAuto() {
            return this.hAuto;
        }

        public IPredefinedTable getTable() {
            return this.predefinedTable;
        }

        public void setDim(int dim) {
            this.dim = dim;
        }

        public int getDim() {
            return this.dim;
        }

        public void setDom(int[] dom) {
            this.dom = dom;
        }

        public int[] getDom() {
            return this.dom;
        }
    }
}

/*
 * Defines what a selection filter must answer, and the value types it exchanges with callers.
 * DomainStatus gives each entity a localized suffix and two checks: whether the entity counts as
 * valid and whether it may be added. SelectionType turns the SEL_TYPES constants of either model
 * layer into display categories. DomainStatusInfo holds one status per entity number over a range
 * that need not start at zero, plus optional extra text and override and contribution relations
 * keyed by tag. Callers ask a filter for statuses per geometry object and entity dimension, and
 * report selection changes back through notifySelectionChanged; most such methods come in pairs,
 * one for dbimodel types and one for the EMF layer's types.
 */
package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.util.methods.FlLocale;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public interface ISelectionFilter {
    /**
     * Each constant's suffix is built from FlLocale strings when the enum class is initialized, so
     * it keeps the text of the locale active at that moment.
     */
    public static enum DomainStatus {
        /**
         * The _SRC and _DST variants differ from their plain NOTAPPLICABLE counterparts only by an
         * added ", src" or ", dst" inside the parentheses; every LICENSEERROR text comes from
         * getErrorString rather than getString.
         */
        VALID(""), PATRTIAL(" (" + FlLocale.getString("Partial") + ")"), NOTAPPLICABLE(" (" + FlLocale.getString("not_applicable") + ")"), SHADOWED(
                " (" + FlLocale.getString("overridden") + ")"), IEDOMAIN(" (" + FlLocale.getString("Infinite_elements") + ")"), ABSORBINGDOMAIN(" ("
                        + FlLocale.getString("Absorbing_layer") + ")"), PMLDOMAIN(" (" + FlLocale.getString("Perfectly_matched_layer") + ")"), SCALINGDOMAIN(" ("
                                + FlLocale.getString("Scaling_system") + ")"), NOTAPPLICABLE_IEDOMAIN(
                                        " (" + FlLocale.getString("not_applicable") + ": " + FlLocale.getString("Infinite_elements") + ")"), NOTAPPLICABLE_IEDOMAIN_SRC(
                                                " (" + FlLocale.getString("not_applicable") + ": " + FlLocale.getString("Infinite_elements") + ", src)"), NOTAPPLICABLE_IEDOMAIN_DST(
                                                        " (" + FlLocale.getString("not_applicable") + ": " + FlLocale.getString("Infinite_elements") + ", dst)"), NOTAPPLICABLE_ABSORBINGDOMAIN(
                                                                " (" + FlLocale.getString("not_applicable") + ": " + FlLocale.getString("Absorbing_layer") + ")"), NOTAPPLICABLE_ABSORBINGDOMAIN_SRC(
                                                                        " (" + FlLocale.getString("not_applicable") + ": " + FlLocale.getString("Absorbing_layer") + ", src)"), NOTAPPLICABLE_ABSORBINGDOMAIN_DST(
                                                                                " (" + FlLocale.getString("not_applicable") + ": " + FlLocale.getString("Absorbing_layer") + ", dst)"), NOTAPPLICABLE_PMLDOMAIN(
                                                                                        " (" + FlLocale.getString("not_applicable") + ": " + FlLocale
                                                                                                .getString("Perfectly_matched_layer") + ")"), NOTAPPLICABLE_SCALINGDOMAIN(
                                                                                                        " (" + FlLocale.getString("not_applicable") + ": " + FlLocale
                                                                                                                .getString("Scaling_system") + ")"), LICENSEERROR_IEDOMAIN(
                                                                                                                        " (" + FlLocale.getErrorString("License_error") + ": " + FlLocale
                                                                                                                                .getString("Infinite_elements") + ")"), LICENSEERROR_ABSORBINGDOMAIN(
                                                                                                                                        " (" + FlLocale.getErrorString("License_error") + ": " + FlLocale.getString(
                                                                                                                                                "Absorbing_layer") + ")"), LICENSEERROR_PMLDOMAIN(
                                                                                                                                                        " (" + FlLocale.getErrorString("License_error") + ": " + FlLocale.getString(
                                                                                                                                                                "Perfectly_matched_layer") + ")"), LICENSEERROR_SCALINGDOMAIN(
                                                                                                                                                                        " (" + FlLocale.getErrorString("License_error") + ": " + FlLocale.getString(
                                                                                                                                                                                "Scaling_system") + ")"), LICENSEERROR(
                                                                                                                                                                                        " (" + FlLocale.getErrorString("License_error") + ")"), NOTAPPLICABLE_ROTATINGDOMAIN(
                                                                                                                                                                                                " (" + FlLocale.getString("not_applicable") + ": " + FlLocale.getString(
                                                                                                                                                                                                        "Rotating_domain") + ")"), NOTAPPLICABLE_DEFORMINGDOMAIN(
                                                                                                                                                                                                                " (" + FlLocale.getString("not_applicable") + ": " + FlLocale
                                                                                                                                                                                                                        .getString("Deforming_domain") + ")"), NOTAPPLICABLE_SLIDINGDOMAIN(
                                                                                                                                                                                                                                " (" + FlLocale.getString("not_applicable") + ": " + FlLocale.getString(
                                                                                                                                                                                                                                        "Sliding_domain") + ")");

        /**
         * The raw suffix; apart from VALID, each starts with a space and wraps its text in
         * parentheses.
         */
        private final String descr;

        private DomainStatus(final String s) {
            this.descr = s;
        }

        /**
         * Lowercases with the FlLocale locale and then strips every period, since replaceAll
         * treats "\\." as a literal dot; a hypothetical suffix " (Not Appl.)" would come out as "
         * (not appl)".
         */
        public String getDescr() {
            return this.descr.toLowerCase(FlLocale.getLocale()).replaceAll("\\.", "");
        }

        /**
         * Only VALID and the four special-domain kinds (infinite elements, absorbing layer, PML,
         * scaling) count as valid; PATRTIAL, SHADOWED, NOTAPPLICABLE and every NOTAPPLICABLE_ or
         * LICENSEERROR value do not.
         */
        public boolean isValid() {
            switch (this) {
                case VALID :
                case IEDOMAIN :
                case ABSORBINGDOMAIN :
                case PMLDOMAIN :
                case SCALINGDOMAIN :
                    return true;
                default :
                    return false;
            }
        }

        /**
         * The same set as isValid plus SHADOWED, so an overridden entity can still be added even
         * though it does not count as valid.
         */
        public boolean isAddable() {
            switch (this) {
                case VALID :
                case SHADOWED :
                case IEDOMAIN :
                case ABSORBINGDOMAIN :
                case PMLDOMAIN :
                case SCALINGDOMAIN :
                    return true;
                default :
                    return false;
            }
        }

        /**
         * Returns n + 1 slots so that entities numbered 1..n sit at their own index, with slot 0
         * left over; for example, n = 3 gives four NOTAPPLICABLE entries.
         */
        public static DomainStatus[] allNotApplicable(final int n) {
            final DomainStatus[] array = new DomainStatus[n + 1];
            Arrays.fill(array, DomainStatus.NOTAPPLICABLE);
            return array;
        }
    }

    public static enum Notification {
        FILTER, SET, UPDATE, OTHER
    }

    /**
     * Unlike DomainStatus, these labels are fixed English strings and are not passed through
     * FlLocale.
     */
    public static enum SelectionType {
        GLOBAL("Global"), GEOM("Entire geometry"), GEOMDIM("Geometric entities"), OBJECT("Geometry objects"), OBJECTDIM(
                "Geometry object entities"), OBJECTGROUP("Group of geometry object entities"), VIRTUALOBJECTDIM(
                        "Virtual geometry object entities"), MESHREMAINING("Remaining entities");

        private final String descr;

        private SelectionType(final String s) {
            this.descr = s;
        }

        public String getDescr() {
            return this.descr;
        }

        /**
         * GEOMDIM and GEOMDIMTYPE both map to GEOMDIM, and any other constant throws
         * IllegalStateException; as a result, OBJECTGROUP and VIRTUALOBJECTDIM are never returned
         * here.
         */
        public static SelectionType getType(final SEL_TYPES sel_TYPES) {
            switch (sel_TYPES) {
                case GLOBAL :
                    return SelectionType.GLOBAL;
                case GEOM :
                    return SelectionType.GEOM;
                case GEOMDIM :
                case GEOMDIMTYPE :
                    return SelectionType.GEOMDIM;
                case OBJECT :
                    return SelectionType.OBJECT;
                case OBJECTDIM :
                    return SelectionType.OBJECTDIM;
                case MESHREMAINING :
                    return SelectionType.MESHREMAINING;
                default :
                    throw new IllegalStateException("Unknown selection type.");
            }
        }

        /** The same mapping for the EMF layer's SEL_TYPES, whose constants carry the same names. */
        public static SelectionType getType(final com.zentaria.model.internal.SEL_TYPES sel_TYPES) {
            // A name that the dbimodel SEL_TYPES lacks makes valueOf throw
            // IllegalArgumentException before the switch is reached.
            return getType(SEL_TYPES.valueOf(sel_TYPES.name()));
        }
    }

    /**
     * Maps an entity number to an array slot by adding offset, so numbers first() through limit()
     * - 1 fill slots 0 through statuses.length - 1.
     */
    public static class DomainStatusInfo {
        protected final DomainStatus[] statuses;
        /**
         * Stays null until the first setExtraInfo or appendExtraInfo, which then allocates it with
         * the same length and indexing as statuses.
         */
        private String[] extraInfos;
        /**
         * The negated lowest entity number; add it to an entity number to get the array slot.
         */
        private final int offset;
        /**
         * The three relation maps are created lazily as LinkedHashMaps, so iteration follows
         * insertion order, and a second put under the same key replaces the earlier entity.
         */
        private Map<String, SelectionEntity> overriddenBy;
        private Map<String, SelectionEntity> overrides;
        private Map<String, SelectionEntity> contributesWith;
        /**
         * Set only by setOverrideInfoAdded and carried over by the copy constructor; nothing in
         * this class clears it.
         */
        private boolean overrideInfoAdded;
        /** The same relations for entities of the EMF layer, keyed by tag. */
        private Map<String, com.zentaria.model.internal.ModelEntity> emfOverriddenBy;
        private Map<String, com.zentaria.model.internal.ModelEntity> emfOverrides;
        /**
         * A single HashMap shared by every instance and handed out by the three getters when
         * nothing has been recorded, so callers must not write into what those getters return.
         */
        private static Map<String, SelectionEntity> emptyMap = new HashMap<String, SelectionEntity>();

        /**
         * Here n is the highest entity number and n2 the lowest. Example: n = 5, n2 = 1 gives
         * offset -1 and five slots, first() = 1, limit() = 6, and entity 3 stored in slot 2; with
         * n2 = 0 there are n + 1 slots starting at entity 0.
         */
        public DomainStatusInfo(final int n, final int n2, final DomainStatus domainStatus) {
            this.offset = -n2;
            this.statuses = new DomainStatus[n + 1 + this.offset];
            this.extraInfos = null;
            this.setStatus(domainStatus);
        }

        /**
         * Clones the arrays and copies the maps into new LinkedHashMaps, so changes to the copy's
         * statuses or relations leave the source untouched; the SelectionEntity and ModelEntity
         * objects themselves are shared, and maps that are null stay null.
         */
        public DomainStatusInfo(final DomainStatusInfo domainStatusInfo) {
            this.statuses = domainStatusInfo.statuses.clone();
            this.offset = domainStatusInfo.offset;
            this.overrideInfoAdded = domainStatusInfo.overrideInfoAdded;
            if (domainStatusInfo.extraInfos != null) {
                this.extraInfos = domainStatusInfo.extraInfos.clone();
            }
            if (domainStatusInfo.overriddenBy != null) {
                this.overriddenBy = copyMap(domainStatusInfo.overriddenBy);
            }
            if (domainStatusInfo.overrides != null) {
                this.overrides = copyMap(domainStatusInfo.overrides);
            }
            if (domainStatusInfo.contributesWith != null) {
                this.contributesWith = copyMap(domainStatusInfo.contributesWith);
            }
            if (domainStatusInfo.emfOverriddenBy != null) {
                this.emfOverriddenBy = copyMap(domainStatusInfo.emfOverriddenBy);
            }
            if (domainStatusInfo.emfOverrides != null) {
                this.emfOverrides = copyMap(domainStatusInfo.emfOverrides);
            }
        }

        /**
         * Entities numbered 0..n, as the EMF layer creates them.
         */
        public DomainStatusInfo(final int n, final DomainStatus domainStatus) {
            this(n, 0, domainStatus);
        }

        /**
         * The statuses indexed by entity number, as the EMF layer reads them; numbers below
         * first() stay null.
         */
        public DomainStatus[] getStatus() {
            // Sized by limit() so that the index equals the entity number. For example, first() =
            // 1 and limit() = 6 give six slots, with slot 0 null and slots 1 through 5 filled.
            final DomainStatus[] array = new DomainStatus[this.limit()];
            for (int n = this.first(); n < this.limit(); n++) {
                array[n] = this.getStatus(n);
            }
            return array;
        }

        /**
         * Produces an independent copy through the copy constructor.
         */
        public DomainStatusInfo getNewInstance() {
            return new DomainStatusInfo(this);
        }

        /**
         * The merge function (a, b) -> b never runs, because the keys come from an existing map
         * and are therefore unique.
         */
        private static <K, V> Map<K, V> copyMap(final Map<K, V> map) {
            // The copy is a LinkedHashMap, so it keeps the insertion order of the source. It
            // throws if a value is null.
            return map.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a, b) -> b, LinkedHashMap::new));
        }

        /**
         * Overwrites every slot, and so every entity number in range; it returns this so the
         * constructor and callers can chain calls.
         */
        public DomainStatusInfo setStatus(final DomainStatus domainStatus) {
            Arrays.fill(this.statuses, domainStatus);
            return this;
        }

        /**
         * n is an entity number, not a slot; a number outside first() through limit() - 1 throws
         * ArrayIndexOutOfBoundsException.
         */
        public void setStatus(final int n, final DomainStatus domainStatus) {
            this.statuses[n + this.offset] = domainStatus;
        }

        public String getExtraInfo(final int n) {
            // Returns null both when no extra text exists for any entity and when this entity's
            // slot was never set.
            return (this.extraInfos == null) ? null : this.extraInfos[n + this.offset];
        }

        public void setExtraInfo(final int n, final String s) {
            if (this.extraInfos == null) {
                this.extraInfos = new String[this.statuses.length];
            }
            this.extraInfos[n + this.offset] = s;
        }

        /**
         * The first text, or text placed over an empty entry, gets a leading space, and later
         * texts are joined with "-". For example, appending "a" and then "b" gives " a-b".
         */
        public void appendExtraInfo(final int n, final String s) {
            if (this.extraInfos == null) {
                this.extraInfos = new String[this.statuses.length];
            }
            if (this.extraInfos[n + this.offset] == null || "".equals(this.extraInfos[n + this.offset])) {
                this.extraInfos[n + this.offset] = " " + s;
            } else {
                this.extraInfos[n + this.offset] = this.extraInfos[n + this.offset] + "-" + s;
            }
        }

        /**
         * Only the status part is lowercased and stripped of periods; the extra text is appended
         * exactly as stored. For example, an entry " a-b" is added unchanged after the status
         * suffix.
         */
        public String getStatusDescr(final int n) {
            if (this.extraInfos != null && this.extraInfos[n + this.offset] != null) {
                return this.statuses[n + this.offset].getDescr() + this.extraInfos[n + this.offset];
            }
            return this.statuses[n + this.offset].getDescr();
        }

        /**
         * Sets every entity from first() up to and including n; if n is below first(), nothing
         * changes.
         */
        public void setStatusToIndex(final int n, final DomainStatus domainStatus) {
            int first = this.first();
            while (first <= n) {
                this.setStatus(first, domainStatus);
                ++first;
            }
        }

        public int first() {
            return -this.offset;
        }

        /**
         * Exclusive upper bound: one past the highest entity number.
         */
        public int limit() {
            return this.statuses.length - this.offset;
        }

        public int getOffset() {
            return this.offset;
        }

        public DomainStatus getStatus(final int n) {
            return this.statuses[n + this.offset];
        }

        public void setOverrideInfoAdded() {
            this.overrideInfoAdded = true;
        }

        public boolean isOverrideInfoAdded() {
            return this.overrideInfoAdded;
        }

        /**
         * str lets one entity be recorded under several keys; with a null str, the key is the tag
         * alone, so a repeat replaces the earlier entry.
         */
        public void addOverriddenBy(final SelectionEntity selectionEntity, final String str) {
            if (this.overriddenBy == null) {
                this.overriddenBy = new LinkedHashMap<String, SelectionEntity>();
            }
            if (str == null) {
                this.overriddenBy.put(selectionEntity.getTag(), selectionEntity);
            } else {
                this.overriddenBy.put(selectionEntity.getTag() + str, selectionEntity);
            }
        }

        /**
         * Keyed the same way as addOverriddenBy.
         */
        public void addOverrides(final SelectionEntity selectionEntity, final String str) {
            if (this.overrides == null) {
                this.overrides = new LinkedHashMap<String, SelectionEntity>();
            }
            if (str == null) {
                this.overrides.put(selectionEntity.getTag(), selectionEntity);
            } else {
                this.overrides.put(selectionEntity.getTag() + str, selectionEntity);
            }
        }

        /** The EMF layer's form: records an entity of the EMF layer under its tag. */
        public void addOverriddenBy(final com.zentaria.model.internal.ModelEntity modelEntity) {
            if (this.emfOverriddenBy == null) {
                this.emfOverriddenBy = new LinkedHashMap<String, com.zentaria.model.internal.ModelEntity>();
            }
            // A second entity with the same tag replaces the first.
            this.emfOverriddenBy.put(modelEntity.tag(), modelEntity);
        }

        /** The EMF layer's form: records an entity of the EMF layer under its tag. */
        public void addOverrides(final com.zentaria.model.internal.ModelEntity modelEntity) {
            if (this.emfOverrides == null) {
                this.emfOverrides = new LinkedHashMap<String, com.zentaria.model.internal.ModelEntity>();
            }
            this.emfOverrides.put(modelEntity.tag(), modelEntity);
        }

        /**
         * Keyed the same way as addOverriddenBy: the tag, plus str when str is not null.
         */
        public void addContributeWith(final SelectionEntity selectionEntity, final String str) {
            if (this.contributesWith == null) {
                this.contributesWith = new LinkedHashMap<String, SelectionEntity>();
            }
            if (str == null) {
                this.contributesWith.put(selectionEntity.getTag(), selectionEntity);
            } else {
                this.contributesWith.put(selectionEntity.getTag() + str, selectionEntity);
            }
        }

        /**
         * When nothing has been recorded, returns the shared emptyMap, never null.
         */
        public Map<String, SelectionEntity> getOverriddenBy() {
            return (this.overriddenBy != null) ? this.overriddenBy : DomainStatusInfo.emptyMap;
        }

        public Map<String, SelectionEntity> getOverrides() {
            return (this.overrides != null) ? this.overrides : DomainStatusInfo.emptyMap;
        }

        public Map<String, SelectionEntity> getContributesWith() {
            return (this.contributesWith != null) ? this.contributesWith : DomainStatusInfo.emptyMap;
        }
    }

    /**
     * Holds the caller's array by reference, without copying it; updateGui starts false until
     * someone assigns it.
     */
    public static class StatusChange {
        public int[] manualEntities;
        public boolean updateGui;

        public StatusChange(final int[] manualEntities) {
            this.manualEntities = manualEntities;
        }
    }

    SelectionType[] getAllowedTypes();

    String[] getAllowedGeometries();

    int[] getAllowedEDims();

    boolean haveDynamicEDims();

    boolean allowInherit();

    boolean allowVoidDomains();

    boolean inheritIsDefault();

    boolean allowMeshInterior();

    boolean singleSelection();

    boolean doesNotAllowAll();

    boolean allowExtraDimensions();

    String getLastAllowedFeature();

    String getAllowedFeature();

    boolean domainFiltering();

    /** The negation of domainFiltering, as the EMF layer asks it. */
    default boolean noDomainFiltering() {
        return !domainFiltering();
    }

    /** Whether selections filtered by this filter may be kept in the selection cache. */
    default boolean allowSelectionCache() {
        return true;
    }

    int getSelectionCacheTag(int p0);

    DomainStatusInfo getDomainStatus(int p0, boolean p1);

    DomainStatus[] getDomainStatus(DrawObject p0, int p1);

    /** The EMF layer's form: the statuses of the entities of an EMF geometry object. */
    DomainStatus[] getDomainStatus(com.zentaria.model.internal.GeomObject p0, int p1);

    void notifySelectionChanged(AbstractSelection p0, Notification p1);

    /** The EMF layer's form: a selection of the older model layer reports a change. */
    void notifySelectionChanged(com.zentaria.model.internal.AbstractSelection p0);

    GeomSequenceWrapper resolveGeometry(String p0);

    SelectionFeature resolveNamedSelection(String p0);

    /** The EMF layer's form of resolveGeometry: a filter of the EMF layer gives it; the others have no EMF geometry. */
    default com.zentaria.model.internal.GeomSequenceWrapper resolveEMFGeometry(String tag) {
        return null;
    }

    /** The EMF layer's form of resolveNamedSelection: a filter of the EMF layer gives it; the others have none. */
    default com.zentaria.model.internal.SelectionFeature resolveEMFNamedSelection(String tag) {
        return null;
    }

    boolean isVirtualSelection();

    ISelectionFilter getExtraDimensionFilter(IGeomSequence p0);

    GeomSequenceWrapper resolveDeformedGeometry(GeomSequenceWrapper p0);

    String getPrincipalGeometry();

    boolean allowMesh(MeshSequence p0);

    /**
     * The default reports no status change by returning null, so callers must handle a null
     * result.
     */
    default StatusChange filterAllDomainsAfterStatusChange(int[] entitiesToFilter) {
        return null;
    }

    void initializeSelectionFilterCache();

    void clearSelectionFilterCache();

    List<String> getDataBinding();
}

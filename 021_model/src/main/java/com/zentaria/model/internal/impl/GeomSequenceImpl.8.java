package com.zentaria.model.internal.impl;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.GEOMSEQUENCE_TYPES;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomManagerNative;
import com.zentaria.model.internal.GeomNative;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.Pair;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.properties.ModelEntityPropSetVisibilityConstraint;
import com.zentaria.model.util.DeformedConfigUtil;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.nativeutil.properties.MinDoubleConstraint;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.PropValidator;
import com.zentaria.nativeutil.properties.OptionList;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.LicenseUtil;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringArrayUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

public class GeomSequenceImpl extends GeomContainerImpl implements GeomSequence
{
    @Override
    public void setGeom(final Geom geom) {
        this.setGeomInfo(null);
        super.setGeom(geom);
        if (geom != null) {
            if (geom.getSdim() != this.getSdim()) {
                throw new FlException("Illegal_dimension_of_geometry");
            }
            this.setExternallySet(true);
            if (this.isDefinedByMesh()) {
                this.setSequenceType(GEOMSEQUENCE_TYPES.STANDARD);
            }
        }
    }
    
    private void setGeomAndAssoc(final Geom geom, final int[] assocID) {
        // The association maps must be computed before setGeom replaces the current geometry,
        // because updateAssocMaps reads the old geometry and old assoc IDs.
        final boolean hasAssocChanged = this.updateAssocMaps(geom, assocID);
        this.setGeom(geom);
        // setGeom marks the geometry as externally set; this internal path clears that flag again.
        this.setExternallySet(false);
        this.setAssocID(assocID);
        this.getModel().getGeomManagerNative().getGeomManager().registerAssocIds(new int[][] { assocID });
        // Selections get the association maps only when entities actually moved; null makes them
        // refresh without remapping.
        this.refreshSelections(hasAssocChanged ? this.getAssocMaps() : null);
        this.refreshFinalMeasureSelection();
        this.updateBuildNumberFin();
    }
    
    private void syncGeomFromLastActive() {
        final EMap features = this.getFeature().getFeatures();
        int lastActiveIndex;
        // Scans back from the second-to-last feature, skipping the last one, to the nearest active
        // feature; the index ends at -1 when no earlier feature is active.
        for (lastActiveIndex = features.size() - 2; lastActiveIndex >= 0 && !((PropFeature)((Map.Entry)features.get(lastActiveIndex)).getValue()).isActiveFlag(); --lastActiveIndex) {}
        if (lastActiveIndex >= 0) {
            final EMap objects = ((GeomFeature)((Map.Entry)features.get(lastActiveIndex)).getValue()).getGeom().getObjects();
            // The sequence geometry is taken only from a feature that produced exactly one object;
            // with zero or several objects nothing changes.
            if (objects.size() == 1) {
                final GeomNative geomnative = ((GeomObject)((Map.Entry)objects.get(0)).getValue()).getGeomnative();
                if (geomnative != null && geomnative.isExisting()) {
                    // Meshes are notified only after the geometry and associations have been
                    // replaced, so they read the new state.
                    this.setGeomAndAssoc(geomnative.getGeom(), ((GeomObject)((Map.Entry)objects.get(0)).getValue()).getAssocID());
                    for (final MeshSequence meshTmp : this.getModel().mesh()) {
                        if (meshTmp.getGeom() == this) {
                            meshTmp.notifyGeometryChanged();
                        }
                    }
                    return;
                }
            }
        }
    }
    
    private boolean updateAssocMaps(final Geom newgeom, final int[] newassoc) {
        boolean hasAssocChanged = false;
        final Geom oldgeom = this.getGeom();
        // With no previous geometry there is nothing to map from, so the result is false.
        if (oldgeom != null) {
            final GeomManager manager = this.getModel().getGeomManagerNative().getGeomManager();
            final int[] oldassoc = this.getAssocID();
            // The forward map goes from new to old entities; the inverse map below uses the
            // swapped arguments.
            final int[][] assocMap = manager.computeAssocMaps(newassoc, oldassoc, newgeom, oldgeom);
            final int maxDim = assocMap.length - 1;
            this.setAssocMaps(assocMap);
            this.setInverseAssocMaps(manager.computeAssocMaps(oldassoc, newassoc, oldgeom, newgeom));
            if (!Arrays.equals(newgeom.getEntityCounts(), oldgeom.getEntityCounts())) {
                hasAssocChanged = true;
            }
            else {
                // Same entity counts: the maps only matter if they are not the identity
                for (int i = 0; i <= maxDim; ++i) {
                    // Index 0 is skipped, so the comparison starts at entity 1; a map such as
                    // {0,1,2,3} counts as unchanged.
                    for (int j = 1; j < assocMap[i].length; ++j) {
                        if (assocMap[i][j] != j) {
                            hasAssocChanged = true;
                            break;
                        }
                    }
                }
                // A non-identity map still counts as a change only when some dimension has a
                // nonzero ArrayUtil.count; otherwise the result is false.
                if (hasAssocChanged) {
                    hasAssocChanged = false;
                    for (int i = 0; i <= maxDim; ++i) {
                        if (ArrayUtil.count(assocMap[i]) > 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return hasAssocChanged;
    }
    
    void refreshSelections(final int[][] changedMap) {
        if (changedMap != null) {
            this.getModel().assocUpdate(this, changedMap);
        }
        final List<SelectionFeature> updateList = new ArrayList<SelectionFeature>();
        for (final SelectionFeature fl : this.getModel().selection()) {
            if (this == fl.getGeomSequence()) {
                updateList.add(fl);
                // Every selection on this sequence is marked dirty before any is updated, so an
                // update that reads another selection sees it as stale.
                fl.setDirty();
            }
        }
        // Update all selections, then rethrow the first failure
        RuntimeException excp = null;
        // One failing selection does not stop the rest from updating; the first exception is
        // rethrown after the loop, and later ones are dropped.
        for (final SelectionFeature fl : updateList) {
            try {
                fl.updateSelection();
            }
            catch (RuntimeException e) {
                if (excp == null) {
                    excp = e;
                }
            }
        }
        if (excp != null) {
            throw excp;
        }
        // Automatic pairs are refreshed only when a finalize feature exists, because
        // updateAutoPairs reads the feature at getFinalizeIndex.
        if (this.isHasFinalize()) {
            this.updateAutoPairs();
        }
    }
    
    // Creates, updates or removes the automatic pairs that follow the finalize feature's
    // "_src"/"_dst" object selections.
    private void updateAutoPairs() {
        final EMap features = this.getFeature().getFeatures();
        final int finalizeIdx = this.getFinalizeIndex();
        final Model model = this.getModel();
        final GeomFeature finalizeFeature = (GeomFeature)((Map.Entry)features.get(finalizeIdx)).getValue();
        final IGeomOperation finalizeOp = (IGeomOperation)finalizeFeature.getOperation();
        // Pairs act on boundaries, which have dimension one less than the space dimension.
        final int entityDim = this.getSdim() - 1;
        final int nPairs = model.pair().size();
        final HashMap<Integer, int[]> pairSrcEntities = new HashMap<Integer, int[]>();
        final HashMap<Integer, int[]> pairDstEntities = new HashMap<Integer, int[]>();
        final HashSet<Integer> autoSelPairIndices = new HashSet<Integer>();
        // The current entities of every existing pair are recorded by index, so findMatchingPair
        // can match new selections to existing pairs.
        for (int p = 0; p < nPairs; ++p) {
            final Pair pair = (Pair)((Map.Entry)model.pair().getPairs().get(p)).getValue();
            pairSrcEntities.put(p, pair.source().entities(entityDim));
            pairDstEntities.put(p, pair.destination().entities(entityDim));
            if (pair.hasAutoSelection()) {
                autoSelPairIndices.add(p);
            }
        }
        final HashMap<Integer, String> pairSrcSelTags = new HashMap<Integer, String>();
        final HashMap<Integer, String> pairDstSelTags = new HashMap<Integer, String>();
        final String pairType = finalizeFeature.getString("pairtype").equals("identity") ? "Identity" : "Contact";
        final EList<GeomObjectSelection> objSelList = finalizeFeature.getObjSelection();
        final HashMap<String, GeomObjectSelection> dstSelMap = new HashMap<String, GeomObjectSelection>();
        for (final GeomObjectSelection sel : objSelList) {
            if (sel.tag().endsWith("_dst")) {
                // Strips the 4-character "_dst" suffix, so "a_dst" is stored under "a" and pairs
                // with "a_src".
                dstSelMap.put(sel.tag().substring(0, sel.tag().length() - 4), sel);
            }
        }
        final HashSet<Integer> processedPairIndices = new HashSet<Integer>();
        for (final GeomObjectSelection srcSel : objSelList) {
            if (srcSel.tag().endsWith("_src")) {
                final String baseTag = srcSel.tag().substring(0, srcSel.tag().length() - 4);
                final GeomObjectSelection dstSel = dstSelMap.get(baseTag);
                // A "_src" selection with no matching "_dst" selection is ignored.
                if (dstSel != null) {
                    final int[] newSrcEntities = this.getSelectionEntities(srcSel, entityDim);
                    final int[] newDstEntities = this.getSelectionEntities(dstSel, entityDim);
                    final int[] result = finalizeOp.findMatchingPair(newSrcEntities, newDstEntities, pairSrcEntities, pairDstEntities, pairSrcSelTags, pairDstSelTags, processedPairIndices, autoSelPairIndices);
                    final int foundPairIdx = result[0];
                    // A nonzero second result means the existing pair has source and destination
                    // swapped, so the entities are assigned crosswise below.
                    final boolean needSwap = result[1] != 0;
                    Pair pair2 = null;
                    boolean isNew = false;
                    if (foundPairIdx < 0) {
                        final String newTag = model.pair().uniquetag("ap");
                        pair2 = model.pair().create(newTag, pairType, this.tag());
                        pair2.hasAutoSelection(true);
                        pair2.manualSelection(false);
                        isNew = true;
                    }
                    else {
                        pair2 = (Pair)((Map.Entry)model.pair().getPairs().get(foundPairIdx)).getValue();
                        processedPairIndices.add(foundPairIdx);
                        // An existing pair is overwritten only while it is automatic and not
                        // manually edited; a manual pair keeps its entities.
                        isNew = (pair2.hasAutoSelection() && !pair2.manualSelection());
                    }
                    if (isNew) {
                        // The selections are unlocked only while new entities are written and are
                        // locked again afterwards, so users cannot edit automatic pairs.
                        pair2.source().setLocked(false);
                        pair2.destination().setLocked(false);
                        if (needSwap) {
                            pair2.source().set(newDstEntities);
                            pair2.destination().set(newSrcEntities);
                        }
                        else {
                            pair2.source().set(newSrcEntities);
                            pair2.destination().set(newDstEntities);
                        }
                        pair2.source().setLocked(true);
                        pair2.destination().setLocked(true);
                        pair2.setSrcAutoSelection(srcSel);
                        pair2.setDstAutoSelection(dstSel);
                    }
                }
            }
        }
        final ArrayList<String> autoCreatedPairsToRemove = new ArrayList<String>();
        // Only pairs that existed before this update are checked; pairs created above have indices
        // at or beyond nPairs.
        for (int i = 0; i < nPairs; ++i) {
            final Pair pair3 = (Pair)((Map.Entry)model.pair().getPairs().get(i)).getValue();
            if (pair3.getParentModel().getGeom() == this && pair3.hasAutoSelection() && !processedPairIndices.contains(i)) {
                pair3.setSrcAutoSelection(null);
                pair3.setDstAutoSelection(null);
                // An automatic pair that has been edited manually is kept as an ordinary unlocked
                // pair; otherwise it is removed.
                if (pair3.manualSelection()) {
                    pair3.hasAutoSelection(false);
                    pair3.source().setLocked(false);
                    pair3.destination().setLocked(false);
                }
                else {
                    autoCreatedPairsToRemove.add(pair3.tag());
                }
            }
        }
        // Removal happens after the scan, so pair indices stay valid during the loop.
        for (final String pairTag : autoCreatedPairsToRemove) {
            model.pair().remove(pairTag);
        }
    }
    
    int[] getSelectionEntities(final GeomObjectSelection sel, final int dim) {
        final String[] objects = sel.object();
        // An empty object list yields no entities, so objects[0] is never read.
        if (objects.length == 0) {
            return new int[0];
        }
        int[] selEnts = sel.entities(objects[0], dim);
        final GeomManagerNative geomManagerNative = this.getModel().getGeomManagerNative();
        final int[] targetAssoc = this.getAssocID();
        // With no assoc IDs for this sequence the selected entities are returned unchanged.
        if (targetAssoc == null) {
            return selEnts;
        }
        if (dim < this.getSdim()) {
            // Entities below the space dimension are shifted to 0-based numbers for the native
            // call and back to 1-based afterwards; domains are passed unshifted.
            selEnts = ArrayUtil.offset(selEnts, -1);
        }
        final int[] sourceAssoc = ((GeomObject)sel.getGeomObjects().get(0)).getAssocID();
        selEnts = geomManagerNative.computeFinalizedEntities(new int[][] { sourceAssoc }, new int[][] { selEnts }, dim, targetAssoc);
        if (dim < this.getSdim()) {
            selEnts = ArrayUtil.offset(selEnts, 1);
        }
        return selEnts;
    }
    
    public void updateBuildNumber() {
        this.setBuildNumber(this.getBuildNumber() + 1);
    }
    
    public void updateBuildNumberFin() {
        this.setBuildNumberFin(this.getBuildNumberFin() + 1);
    }
    
    void updateFinalizeFeature() {
        final GeomFeatureImpl feature = (GeomFeatureImpl)this.getFinalizeFeature();
        if (feature != null) {
            final FEATURE_STATUS status = feature.getStatus();
            final int newSubTag = this.getModel().getGeomManagerNative().getNewBaseTempLabel();
            feature.updateStatus(false, newSubTag);
            final FEATURE_STATUS newStatus = feature.getStatus();
            // Descendants are updated only when the finalize feature's status actually changed.
            if (!newStatus.equals(status)) {
                feature.updateStatusOfDescendants(newSubTag);
            }
        }
    }
    
    public final void updateWorkPlaneStatus() {
        if (this.isWorkPlane2()) {
            final WorkPlaneFeatureImpl workPlaneFeature = (WorkPlaneFeatureImpl)this.getContainer();
            final FEATURE_STATUS status = workPlaneFeature.getStatus();
            final int newSubTag = this.getModel().getGeomManagerNative().getNewBaseTempLabel();
            workPlaneFeature.updateStatus(true, newSubTag);
            final FEATURE_STATUS newStatus = workPlaneFeature.getStatus();
            // The status is compared by reference here, while updateFinalizeFeature uses equals.
            if (newStatus != status) {
                workPlaneFeature.updateStatusOfDescendants(newSubTag);
            }
        }
    }
    
    @Override
    public ModelEntityPropSet createEntityPropSet() {
        // Work planes have no geometry settings of their own.
        if (this.isWorkPlane()) {
            return null;
        }
        final ModelEntityPropSet propSet = new ModelEntityPropSet(this, "geom_settings", "Geometry_settings", true);
        final Vector<String> groups = new Vector<String>();
        final Property lengthUnitProp = new StringProperty("lengthunit", "Length_unit", this.lengthUnit(), new PropValidator() {
            @Override
            public boolean isValid(final String unit) {
                return StringArrayUtil.contains(this.getAllowedValues(), unit);
            }
            
            @Override
            public String[] getAllowedValues() {
                // When the converter reports no length units compatible with metres, the current
                // unit is the only allowed value.
                final String[] units = ((GeomSequenceImpl.this.getConverter().getCompatibleUnits("1[m]")).units.length > 0) ? GeomSequenceImpl.this.getConverter().getCompatibleUnits("1[m]").units : new String[] { GeomSequenceImpl.this.lengthUnit() };
                return units;
            }
            
            public String[] getDescriptions() {
                final String[] units = GeomSequenceImpl.this.getConverter().getCompatibleUnits("1[m]").units;
                final String[] desc = new String[units.length];
                for (int i = 0; i < desc.length; ++i) {
                    desc[i] = "#" + units[i];
                }
                return (desc.length > 0) ? desc : new String[] { "#" + GeomSequenceImpl.this.lengthUnit() };
            }
            
            public String[] describeValid() {
                return new String[0];
            }
        });
        if (SystemUtil.isCadDesktop()) {
            lengthUnitProp.annotate().setWidgetType(IAnnotation.WidgetType.CAD_DESKTOP);
        }
        propSet.registerEntityProp(lengthUnitProp, 39, "lengthUnit", "lengthUnit");
        groups.add(lengthUnitProp.getName());
        // CAD desktop shows only the length unit; the unit group and advanced settings are not
        // registered.
        if (SystemUtil.isCadDesktop()) {
            return propSet;
        }
        final String[] angularValues = { "deg", "rad" };
        final String[] descriptions = { "Degrees", "Radians" };
        final OptionList angularOps = new OptionList(angularValues, descriptions);
        final Property angularUnitProp = new StringProperty("angularunit", "Angular_unit", "deg", angularOps);
        propSet.registerEntityProp(angularUnitProp, 19, "angularUnit", "angularUnit");
        groups.add(angularUnitProp.getName());
        final Property scaelProp = new BooleanProp("scale", "Scale_values_when_changing_units", false);
        propSet.registerEntityProp(scaelProp, 43, "scaleUnitValue", "scaleUnitValue");
        groups.add(scaelProp.getName());
        propSet.registerPropertyGroup("units", "Units", groups.toArray(new String[0]), true);
        // The unit group is shown only when the converter uses unit systems.
        propSet.setVisibilityConstraint("units", new ModelEntityPropSetVisibilityConstraint() {
            public boolean isVisible() {
                return GeomSequenceImpl.this.getConverter().useUnitSystems();
            }
        });
        groups.clear();
        // The kernel choice is offered only for 3D geometry with CAD support and a CAD Import
        // license.
        final boolean isCadAvailable = SystemUtil.isCadSupported(true) && LicenseUtil.isLicensed(LicenseType.CAD_IMPORT) && this.getSdim() == 3;
        if (isCadAvailable) {
            final String[] geomRepValues = { "zentaria", "cadps" };
            final String[] geomRepDescr = { "ZENTARIA_kernel", "CAD_Import_Module_kernel" };
            final OptionList geomRepOp = new OptionList(geomRepValues, geomRepDescr);
            final Property geoRepProp = new StringProperty("geomrep", "Geometry_representation", "cadps", geomRepOp);
            propSet.registerEntityProp(geoRepProp, 34, "geomRep", "geomRep");
            groups.add(geoRepProp.getName());
        }
        // The repair tolerance must not be negative; its default is 1e-6.
        final MinDoubleConstraint constaint = new MinDoubleConstraint(0.0);
        final Property repairTolProp = new DoubleProperty("repairtol", "Default_relative_repair_tolerance", 0.0000010, constaint);
        propSet.registerEntityProp(repairTolProp, 42, "repairTol", "repairTol");
        groups.add(repairTolProp.getName());
        propSet.registerPropertyGroup("advanced", "Advanced", groups.toArray(new String[0]), true);
        return propSet;
    }
    
    @Override
    protected String doGetDefaultName() {
        return "Geometry";
    }
    
    @Override
    public String toString() {
        GeomSequenceImpl seq = this;
        final StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        if (sb.length() != 0) {
            sb.append("\n");
        }
        sb.append("Dimension: ").append(seq.getSdim()).append("\n");
        sb.append("Current child: ").append(seq.current());
        String firstChild = "";
        for (final PropFeature feature : seq.getFeature()) {
            if (firstChild.equals("")) {
                firstChild = feature.tag();
            }
            else {
                // Builds a comma-separated list of child tags, for example "fin, r1".
                firstChild = String.valueOf(firstChild) + ", " + feature.tag();
            }
        }
        sb.append("\n").append("Child nodes: ").append(firstChild);
        return sb.toString();
    }
    
    @Override
    public ModelNode deduceScope() {
        final ModelNode modelNode = this.getStoredParent();
        if (modelNode != null) {
            return modelNode;
        }
        return super.deduceScope();
    }
    
    @Override
    protected ModelEntity setModelNode2(final String modelNode) {
        if (this.isMainGeometry()) {
            final ModelNode mn = this.getModel().modelNode(modelNode);
            this.setStoredParent(mn);
            // Deformed configurations get the same model node as the main geometry.
            for (final GeomSequence dgSeq : DeformedConfigUtil.getDeformedConfigs(this)) {
                ((GeomSequenceImpl)dgSeq).setStoredParent(mn);
            }
            return this;
        }
        return super.setModelNode2(modelNode);
    }
    
    @Override
    protected String getOwnModel() {
        return "GeomSequence";
    }
    
    @Override
    protected LicenseType[][] getLicenses(final boolean forceCheckAll) {
        // An inactive sequence needs no licenses unless all are forced to be checked.
        if (!forceCheckAll && !this.isActive()) {
            return new LicenseType[0][];
        }
        final List<LicenseType[]> licenses = new ArrayList<LicenseType[]>();
        // A 3D geometry needs CAD Import when it uses the CAD kernel or already holds a CAD
        // representation.
        if (this.getSDim() == 3 && ("cadps".equals(this.getGeomrep()) || this.info().hasCadRep())) {
            licenses.add(new LicenseType[] { LicenseType.CAD_IMPORT });
        }
        for (final PropFeature feature : this.getFeature()) {
            if (forceCheckAll || feature.isActive()) {
                final LicenseType[][] featureLicenses = ((GeomFeatureImpl)feature).getLicenses(forceCheckAll);
                for (int i = 0, length = featureLicenses.length; i < length; ++i) {
                    licenses.add(featureLicenses[i]);
                }
            }
        }
        return (LicenseType[][])ArrayUtil.toArray(licenses, LicenseType.class);
    }
    
    private UnitSystemImpl getBaseUnitSystem2() {
        if (this.getParentModel() == null) {
            return (UnitSystemImpl)this.getModel().baseSystem();
        }
        return (UnitSystemImpl)this.getParentModel().baseSystem();
    }
    
    @Override
    public String getReferenceTag() {
        if (this.isWorkPlane()) {
            // A work plane's own sequence is three containers below the main geometry, so its
            // reference tag is that geometry's tag plus "/" and its own tag.
            final GeomSequenceImpl mainGeom = (GeomSequenceImpl)this.getContainer().getContainer().getContainer();
            return mainGeom.getReferenceTag() + "/" + this.getTag();
        }
        return super.getReferenceTag();
    }
}

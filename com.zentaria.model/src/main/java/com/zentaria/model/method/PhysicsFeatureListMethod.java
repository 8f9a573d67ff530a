package com.zentaria.model.method;

import com.zentaria.model.applapi.ApplAPIUtil;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IFeatureContainer;
import com.zentaria.model.applapi.PasteConverter;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.Diagram;
import com.zentaria.model.dbimodel.DiagramFeature;
import com.zentaria.model.dbimodel.DiagramFeatureList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ISelectionFilterCache;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeatureList;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.util.api.ApiMigrator;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.LicenseException;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;
import java.util.stream.Stream;

public class PhysicsFeatureListMethod<T extends PhysicsFeature> extends ModelEntityListMethod<T> implements ISelectionFilterCache {

    public PhysicsFeatureListMethod(PrimitiveModelEntity ME) {
        super(ME);
    }

    @Override
    public @SuppressWarnings("unchecked") PhysicsFeatureList<T> getMe() {
        return (PhysicsFeatureList<T>)super.getEntity();
    }

    // Selection filter caching operations
    private final HashMap<String, ISelectionFilter.DomainStatusInfo> filteredDomains = 
        new HashMap<String, ISelectionFilter.DomainStatusInfo>();

    private String cacheKey;
    private int cacheRefCount;

    /**
     * @zentaria.doc Initialize the caching of selection filter information.
     * @zentaria.doc.notes This method will be called before starting the component feature 
     * selection filter passes.
     * @zentaria.method.name initializeSelectionFilterCache
     * @zentaria.method.type Custom
     * @zentaria.method.args.name cacheKey
     * @zentaria.method.args.type String
     * @zentaria.method.descr The tag associated with the cached information.
     */
    @Override
    public synchronized void initializeSelectionFilterCache(String cacheKey) {
        // Reference-counted cache: only the first key opens it, a matching key only raises the
        // count, and a different key while one is open is ignored without error.
        if (this.cacheKey == null) {
            this.cacheKey = cacheKey;
            cacheRefCount = 1;
        } else {
            if (cacheKey.equals(this.cacheKey)) {
                ++cacheRefCount;
            }
        }
    }

    /**
     * @zentaria.doc Clear the caching of selection filter information.
     * @zentaria.doc.notes This method will be called after exiting the component feature 
     * selection filter passes.
     * @zentaria.method.name clearSelectionFilterCache
     * @zentaria.method.type Custom
     * @zentaria.method.args.name cacheKey
     * @zentaria.method.args.type String
     * @zentaria.method.descr The tag associated with the cached information.
     */
    @Override
    public synchronized void clearSelectionFilterCache(String cacheKey) {
        // Only the matching key lowers the count; the cached domains are dropped and the cache
        // closed only when the count returns to zero.
        if (cacheKey.equals(this.cacheKey)) {
            --cacheRefCount;
        }
        if (cacheKey.equals(this.cacheKey) && cacheRefCount == 0) {
            filteredDomains.clear();
            this.cacheKey = null;
        }
    }

    /**
     * @zentaria.doc Cache filtered information for this tag.
     * @zentaria.method.name cacheFilteredDomains
     * @zentaria.method.type Custom
     * @zentaria.method.args.name cacheKey
     * @zentaria.method.args.type String
     * @zentaria.method.descr The tag associated with the cached filtered model information.
     * @zentaria.method.args.name filteredDomains
     * @zentaria.method.args.type DomainStatusInfo
     * @zentaria.method.descr Cache of filtered model information.
     */
    @Override
    public synchronized void cacheFilteredDomains(String tag, ISelectionFilter.DomainStatusInfo info) {
        // Entries are stored only while a cache key is active, so calls outside an
        // initialize/clear pair are silently discarded.
        if (cacheKey != null ) {
            filteredDomains.put(tag, info);
        }
    }

    /**
     * @zentaria.doc Return cached information for this tag.
     * @zentaria.doc.return filteredDomainCounts
     * @return filteredDomainCounts
     * @zentaria.method.name getFilteredDomains
     * @zentaria.method.type Custom
     * @zentaria.method.args.name cacheKey
     * @zentaria.method.args.type String
     * @zentaria.method.descr The tag associated with the cached information.
     */
    @Override
    public synchronized ISelectionFilter.DomainStatusInfo getFilteredDomains(String tag) {
        // Returns null both for an unknown tag and when no cache is active; callers cannot tell
        // the two apart.
        if (cacheKey != null ) {
            return filteredDomains.get(tag);
        } 
        return null;
    }


    /**
     * @zentaria.doc Perform the initial physics feature updates induced by the model builder
     *   after creating an empty physics interface node.
     * @zentaria.method.name createReset
     * @zentaria.method.type Custom
     * @zentaria.method.noBind true
     * @zentaria.method.args.name otherFeatureList
     * @zentaria.method.args.type PhysicsFeatureList<?>
     * @zentaria.method.descr The physics feature list in the other model.
     * @zentaria.method.args.name otherOwner
     * @zentaria.method.args.type ModelEntity
     * @zentaria.method.descr The owner (physics interface) in the other model.
     */
    public void createReset(PhysicsFeatureList<?> other, ModelEntity otherOwner, ModelInternalUtil.ResetPass resetPass) {
        // The loop variable walks this list while "other" is the target list; each feature here is
        // matched by tag in the target, or created there during the OnlyCreate pass.
        for (PhysicsFeature otherFeat : getMe()) {
            String tag = otherFeat.tag();
            String applfeatureID = otherFeat.getApplfeatureID();
            int edim = otherFeat.getEdim();
            PhysicsFeature owned = null;
            if (other.hasTag(tag)) {
                owned = other.get(tag);
            }
            // In any pass other than OnlyCreate a missing target feature is skipped, so creation
            // must happen in an earlier OnlyCreate pass for later passes to reach it.
            if (owned == null) {
                if (resetPass != ModelInternalUtil.ResetPass.OnlyCreate) {
                    continue;
                } else {
                    // Creation goes through the owner when it is a physics interface or a feature
                    // so that the owner's own create logic runs; the list is used directly only as
                    // a fallback.
                    if (otherOwner instanceof Physics) {
                        owned = ((Physics) otherOwner).create(tag, applfeatureID, edim);
                    } else if (otherOwner instanceof PhysicsFeature)  {
                        owned = ((PhysicsFeature) otherOwner).create(tag, applfeatureID, edim);
                    } else {
                        owned = other.create(tag, applfeatureID, edim);
                    }
                }
            }
            otherFeat.createReset(owned, resetPass);
        }
    }

    /**
     * The limit is the interface's maximum space dimension for top-level lists, or the parent
     * feature's element dimension for subfeature lists; any other container type makes the cast
     * throw.
     */
    private int getSpaceDimension() {
        if (getMe().getContainer() instanceof Physics) {
            return ((Physics) getMe().getContainer()).getApp().getSDimMax();
        } else {
            return ((PhysicsFeature) getMe().getContainer()).getEdim();
        }
    }

    private void checkAllowedEDims(int[] allowedEDims, String applFeatureID) {
        // An empty allowed set means the feature cannot exist in this space dimension at all,
        // which is reported separately from a single bad edim.
        if (allowedEDims.length == 0) {
            FlException ex = new FlException("Feature_not_supported_for_any_element_dimension_in_current_space_dimension");
            ex.addParameterPair("Feature", applFeatureID);
            throw ex;
        }
    }

    /**
     * @zentaria.doc Create a new physics feature of a specific type with a specified 
     *   tag. In general it is necessary to specify the geometric dimension of
     *   the feature before it can be fully initialized using 
     *   {@link #create(String,String,int)}. This method, however, picks a default 
     *   element geometric dimension among the allowed ones.
     * 
     * @zentaria.method.noBindNodesAsFeatures true
     * @zentaria.doc.return newFeature
     * @return newPhysicsFeature
     * @zentaria.method.name create
     * @zentaria.method.type Custom
     * @zentaria.method.args.name newfeatureTag
     * @zentaria.method.args.type String
     * @zentaria.method.descr The new feature's tag.
     * @zentaria.method.args.name featureAPIName
     * @zentaria.method.args.type String
     * @zentaria.method.descr The feature's API name.
     */
    public PhysicsFeature create(String newfeatureTag, String applFeatureID){

        // get possible Eldim from ApplMode#getAllowedDims
        applFeatureID = resolveFeatureName(applFeatureID);
        // The name is resolved through API migration before lookup, so old feature names still
        // find their current feature definition.
        IApplFeature apf = (IApplFeature)getApplFeature(applFeatureID).pop();
        Physics physics = getMe().getAppl();
        int[] allowedDims = apf.getAllowedEDims(physics.getApp(), getSpaceDimension());
        checkAllowedEDims(allowedDims,applFeatureID);
        // The default element dimension is picked from the allowed set, which the check above
        // guarantees is non-empty.
        return create(newfeatureTag, applFeatureID, ArrayUtil.pickDefault(allowedDims));
    }
    /**
     * @zentaria.doc Creates a physics feature for a geometric dimension
     * @zentaria.doc.notes The method signature with three arguments 
     *   also specifies the geometric dimension of the added feature.
     * @zentaria.method.noBindNodesAsFeatures true
     * @zentaria.doc.return newFeature
     * @return newPhysicsFeature
     * @zentaria.method.name create
     * @zentaria.method.type Custom
     * @zentaria.method.noBindNodesAsFeatures true
     * @zentaria.method.args.name newfeatureTag
     * @zentaria.method.args.type String
     * @zentaria.method.descr The new feature's tag.
     * @zentaria.method.args.name featureAPIName
     * @zentaria.method.args.type String
     * @zentaria.method.descr The feature's API name.
     * @zentaria.method.args.name edim
     * @zentaria.method.args.type int
     * @zentaria.method.descr The feature's element dimension.
     */
    @SneakyThrows
    @SuppressWarnings({"rawtypes","unchecked"})
    public PhysicsFeature create(String newfeatureTag, String applFeatureID, int edim) {
        // The tag is checked before name resolution and dimension checks, so a duplicate tag fails
        // before any other validation.
        checkContains(newfeatureTag);
        applFeatureID =  resolveFeatureName(applFeatureID);
        Stack<IFeatureContainer> applFeatures = getApplFeature(applFeatureID);
        // The popped top is the feature definition; the rest of the stack stays with the
        // containers and is passed to internalCreate.
        IApplFeature apf = (IApplFeature)applFeatures.pop();

        Physics physics = getMe().getAppl();
        int[] allowedDims = apf.getAllowedEDims(physics.getApp(), getSpaceDimension());
        checkAllowedEDims(allowedDims, applFeatureID);
        if (!ArrayUtil.contains(allowedDims, edim)) {
            FlException ex = new FlException("Cannot_create_feature_in_the_specified_element_dimension");
            ex.addParameterPair("Feature", applFeatureID);
            ex.addParameterPair("Edim", Integer.toString(edim));
            throw ex;
        }

        // Only one instance of singleton features allowed
        if (apf.isSingletonFeature()) {
            for (PhysicsFeature f : getMe()) {
                if (f.getApplfeatureID().equals(applFeatureID)) {
                    FlException ex = new FlException("Only_one_instance_of_this_feature_is_allowed");
                    ex.addParameterPair("Feature", applFeatureID);
                    throw ex;
                }
            }
        }
        
        PhysicsFeature feature;
        // Multiphysics updates are muted while the node is created and resume when the closeable
        // ends, before variables are updated below.
        try (final MultiphysicsUtil.MuteMultiphysicsCloseable c = new MultiphysicsUtil.MuteMultiphysicsCloseable(physics, true)) {
            feature = getMe().internalCreate(newfeatureTag, apf, edim, applFeatureID, applFeatures);
        }
        // Variables are refreshed after the feature exists and multiphysics is unmuted, so the new
        // feature's variables are visible right away.
        getModel().physics().getVarData().updateVariables(null, feature, null, false, false);
        return feature;
    }

    private String resolveFeatureName(String applFeatureID) {
        String[] inputs = {getMe().getAppl().getApplmodeID()};
        // The candidate interface IDs are the primary ID followed by all related IDs, so the
        // primary one is also part of the wider search.
        String[] applModeIdsMax = ArrayUtil.concat(new String[][]{inputs, getMe().getAppl().getApplmodeIDs()});
        int sdim = -1;
        boolean isAxi = false;
        GeomSequence geom = getMe().getAppl().getGeom();
        if (geom != null) {
            sdim = geom.getSDim();
            isAxi = geom.isAxisymmetric();
        }
        // Parent feature IDs are collected from the innermost parent outward; popping the stack
        // reverses them into a "/outer/inner" path suffix.
        Stack<String> rport = new Stack<String>();
        PrimitiveModelEntity cont = getMe().getContainer();
        while(cont != null && !(cont instanceof Physics)) {
            if (cont instanceof PhysicsFeature) {
                rport.push(((PhysicsFeature)cont).getApplfeatureID());
            }
            cont = cont.getContainer();
        }
        String newName = applFeatureID;
        if (!rport.isEmpty()) {
            StringBuilder b = new StringBuilder();
            while(!rport.isEmpty()) {
                b.append('/').append(rport.pop());
            }
            // For subfeatures the path suffix is added to each interface ID so migration rules can
            // target features nested under specific parents.
            String[] renamedApplModes0 = FlStringUtil.append(b.toString(), inputs);
            String[] renamedApplModesMax = FlStringUtil.append(b.toString(), applModeIdsMax);
            newName = ApiMigrator.getInstance().getNewName( 
                    IApiMigrator.ModelFeature.FEATURE_IN_INTERFACE, renamedApplModes0, applFeatureID, sdim, isAxi);
            // An unchanged name means no rule matched; the search then widens from the primary
            // interface to related interfaces, then drops the path prefix.
            if (newName.equals(applFeatureID)) {
                newName = ApiMigrator.getInstance().getNewName( 
                        IApiMigrator.ModelFeature.FEATURE_IN_RELATED_INTERFACES, renamedApplModesMax, applFeatureID, sdim, isAxi);
            }
        } 
        // This fallback also runs for top-level features, and for subfeatures when no
        // path-qualified rule matched.
        if (newName.equals(applFeatureID)) {
            newName = ApiMigrator.getInstance().getNewName( 
                    IApiMigrator.ModelFeature.FEATURE_IN_INTERFACE, inputs, applFeatureID, sdim, isAxi);
            if (newName.equals(applFeatureID)) {
                newName = ApiMigrator.getInstance().getNewName( 
                        IApiMigrator.ModelFeature.FEATURE_IN_RELATED_INTERFACES, applModeIdsMax, applFeatureID, sdim, isAxi);
            }
        }
        return newName;
    }

    /**
     * @zentaria.method.invisible true
     */
    public Stack<IFeatureContainer> getApplFeature(String featureAPIName) {
        return ApplAPIUtil.getInitializedApplFeature( getMe(), featureAPIName );       
    }

    /**
     * Pasting maps clipboard features onto existing nodes where possible, and returns the tags of
     * every target node that was used or created.
     */
    private Collection<String> pasteFeatures(List<PhysicsFeature> features, PasteConverter pasteConverter) {
        SDimType sdimType = getMe().getAppl().getApp().getSDimType();
        int sdim = getSpaceDimension();
        Set<String> uniqueTags = new HashSet<String>();
        Map<PhysicsFeature, PhysicsFeature> origMap = new LinkedHashMap<PhysicsFeature, PhysicsFeature>();
        for (int i = 0; i < features.size(); i++) {
            PhysicsFeature pasted = features.get(i);
            String tag = pasted.tag();
            // A clashing tag is replaced by a fresh one from its base name; for example a clashing
            // "bc3" gets a new unique tag built from "bc".
            if (getMe().index(tag) >= 0) {
                tag = uniquetag(FlStringUtil.stripNumberSuffix(tag));
            }
            PhysicsFeature created = null;
            try {
                int edim = pasteConverter.getEdim(pasted, sdim);

                // Should merge with an existing feature?
                if (pasted.isDefault()) {
                    for (PhysicsFeature feature : getMe()) {
                        if (uniqueTags.contains(feature.tag())) {
                            continue;
                        }
                        if (feature.getApplfeatureID().equals(pasted.getApplfeatureID())) {
                            if (feature.isDefault() && feature.getEdim() == edim) {
                                created = feature;
                                break;
                            }
                        }
                    }    
                } else if (!pasted.isRemovable()) {
                    for (PhysicsFeature feature : getMe()) {
                        if (uniqueTags.contains(feature.tag())) {
                            continue;
                        }
                        if (feature.getApplfeatureID().equals(pasted.getApplfeatureID())) {
                            if (!feature.isDefault() && !feature.isRemovable() 
                                    && feature.getEdim() == edim) {
                                created = feature;
                                break;
                            }
                        }
                    }
                } else if (uniqueTags.size() < getMe().size()) {
                    for (PhysicsFeature feature : getMe()) {
                        if (uniqueTags.contains(feature.tag())) {
                            continue;
                        }
                        if (feature.getApplfeatureID().equals(pasted.getApplfeatureID())) {
                            if (!feature.isDefault() && feature.isRemovable()
                                    && feature.getEdim() == edim) {
                                created = feature;
                                break;
                            }
                        }
                    }                        
                }
                if (created == null) {                 
                    created = getMe().create(tag, pasted.getApplfeatureID(), edim);
                }
                uniqueTags.add(created.tag());
                origMap.put(pasted, created);
            } catch (LicenseException ex) {
                if (created == null && pasted.isClipboardCopy()) {
                    CopyPasteInfo info = pasted.getPasteInfo();
                    info.addErrorMessage(ex, null);
                    info = getMe().getPasteInfo();
                    info.getMessages().add("Ignored_physics_feature_because_it_requires_unavailable_licenses_X#" 
                            + pasted.getDisplayString());
                }
            } catch (FlException ex) {
                if (created == null && pasted.isClipboardCopy()) {
                    CopyPasteInfo info = pasted.getPasteInfo();
                    info.addErrorMessage(ex, null);
                    String sdimStr = FlStringUtil.firstLowerCase(FlLocale.getString(sdimType.getDescr()));
                    info.getMessages().add("Ignored_physics_feature_because_it_is_not_applicable_in_component_XY#" 
                           + pasted.getDisplayString() + "#" + sdimStr);
                }
            }
        }                
        // Settings are copied only after every target node exists, in paste order, because the map
        // keeps insertion order.
        origMap.forEach((k, v) -> k.createDuplicate(v) );
        return uniqueTags;
    }

    /**
     * Removes the {@code feature} from this list. If the {@code feature}
     * is removable, all diagram features associated with it are removed
     * from the diagram too.
     * 
     * @param tag the tag of the {@code feature} to remove
     */
    @Override
    @SneakyThrows
    public void remove(String tag) {        
        // The feature is looked up before removal so its diagram and variables can still be
        // reached afterwards; an unknown tag gives null and skips both steps.
        PhysicsFeature feature = getMe().hasTag(tag) ?  (PhysicsFeature) findByTag(tag) : null;
        try (final MultiphysicsUtil.MuteMultiphysicsCloseable c = new MultiphysicsUtil.MuteMultiphysicsCloseable(feature, true)) {
            // The diagram is read before super.remove, while the feature is still attached to its
            // interface.
            Optional<Diagram> diagram = Optional.ofNullable(feature)
                    .filter(f -> f.isRemovable())               
                    .map(f -> f.getApplmode().diagram());
            super.remove(tag);
            diagram.ifPresent(d -> removeDiagramFeatures(feature, d.feature()));
        } finally {
            // Variables are updated in the finally block so they are refreshed even when the
            // removal throws.
            if (feature != null) {
                getModel().physics().getVarData().updateVariables(null, feature, null, true, false);
            }
        }
    }

    /**
     * Pair this with postClear: take the snapshot before clearing, then pass it back so diagram
     * features of removed nodes are removed too.
     */
    public Map<String, PhysicsFeature> preClear() {
        Map<String, PhysicsFeature> map = new HashMap<String, PhysicsFeature>();
        for (PhysicsFeature f : getMe()) {
            map.put(f.getTag(), f);
        }
        return map;
    }

    public void postClear(Map<String, PhysicsFeature> map) {
        Diagram diagram = getMe().getAppl().diagram();
        if (diagram == null) {
            return;
        }
        for (Map.Entry<String, PhysicsFeature> entry : map.entrySet()) {
            if (!getMe().hasTag(entry.getKey())) {
                removeDiagramFeatures(entry.getValue(), diagram.feature());
            }
        }
    }

    private static void removeDiagramFeatures(PhysicsFeature feature, 
            DiagramFeatureList propertyFeatures) {
        List<? extends DiagramFeature> absolutions = feature.getDiagramFeatures();
        // Avoid ConcurrentModificationException when removing properties
        for (DiagramFeature pf : new ArrayList<DiagramFeature>(absolutions)) {
            absolutions.remove(pf);
            propertyFeatures.remove(pf.getTag());
        }  
    }

    void copyFeatures(IFeatureContainer apf, PhysicsFeatureList<?> pfl, PasteConverter pasteConverter) {
        // The generic duplicate runs first; features are then filtered and pasted into the target
        // list.
        super.createDuplicate(pfl);      

        List<PhysicsFeature> compatibleFeatures = new ArrayList<PhysicsFeature>();
        SDimType sdimType = pfl.getAppl().getApp().getSDimType();
        for (PhysicsFeature oldPhysFeat : getMe()) {
            String[] applFeatureIDs = apf.getFeatureNames();
            // Inactive default features are reported as hidden in the message key.
            boolean isHiddenDefault = !oldPhysFeat.isActive() && oldPhysFeat.isDefault();
            StringBuilder str = new StringBuilder();
            if (isHiddenDefault) {
                str.append("Ignored_hidden_physics_feature");
            } else {
                str.append("Ignored_physics_feature");
            }
            // Features the target interface does not define are dropped; a message is recorded
            // only for clipboard copies.
            if (!ArrayUtil.containsString(applFeatureIDs, oldPhysFeat.getApplfeatureID())) {
                if (getMe().isClipboardCopy()) {                    
                    String sDimStr = FlStringUtil.firstLowerCase(FlLocale.getString(sdimType.getDescr()));
                    str.append("_because_it_is_not_applicable_in_component_XY#").append(oldPhysFeat.getDisplayString());
                    str.append('#').append(sDimStr);
                    CopyPasteInfo info = getMe().getPasteInfo();
                    info.getMessages().add(str.toString());
                }
                continue;
            }

            LicenseType[][] reqLicenses = oldPhysFeat.getApplfeature().getLicenseRequirements();
            // License checks apply only to clipboard copies; other copies keep features even when
            // licenses are missing.
            if (reqLicenses != null && getMe().isClipboardCopy() && !LicenseCheck.isAvailable(reqLicenses)) {
                str.append("_because_it_requires_unavailable_licenses_X#").append(oldPhysFeat.getDisplayString());
                CopyPasteInfo info = getMe().getPasteInfo();
                info.getMessages().add(str.toString());
                continue;
            }
            compatibleFeatures.add(oldPhysFeat);
        }
        Collection<String> remaineds = ((PhysicsFeatureListMethod<?>)pfl.method()).
                pasteFeatures(compatibleFeatures, pasteConverter);
        // Removable target features not used by the paste are removed. Tags are collected into an
        // array first so the list is not changed while it is being streamed.
        Stream.of(pfl.stream().filter(f -> !remaineds.contains(f.tag()) && f.isRemovable())
                .map(f -> f.tag())
                .toArray(String[]::new))
                .forEach(tag -> pfl.remove(tag));
    }

    /**
     * @zentaria.doc Moves the physics feature specified by {@code tag} into the given 
     *     {@code position} index. 
     * @zentaria.doc.notes Default features cannot be reordered. The position index is 0-based and
     *     is raised to at least the number of leading default features and lowered to at most
     *     the last index of the list.
     * @zentaria.method.args.name tag
     * @zentaria.method.args.type String
     * @zentaria.method.descr The tag of a physics feature.
     * @zentaria.method.args.name position
     * @zentaria.method.args.type int
     * @zentaria.method.descr The 0-based index that determines the new position of the feature.
     * @zentaria.method.name move
     * @zentaria.method.type Custom
     */
    public void move(String tag, int position) {        
        // Leading default features are fixed, so the position is clamped to at least their count
        // and at most the last index; for example, with 2 leading defaults and size 5, position 0
        // becomes 2 and position 9 becomes 4.
        int minPos = 0;
        for (PhysicsFeature o : getMe()) {
            if (o.isDefault()) {
                minPos++;
            } else {
                break;
            }
        }
        if (position < minPos) {
            position = minPos;
        }
        if (position >= getMe().size()) {
            position = getMe().size() - 1;
        }
        // Throws for an unknown tag before the move, instead of moving from index -1.
        getMe().findObject(tag, "feature");
        getMe().internalMove(position, getMe().index(tag));
    }

    /**
     * @zentaria.doc.notes Finds the node to copy using the absolute path, and then 
     * duplicates it into a new feature with the given tag.
     */
    @Override
    public T copy(String feature, String absoluteFeaturePath) {
        // The path is "physicsTag/featureTag[/subTag...]"; with fewer than two parts there is no
        // feature to copy.
        String[] path = absoluteFeaturePath.split("/");
        if (path.length < 2) {
            throw new FlException("Found_no_feature_to_copy");
        }
        Physics physics = getModel().physics(path[0]);
        PhysicsFeature physicsFeature = physics.feature(path[1]);
        for (int i = 2; i < path.length; ++i) {
            physicsFeature = physicsFeature.feature(path[i]);
        }
        return createDuplicateFeature(feature, physicsFeature);
    }

    public T duplicate(String feature, String excitation) {
        PhysicsFeature physicsFeature = (PhysicsFeature) findByTag(excitation);
        return createDuplicateFeature(feature, physicsFeature);
    }

    @SuppressWarnings("unchecked")
    private T createDuplicateFeature(String feature, PhysicsFeature physicsFeature) {
        T ret = (T) create(feature, physicsFeature.getApplfeatureID(), 
                physicsFeature.getEdim());
        // If copying the settings fails, the half-built node is removed so no partly initialized
        // feature remains, then the error is rethrown.
        try {
            physicsFeature.createDuplicate(ret);
        } catch (RuntimeException e) {
            remove(feature);
            throw e;
        }
        return ret;
    }

    public void handleRemove(String featureTag) {
        if (getMe().hasTag(featureTag)) {
            PhysicsFeature feature = (PhysicsFeature) findByTag(featureTag);
            // Only an UnknownEntityException is ignored here; any other error from the feature
            // definition still propagates.
            try {
                feature.getApplfeature().handleRemove(feature);
            } catch (UnknownEntityException e) {
                // Ignore errors arising from the feature not being found
            }
        }
    }

    @Override
    public String docMarker(String label) {
        // Trailing digits are dropped so every numbered instance of a label gets the same
        // lowercase marker.
        return FlStringUtil.removeTrailingDigits(label).toLowerCase(Locale.ENGLISH);
    }

    @Override
    protected String resolvePasteTag(ModelEntity obj, String localTag, CopyPasteInfo pasteInfo) {
        // Merge with a matching default feature if there is one, else create 
        // a new feature with a unique tag.
        if (getModel().modelNode().hasTag(localTag) && obj instanceof PhysicsFeature) {
            PhysicsFeature pasted = (PhysicsFeature)obj;
            Physics physics = getMe().getAppl();
            SDimType sdimType = physics
                    .getApp().getSDimType();
            PasteConverter pasteConverter = new PasteConverter(
                    physics, pasted.getApplmode());
            int edim = pasteConverter.getEdim(pasted, getSpaceDimension());
            PhysicsFeature phys;
            String applFeatureID = pasted.getApplfeatureID();
            Optional<? extends PhysicsFeature> result = Optional.empty();

            // A default feature merges only with a default of the same type and edim in the same
            // model; it is never created a second time.
            if (pasted.isDefault()) {
                result = this.getMe().stream()
                        .filter(s -> s.isDefault() && s.getApplfeatureID().equals(applFeatureID)
                                && s.getEdim() == edim && s.model().equals(localTag))
                        .findFirst();
            }
            String newTag;
            if (result.isPresent()) {
                phys = result.get();
                newTag = phys.tag() ;
            } else {
                newTag = obj.tag();
                if (this.getMe().hasTag(newTag)) {
                    newTag = this.getMe().uniquetag(FlStringUtil.stripNumberSuffix(newTag));
                }
                try {
                    phys = this.getMe().create(newTag, applFeatureID, edim);
                } catch (FlException ex) {
                    String sDimStr = FlStringUtil.firstLowerCase(FlLocale.getString(sdimType.getDescr()));
                    CopyPasteInfo info = obj.getPasteInfo();
                    info.getMessages().add("Ignored_physics_feature_because_it_is_not_applicable_in_component_XY#" 
                            + pasted.getDisplayString() + '#' + sDimStr);
                    // Null tells the caller the feature was skipped; the reason is recorded in the
                    // object's paste info.
                    return null;
                }
            }            
            pasted.createDuplicate(phys);
            return newTag;
        }
        return super.resolvePasteTag(obj, localTag, pasteInfo);
    }
    
}

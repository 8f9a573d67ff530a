/*
 * Keeps the ordered, tag-keyed map of physics features that belongs to a physics interface or to a
 * containing feature, and creates, moves, copies and duplicates its entries. The public create and
 * move calls run directly, or through clientManager.modify when a client manager exists and
 * reports this list as not writable; on that path the call is logged to the model history as a
 * MethodCall when logging is on. Every creation ends in the three-argument createFeature. It
 * migrates the feature ID, resolves the application feature through the chain of containing
 * features, checks the element dimension and the singleton rule, and inserts the entry where the
 * application feature places it. A synchronized cache maps feature tags to selection-filter domain
 * status and collects entries only after it has been initialized.
 */
package com.zentaria.model.internal.physics.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelTags;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.impl.HistoryImpl;
import com.zentaria.model.internal.impl.ModelEntityImpl;
import com.zentaria.model.internal.impl.ModelEntityListImpl;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFactory;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsFeatureList;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.api.ApiMigratorFactory;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class PhysicsFeatureListImpl extends ModelEntityListImpl<PhysicsFeature> implements PhysicsFeatureList {
    /**
     * Null means caching is off. initializeSelectionFilterCache creates the map holding a null
     * marker for the tag that opened it. clearSelectionFilterCache drops the whole map only while
     * the tag it is given maps to null.
     */
    private HashMap<String, ISelectionFilter.DomainStatusInfo> filterCache = null;
    
    protected PhysicsFeatureListImpl() { }

    @Override
    protected EClass eStaticClass() {
        return PhysicsPackage.Literals.PHYSICS_FEATURE_LIST;
    }

    public Physics getAppl() {
        return (Physics)eGet(PhysicsPackage.Literals.PHYSICS_FEATURE_LIST__APPL, true);
    }

    public void setAppl(Physics newAppl) {
        eSet(PhysicsPackage.Literals.PHYSICS_FEATURE_LIST__APPL, newAppl);
    }

    @SuppressWarnings("unchecked")
    @Override
    public EMap<String, PhysicsFeature> getList() {
        return this.getFeatures();
    }

    public EMap<String, PhysicsFeature> getFeatures() {
        return (EMap<String, PhysicsFeature>)eGet(PhysicsPackage.Literals.PHYSICS_FEATURE_LIST__FEATURES, true);
    }
    
    /**
     * When a client manager exists and this list is not writable, creation runs on the
     * modelInstance passed to the transactional operation and can be recorded in history.
     * Otherwise createFeature runs on this list with no history entry. The element dimension is
     * the largest one allowed.
     */
    public PhysicsFeature create(String applmodeId, String applfeatureId) {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        // These final copies let the anonymous operation below capture the arguments.
        final String finalTag = applmodeId; 
        final String finalApplfeatureId = applfeatureId;
        PhysicsFeature feat = null;
        if (clientManager != null && !clientManager.isWritable(this)) {
            feat = (PhysicsFeature)clientManager.modify(this, new ClientManager.TransactionalOperation<PhysicsFeatureListImpl>() {
                public Object execute(PhysicsFeatureListImpl modelInstance) {
                    History hist = modelInstance.getModel().hist();
                    MethodCall meth = null;
                    if (hist.shouldLog()) {
                        // The logged call targets the outer list, while the work itself runs on
                        // modelInstance.
                        meth = new MethodCall(PhysicsFeatureListImpl.this, "create", 
                                finalTag, finalApplfeatureId);
                    }
                    PhysicsFeature feat = modelInstance.createFeature(finalTag, finalApplfeatureId);
                    // meth is non-null here only because the same shouldLog check created it
                    // above.
                    if (hist.shouldLog()) {
                        meth.setReturn(feat);
                        ((HistoryImpl)hist).log(meth);
                    }
                    return feat;
                }
            }); 
        }
        else {
            feat = createFeature(applmodeId, applfeatureId);
        }
        return feat;
    }
    
    /**
     * Same routing as the two-argument create, but with a fixed element dimension. createFeature
     * throws if edim is not among the allowed dimensions.
     */
    public PhysicsFeature create(String applmodeId, String applfeatureId, final int edim) {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        final String finalTag = applmodeId; 
        final String finalApplfeatureId = applfeatureId;
        PhysicsFeature feat = null;
        if (clientManager != null && !clientManager.isWritable(this)) {
            feat = (PhysicsFeature)clientManager.modify(this, new ClientManager.TransactionalOperation<PhysicsFeatureListImpl>() {
                public Object execute(PhysicsFeatureListImpl modelInstance) {
                    History hist = modelInstance.getModel().hist();
                    MethodCall meth = null;
                    if (hist.shouldLog()) {
                        meth = new MethodCall(PhysicsFeatureListImpl.this, "create", 
                                finalTag, finalApplfeatureId, edim);
                    }
                    PhysicsFeature feat = modelInstance.createFeature(finalTag, finalApplfeatureId, edim);
                    if (hist.shouldLog()) {
                        meth.setReturn(feat);
                        ((HistoryImpl)hist).log(meth);
                    }
                    return feat;
                }
            }); 
        }
        else {
            feat = createFeature(applmodeId, applfeatureId, edim);
        }
        return feat;
    }
    
    /**
     * For each feature in this list, in list order, finds the feature with the same tag in
     * physFeatList. If it is missing, creates it there with the same feature ID and element
     * dimension, then hands it to the feature's own createReset as the reference.
     */
    public void createReset(PhysicsFeatureList physFeatList, boolean origRemeshFlag) {
        Iterator<PhysicsFeature> it = this.iterator();
        for (PhysicsFeature feat = null; it.hasNext();) {
            feat = it.next();
            String applmodeId = feat.tag();
            String applfeatureId = feat.getApplfeatureID();
            int edim = feat.getEdim();
            PhysicsFeature fRef = physFeatList.hasTag(applmodeId) ? physFeatList.get(applmodeId) : null;
            if (fRef == null)
                fRef = physFeatList.create(applmodeId, applfeatureId, edim);
            feat.createReset(fRef, origRemeshFlag);
        }
    }

    /**
     * Only the first call creates the map; later calls do nothing, even with another tag, so the
     * null marker always belongs to the first tag.
     */
    public synchronized void initializeSelectionFilterCache(String featureTag) {
        if (this.filterCache == null) {
            this.filterCache = new HashMap<String, ISelectionFilter.DomainStatusInfo>();
            this.filterCache.put(featureTag, null);
        }
    }

    /**
     * Example: after initialize("a") the map is {a: null}, so clear("a") turns caching off.
     * clear("b") leaves the map alone if b holds a non-null status.
     */
    public synchronized void clearSelectionFilterCache(String featureTag) {
        if (this.filterCache != null && this.filterCache.containsKey(featureTag)
                && this.filterCache.get(featureTag) == null) {
            this.filterCache = null;
        }
    }
    
    public synchronized void cacheFilteredDomains(String featureTag, ISelectionFilter.DomainStatusInfo domStatuses) {
        // We only cache it if someone initialized the cache
        if (this.filterCache != null) {
            // A tag already mapped to null, such as the initializer's marker, is never
            // overwritten. Any other tag is added or replaced, so the marker survives until the
            // clear call.
            if (!this.filterCache.containsKey(featureTag) || this.filterCache.get(featureTag) != null) {
                this.filterCache.put(featureTag, domStatuses);
            }
        }
    }

    /**
     * Returns null both when caching is off and when the tag is absent or is the marker, so
     * callers cannot tell these cases apart.
     */
    public synchronized ISelectionFilter.DomainStatusInfo getFilteredDomains(String featureTag) {
        if (this.filterCache != null) {
            return this.filterCache.get(featureTag);
        }
        
        return null;
    }
    
    /**
     * Uses the same writable check and transactional routing as create. The history entry carries
     * no return value.
     */
    public void move(String tag, int newPos) {
        ClientManager clientManager = ClientServerUtil.getClientManager();
        final String finalTag = tag; 
        final int finalNewPos = newPos;
        if (clientManager != null && !clientManager.isWritable(this)) {
            clientManager.modify(this, new ClientManager.TransactionalOperation<PhysicsFeatureListImpl>() {
                public Object execute(PhysicsFeatureListImpl modelInstance) {
                    History hist = modelInstance.getModel().hist();
                    MethodCall meth = null;
                    if (hist.shouldLog()) {
                        meth = new MethodCall(PhysicsFeatureListImpl.this, "move", 
                                finalTag, finalNewPos);
                    }
                    modelInstance.moveFeature(finalTag, finalNewPos); 
                    if (hist.shouldLog()) {
                        ((HistoryImpl)hist).log(meth);
                    }
                    return null;
                }
            }); 
        }
        else {
            moveFeature(tag, newPos);
        }
    }

    /**
     * Picks the largest allowed element dimension. Example: if the allowed dimensions are {1, 2},
     * the feature is created with dimension 2. The ID is migrated here and again inside the
     * three-argument form.
     */
    PhysicsFeature createFeature(String applmodeId, String applfeatureID) {
        applfeatureID = stripNumberSuffix(applfeatureID);
        
        IApplFeature applFeature = applyVersion(applfeatureID);
        // The allowed dimensions are limited by getModifiedBy: the maximum space dimension under a
        // physics interface, or the containing feature's element dimension.
        int[] edims = applFeature.getAllowedEDims(this.getAppl().getApp(), getModifiedBy());
        checkEDims(edims, applfeatureID);

        return createFeature(applmodeId, applfeatureID, ArrayUtil.max(edims));
    }
    
        
    PhysicsFeature createFeature(String applmodeId, String applfeatureID, int edim) {
        // The tag check runs before any lookup, so a taken tag fails before the feature ID is
        // resolved.
        this.checkTagIsFree(applmodeId);
        
        applfeatureID = stripNumberSuffix(applfeatureID);
        
        IApplFeature applFeature = applyVersion(applfeatureID);

        Physics appl = this.getAppl();

        int[] edims =  applyVersion(applfeatureID).getAllowedEDims(appl.getApp(), getModifiedBy());
        checkEDims(edims, applfeatureID);

        // Rejects a dimension the application feature does not allow for this context.
        if (!ArrayUtil.contains(edims, edim)) {
            FlException ex = new FlException("Cannot_create_feature_in_the_specified_element_dimension");
            ex.addParameterPair("Feature", applfeatureID);
            ex.addParameterPair("Edim", Integer.toString(edim));
            throw ex;
        }
        
        // A singleton feature is checked only against the features in this list, comparing
        // migrated feature IDs.
        if (applFeature.isSingletonFeature()) {
            Iterator<PhysicsFeature> it = this.iterator();
            PhysicsFeature feat = null;
            for (; it.hasNext();) {
                feat = it.next();
                if (feat.getApplfeatureID().equals(applfeatureID)) {
                    FlException ex = new FlException("Only_one_instance_of_this_feature_is_allowed");
                    ex.addParameterPair("Feature", applfeatureID);
                    throw ex;
                }
            }
        }
        final PhysicsFeature feat = PhysicsFactory.eINSTANCE.createPhysicsFeature();
        // The new feature stays locked while its tag, owner, application feature, dimension and ID
        // are set and it is inserted into the map.
        synchronized(feat) { // Get the lock 
            feat.tag(applmodeId);
            feat.setApplmode(appl);
            feat.setApplfeature(applFeature);
            ((PhysicsFeatureImpl)feat).setEdim(edim);
            ((PhysicsFeatureImpl)feat).setApplfeatureID(applfeatureID);
            this.updateAllTags(applmodeId);
            PhysicsFeatureEntryImpl fEntry 
                = (PhysicsFeatureEntryImpl)((PhysicsFactoryImpl)PhysicsFactory.eINSTANCE).createPhysicsFeatureEntry();
            // The map key is the internal form of the tag, not the tag as given.
            fEntry.setKey(makeInternalTag(applmodeId));
            fEntry.setValue(feat);
            // The application feature chooses the insert position relative to this list, so new
            // features are not simply appended.
            int appPos = applFeature.getPositionInListForNewFeature(appl, this);
            this.getList().add(appPos, fEntry);
            // Mark this model entity as having been initialized.
            ((ModelEntityImpl)feat).initialize();
            
            // Set the initial value of the feat domain type matching tag.
            feat.setmatchtag(ModelTags.DomainType.name(), applFeature.getDomainTypes(edim, appl.getApp()));
        }
        
        // Variable data is updated outside the lock, and the update is skipped when the
        // application mutes multiphysics events.
        if (!appl.getApp().muteMultiphysicsEvents()) {
            this.getModel().physics().getVarData().updateVariables(feat, false, false);
        }
        
        return feat;
    }

    /**
     * Migrates the feature ID in two passes. The first pass uses only this interface's own ID with
     * the FEATURE rule. If that leaves the name unchanged, a second pass uses the own ID plus all
     * listed IDs with the FEATURE_SUFFIX rule.
     */
    private String stripNumberSuffix(String applfeatureID) {
        String[] applmodeIDs = new String[] { getAppl().getApplmodeID() };
        String[] allApplModeIDs = ArrayUtil.concat(applmodeIDs, getAppl().getApplmodeIDs());
        
        // Get the model space dimension.
        int nModels = -1;
        // The space dimension from the geometry sequence is passed to the migrator, or -1 when
        // there is no geometry.
        GeomSequence geometries = getAppl().getGeom();
        if (geometries != null) {
            nModels = geometries.getSdim();
        }
        
        // Migrate the feature name for this physics interface ID first.
        String actFeatName = ApiMigratorFactory.getMigrator().migrate(IApiMigrator.ModelFeature.FEATURE, applmodeIDs, applfeatureID, nModels);
        
        if (actFeatName.equals(applfeatureID)) {
            // Nothing changed, so try again with all physics interface IDs.
            actFeatName = ApiMigratorFactory.getMigrator().migrate(IApiMigrator.ModelFeature.FEATURE_SUFFIX, allApplModeIDs, applfeatureID, nModels);
        }
        
        return actFeatName;
    }
    
    /**
     * The target position is clamped to [number of leading default features, size - 1]. Example:
     * with two defaults and five features, newPos 0 becomes 2 and newPos 9 becomes 4.
     */
    void moveFeature(String applmodeId, int newPos) {
        
        int nDefault = 0;
        Iterator<PhysicsFeature> it = this.iterator();
        // Counting stops at the first non-default feature, so defaults placed later in the list
        // are not counted.
        while (it.hasNext() && it.next().isDefault()) {
            nDefault++;
        }
        
        if (newPos < nDefault ) {
            newPos = nDefault;
        }
        
        EMap<String, PhysicsFeature> features = getFeatures();
        if (newPos >= features.size()) {
            newPos =  features.size()-1;
        }

        // The tag is looked up before its index is used in the move.
        getEntityByTag(this, applmodeId, "feature");
        features.move(newPos, this.index(applmodeId));
    }
    

    
    /** 
     * Looks up the applfeature for the given ID below the chain of containing features
     * and makes sure its specification is initialized.
     */
    @SuppressWarnings("unchecked")
    protected IApplFeature applyVersion(String applfeatureID) {
        List<String> versionedApplFeatures = new ArrayList<String>();
        PrimitiveModelEntity context = this.getContainer();
        // Collects the IDs of containing features from innermost to outermost, stepping two
        // containers up each time (feature to its list to that list's owner). Example: for a list
        // under feature B, which is under feature A, the result is [B, A], resolved as
        // getFeature(A).getFeature(B).getFeature(id).
        while (context instanceof PhysicsFeature) {
            versionedApplFeatures.add(((PhysicsFeature)context).getApplfeatureID());
            context = context.getContainer().getContainer();
        }
        IApplFeature currentApplFeature = null;
        IApplMode appl = getAppl().getApp();
        if (!versionedApplFeatures.isEmpty()) {
            // Get the top feature
            currentApplFeature = appl.getFeature(versionedApplFeatures.get(versionedApplFeatures.size() - 1));
            // Walk down through the remaining containing features.
            for (int i = versionedApplFeatures.size()-2; i >= 0; i--) {
                String version = versionedApplFeatures.get(i);
                currentApplFeature = currentApplFeature.getFeature(version);
            }
            // Now get to the applfeature object we desire
            currentApplFeature = currentApplFeature.getFeature(applfeatureID);
        }
        else {
            currentApplFeature = appl.getFeature(applfeatureID);
        }
        
        // The specification is initialized before the application feature is returned, so callers
        // can read allowed dimensions and domain types.
        currentApplFeature.ensureSpecInitialized(appl);
        
        return currentApplFeature;
    }
    
    /**
     * Assumes the container is either a physics interface or a physics feature; any other
     * container fails the cast.
     */
    private int getModifiedBy() {
        return (this.getContainer() instanceof PhysicsImpl) 
            ? ((Physics)this.getContainer()).getApp().getSDimMax() 
            : ((PhysicsFeature)this.getContainer()).getEdim();
    }
    
    /**
     * An empty array means the feature cannot be created at any element dimension here, so an
     * FlException naming the feature is thrown.
     */
    private void checkEDims(int[] edims, String applfeatureId) {
        if (edims.length == 0) {
            FlException e = new FlException("Feature_not_supported_for_any_element_dimension_in_current_space_dimension");
            e.addParameterPair("Feature", applfeatureId);
            throw e;
        }
    }
    

    @Override
    protected String getOwnModel() { 
        return "PhysicsFeatureList";
    }

    @Override
    protected PhysicsFeature doCopy(String defaultCopyTag, String copyTag) {
        // copyTag is a path "physicsTag/featureTag[/subTag…]". Example: "p1/f1/f2" copies
        // subfeature f2 of feature f1 in physics p1. Fewer than two parts throws.
        String[] tags = copyTag.split("/");
        if (tags.length < 2) {
            throw new FlException("Found_no_feature_to_copy");
        }
        PhysicsFeature f = this.getModel().physics(tags[0]).feature(tags[1]);
        for (int k = 2; k < tags.length; k++) {
            f = f.feature(tags[k]);
        }
        
        return duplicateFeature(defaultCopyTag, (PhysicsFeatureImpl)f);
    }

    @Override
    protected PhysicsFeature doDuplicate(String name, String tag) {
        return duplicateFeature(name, (PhysicsFeatureImpl)get(tag));
    }
    
    /**
     * Creates an empty feature with the source's ID and dimension, then copies the contents into
     * it. If copying throws a RuntimeException, the new entry is removed by tag before rethrowing,
     * so no half-copied feature remains.
     */
    private PhysicsFeature duplicateFeature(String dupTag, PhysicsFeatureImpl feature) {
        PhysicsFeatureImpl newFeat = 
            (PhysicsFeatureImpl)createFeature(dupTag, feature.getApplfeatureID(), feature.getEdim()); 

        try {
            feature.doCreateDuplicate(newFeat);
        } catch (RuntimeException exc) {
            this.remove(dupTag);
            throw exc;
        }

        return newFeat;
    }

    /**
     * Runs the base duplication first, then adds only those features whose ID is among the feature
     * names of the root feature's application feature.
     */
    protected void copyFeaturesInto(PhysicsFeatureImpl rootFeature, PhysicsFeatureListImpl to) {
        super.doCreateDuplicate(to);
        List<PhysicsFeature> featureList = new ArrayList<PhysicsFeature>();
        for (PhysicsFeature feature : this) {
            if (ArrayUtil.containsString(
                    rootFeature.getApplfeature().getFeatureNames(), feature.getApplfeatureID())) {
                featureList.add(feature);
            }
        }
        to.addFeatures(featureList);
    }

    protected void addFeatures(List<PhysicsFeature> featureList) {
        List<PhysicsFeatureImpl> newFeats = new ArrayList<PhysicsFeatureImpl>();
        for (int k = 0; k < featureList.size(); k++) {
            PhysicsFeature feature = featureList.get(k);
            String copyTag = feature.tag();
            // A taken tag loses its trailing digits and gets a unique replacement. Example: "f2"
            // becomes "f", then uniquetag's result.
            if (this.index(copyTag) >= 0) {
                copyTag = StringUtil.removeTrailingDigits(copyTag);
                copyTag = uniquetag(copyTag);
            }
            PhysicsFeatureImpl createdFeat = null;
            try {
                PhysicsFeatureImpl newFeat = null;
                // If the feature is default we instantiate a new feature only if this doesn't 
                // already exist in the current physics (model node).
                if (feature.isDefault()) {
                    // An existing default feature with the same ID and element dimension is reused
                    // and receives the copied contents instead of a new feature being created.
                    Iterator<PhysicsFeature> it = this.iterator();
                    for (; it.hasNext();) {
                        PhysicsFeature feat = it.next();
                        if (feat.getApplfeatureID().equals(feature.getApplfeatureID()) 
                                && feat.isDefault() 
                                && feat.getEdim() == feature.getEdim()) {
                            newFeat = (PhysicsFeatureImpl)feat;
                            break;
                        }
                    }
                }
                if (newFeat == null) {
                    newFeat = 
                        (PhysicsFeatureImpl)createFeature(copyTag, feature.getApplfeatureID(), feature.getEdim());
                    createdFeat = newFeat;
                }
                newFeats.add(newFeat);
                ((PhysicsFeatureImpl)feature).doCreateDuplicate(newFeat);
            } catch (FlException exc) {
                // On an FlException, only a feature this loop created is removed; reused defaults
                // stay. The exception is swallowed and the remaining features are still processed.
                if (createdFeat != null) {
                    newFeats.remove(createdFeat);
                    this.remove(copyTag);
                }
            }    
        }
    } 
}

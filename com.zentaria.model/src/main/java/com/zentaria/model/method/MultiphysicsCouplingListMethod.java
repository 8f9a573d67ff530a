/*
 * Manages a list of multiphysics couplings: it creates them from a coupling ID with
 * element-dimension and singleton checks, resets and duplicates them against a reference list,
 * reorders them, copies them and resolves tags on paste. Copy, duplicate, reset and paste all
 * create new couplings through create and then transfer settings with createDuplicate. The class
 * also serves as a selection-filter cache, reference-counted on one active filter tag so that
 * nested initialize/clear calls for that filter share a single cache.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.IApplCoupling;
import com.zentaria.model.applapi.PasteConverter;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ISelectionFilterCache;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ModelTags;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.MultiphysicsCouplingList;
import com.zentaria.model.method.internal.IMultiphysicsCouplingInternal;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FatalReInitializeException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;
import lombok.SneakyThrows;

import java.util.HashMap;
import java.util.Optional;

public class MultiphysicsCouplingListMethod<T extends IMultiphysicsCouplingInternal>
extends ModelEntityListMethod<T>
implements ISelectionFilterCache
{
    /**
     * Holds the domain status for each filter tag; entries exist only while a filter is active and
     * are dropped when its count reaches zero.
     */
    private final HashMap<String, ISelectionFilter.DomainStatusInfo> filteredDomainCache = new HashMap();
    /**
     * Tag of the filter that opened the cache, or null when no filter is active.
     */
    private String filterTag;
    /**
     * Number of initialize calls for filterTag not yet matched by a clear call.
     */
    private int filterCount;

    public MultiphysicsCouplingListMethod(PrimitiveModelEntity list)
    {
        super(list);
    }

    @Override
    public MultiphysicsCouplingList<T> getMe()
    {
        return (MultiphysicsCouplingList)this.getEntity();
    }

    /**
     * Only the first tag activates the cache. Repeated calls with that tag nest, and a different
     * tag is ignored while one is active. E.g. init(a), init(a), init(b) leaves tag a with count
     * 2.
     */
    @Override
    public void initializeSelectionFilterCache(String filterTag) {
        if (this.filterTag == null) {
            this.filterTag = filterTag;
            this.filterCount = 1;
        } else if (filterTag.equals(this.filterTag)) {
            ++this.filterCount;
        }
    }

    /**
     * A non-matching tag does nothing; the cache is emptied and deactivated only when the active
     * tag's count returns to zero.
     */
    @Override
    public void clearSelectionFilterCache(String filterTag) {
        if (filterTag.equals(this.filterTag)) {
            --this.filterCount;
        }
        if (filterTag.equals(this.filterTag) && this.filterCount == 0) {
            this.filteredDomainCache.clear();
            this.filterTag = null;
        }
    }

    /**
     * Stores the entry under the given tag, which need not be the active one, and drops it when no
     * filter is active.
     */
    @Override
    public void cacheFilteredDomains(String filterTag, ISelectionFilter.DomainStatusInfo domainInfo) {
        if (this.filterTag != null) {
            this.filteredDomainCache.put(filterTag, domainInfo);
        }
    }

    /**
     * Returns null both when no filter is active and when nothing was cached for the tag.
     */
    @Override
    public ISelectionFilter.DomainStatusInfo getFilteredDomains(String filterTag) {
        if (this.filterTag != null) {
            return this.filteredDomainCache.get(filterTag);
        }
        return null;
    }

    /**
     * An edim of -2 tells create to pick the first element dimension allowed for the component's
     * geometry.
     */
    public T create(String tag, String couplingID, String componentTag)
    {
        return this.create(tag, couplingID, componentTag, -2);
    }

    /**
     * The coupling ID is migrated first, so the lookup, the singleton check and the stored ID all
     * use the migrated form. With a component, edim is checked against the coupling's allowed
     * dimensions for the geometry's space dimension. Without one, the default model node and its
     * geometry, which may be null, are used and edim is taken as given.
     */
    @SneakyThrows
    public T create(String tag, String couplingID, String componentTag, int edim)
    {
        this.checkContains(tag);
        couplingID = com.zentaria.util.api.ApiMigrators.getMigrator(this.defaultFlags()).migrate(IApiMigrator.ModelFeature.MULTIPHYSICS_COUPLING, couplingID);
        IApplCoupling mphFeat = null;
        try {
            mphFeat = ApplModeCreatorManager.createMph(couplingID);
        }
        catch (Throwable e) {
            // Any Throwable, errors included, is wrapped with its cause.
            throw new FatalReInitializeException("Failed_to_initialize_multiphysics_coupling", e);
        }
        GeomSequence geom = null;
        ModelNode componentNode = null;
        if (componentTag != null) {
            geom = this.getModel().geom(componentTag);
            componentNode = geom.getParentModel();
            int[] allowedEdims = mphFeat.getAllowedEDims(geom.getSDim());
            // E.g. allowed {2, 1} with edim -2 gives 2. With an empty allowed list, -2 is not
            // contained, so the call throws.
            if (edim == -2 && allowedEdims.length > 0) {
                edim = allowedEdims[0];
            } else if (!ArrayUtil.contains(allowedEdims, edim)) {
                FlException e = new FlException("Cannot_create_feature_in_the_specified_element_dimension");
                e.addParameterPair("Feature", couplingID);
                e.addParameterPair("Edim", Integer.toString(edim));
                throw e;
            }
        } else {
            componentNode = this.getDefaultModelNode();
            geom = componentNode.getGeom();
        }
        // A singleton coupling may appear once per component; an existing one with the same ID in
        // the same model node is rejected.
        if (mphFeat.isSingletonFeature()) {
            for (MultiphysicsCoupling mphFeat2 : this.getMe()) {
                if (!mphFeat2.getCouplingID().equals(couplingID) || !mphFeat2.model().equals(componentNode.tag())) continue;
                FlException e = new FlException("Only_one_instance_of_this_feature_is_allowed");
                e.addParameterPair("Feature", couplingID);
                throw e;
            }
        }
        IMultiphysicsCouplingInternal mph = (IMultiphysicsCouplingInternal)((MultiphysicsCouplingList)this.getMe()).internalCreate(tag, couplingID);
        if (geom != null) {
            mph.setGeom(geom);
        }
        mph.setStoredParent(componentNode);
        mph.setEdim(edim);
        mph.identifier(MultiphysicsUtil.getUniqueIdentifier(tag, mph, this.getMe()));
        mph.setMultiphysicsCoupling(mphFeat);
        // The coupling joins the list before initialization, so the list already holds it while it
        // initializes and sends its initialized event.
        this.updateAllTags(tag);
        ((MultiphysicsCouplingList)this.getMe()).internalAdd(-1, mph);
        // The mute closeable is closed even if initialization throws. The variable update and mesh
        // contributions below run only after initialization succeeds.
        try (MultiphysicsUtil.MuteMultiphysicsCloseable m = new MultiphysicsUtil.MuteMultiphysicsCloseable(mph, true);){
            mph.initialize();
            mph.setmatchtag(ModelTags.DomainType.name(), mphFeat.getDomainTypes(edim, mph.getGeom()));
            mph.featureInfo();
            mph.getNode().sendInitializedEvent();
        }
        this.getModel().physics().getVarData().updateVariables(null, mph, null, false, false);
        // Each mesh sequence of the coupling's parent model gets a contribution keyed
        // "multiphysics/" plus the tag.
        for (MeshSequence ms : mph.getParentModel().mesh()) {
            ms.contribute("multiphysics/" + tag, true);
        }
        return (T)mph;
    }

    /**
     * OnlyCreate and DoReset both run the common reset step, with OnlyCreate flagged as
     * create-only; other passes skip it. Each coupling is then matched by tag in listRef, created
     * there with the same ID, geometry and edim if missing, and reset against that reference.
     */
    public void createReset(MultiphysicsCouplingList<T> listRef, ModelInternalUtil.ResetPass resetPass)
    {
        switch (resetPass) {
            case OnlyCreate: 
            case DoReset: {
                this.createResetCommon(listRef, resetPass == ModelInternalUtil.ResetPass.OnlyCreate);
            }
        }
        for (MultiphysicsCoupling self : this.getMe()) {
            MultiphysicsCoupling ref;
            String tag = self.tag();
            ref = listRef.hasTag(tag) ? listRef.get(tag) : null;
            if (ref == null) {
                String couplingID = self.getCouplingID();
                GeomSequence geom = self.getGeom();
                ref = listRef.create(tag, couplingID, geom != null ? geom.tag() : null, self.getEdim());
            }
            self.createReset(ref, resetPass);
        }
    }

    @Override
    public void createDuplicate(ModelEntity ref)
    {
        // Couplings without a counterpart of the same tag in ref are skipped, not created.
        super.createDuplicate(ref);
        MultiphysicsCouplingList me = (MultiphysicsCouplingList)ref;
        for (MultiphysicsCoupling mc : this.getMe()) {
            if (!me.hasTag(mc.tag())) continue;
            mc.createDuplicate(me.get(mc.tag()));
        }
    }

    /**
     * Leading default couplings stay in front: newIndex is clamped to at least their count and at
     * most the last index. E.g. with defaults at 0 and 1 in a list of four, moving to 0 lands at 2
     * and moving to 9 lands at 3.
     */
    public void move(String tag, int newIndex)
    {
        int nbrMovable = 0;
        for (MultiphysicsCoupling mphu : this.getMe()) {
            if (!mphu.isDefault()) break;
            ++nbrMovable;
        }
        if (newIndex < nbrMovable) {
            newIndex = nbrMovable;
        }
        if (newIndex >= this.getMe().size()) {
            newIndex = this.getMe().size() - 1;
        }
        this.getMe().findObject(tag, "feature");
        this.getMe().internalMove(newIndex, this.getMe().index(tag));
    }

    /**
     * The coupling found in the model by tagdestination is the source; the copy is created in this
     * list under tag.
     */
    @Override
    public T copy(String tag, String tagdestination)
    {
        return this.createCopy(tag, this.getModel().multiphysics(tagdestination));
    }

    public T duplicate(String tag, String src)
    {
        MultiphysicsCoupling mphSrc = (MultiphysicsCoupling)((MultiphysicsCouplingList)this.getMe()).get(src);
        return this.createCopy(tag, mphSrc);
    }

    /**
     * If the settings transfer throws a RuntimeException, the newly created coupling is removed
     * before rethrowing, so no half-copied entry stays in the list.
     */
    private T createCopy(String tag, MultiphysicsCoupling mphSrc)
    {
        // A source without a geometry is copied without a component tag.
        IMultiphysicsCouplingInternal mph = this.create(tag, mphSrc.getCouplingID(), mphSrc.getGeom() != null ? mphSrc.getGeom().tag() : null, mphSrc.getEdim());
        try {
            mphSrc.createDuplicate(mph);
        }
        catch (RuntimeException e) {
            this.remove(tag);
            throw e;
        }
        return (T)mph;
    }

    /**
     * Only tags in the list reach the coupling's remove handler.
     */
    public void handleRemove(String tag) {
        if (this.getMe().hasTag(tag)) {
            MultiphysicsCoupling mph = (MultiphysicsCoupling)this.findByTag(tag);
            try {
                mph.getMultiphysicsCoupling().handleRemove(mph);
            }
            catch (UnknownEntityException e) {
                // the coupling is already gone; nothing to handle
            }
        }
    }

    /**
     * Handles a coupling pasted into a model node; everything else goes to the superclass. A
     * default coupling is merged into an existing default with the same ID, edim and model.
     * Otherwise a new coupling is created under the entity's tag, or under a unique tag built from
     * it with any number suffix stripped if that tag is taken. Settings are then copied into the
     * target, and its tag is returned.
     */
    @Override
    protected String resolvePasteTag(ModelEntity entity, String parentTag, CopyPasteInfo copyPasteInfo)
    {
        if (this.getModel().modelNode().hasTag(parentTag) && entity instanceof MultiphysicsCoupling) {
            MultiphysicsCoupling me = (MultiphysicsCoupling)entity;
            ModelNode container = (ModelNode)this.getModel().modelNode().get(parentTag);
            GeomSequence geom = container.getGeom();
            String geomTag = null;
            int edim;
            // With a target geometry, edim is converted from the coupling's space dimension to the
            // geometry's; without one, the source edim is kept.
            if (geom != null) {
                geomTag = geom.tag();
                int sdim = me.getMultiphysicsCoupling().getSDimType().getNSDim();
                PasteConverter pastePrepare = new PasteConverter(sdim, geom.getSDim());
                edim = pastePrepare.getEdim(me, geom.getSDim());
            } else {
                edim = me.getEdim();
            }
            String couplingID = me.getCouplingID();
            Optional<T> optionalTarget = Optional.empty();
            if (me.isDefault()) {
                optionalTarget = this.getMe().stream().filter(m -> m.isDefault() && m.getCouplingID().equals(couplingID) && m.getEdim() == edim && m.model().equals(parentTag)).findFirst();
            }
            MultiphysicsCoupling mpTarget = null;
            String resultTag = null;
            if (optionalTarget.isPresent()) {
                mpTarget = (MultiphysicsCoupling)optionalTarget.get();
                resultTag = mpTarget.tag();
            } else {
                resultTag = entity.tag();
                if (this.getMe().hasTag(resultTag)) {
                    resultTag = this.getMe().uniquetag(FlStringUtil.stripNumberSuffix(resultTag));
                }
                mpTarget = this.getMe().create(resultTag, couplingID, geomTag, edim);
            }
            me.createDuplicate(mpTarget);
            return resultTag;
        }
        return super.resolvePasteTag(entity, parentTag, copyPasteInfo);
    }
}

/*
 * Holds a view's named HideGeom features and keeps the hide lists of related views in step with
 * it. Creating, removing or clearing here repeats the same change in the other lists found through
 * ViewUtil, as long as currentTag returns true, which it does in this class. create takes the same
 * path as the other entity lists: a direct applyVersion when writable or when there is no client
 * manager, otherwise a transactional modify with optional history logging.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.HideGeom;
import com.zentaria.model.internal.HideGeomList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.View;
import com.zentaria.model.internal.WorkPlaneFeature;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ViewUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.IntArrays;

import java.util.Iterator;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class HideGeomListImpl extends ModelEntityListImpl<HideGeom> implements HideGeomList {
    protected HideGeomListImpl() {
        super();
    }
    
    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.HIDE_GEOM_LIST;
    }
    
    public EMap<String, HideGeom> getHides() {
        return (EMap<String, HideGeom>)eGet(ModelPackage.Literals.HIDE_GEOM_LIST__HIDES, true);
    }
    
    public HideGeom create(final String name) {
        ClientManager cm = ClientServerUtil.getClientManager();
        HideGeom retval;
        if (cm == null || cm.isWritable(this)) {
            retval = this.applyVersion(name);
        }
        else {
            retval = (HideGeom)cm.modify(this, new ClientManager.TransactionalOperation<HideGeomListImpl>() {
                @Override
                public Object execute(final HideGeomListImpl ref) {
                    final History hist = ref.getModel().hist();
                    MethodCall theMethodCall = null;
                    if (hist.shouldLog()) {
                        theMethodCall = new MethodCall(HideGeomListImpl.this, "create", name);
                    }
                    final HideGeom retval = ref.applyVersion(name);
                    // The call is logged with its result only after applyVersion returns; a throw
                    // skips logging.
                    if (theMethodCall != null) {
                        theMethodCall.setReturn(retval);
                        ((HistoryImpl)hist).log(theMethodCall);
                    }
                    return retval;
                }
            });
        }
        return retval;
    }
    
    /**
     * Before building anything, rejects a used tag, a view with no geometry sequence, and a
     * sequence contained in a work plane feature. The item comes from getModifiedBy and is tagged,
     * stored under its internal tag and initialized while its monitor is held.
     */
    HideGeom applyVersion(final String name) {
        this.checkTagIsFree(name);
        final GeomSequence geomseq = ((View)this.getContainer()).getGeomSequence();
        if (geomseq == null) {
            throw new FlException("Hide_features_can_only_be_added_to_views_associated_with_a_geometry");
        }
        if (geomseq.getContainer() instanceof WorkPlaneFeature) {
            throw new FlException("Hide_feature_of_the_type_Geometry_cannot_be_added_to_work_plane_views");
        }
        final HideGeom theitem = this.getModifiedBy();
        synchronized (theitem) {
            theitem.tag(name);
            this.updateAllTags(name);
            this.getList().put(this.makeInternalTag(name), theitem);
            ((AbstractSelectionImpl)theitem).initialize();
        }
        // Recreate the feature in the hide lists of the other views
        if (this.currentTag()) {
            final Iterator<? extends HideGeomList> itache = ViewUtil.getAllHideGeomLists(this.getModel(), geomseq, ((View)this.getContainer()).tag()).iterator();
            while (itache.hasNext()) {
                final HideGeomList item = itache.next();
                if (item != this) {
                    // An existing feature with this tag in another list is removed before create
                    // is called there, so that list gains a newly made feature rather than keeping
                    // its old one.
                    if (item.index(name) >= 0) {
                        item.remove(name);
                    }
                    item.create(name);
                }
            }
        }
        return theitem;
    }
    
    /**
     * Supplies the item that applyVersion registers; here it is a new HideGeom on each call.
     */
    protected HideGeom getModifiedBy() {
        return ModelFactory.eINSTANCE.createHideGeom();
    }
    
    @Override
    protected void removeByTag(final String name) {
        // The geometry sequence is read before super removes the feature, because it is needed
        // afterwards to find the related lists. If name is not present it stays null, and that
        // null is what ViewUtil receives.
        GeomSequence geomseq = null;
        if (this.index(name) >= 0) {
            final HideGeom toremove = this.get(name);
            geomseq = toremove.getGeomSequence();
        }
        super.removeByTag(name);
        if (this.currentTag()) {
            final Iterator<? extends HideGeomList> itache = ViewUtil.getAllHideGeomLists(this.getModel(), geomseq, ((View)this.getContainer()).tag()).iterator();
            while (itache.hasNext()) {
                final HideGeomList item = itache.next();
                if (item != this && item.index(name) >= 0) {
                    item.remove(name);
                }
            }
        }
    }
    
    @Override
    public void doClear() {
        // Clears this list, then calls clear on every other hide list for the model and view tag.
        // Unlike create and remove, this lookup does not pass a geometry sequence.
        super.doClear();
        if (this.currentTag()) {
            final Iterator<? extends HideGeomList> itache = ViewUtil.getAllHideGeomLists(this.getModel(), ((View)this.getContainer()).tag()).iterator();
            while (itache.hasNext()) {
                final HideGeomList item = itache.next();
                if (item != this) {
                    item.clear();
                }
            }
        }
    }
    
    @Override
    public void createReset(final HideGeomList resetroot, final boolean doglobal) {
        // Common state is copied first; then each item not derived from another reuses the reset
        // root's item with the same tag, or creates one, and fills it.
        this.createResetCommon(resetroot, doglobal);
        for (final HideGeom ref : this) {
            if (ref.getDerivedFrom() != null) {
                continue;
            }
            HideGeom refreset = null;
            if (resetroot.hasTag(ref.tag())) {
                refreset = resetroot.get(ref.tag());
            }
            if (refreset == null) {
                refreset = resetroot.create(ref.tag());
            }
            ref.createReset(refreset, doglobal);
        }
    }
    
    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection relsel) {
        GeomSequence geomseq = ((View)this.getContainer()).getGeomSequence();
        // The container must be a View whose geometry sequence is non-null, because getSDim is
        // called on that sequence to build the entity filter.
        return new GeometrySelectionFilter(geomseq, IntArrays.range(0, 1, geomseq.getSDim()));
    }
    
    /**
     * Controls the updates to other lists in applyVersion, removeByTag and doClear; it returns
     * true here.
     */
    protected boolean currentTag() {
        return true;
    }
    
    @Override
    public EMap<String, HideGeom> getList() {
        return this.getHides();
    }
    
    @Override
    protected String getOwnModel() {
        return "HideGeomList";
    }
}

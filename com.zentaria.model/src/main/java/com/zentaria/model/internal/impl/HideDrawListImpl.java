/*
 * Holds a view's named HideDraw features in a string-keyed map and creates new ones. create calls
 * applyVersion directly when there is no client manager or the list is writable. Otherwise it
 * wraps the call in a transactional modify that runs applyVersion on the reference it is handed
 * and records the call in model history when logging is on. createReset mirrors the list into a
 * reset copy.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.HideDraw;
import com.zentaria.model.internal.HideDrawList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.View;
import com.zentaria.model.selections.GeomObjectSelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.IntArrays;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class HideDrawListImpl extends ModelEntityListImpl<HideDraw> implements HideDrawList {
    protected HideDrawListImpl() {
        super();
    }
    
    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.HIDE_DRAW_LIST;
    }
    
    public EMap<String, HideDraw> getHides() {
        return (EMap<String, HideDraw>)eGet(ModelPackage.Literals.HIDE_DRAW_LIST__HIDES, true);
    }
    
    public HideDraw create(final String name) {
        ClientManager cm = ClientServerUtil.getClientManager();
        HideDraw retval;
        if (cm == null || cm.isWritable(this)) {
            retval = this.applyVersion(name);
        }
        else {
            retval = (HideDraw)cm.modify(this, new ClientManager.TransactionalOperation<HideDrawListImpl>() {
                @Override
                public Object execute(final HideDrawListImpl ref) {
                    final History hist = ref.getModel().hist();
                    MethodCall theMethodCall = null;
                    if (hist.shouldLog()) {
                        // The recorded call names this list's create with the tag; its return
                        // value is attached only after applyVersion returns, so a throw leaves
                        // nothing logged.
                        theMethodCall = new MethodCall(HideDrawListImpl.this, "create", name);
                    }
                    final HideDraw retval = ref.applyVersion(name);
                    if (hist.shouldLog()) {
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
     * The tag check and the check for a geometry sequence on the containing View both run before
     * anything is created, so a failure in either leaves the map unchanged. The new item is
     * tagged, put in the map and initialized while its monitor is held.
     */
    HideDraw applyVersion(final String name) {
        this.checkTagIsFree(name);
        if (((View)this.getContainer()).getGeomSequence() == null) {
            throw new FlException("Hide_features_can_only_be_added_to_views_associated_with_a_geometry");
        }
        final HideDraw theitem = ModelFactory.eINSTANCE.createHideDraw();
        synchronized (theitem) {
            theitem.tag(name);
            this.updateAllTags(name);
            // The map key is the internal form of the tag from makeInternalTag, not the name
            // itself.
            this.getList().put(this.makeInternalTag(name), theitem);
            ((AbstractSelectionImpl)theitem).initialize();
        }
        return theitem;
    }
    
    @Override
    public void createReset(final HideDrawList resetroot, final boolean doglobal) {
        // Copies common state first, then takes every item not derived from another and pairs it
        // with the reset root's item of the same tag, creating that item if it is missing, before
        // letting the item fill its reset copy.
        this.createResetCommon(resetroot, doglobal);
        for (final HideDraw ref : this) {
            if (ref.getDerivedFrom() != null) {
                continue;
            }
            HideDraw refreset = null;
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
        // Requires the container to be a View with a non-null geometry sequence, since getSDim is
        // called on that sequence.
        GeomSequence geomseq = ((View)this.getContainer()).getGeomSequence();
        return new GeomObjectSelectionFilter(geomseq, IntArrays.range(0, 1, geomseq.getSDim()), true);
    }
    
    @Override
    public EMap<String, HideDraw> getList() {
        return this.getHides();
    }
    
    @Override
    protected String getOwnModel() {
        return "HideDrawList";
    }
}

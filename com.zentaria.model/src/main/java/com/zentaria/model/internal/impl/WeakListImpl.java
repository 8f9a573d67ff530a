/*
 * Keeps the list of Weak entities in step with the rest of the model. On initialization, and again
 * on a reset, it registers itself for remove events on the model's integration-rule list and
 * geometry list. handleEvent then strips a removed rule from every Weak in the list, or hands a
 * geometry removal to the shared clean-up handler. createReset mirrors each non-derived entry onto
 * another WeakList by tag.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.impl.events.CleanUpListOnGeomRemoveEventHandler;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Weak;
import com.zentaria.model.internal.WeakList;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the '<em><b>Weak List</b></em>' model object.
 * 
 */
public class WeakListImpl extends GenericModelEntityListImpl<Weak> implements
        WeakList {
    protected WeakListImpl() {

    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.WEAK_LIST;
    }

    @Override
    public EMap<String, Weak> getObjects() {
        return (EMap<String, Weak>) eGet(
                ModelPackage.Literals.WEAK_LIST__OBJECTS, true);
    }

    @Override
    public void doInitialize() {
        getModifiedBy();
    }

    @Override
    protected void reInitializeThis(boolean isreset) {
        // Handlers are registered again only on a reset; a re-initialization that is not a reset
        // adds none.
        if (isreset)
            getModifiedBy();
    }

    private void getModifiedBy() {
        // The string passed here becomes the event tag that handleEvent matches on, so the two
        // must stay identical.
        getModel().getModelEventManager().addListEventHandler(
                getModel().intRule(), LIST_EVENT_TYPES.REMOVE, this,
                "IntRuleRemoved", false);
        getModel().getModelEventManager().addListEventHandler(getModel().geom(),
                LIST_EVENT_TYPES.REMOVE, this, "CleanUp", false); 
    }

    @Override
    public void handleEvent(ModelEntityListEvent event) {
        if ("IntRuleRemoved".equals(event.getTag())) {
            // The removed rule is dropped from every entry's rule list, and entries that never
            // referenced it are left unchanged; the return skips the CleanUp check.
            for (Weak w : getList().values())
                w.getIntrules().remove(event.getObject());
            return;
        }
        if ("CleanUp".equals(event.getTag())) {
        	CleanUpListOnGeomRemoveEventHandler.handleEvent(event, this); 
        }
    }

    public void createReset(WeakList model, boolean isreset) {
        createResetCommon(model, isreset);
        for (final Weak obj : this) {
            // objects derived from another entity are skipped
            if (obj.getDerivedFrom() != null)
                continue;
            // Finds the target entry by tag and creates it when it is absent, then lets this entry
            // copy its own state onto it.
            Weak m = model.hasTag(obj.tag()) ? model.get(obj.tag()) : null;
            if (m == null)
                m = model.create(obj.tag());
            obj.createReset(m, isreset);
        }
    }

    @Override
    public EClass getListType() {
        return ModelPackage.eINSTANCE.getWeak();
    }

    /**
     * Returns the type name of this entity.
     */
    @Override
    protected String getOwnModel() {
        return "WeakList";
    }
} // WeakListImpl

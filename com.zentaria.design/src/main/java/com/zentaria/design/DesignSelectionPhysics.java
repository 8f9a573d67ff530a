/*
 * Contributing physics that is also a selection provider. It forwards selection, domain, variable,
 * label and enablement queries to a SelectionSupport built for the same mode. Event hooks and
 * entity events run the inherited handling first and then notify the delegate, so both react to
 * each model change. Sub-contributions put a selection contribution ahead of the inherited ones.
 */
package com.zentaria.design;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.SelectionProvider;
import com.zentaria.applapi.selection.SelectionContribution;
import com.zentaria.applapi.selection.SelectionSupport;
import com.zentaria.applapi.variables.VariableCollection;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.PhysicsFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DesignSelectionPhysics extends ContributingPhysics implements SelectionProvider {

    /**
     * Created in the constructor for the mode passed there; every SelectionProvider query below
     * goes through it.
     */
    private SelectionSupport delegate;

    public DesignSelectionPhysics(PropFeature declarationFeature, ApplMode ctx) {
        super(declarationFeature, ctx);
        this.delegate = new SelectionSupport(ctx);
    }

    @Override
    public ApplFeature[] getSubContributions(ApplMode ctx) {
        List<ApplFeature> subs = new ArrayList<ApplFeature>();
        // Added before the inherited sub-contributions, so it comes first in the returned array.
        subs.add(new SelectionContribution(ctx));
        Collections.addAll(subs, super.getSubContributions(ctx));
        return subs.toArray(new ApplFeature[subs.size()]);
    }

    @Override
    protected void setupEventHooks(ModelEventManager manager, ApplMode ctx, PhysicsFeature feat) {
        // Inherited hooks are registered before the delegate gets the manager.
        super.setupEventHooks(manager, ctx, feat);
        delegate.onModelEvent(manager, ctx, feat);
    }

    @Override
    protected void onEntityEvent(ModelEntityEvent evt, PhysicsFeature feat, ApplMode ctx) {
        // The inherited handler sees the event before the delegate; list events below follow the
        // same order.
        super.onEntityEvent(evt, feat, ctx);
        delegate.onEntityEvent(evt, feat, ctx);
    }

    @Override
    protected void onEntityListEvent(ModelEntityListEvent evt, PhysicsFeature feat, ApplMode ctx) {
        super.onEntityListEvent(evt, feat, ctx);
        delegate.onEntityListEvent(evt, feat, ctx);
    }

    public Selection getSelection(PhysicsFeature feat) {
        return delegate.getSelection(feat);
    }

    public Selection getOutputSelection(PhysicsFeature feat) {
        return delegate.getOutputSelection(feat);
    }

    @Override
    public int[] getDomainLevels(ApplMode link, int sdim) {
        return delegate.getDomainLevels(link, sdim);
    }

    @Override
    public DomainType[] getDomainTypes(int dim, ApplMode link) {
        return delegate.getDomainTypes(dim, link);
    }

    public boolean hasBoundaries() {
        return delegate.hasBoundaries();
    }

    public VariableCollection getVariables(PhysicsFeature feat, boolean orMesh, boolean needStorage) {
        return delegate.getVariables(feat, orMesh, needStorage);
    }

    public String getLabel(PhysicsFeature feat, boolean geomdep) {
        return delegate.getLabel(feat, geomdep);
    }

    public boolean isEnabled() {
        return delegate.isEnabled();
    }
}

/*
 * Property entries built by running each active child of one feature through a
 * DesignLinkOperationFactory. Every entry returned is appended in child order. The fill and
 * selection overrides only defer to the inherited behavior.
 */
package com.zentaria.design;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.design.util.DesignLinkOperationFactory;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;

public class DesignSourceList extends PropertyMaker {

    private PropFeature feature;

    DesignSourceList(PropFeature feature) {
        this.feature = feature;
    }

    protected void collectEntries(ArrayList<ApplProp> apev, ApplMode ctx) throws FlException {
        // One factory serves all children in a call; a child that yields no entries adds nothing.
        DesignLinkOperationFactory factory = new DesignLinkOperationFactory();
        for (PropFeature feat : (List<PropFeature>) (List) feature.getFeature().getActiveList()) {
            for (ApplProp entry : factory.buildLinks(feat, ctx)) {
                apev.add(entry);
            }
        }
    }

    @Override
    protected void fillEntries(ArrayList<ApplProp> apev, ApplMode ctx) {
        super.fillEntries(apev, ctx);
    }

    @Override
    protected void addSelectionEntries(ArrayList<ApplProp> apev, ApplMode ctx) {
        super.addSelectionEntries(apev, ctx);
    }
}

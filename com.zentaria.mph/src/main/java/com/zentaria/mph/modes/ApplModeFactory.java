/*
 * Supplies the building blocks for a physics mode: CommonPhysicsMode features, CommonVariables
 * properties, the default post info maker, no fields, the mode's own space dimension count and a
 * frame name read once at construction. registerEvents subscribes the mode to additions to the
 * model's physics list under the tag "CheckDuplicatePhysicsHandler". handleEvent later runs a
 * DuplicatePhysicsChecker only for events carrying that same tag. The tag string must stay
 * identical in both methods, or the check never runs.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DefaultPostInfoMaker;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.physics.common.DuplicatePhysicsChecker;

@SuppressWarnings("unchecked")
public class ApplModeFactory extends com.zentaria.applapi.ApplModeFactory
{

    /**
     * Set only in the constructor, so getFrameName keeps returning the name the frame util had
     * then, even if it changes later.
     */
    String frameName;

    public ApplModeFactory(ApplMode appl) {
        super();
        // appl.getFrameUtil() must be non-null here, or construction fails with a
        // NullPointerException.
        frameName = appl.getFrameUtil().getFrameName();
    }

    @Override
    protected FeatureFactory createFeatureMaker(ApplMode applMode) {
        return new CommonPhysicsMode();
    }

    @Override
    protected PropertyMaker createVariableMaker(ApplMode applMode) {
        return new CommonVariables();
    }

    @Override
    protected PostInfoMaker createPostInfoMaker(ApplMode applMode) {
        return new DefaultPostInfoMaker();
    }

    @Override
    protected int getSDimCount(ApplMode applMode) {
        return applMode.getNSDims();
    }

    @Override
    protected IApplField[] createFields(ApplMode applMode) {
        // An empty array: the mode declares no fields of its own.
        return new ApplField[0];
    }

    @Override
    protected String getFrameName() {
        return frameName;
    }
    
    /**
     * The handler name passed here is the tag that handleEvent compares against.
     */
    protected void registerEvents(ModelEventManager eventManager, ApplMode appl) {
        // Register for physics add events.
        eventManager.addListEventHandler(appl.getModel().physics(), LIST_EVENT_TYPES.ADD, appl.getModelApplMode(),
                "CheckDuplicatePhysicsHandler", false);        
    }

    @Override
    protected void handleEvent(ModelEntityListEvent evt, ApplMode appl) {
        // Events with any other tag fall through and are ignored. A new checker is built per
        // event, so no state carries over from one check to the next.
        if("CheckDuplicatePhysicsHandler".equals(evt.getTag())) {
            DuplicatePhysicsChecker checker = new DuplicatePhysicsChecker(appl);
            checker.check(evt);
        }
    }

}

package com.zentaria.post.events;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;

/**
 * Associated with the "hidelevel" property of plots. Controls the "showlevel" property.
 */
public class HideLevelHandler extends PostEventHandler {

    private static PostEventHandler instance = null;

    private HideLevelHandler(){
        super(PostEvent.HIDELEVEL);
    }
    
    public static PostEventHandler getInstance(){
        // The handler is created on the first call, and later calls return the same object.
        if(instance == null)
        {
            instance = new HideLevelHandler();
        }
        return instance;
    }

    /**
     * When the "hidelevel" property is changed, this method will set the "showlevel" property
     * @param feature the feature that had the "hidelevel" property changed
     * @param me the ModelEntityEvent from the change
     */
    @Override
    public void onEntityChanged(PropFeature feature, ModelEntityEvent me) {
        // The new value must be a non-null Boolean. showlevel is always set to its opposite.
        feature.set("showlevel", ((Boolean)me.getNewValue())?"off":"on");
    }
    
}

package com.zentaria.post.events;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.PropertyEvent;

/**
 * Toggles the choice group when the animation sweep type changes.
 */
public class AnimationSweepEvent extends PostEventHandler {
	private static PostEventHandler instance = null;
	
	/**
	 * Singleton constructor.
	 */
	private AnimationSweepEvent() {
		super(PostEvent.ANIMATION_PLAYER_SWEEP);
	}
	
	/**
	 * Singleton method.
	 * @return the instance.
	 */
	public static PostEventHandler getInstance() {
		if (instance == null) {
			instance = new AnimationSweepEvent();
		}
		
		return instance;
	}

    @Override
	public void onPropertyChanged(PropFeature entity, PropertyEvent evt) {
    	updateShowChoiceGroup(entity);
    }
    
    /**
     * Shows the choice group when sweeping over solutions.
     * @param entity the feature.
     */
    public static void updateShowChoiceGroup(PropFeature entity) {
    	// Only the "solutions" sweep type shows the group; any other value, including an
    	// unrecognized one, hides it.
    	entity.set("showchoicegroup", "solutions".equals(entity.getString("sweeptype")) ? "on" : "off");
    }
}

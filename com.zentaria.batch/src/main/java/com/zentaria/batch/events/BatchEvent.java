package com.zentaria.batch.events;

public enum BatchEvent {
	
	/**
	 * Listens for when the Control feature is changed and updates the state
	 * accordingly.
	 */
	STUDY_CONTROL,
	
	/**
	 * Propagates indicated properties when the Control feature studies node is
	 * modified. If the Control properties are changed, the mode is switched to
	 * "user".
	 */
	STUDY_SYNCH,
	
	/**
	 * Updates the entity list of the Control property when the study is
	 * switched.
	 */
	STUDY_SWITCH;
	
	/**
	 * Each event maps to one shared singleton handler.
	 */
	public static BatchEventHandler getHandler(BatchEvent ev) {
		switch(ev) {
		case STUDY_CONTROL:
			return StudyControlHandler.getInstance();
		case STUDY_SYNCH:
			return StudySynchHandler.getInstance();
		case STUDY_SWITCH:
			return StudySwitchHandler.getInstance();
		default:
			throw new RuntimeException("Undefined event caught");
		}
	}
}

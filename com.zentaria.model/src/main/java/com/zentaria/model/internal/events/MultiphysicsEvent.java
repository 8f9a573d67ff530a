/*
 * Carries the details of one multiphysics stage: an event type plus whichever of the field lists,
 * ODE lists, study feature, solver info or provider that stage uses. Each constructor decides
 * which of these are filled and leaves the rest null. The class has no setters, so callers should
 * check getEventType before relying on any other getter.
 */
package com.zentaria.model.internal.events;

import com.zentaria.model.applapi.SolEventInfo;
import com.zentaria.model.internal.Field;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.Ode;
import com.zentaria.model.internal.StudyFeature;

public class MultiphysicsEvent {

	public enum EventType { 
		PREMULTIPHYSICS,
		STARTEDMULTIPHYSICS,
		COMPLETEDMULTIPHYSICS,
		POSTMULTIPHYSICS,
		POSTSOLVERMULTIPHYSICS
	}
	
	private EventType eventType;
	private ModelEntityList<Field> oldFields;
	private ModelEntityList<Field> newFields;
	private ModelEntityList<Ode> oldOde;
	private ModelEntityList<Ode> newOde;
	private StudyFeature analysis;
	private SolEventInfo solutionInfo;
	private ModelEntity provider;
	
	/**
	 * Only the type is set, so every getter except getEventType returns null.
	 */
	public MultiphysicsEvent(EventType eventType) {
		this.eventType = eventType;
	}
	
	public MultiphysicsEvent(EventType eventType, ModelEntity provider) {
		this.eventType = eventType;
		this.provider = provider;
	}
	
	/**
	 * The type is forced to COMPLETEDMULTIPHYSICS. Arguments come as old fields, old ODE, new
	 * fields, new ODE; each old/new pair shares a type, so swapping them still compiles.
	 */
	public MultiphysicsEvent(StudyFeature analysis,
			ModelEntityList<Field> oldFields, ModelEntityList<Ode> oldOde,
			ModelEntityList<Field> newFields, ModelEntityList<Ode> newOde) {
		this.eventType = EventType.COMPLETEDMULTIPHYSICS;
		this.oldFields = oldFields;
		this.newFields = newFields;
		this.oldOde = oldOde;
		this.newOde = newOde;
		this.analysis = analysis;
	}
	
	/**
	 * The type is forced to POSTSOLVERMULTIPHYSICS, and the field lists, ODE lists and provider
	 * stay null.
	 */
	public MultiphysicsEvent(StudyFeature analysis,
			SolEventInfo solutionInfo) {
		this.eventType = EventType.POSTSOLVERMULTIPHYSICS;
		this.analysis = analysis;
		this.solutionInfo = solutionInfo;
	}
	
	public EventType getEventType() {
		return eventType;
	}

	public ModelEntityList<Field> getOldFields() {
		return oldFields;
	}

	public ModelEntityList<Field> getNewFields() {
		return newFields;
	}

	public ModelEntityList<Ode> getOldOde() {
		return oldOde;
	}

	public ModelEntityList<Ode> getNewOde() {
		return newOde;
	}

	public StudyFeature getAnalysis() {
		return analysis;
	}
	
	public SolEventInfo getSolutionInfo() {
		return solutionInfo;
	}

	public ModelEntity getProvider() {
		return provider;
	}
}

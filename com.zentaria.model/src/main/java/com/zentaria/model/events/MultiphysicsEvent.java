/*
 * Message describing one multiphysics phase, handed to IMultiphysicsEventHandler.handleEvent. Each
 * constructor fills a different subset of fields. The two payload constructors choose the event
 * type themselves. Any field a constructor does not set stays null, so a reader should switch on
 * getEventType before trusting any other getter.
 */
package com.zentaria.model.events;

import com.zentaria.model.applapi.SolEventInfo;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.Ode;
import com.zentaria.model.dbimodel.StudyFeature;

public class MultiphysicsEvent {
	/**
	 * The only final field, but the class has no setters, so every field is assigned only by a
	 * constructor.
	 */
	private final EventType eventType;
	/**
	 * The four field and ODE lists are set only by the five-argument constructor and are null for
	 * every other event.
	 */
	private ModelEntityList<? extends Field> oldFields;
	private ModelEntityList<? extends Field> newFields;
	private ModelEntityList<? extends Ode> oldOde;
	private ModelEntityList<? extends Ode> newOde;
	private StudyFeature analysis;
	/**
	 * Set only by the two-argument constructor, alongside POSTSOLVERMULTIPHYSICS.
	 */
	private SolEventInfo solutionInfo;
	private ModelEntity provider;

	/**
	 * Carries just the type; every payload getter returns null.
	 */
	public MultiphysicsEvent(final EventType eventType) {
		this.eventType = eventType;
	}

	/**
	 * Accepts any EventType, including COMPLETEDMULTIPHYSICS, whose list getters then return null
	 * because only the provider is stored.
	 */
	public MultiphysicsEvent(final EventType eventType, final ModelEntity provider) {
		this.eventType = eventType;
		this.provider = provider;
	}

	/**
	 * Arguments arrive as old fields, old ODEs, new fields, new ODEs, which differs from the field
	 * order. The lists are kept by reference, not copied.
	 */
	public MultiphysicsEvent(final StudyFeature analysis,
	                         final ModelEntityList<? extends Field> oldFields,
	                         final ModelEntityList<? extends Ode> oldOde,
	                         final ModelEntityList<? extends Field> newFields,
	                         final ModelEntityList<? extends Ode> newOde) {
		this.eventType = EventType.COMPLETEDMULTIPHYSICS;
		this.oldFields = oldFields;
		this.newFields = newFields;
		this.oldOde = oldOde;
		this.newOde = newOde;
		this.analysis = analysis;
	}

	/**
	 * The analysis is shared with the COMPLETEDMULTIPHYSICS constructor, but the solution info
	 * exists only for this type.
	 */
	public MultiphysicsEvent(final StudyFeature analysis, final SolEventInfo solutionInfo) {
		this.eventType = EventType.POSTSOLVERMULTIPHYSICS;
		this.analysis = analysis;
		this.solutionInfo = solutionInfo;
	}

	public EventType getEventType() {
		return this.eventType;
	}

	public ModelEntityList<? extends Field> getOldFields() {
		return this.oldFields;
	}

	public ModelEntityList<? extends Field> getNewFields() {
		return this.newFields;
	}

	public ModelEntityList<? extends Ode> getOldOde() {
		return this.oldOde;
	}

	public ModelEntityList<? extends Ode> getNewOde() {
		return this.newOde;
	}

	public StudyFeature getAnalysis() {
		return this.analysis;
	}

	public SolEventInfo getSolutionInfo() {
		return this.solutionInfo;
	}

	public ModelEntity getProvider() {
		return this.provider;
	}

	/**
	 * Only COMPLETEDMULTIPHYSICS and POSTSOLVERMULTIPHYSICS have dedicated payload constructors;
	 * the other three are built through the type-taking constructors.
	 */
	public enum EventType {
		PREMULTIPHYSICS,
		STARTEDMULTIPHYSICS,
		COMPLETEDMULTIPHYSICS,
		POSTMULTIPHYSICS,
		POSTSOLVERMULTIPHYSICS
	}
}

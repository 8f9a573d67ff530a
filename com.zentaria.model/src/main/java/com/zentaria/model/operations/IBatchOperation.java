/*
 * Contract for an operation attached to a batch feature. The operation is initialised, completed
 * after creation or loading, subscribed to events and run through execute, and
 * disposeEventHandlers is the counterpart of addEventHandlers. setContinue and setGetInitialValue
 * take boolean switches. Most steps come as two overload families, one taking dbimodel types and
 * one taking internal model types, so an implementation must provide both.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;

public interface IBatchOperation extends IOperation
{
	void initialize(PropFeature feature);
	void postCreateInit(PropFeature feature);
	void postLoadInitialize(PropFeature feature);
	String getShortName();
	void addEventHandlers(EventManagerWrapper subscriber, PropFeature feature);
	void handleEvent(EventWrapper event, BatchFeature runner);
	void execute(PropFeature feature);
	void setContinue(boolean iContinue);
	void setGetInitialValue(boolean iGetInitialValue);
	void disposeEventHandlers();
	/**
	 * Receives the old and new unit strings for the runner's parameter.
	 */
	void updateParamUnit(BatchFeature runner, String oldUnit, String newUnit);

	/*
   * The same steps in the forms that the features of the EMF layer (internal.impl) call.
   */
	void initialize(com.zentaria.model.internal.PropFeature feature);

	void postCreateInit(com.zentaria.model.internal.PropFeature feature);

	void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.PropFeature feature);

	/**
	 * There are three overloads, one per internal event type, and Java picks one at compile time
	 * from the static type of the event argument.
	 */
	void handleEvent(com.zentaria.model.internal.events.ModelEntityListEvent event, com.zentaria.model.internal.BatchFeature runner);

	void handleEvent(com.zentaria.model.internal.events.ModelEntityEvent event, com.zentaria.model.internal.BatchFeature runner);

	void handleEvent(com.zentaria.model.internal.events.PropertyEvent event, com.zentaria.model.internal.BatchFeature runner);

	void execute(com.zentaria.model.internal.PropFeature feature);
}

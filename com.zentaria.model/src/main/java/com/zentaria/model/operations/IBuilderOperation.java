/*
 * Generic contract for an operation that builds a feature, where T is the context type passed to
 * initialize. The operation is completed by postCreateInit or postDoCreateDuplicate and then wired
 * to events. It inherits copy-paste hooks for PropFeature and property-block handling.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;

import java.util.Collection;

public interface IBuilderOperation<T> extends ICopyPasteOperation<PropFeature>, IPropBlockOperation<IPropBlock>
{
	void initialize(PropFeature dataStorage, T context);

	void postCreateInit(PropFeature runner);

	void postDoCreateDuplicate(PropFeature oldRunner, PropFeature newRunner, Collection<String> allow);

	void addEventHandlers(EventManagerWrapper subscriber, PropFeature feature);

	void handleEvent(EventWrapper hEvent, PropFeature source);

	String getShortName();

	String getIdentifierName(PropFeature runner);

	boolean showInGuiTree(PropFeature runner);

	/**
	 * Overload for the internal feature type, and implementers must supply both forms.
	 */
	boolean showInGuiTree(com.zentaria.model.internal.PropFeature runner);

	IOperationID getIOperationID();

	/**
	 * Returns the named context for the given creation argument, or null if there is none.
	 */
	default <C extends java.lang.Enum<C>> C getNamedContext(T model){return null;}
}

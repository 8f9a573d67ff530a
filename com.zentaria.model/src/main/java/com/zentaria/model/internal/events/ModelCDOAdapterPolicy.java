package com.zentaria.model.internal.events;

import org.eclipse.emf.cdo.view.CDOAdapterPolicy;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EObject;

/**
 * <code>ModelCDOAdapterPolicy</code> is a CDO adapter policy class for accepting change listeners(Adapter's)
 * of type ModelContentAdapter. Only accept adapters that are of this type will have notification
 * model changes on server passed on to clients. Hence, this adapter policy is required to make
 * model events work.
 * <br>
 * In case we would like to make node changes to listeners as well when some node is changed by
 * other clients e.g. in the Model Builder change the policy to allow those objects too.
 */
public class ModelCDOAdapterPolicy implements CDOAdapterPolicy
{
	/**
	 * Checks if the provided adapter is valid for the provided EObject. Must be notified of changes on
	 * the server, so this must be of the type ModelContentAdapter.
	 *
	 * @param obj the object
	 * @param adapter the adapter
	 * @return if adapter policy is valid
	 */
	@Override
	public boolean isValid(EObject obj, Adapter adapter)
	{
		// The decision rests on the adapter type alone, whatever the object is; subclasses of
		// ModelContentAdapter pass too. A null adapter fails the instanceof test and is rejected,
		// so only content adapters get change notifications passed on from the server.
		return adapter instanceof ModelContentAdapter;
	}
}

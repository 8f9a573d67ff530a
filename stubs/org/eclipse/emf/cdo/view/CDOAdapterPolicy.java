/* Stand-in for Eclipse CDO's CDOAdapterPolicy (CDO is not served by Maven Central): which adapters of an object count. */
package org.eclipse.emf.cdo.view;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EObject;

public interface CDOAdapterPolicy
{
	/** Accepts no adapter. */
	public static final CDOAdapterPolicy NONE = new CDOAdapterPolicy()
	{
		public boolean isValid(EObject object, Adapter adapter)
		{
			return false;
		}
	};

	public boolean isValid(EObject object, Adapter adapter);
}

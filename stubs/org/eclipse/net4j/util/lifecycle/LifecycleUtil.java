/* Stand-in for Eclipse Net4j's LifecycleUtil (Net4j is not served by Maven Central). */
package org.eclipse.net4j.util.lifecycle;

public final class LifecycleUtil
{
	private LifecycleUtil()
	{
	}

	/** Deactivates the object if it is a lifecycle; returns the failure, if any. */
	public static Exception deactivate(Object object)
	{
		if (object instanceof ILifecycle)
			return ((ILifecycle) object).deactivate();
		return null;
	}
}

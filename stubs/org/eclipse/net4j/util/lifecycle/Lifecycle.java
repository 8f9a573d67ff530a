/* Stand-in for Eclipse Net4j's Lifecycle (Net4j is not served by Maven Central): base of the components of this replacement. */
package org.eclipse.net4j.util.lifecycle;

public class Lifecycle implements ILifecycle
{
	private volatile boolean active;

	public synchronized void activate()
	{
		if (!active)
		{
			try
			{
				doActivate();
			}
			catch (RuntimeException ex)
			{
				throw ex;
			}
			catch (Exception ex)
			{
				throw new RuntimeException(ex);
			}
			active = true;
		}
	}

	public synchronized Exception deactivate()
	{
		if (!active)
			return null;
		active = false;
		try
		{
			doDeactivate();
			return null;
		}
		catch (Exception ex)
		{
			return ex;
		}
	}

	public boolean isActive()
	{
		return active;
	}

	protected void doActivate() throws Exception
	{
	}

	protected void doDeactivate() throws Exception
	{
	}
}

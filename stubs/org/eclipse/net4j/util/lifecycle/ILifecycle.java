/* Stand-in for Eclipse Net4j's ILifecycle (Net4j is not served by Maven Central): a component that can be activated and deactivated. */
package org.eclipse.net4j.util.lifecycle;

public interface ILifecycle
{
	public void activate();

	public Exception deactivate();

	public boolean isActive();
}

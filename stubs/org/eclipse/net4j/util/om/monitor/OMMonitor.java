/* Stand-in for Eclipse Net4j's OMMonitor (Net4j is not served by Maven Central): progress of a signal; this replacement reports none. */
package org.eclipse.net4j.util.om.monitor;

public interface OMMonitor
{
	public boolean isCanceled();
}

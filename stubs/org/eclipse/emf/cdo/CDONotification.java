/* Stand-in for Eclipse CDO's CDONotification (CDO is not served by Maven Central): a notification made by CDO itself. */
package org.eclipse.emf.cdo;

import org.eclipse.emf.common.notify.Notification;

public interface CDONotification extends Notification
{
}

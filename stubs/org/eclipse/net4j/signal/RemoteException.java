/* Stand-in for Eclipse Net4j's RemoteException (Net4j is not served by Maven Central): a signal failed on the other side; the cause is the remote exception. */
package org.eclipse.net4j.signal;

public class RemoteException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public RemoteException(String message)
	{
		super(message);
	}

	public RemoteException(String message, Throwable cause)
	{
		super(message, cause);
	}
}

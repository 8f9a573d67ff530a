/* Stand-in for Eclipse Net4j's ProductCreationException (Net4j is not served by Maven Central). */
package org.eclipse.net4j.util.factory;

public class ProductCreationException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public ProductCreationException(String message)
	{
		super(message);
	}

	public ProductCreationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}

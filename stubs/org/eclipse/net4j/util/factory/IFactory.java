/* Stand-in for Eclipse Net4j's IFactory (Net4j is not served by Maven Central). */
package org.eclipse.net4j.util.factory;

public interface IFactory
{
	public String getProductGroup();

	public String getType();

	public Object create(String description) throws ProductCreationException;
}

/* Stand-in for Eclipse Net4j's Factory (Net4j is not served by Maven Central). */
package org.eclipse.net4j.util.factory;

public abstract class Factory implements IFactory
{
	private final String productGroup;
	private final String type;

	public Factory(String productGroup, String type)
	{
		this.productGroup = productGroup;
		this.type = type;
	}

	public String getProductGroup()
	{
		return productGroup;
	}

	public String getType()
	{
		return type;
	}
}

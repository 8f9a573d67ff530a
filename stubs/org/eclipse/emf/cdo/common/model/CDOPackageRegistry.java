/* Stand-in for Eclipse CDO's CDOPackageRegistry (CDO is not served by Maven Central): the packages a session knows, by namespace URI. */
package org.eclipse.emf.cdo.common.model;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageRegistryImpl;

public class CDOPackageRegistry extends EPackageRegistryImpl
{
	private static final long serialVersionUID = 1L;

	public CDOPackageRegistry()
	{
		super(EPackage.Registry.INSTANCE);
	}

	public Object putEPackage(EPackage ePackage)
	{
		return put(ePackage.getNsURI(), ePackage);
	}
}

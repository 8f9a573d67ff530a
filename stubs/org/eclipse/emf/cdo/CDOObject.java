/* Stand-in for Eclipse CDO's CDOObject (CDO is not served by Maven Central): an EMF object that can live in a CDO repository. */
package org.eclipse.emf.cdo;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.revision.CDORevision;
import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.cdo.view.CDOView;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EOperation;

public interface CDOObject extends EObject
{
	public CDOID cdoID();

	public CDOState cdoState();

	public boolean cdoConflict();

	public boolean cdoInvalid();

	public CDOView cdoView();

	public CDORevision cdoRevision();

	public CDOResource cdoResource();

	public CDOResource cdoDirectResource();

	public CDOLock cdoReadLock();

	public CDOLock cdoWriteLock();

	public void cdoReload();

	/** An object that is not an EObjectImpl has no operations to invoke. */
	@Override
	public default Object eInvoke(EOperation operation, EList<?> arguments) throws InvocationTargetException
	{
		throw new UnsupportedOperationException("No operation " + operation.getName());
	}
}

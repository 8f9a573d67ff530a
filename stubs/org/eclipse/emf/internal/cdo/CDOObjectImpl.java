/*
 * Stand-in for Eclipse CDO's CDOObjectImpl (CDO is not served by Maven Central): base of the generated
 * model classes. As with CDO, a class has no static features of its own unless it says so: values are
 * kept by EMF's dynamic settings and read and written through eGet and eSet.
 */
package org.eclipse.emf.internal.cdo;

import org.eclipse.emf.cdo.CDOLock;
import org.eclipse.emf.cdo.CDOObject;
import org.eclipse.emf.cdo.CDOState;
import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.revision.CDORevision;
import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.cdo.view.CDOView;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class CDOObjectImpl extends EObjectImpl implements CDOObject
{
	public CDOObjectImpl()
	{
	}

	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	public CDOResource cdoResource()
	{
		Resource resource = eResource();
		return resource instanceof CDOResource ? (CDOResource) resource : null;
	}

	public CDOResource cdoDirectResource()
	{
		Resource resource = eDirectResource();
		return resource instanceof CDOResource ? (CDOResource) resource : null;
	}

	public CDOView cdoView()
	{
		CDOResource resource = cdoResource();
		return resource == null ? null : resource.cdoView();
	}

	public CDOState cdoState()
	{
		return cdoResource() == null ? CDOState.TRANSIENT : CDOState.CLEAN;
	}

	public boolean cdoConflict()
	{
		return false;
	}

	public boolean cdoInvalid()
	{
		return false;
	}

	public CDOID cdoID()
	{
		throw new UnsupportedOperationException("No object ids are kept");
	}

	public CDORevision cdoRevision()
	{
		throw new UnsupportedOperationException("No revisions are kept");
	}

	public CDOLock cdoReadLock()
	{
		throw new UnsupportedOperationException("No object locks are kept");
	}

	public CDOLock cdoWriteLock()
	{
		throw new UnsupportedOperationException("No object locks are kept");
	}

	public void cdoReload()
	{
	}
}

/*
 * Stand-in for Eclipse CDO's resource (CDO is not served by Maven Central): an EMF resource that is also
 * an object of its view; the root resource's contents are the view's resources. A resource has no
 * structural features of its own.
 */
package org.eclipse.emf.cdo.eresource.impl;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.emf.cdo.CDOLock;
import org.eclipse.emf.cdo.CDOState;
import org.eclipse.emf.cdo.common.id.CDOID;
import org.eclipse.emf.cdo.common.revision.CDORevision;
import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.cdo.view.CDOView;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.internal.cdo.transaction.CDOTransactionImpl;

/**
 * An EMF resource that also acts as its own object. It has no structural features, ids, revisions
 * or locks, and the root resource "/" shows its transaction's resources as contents. In CDO, by
 * contrast, a resource is a full persistent object with its own class, features, id and revision.
 */
public class CDOResourceImpl extends ResourceImpl implements CDOResource
{
	private final String path;
	private final CDOView view;

	public CDOResourceImpl(URI uri, String path, CDOView view)
	{
		super(uri);
		this.path = path;
		this.view = view;
	}

	public String getPath()
	{
		return path;
	}

	private boolean isRoot()
	{
		return "/".equals(path);
	}

	private IllegalArgumentException noFeature(EStructuralFeature feature)
	{
		return new IllegalArgumentException("A resource has no feature " + (feature == null ? null : feature.getName()));
	}

	public EClass eClass()
	{
		return EcorePackage.Literals.EOBJECT;
	}

	public Resource eResource()
	{
		return this;
	}

	public EObject eContainer()
	{
		return null;
	}

	public EStructuralFeature eContainingFeature()
	{
		return null;
	}

	public EReference eContainmentFeature()
	{
		return null;
	}

	public EList<EObject> eContents()
	{
		if (isRoot() && view instanceof CDOTransactionImpl)
			return ECollections.unmodifiableEList(new BasicEList<EObject>(((CDOTransactionImpl) view).getResources()));
		return getContents();
	}

	public TreeIterator<EObject> eAllContents()
	{
		return getAllContents();
	}

	public boolean eIsProxy()
	{
		return false;
	}

	public EList<EObject> eCrossReferences()
	{
		return ECollections.emptyEList();
	}

	public Object eGet(EStructuralFeature feature)
	{
		throw noFeature(feature);
	}

	public Object eGet(EStructuralFeature feature, boolean resolve)
	{
		throw noFeature(feature);
	}

	public void eSet(EStructuralFeature feature, Object newValue)
	{
		throw noFeature(feature);
	}

	public boolean eIsSet(EStructuralFeature feature)
	{
		throw noFeature(feature);
	}

	public void eUnset(EStructuralFeature feature)
	{
		throw noFeature(feature);
	}

	public Object eInvoke(EOperation operation, EList<?> arguments) throws InvocationTargetException
	{
		throw new IllegalArgumentException("A resource has no operation " + operation.getName());
	}

	public CDOID cdoID()
	{
		throw new UnsupportedOperationException("No object ids are kept");
	}

	/**
	 * This always answers CLEAN, whatever has happened to the resource, whereas CDO tracks further
	 * states such as new or dirty.
	 */
	public CDOState cdoState()
	{
		return CDOState.CLEAN;
	}

	public boolean cdoConflict()
	{
		return false;
	}

	public boolean cdoInvalid()
	{
		return false;
	}

	public CDOView cdoView()
	{
		return view;
	}

	public CDORevision cdoRevision()
	{
		throw new UnsupportedOperationException("No revisions are kept");
	}

	public CDOResource cdoResource()
	{
		return this;
	}

	public CDOResource cdoDirectResource()
	{
		return null;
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

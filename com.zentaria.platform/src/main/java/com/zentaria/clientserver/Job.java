package com.zentaria.clientserver;

import org.eclipse.emf.cdo.CDOObject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;

/**
 * An operation of a model object to run on the server, with its parameters and, once run, its result
 * or exception.
 */
public interface Job extends CDOObject
{
	public String getSessionId();

	public void setSessionId(String sessionId);

	public String getDescription();

	public void setDescription(String description);

	public String getUniqueId();

	public void setUniqueId(String uniqueId);

	public String getOperation();

	public void setOperation(String operation);

	public EObject getContext();

	public void setContext(EObject context);

	public EClassifier getResultType();

	public void setResultType(EClassifier resultType);

	/** The types of the parameters. */
	public EList<EClassifier> getParameterTypes();

	/** The values of data type parameters as strings; "" for an object, null for null. */
	public EList<String> getParameters();

	/** The object parameters that are not null, in order. */
	public EList<EObject> getParameterReferences();

	public String getResult();

	public void setResult(String result);

	public EObject getResultReference();

	public void setResultReference(EObject resultReference);

	public Throwable getException();

	public void setException(Throwable exception);

	/** Calls the operation of the context with the parameters; a failure is kept as the exception. */
	public Object run();
}

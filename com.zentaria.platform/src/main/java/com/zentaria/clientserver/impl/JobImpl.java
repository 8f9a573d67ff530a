/*
 * Implements a job whose properties are stored in the dynamic features of the Job EClass and which
 * runs itself by reflection. run rebuilds the arguments from three lists: parameterTypes gives
 * each argument's type, parameters its string form, and parameterReferences the object arguments
 * in order. It then picks a public method of the context by name and argument count and invokes
 * it. Any failure is stored in the exception feature, and run then returns null.
 */
package com.zentaria.clientserver.impl;

import com.zentaria.clientserver.ClientserverPackage;
import com.zentaria.clientserver.Job;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

/**
 * A server job; its values are kept in the features of the Job class.
 */
public class JobImpl extends CDOObjectImpl implements Job
{
	protected JobImpl()
	{
	}

	@Override
	protected EClass eStaticClass()
	{
		return ClientserverPackage.eINSTANCE.getJob();
	}

	private Object get(String name)
	{
		return eGet(eClass().getEStructuralFeature(name), true);
	}

	private void set(String name, Object value)
	{
		eSet(eClass().getEStructuralFeature(name), value);
	}

	public String getSessionId()
	{
		return (String) get("sessionId");
	}

	public void setSessionId(String sessionId)
	{
		set("sessionId", sessionId);
	}

	public String getDescription()
	{
		return (String) get("description");
	}

	public void setDescription(String description)
	{
		set("description", description);
	}

	public String getUniqueId()
	{
		return (String) get("uniqueId");
	}

	public void setUniqueId(String uniqueId)
	{
		set("uniqueId", uniqueId);
	}

	public String getOperation()
	{
		return (String) get("operation");
	}

	public void setOperation(String operation)
	{
		set("operation", operation);
	}

	public EObject getContext()
	{
		return (EObject) get("context");
	}

	public void setContext(EObject context)
	{
		set("context", context);
	}

	public EClassifier getResultType()
	{
		return (EClassifier) get("resultType");
	}

	public void setResultType(EClassifier resultType)
	{
		set("resultType", resultType);
	}

	@SuppressWarnings("unchecked")
	public EList<EClassifier> getParameterTypes()
	{
		return (EList<EClassifier>) get("parameterTypes");
	}

	@SuppressWarnings("unchecked")
	public EList<String> getParameters()
	{
		return (EList<String>) get("parameters");
	}

	@SuppressWarnings("unchecked")
	public EList<EObject> getParameterReferences()
	{
		return (EList<EObject>) get("parameterReferences");
	}

	public String getResult()
	{
		return (String) get("result");
	}

	public void setResult(String result)
	{
		set("result", result);
	}

	public EObject getResultReference()
	{
		return (EObject) get("resultReference");
	}

	public void setResultReference(EObject resultReference)
	{
		set("resultReference", resultReference);
	}

	public Throwable getException()
	{
		return (Throwable) get("exception");
	}

	public void setException(Throwable exception)
	{
		set("exception", exception);
	}

	/** Decodes the parameters, finds the public method of the context by name and count, and calls it. */
	public Object run()
	{
		try
		{
			EObject context = getContext();
			EList<EClassifier> types = getParameterTypes();
			EList<String> values = getParameters();
			// Object arguments are consumed from this iterator in order, one for each non-null
			// value whose type is not a data type.
			Iterator<EObject> references = getParameterReferences().iterator();
			Object[] args = new Object[types.size()];
			for (int i = 0; i < args.length; i++)
			{
				EClassifier type = types.get(i);
				String value = values.get(i);
				// A null string stands for a null argument of either kind and consumes no
				// reference.
				if (value == null)
					args[i] = null;
				else if (type instanceof EDataType)
					args[i] = EcoreUtil.createFromString((EDataType) type, value);
				else
					args[i] = references.next();
			}
			// On success the invoked method's result is returned unchanged and the exception is
			// left as it was.
			return findMethod(context, getOperation(), args).invoke(context, args);
		}
		catch (InvocationTargetException ex)
		{
			// Stores the exception the target method threw, not the reflection wrapper around it.
			setException(ex.getCause());
		}
		catch (Throwable ex)
		{
			// Any other failure, such as no method of that name and count, a failed conversion or
			// too few references, is stored as it is.
			setException(ex);
		}
		// null is returned both after a failure and for a void or null-returning operation, so
		// only the exception tells the two apart.
		return null;
	}

	private static Method findMethod(Object target, String name, Object[] args) throws NoSuchMethodException
	{
		Method found = null;
		// getMethods lists only public methods, inherited ones included, and in no guaranteed
		// order; among several fitting overloads, the first one found is used.
		for (Method method : target.getClass().getMethods())
		{
			if (!method.getName().equals(name) || method.getParameterCount() != args.length)
				continue;
			boolean fits = true;
			Class<?>[] parameterTypes = method.getParameterTypes();
			for (int i = 0; i < args.length && fits; i++)
				fits = args[i] == null ? !parameterTypes[i].isPrimitive() : wrap(parameterTypes[i]).isInstance(args[i]);
			if (fits)
				return method;
			// Remembers the first method with the right name and count. When none fits by type,
			// that method is returned and invoke then fails.
			if (found == null)
				found = method;
		}
		if (found == null)
			throw new NoSuchMethodException(target.getClass().getName() + "." + name);
		return found;
	}

	private static Class<?> wrap(Class<?> type)
	{
		if (!type.isPrimitive())
			return type;
		if (type == int.class)
			return Integer.class;
		if (type == double.class)
			return Double.class;
		if (type == boolean.class)
			return Boolean.class;
		if (type == long.class)
			return Long.class;
		if (type == float.class)
			return Float.class;
		if (type == short.class)
			return Short.class;
		if (type == byte.class)
			return Byte.class;
		// char is the only primitive not tested above that can be a parameter type.
		return Character.class;
	}
}

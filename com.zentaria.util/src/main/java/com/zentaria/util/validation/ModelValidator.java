package com.zentaria.util.validation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;


/**
 * Checks and access for the EMF objects of a model: validation against the model's constraints,
 * proxy resolution, and copies made by serialization.
 */
public final class ModelValidator {

	private ModelValidator() {
	}

	/** Whether the model meets its EMF constraints; problems are logged by the caller's check. */
	public static boolean validate(Object model) {
		return !(model instanceof EObject) || Diagnostician.INSTANCE.validate((EObject) model).getSeverity() < Diagnostic.ERROR;
	}

	public static boolean isValid(Object model) {
		return model != null && validate(model);
	}

	/** The object, with a proxy resolved in its resource set. */
	public static Object resolve(Object o) {
		if (o instanceof EObject && ((EObject) o).eIsProxy()) {
			EObject e = (EObject) o;
			return EcoreUtil.resolve(e, e.eResource() == null ? null : e.eResource().getResourceSet());
		}
		return o;
	}

	/** The object resolved; an entry of a keyed list gives the entity it holds. */
	public static Object unwrap(Object o) {
		Object resolved = resolve(o);
		if (resolved instanceof java.util.Map.Entry && ((java.util.Map.Entry<?, ?>) resolved).getValue() instanceof EObject)
			return resolve(((java.util.Map.Entry<?, ?>) resolved).getValue());
		return resolved;
	}

	/** The object as its model interface: the resolved object. */
	public static Object getInterfaceFor(Object o) {
		return resolve(o);
	}

	public static boolean isResolvable(EObject o) {
		return o != null && !((EObject) resolve(o)).eIsProxy();
	}

	/**
	 * Whether the object holds an entity for its own container: a list that holds entities for its owner
	 * (an entity list), or an entry of a keyed list, which holds one entity for the list.
	 */
	public static boolean isIntermediateContainer(EObject o) {
		return o != null && (o.eClass().getName().endsWith("List") || o.eClass().getName().endsWith("Entry"));
	}

	/** An id of the object that stays the same while it lives: its URI when it has one. */
	public static String getUniqueId(Object o) {
		if (o instanceof EObject && ((EObject) o).eResource() != null)
			return EcoreUtil.getURI((EObject) o).toString();
		return o == null ? null : o.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(o));
	}

	/** The model and its contents as XMI bytes. */
	public static byte[] serialize(Object model) throws IOException {
		Resource r = new XMIResourceImpl(URI.createURI("model.xmi"));
		r.getContents().add(EcoreUtil.copy((EObject) model));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		r.save(out, null);
		return out.toByteArray();
	}

	/** A new model read from bytes written by {@link #serialize}. */
	public static Object deserialize(byte[] data) throws IOException {
		Resource r = new XMIResourceImpl(URI.createURI("model.xmi"));
		r.load(new ByteArrayInputStream(data), null);
		return r.getContents().get(0);
	}
}

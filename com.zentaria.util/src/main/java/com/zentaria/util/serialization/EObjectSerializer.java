package com.zentaria.util.serialization;

import com.zentaria.util.emf.EObjectUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * Writes an EMF object with its contents as XMI bytes, to send it to another process, and reads it
 * back there as a new object. The object itself stays where it is: a copy of it is written.
 */
public final class EObjectSerializer {

	private static final URI URI_OF_BYTES = URI.createURI("object.xmi");

	private EObjectSerializer() {
	}

	public static byte[] serialize(EObject object) throws IOException {
		Resource resource = new XMIResourceImpl(URI_OF_BYTES);
		resource.getContents().add(EcoreUtil.copy(object));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		resource.save(out, null);
		return out.toByteArray();
	}

	/** A new object read from bytes written by {@link #serialize}; its packages must be registered. */
	public static EObject deserialize(byte[] bytes) throws IOException {
		Resource resource = new XMIResourceImpl(URI_OF_BYTES);
		new ResourceSetImpl().getResources().add(resource);
		resource.load(new ByteArrayInputStream(bytes), null);
		return resource.getContents().get(0);
	}

	/**
	 * The id by which the object is found again in a serialized copy of its model, see
	 * {@link EObjectUtil#findById}.
	 */
	public static String getUniqueId(EObject object) {
		return EObjectUtil.getId(object);
	}
}

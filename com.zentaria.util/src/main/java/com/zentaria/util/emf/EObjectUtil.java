package com.zentaria.util.emf;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Ids of model objects that stay valid in copies of the model: the path of the object from the
 * root of its model, as the URI fragment of a resource that holds that root first ("/" for the
 * root, "//@geom.0/@feature.1" below it).
 */
public final class EObjectUtil {

	private EObjectUtil() {
	}

	/** The id of the object: its path from the root of its model. */
	public static String getId(EObject object) {
		EObject root = EcoreUtil.getRootContainer(object);
		return root == object ? "/" : "//" + EcoreUtil.getRelativeURIFragmentPath(root, object);
	}

	/** The object with the id in the model that the resource holds first; null when the model has none there. */
	public static EObject findById(Resource resource, String id) {
		return resource.getEObject(id);
	}
}

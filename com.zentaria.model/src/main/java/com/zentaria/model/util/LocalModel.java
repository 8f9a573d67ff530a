package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.XMeshNative;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Wrapper class holding a node local copy of a model.
 * <p>
 * <code>LocalModel</code> represents a model which might be a node local clone
 * of a cloud model or the model itself, depending on the context. Disposing a
 * <code>LocalModel</code> frees the resources of the model it holds. Code that
 * needs to get the owning model from a local model must call the static
 * function {@link #getOwner(Model)}.
 * <p>
 * The class implements <code>AutoCloseable</code>, so it can be used in a
 * try-with-resources block. The model or mesh will not be available after the
 * try block.
 */
public class LocalModel implements AutoCloseable {

	private Model model;
	private XMeshNative xMesh;

	/**
	 * This constructor is for internal use only.
	 */
	LocalModel(Model model) {
		this.model = model;
	}

	/**
	 * Return the model associated with this local model.
	 * @return the model
	 */
	public Model getModel() {
		return model;
	}

	/**
	 * Return the last mesh computed on the model by the 
	 * {@link #meshextendLocal} method.
	 * @return the mesh
	 */
	public XMeshNative getXMesh() {
		return xMesh;
	}

	/**
	 * Calls the {@link Model#meshextendLocal} method on the model.
	 * @return the XMesh object resulting from this method call
	 */
	public XMeshNative meshextendLocal(String tagpair, boolean geomRes, boolean refresh) {
		if (model != null) {
			xMesh = model.meshextendLocal(tagpair, geomRes, refresh);
		}
		return xMesh;
	}

	/**
	 * Simple forwarder to {@link #dispose} to enable try-with-resources blocks.
	 */
	@Override
	public void close() {
		dispose();
	}

	/**
	 * Immediately frees up the resources owned by this local model.
	 */
	public void dispose() {
		try {
			if (model != null) {
				// Native resources are released first; cluster disposal is skipped for models in
				// create-reset mode.
				model.getNode().finalDispose();
				if (!model.isCreateReset()) {
					ModelInternalUtil.getModelManager().disposeLocalModelOnCluster(model.tag());
				}
			}
		} finally {
			// The fields are cleared even if disposal throws, so later calls to dispose are no-ops
			// and getModel returns null.
			model = null;
			xMesh = null;
		}
	}

	// Map local models to their owners.
	private static final WeakHashMap<Model, WeakReference<Model>> ownerMap = new WeakHashMap<Model, WeakReference<Model>>();

	/**
	 * Determines the owner of a local model. If there is no owner, the
	 * method returns <code>null</code>.
	 * @param model a model, local to the cluster worker context
	 * @return the owner of the local model
	 */
	public static Model getOwner(Model model) {
		WeakReference<Model> owner = ownerMap.get(model);
		if (owner != null) {
			// Returns null once the owner has been collected, in the same way as for unregistered
			// models.
			return owner.get();
		}
		return null;
	}

	/**
	 * Registers an owner that is the source of this local model.
	 * 
	 * @param model the model that is the source model
	 */
	public void registerOwnership(Model model) {
		// Registration after dispose does nothing since the model reference is null.
		if (this.model != null) {
			ownerMap.put(this.model, new WeakReference<Model>(model));
		}
	}
}

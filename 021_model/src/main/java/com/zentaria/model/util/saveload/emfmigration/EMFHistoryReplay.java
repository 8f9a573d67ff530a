package com.zentaria.model.util.saveload.emfmigration;

import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.PrimitiveModelEntityDb;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.history.ModelEntityRef;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.util.exceptions.FlException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Replays the history that a model of the EMF layer recorded (its calls on its entities, as
 * {@link MethodCall} text) into a model of the db layer, whose entities take the same calls under
 * the same names. An entity of the history is named by its URI fragment in the EMF model
 * ("//@geom/@geoms.0/@value"): a call's returned entity is the db entity that the replayed call
 * returned; any other is found from its container's db entity, by the tag of the EMF entity in a
 * list ("get") or by the name of the containing feature ("feature", "param").
 */
public class EMFHistoryReplay {

	private final Resource emfResource;
	private final Map<String, Object> entities = new HashMap<String, Object>();

	/**
	 * @param emfModel the EMF model whose recorded history is replayed (read from its file)
	 * @param target the db-layer model that takes the calls
	 */
	public EMFHistoryReplay(com.zentaria.model.internal.Model emfModel, com.zentaria.model.dbimodel.Model target) {
		this.emfResource = emfModel.eResource();
		this.entities.put("/", target);
	}

	/**
	 * Replays the actions in order; a call that fails is added to the errors and the next one runs.
	 * Disabled calls and calls whose arguments were not recorded are not replayed.
	 */
	public void replay(List<String> actions, List<RuntimeException> errors) {
		for (String action : actions) {
			MethodCall call = new MethodCall(action);
			if (call.isDisabled() || !call.gotArgs()) {
				continue;
			}
			try {
				Object target = resolve(call.getThis().getUniqueId());
				Object[] args = new Object[call.getNArgs()];
				for (int i = 0; i < args.length; i++) {
					Object arg = call.getArg(i);
					if (arg instanceof ModelEntityRef) {
						arg = resolve(((ModelEntityRef) arg).getUniqueId());
					} else if (arg instanceof MethodCall.NullString) {
						arg = null;
					}
					args[i] = arg;
				}
				Object result = ModelDbUtil.invokeByName((PrimitiveModelEntityDb) target, call.getMethod(), args);
				if (call.getReturn() != null && result != null) {
					entities.put(call.getReturn().getUniqueId(), result);
				}
			} catch (RuntimeException e) {
				errors.add(e);
			}
		}
	}

	/** The db entity of an entity of the EMF model, named by its URI fragment. */
	private Object resolve(String id) {
		Object entity = entities.get(id);
		if (entity != null) {
			return entity;
		}
		int cut = id.lastIndexOf("/@");
		if (cut < 0) {
			throw new FlException("Unknown_entity#" + id);
		}
		String parentId = cut == 0 ? "/" : id.substring(0, cut);
		String segment = id.substring(cut + 2);
		Object parent = resolve(parentId);
		if (segment.equals("value")) {
			// the value of a list's entry: the entry stands for it
			entity = parent;
		} else if (segment.indexOf('.') >= 0) {
			// an element of a list: the list's entity of the EMF entity's tag
			EObject element = emfResource.getEObject(id);
			if (element instanceof Map.Entry) {
				element = (EObject) ((Map.Entry<?, ?>) element).getValue();
			}
			if (!(element instanceof ModelEntity)) {
				throw new FlException("Unknown_entity#" + id);
			}
			entity = ModelDbUtil.invokeByName((PrimitiveModelEntityDb) parent, "get", new Object[] { ((ModelEntity) element).tag() });
		} else {
			entity = ModelDbUtil.invokeByName((PrimitiveModelEntityDb) parent, segment, new Object[0]);
		}
		entities.put(id, entity);
		return entity;
	}
}

package com.zentaria.model.internal.util;

import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.IPropertyEventHandler;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil.META_EVENT_INFO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.eclipse.emf.ecore.EClass;

/**
 * The EMF event manager of a view of a db model (EmfView). The EMF one keeps its handlers as
 * adapters on the EMF entities, which a view cannot hold; the handlers that the EMF layer's
 * operations register for a view's entities are not kept here: the db model sends its events to the
 * handlers of its own event manager. One made with that event manager has it keep the property and
 * attribute handlers of db entities (views), so that the handler feature gets their events as its own.
 * Every one has the db model's event manager keep the client handlers of a db feature's properties
 * (a settings widget's binding), so that they hear the properties' changes.
 */
public class ViewEventManager extends ModelEventManager {

	/** The db model's event manager that keeps the property handlers, or none. */
	private final EventManagerWrapper db;

	ViewEventManager(Model model) {
		this(model, null);
	}

	public ViewEventManager(Model model, EventManagerWrapper db) {
		super(model);
		this.db = db;
	}

	/** Has the db model's event manager add or remove a property handler of a db feature; false where there is none. */
	private boolean keep(PropFeature eventFeature, String propName, PrimitiveModelEntity handlerEntity, String tag, boolean add) {
		return db != null && keep(db, eventFeature, propName, EmfView.entity(handlerEntity, IEventHandler.class), tag, add);
	}

	/**
	 * Has the event manager add or remove the handler of a db feature's property (of each where none is named). False
	 * where there is no db feature or handler.
	 */
	private static boolean keep(EventManagerWrapper manager, PropFeature eventFeature, String propName, IEventHandler handler, String tag, boolean add) {
		com.zentaria.model.dbimodel.PropFeature feature = EmfView.entity(eventFeature, com.zentaria.model.dbimodel.PropFeature.class);
		if (feature == null || handler == null)
			return false;
		String[] names = propName == null ? new String[0] : new String[] { propName };
		if (add)
			manager.addPropertyEventHandler(feature, tag, handler, META_EVENT_INFO.MODIFY_PERMANENT, names);
		else
			manager.removePropertyEventHandler(feature, tag, handler, META_EVENT_INFO.MODIFY_PERMANENT, names);
		return true;
	}

	/** The db handlers that tell the client handlers of a db feature's property, by the client handler, the feature and the property. */
	private final Map<List<Object>, IEventHandler> clients = new HashMap<>();

	/**
	 * Has the db model's event manager of a db feature add or remove a client handler of its property (a settings
	 * widget's binding), which hears each change of it as the property's event on the view; false where the feature is
	 * no db feature's view.
	 */
	private boolean keep(PropFeature eventFeature, String propName, IPropertyEventHandler client, boolean add) {
		com.zentaria.model.dbimodel.PropFeature feature = EmfView.entity(eventFeature, com.zentaria.model.dbimodel.PropFeature.class);
		if (feature == null)
			return false;
		List<Object> key = Arrays.asList(client, feature, propName);
		IEventHandler handler = !add ? clients.remove(key) : clients.computeIfAbsent(key, k -> IEventHandler.makeHandler(
				e -> client.handleEvent(new PropertyEvent(this, null, eventFeature, PROPERTY_EVENT_TYPES.PROPERTY, e.getPropName(), null, null, null)), null));
		return keep(new EventManagerWrapper(feature), eventFeature, propName, handler, "client", add);
	}

	/**
	 * The EMF attributes that a db entity has not, by the named event of their change there: its touch
	 * (a view's setTouched), its new label, a mesh sequence's new mesh (its child there).
	 */
	private static final Map<String, NAMED_EVENT> NAMED = Map.of("touched", NAMED_EVENT.TOUCHED, "entityName", NAMED_EVENT.RENAME, "meshnative",
			NAMED_EVENT.MESHNATIIVE_TOUCHED);

	/**
	 * Has the db model's event manager add or remove an attribute handler the same (the db entity's
	 * attribute of the EMF attribute's name, or its named event; for every attribute, -1 or any
	 * attribute, each of the EMF type's attributes that the db entity has so); false where there is none.
	 */
	private boolean keep(PrimitiveModelEntity eventEntity, ENTITY_EVENT_TYPES type, int attributeID, PrimitiveModelEntity handlerEntity, String tag, boolean add) {
		com.zentaria.model.dbimodel.PrimitiveModelEntity entity = EmfView.entity(eventEntity, com.zentaria.model.dbimodel.PrimitiveModelEntity.class);
		IEventHandler handler = EmfView.entity(handlerEntity, IEventHandler.class);
		boolean kept = false;
		for (int id = 0; (type == ENTITY_EVENT_TYPES.ATTRIBUTE && attributeID == -1 || type == ENTITY_EVENT_TYPES.ANYATTRIBUTE) && entity != null
				&& attributeName(eventEntity, id) != null; id++)
			if (NAMED.containsKey(attributeName(eventEntity, id)) || entity.getNode().getAttribIx(attributeName(eventEntity, id)) >= 0)
				kept |= keep(eventEntity, ENTITY_EVENT_TYPES.ATTRIBUTE, id, handlerEntity, tag, add);
		String name = attributeName(eventEntity, attributeID);
		if (db == null || type != ENTITY_EVENT_TYPES.ATTRIBUTE || entity == null || handler == null || name == null)
			return kept;
		if (NAMED.containsKey(name) && add)
			db.addNamedEventHandler((com.zentaria.model.dbimodel.ModelEntity) entity, tag, handler, NAMED.get(name), META_EVENT_INFO.MODIFY_PERMANENT);
		else if (NAMED.containsKey(name))
			db.removeNamedEventHandler((com.zentaria.model.dbimodel.ModelEntity) entity, tag, handler, NAMED.get(name), META_EVENT_INFO.MODIFY_PERMANENT);
		else if (add)
			db.addAttributeEventHandler(entity, tag, handler, name, META_EVENT_INFO.MODIFY_PERMANENT);
		else
			db.removeAttributeEventHandler(entity, tag, handler, name, META_EVENT_INFO.MODIFY_PERMANENT);
		return true;
	}

	@Override
	public boolean addEntityEventHandler(PrimitiveModelEntity eventEntity, ENTITY_EVENT_TYPES type, int attributeID,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return keep(eventEntity, type, attributeID, handlerEntity, tag, true);
	}

	/** The first of the EMF types of the view's types that passes the test, or none. */
	private static EClass eClass(PrimitiveModelEntity entity, Predicate<EClass> test) {
		for (Class<?> type : entity.getClass().getInterfaces())
			if (ModelPackage.eINSTANCE.getEClassifier(type.getSimpleName()) instanceof EClass c && test.test(c))
				return c;
		return null;
	}

	/** The name of the attribute with the id of the entity's EMF type (of one of the view's types). */
	private static String attributeName(PrimitiveModelEntity entity, int attributeID) {
		EClass c = eClass(entity, e -> e.getEStructuralFeature(attributeID) != null);
		return c == null ? null : c.getEStructuralFeature(attributeID).getName();
	}

	/**
	 * The id of the attribute of the entity's EMF type (of one of the view's types) that a db event
	 * changed: of its attribute's name, or of its named event's; -1 where it has none.
	 */
	public static int attributeID(PrimitiveModelEntity entity, EventWrapper event) {
		String name = event.isNamedEvent() ? NAMED.entrySet().stream().filter(n -> n.getValue() == event.getNamedEvent()).map(Map.Entry::getKey)
				.findFirst().orElse(null) : event.getAttributeName();
		EClass c = name == null ? null : eClass(entity, e -> e.getEStructuralFeature(name) != null);
		return c == null ? -1 : c.getFeatureID(c.getEStructuralFeature(name));
	}

	@Override
	public boolean removeEntityEventHandler(PrimitiveModelEntity eventEntity, ENTITY_EVENT_TYPES type, int attributeID,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return keep(eventEntity, type, attributeID, handlerEntity, tag, false);
	}

	@Override
	public boolean addEntityEventHandler(ModelEntityList<? extends ModelEntity> eventList, ENTITY_EVENT_TYPES type, int attributeID,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return false;
	}

	@Override
	public boolean removeEntityEventHandler(ModelEntityList<? extends ModelEntity> eventList, ENTITY_EVENT_TYPES type, int attributeID,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return false;
	}

	@Override
	public boolean addListEventHandler(ModelEntityList<? extends ModelEntity> list, LIST_EVENT_TYPES type,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return false;
	}

	@Override
	public boolean removeListEventHandler(ModelEntityList<? extends ModelEntity> list, LIST_EVENT_TYPES type,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return false;
	}

	@Override
	public boolean addPropertyEventHandler(PropFeature eventFeature, PROPERTY_EVENT_TYPES type, String propName,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return keep(eventFeature, propName, handlerEntity, tag, true);
	}

	@Override
	public boolean removePropertyEventHandler(PropFeature eventFeature, PROPERTY_EVENT_TYPES type, String propName,
			PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
		return keep(eventFeature, propName, handlerEntity, tag, false);
	}

	@Override
	public void addPropertyEventHandler(ModelEntityList<? extends PropFeature> eventList, PROPERTY_EVENT_TYPES type, String opID,
			String propName, PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
	}

	@Override
	public void removePropertyEventHandler(ModelEntityList<? extends PropFeature> eventList, PROPERTY_EVENT_TYPES type, String opID,
			String propName, PrimitiveModelEntity handlerEntity, String tag, boolean clientAndServer) {
	}

	@Override
	public boolean addPropertyClientEventHandler(PropFeature eventFeature, PROPERTY_EVENT_TYPES type, String propName,
			IPropertyEventHandler handler) {
		return keep(eventFeature, propName, handler, true);
	}

	@Override
	public boolean removePropertyClientEventHandler(PropFeature eventFeature, PROPERTY_EVENT_TYPES type, String propName,
			IPropertyEventHandler handler) {
		return keep(eventFeature, propName, handler, false);
	}
}

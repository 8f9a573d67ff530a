package com.zentaria.core;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;

/**
 * Check of a property that refers to one entity of a list of the EMF model, by tag. An extra
 * keyword (e.g. "all" or "user") may stand before the tags; it refers to no entity. The list may
 * change (e.g. the features of another study) and may be none.
 */
public class EntityListCheck extends ReferencePropCheck {

	protected final PropFeature owner;
	private ModelEntityList<?> entities;
	private final String keyword;

	public EntityListCheck(PropFeature owner, ModelEntityList<?> entities, String keyword) {
		super(owner, entities);
		this.owner = owner;
		this.entities = entities;
		this.keyword = keyword;
	}

	private boolean autoUpdateKey;
	private boolean addListEvents;

	/** Lets the reference follow renames of its entity and the changes of the list (see ReferencePropCheck). */
	public EntityListCheck follow(boolean autoUpdateKey, boolean addListEvents) {
		this.autoUpdateKey = autoUpdateKey;
		this.addListEvents = addListEvents;
		return this;
	}

	@Override
	public boolean autoUpdateKey() {
		return autoUpdateKey;
	}

	@Override
	public boolean addListEventsToComposite() {
		return addListEvents;
	}

	/** Whether an entity of the list may be chosen; all may by default. */
	protected boolean accepts(com.zentaria.model.internal.ModelEntity entity) {
		return true;
	}

	public String getKeyword() {
		return keyword;
	}

	public ModelEntityList<?> getEntities() {
		return entities;
	}

	/** The entities that may be chosen, in list order. */
	public List<com.zentaria.model.internal.ModelEntity> getAllowedEntries() {
		List<com.zentaria.model.internal.ModelEntity> l = new ArrayList<com.zentaria.model.internal.ModelEntity>();
		if (entities != null) {
			for (Object o : entities) {
				com.zentaria.model.internal.ModelEntity e = (com.zentaria.model.internal.ModelEntity)o;
				if (accepts(e))
					l.add(e);
			}
		}
		return l;
	}

	/** The keyword, if any, then the tags of the entities that may be chosen. */
	@Override
	public String[] getAllowedValues() {
		List<String> l = new ArrayList<String>();
		if (keyword != null)
			l.add(keyword);
		for (com.zentaria.model.internal.ModelEntity e : getAllowedEntries())
			l.add(e.tag());
		return l.toArray(new String[0]);
	}

	/** The keyword as it stands, the entities by name. */
	@Override
	public String[] getDescriptions() {
		List<String> l = new ArrayList<String>();
		if (keyword != null)
			l.add(keyword);
		for (com.zentaria.model.internal.ModelEntity e : getAllowedEntries())
			l.add("#" + e.name());
		return l.toArray(new String[0]);
	}

	/** The entity with the tag, or null for the keyword; fails for a tag that may not be chosen. */
	public com.zentaria.model.internal.ModelEntity resolveEntry(String tag) {
		if (tag == null || tag.equals(keyword))
			return null;
		for (com.zentaria.model.internal.ModelEntity e : getAllowedEntries())
			if (e.tag().equals(tag))
				return e;
		throw new FlException("Unknown_reference_X#" + tag);
	}

	@Override
	public Object resolveEMF(String name) {
		return resolveEntry(name);
	}

	/** The entities are of the EMF model; the db model has none of them. */
	/** Takes the entities of another list (none for null) as the ones that may be chosen. */
	public void changeEntityList(Property prop, ModelEntityList<?> entities) {
		this.entities = entities;
	}

	/** The reference falls back to the first allowed value, or to none. */
	@Override
	public void handleRemove(com.zentaria.model.dbimodel.PropFeature propFeature, String refArg) {
		String[] allowed = getAllowedValues();
		propFeature.set(refArg, allowed.length > 0 ? allowed[0] : (String)null);
	}
}

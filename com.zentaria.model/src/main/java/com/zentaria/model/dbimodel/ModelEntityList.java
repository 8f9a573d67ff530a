package com.zentaria.model.dbimodel;

import com.zentaria.model.method.ModelEntityListMethod;
import com.zentaria.model.savepoint.interfaces.IModelEntityList;

import java.util.List;
import java.util.Map;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Ordered, tag-addressable list of entities; it is also an entity itself and can be iterated and
 * streamed.
 */
@PrimitiveModelEntity.TypeDoc("Base interface for lists of model object entities.")

public interface ModelEntityList<T extends ModelEntity> extends ModelEntity, IModelEntityList<T>, Iterable<T> {

    /**
     * Creates a duplicate entity of currently tagged object.
     * @param newTag The tag for the duplicate object.
     * @param tag The tag of the object to be duplicated.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Creates a new entity with tag <em><code>newTag</code></em> which is a duplicate of the entity tagged <em><code>tag</code></em>",
    		ret="The new entity", type=MethodType.WRITE)
    public T duplicate(
    		@PrimitiveModelEntity.ParamDoc(name="newTag",doc="Tag of the new entity")
    		String newTag,
    		@PrimitiveModelEntity.ParamDoc(name="tag",doc="Tag of entity to duplicate")
    		String tag);
    
    /**
     * Creates a new entity as a duplicate of an existing entity, inserting it at a specified position.
     * @param newTag the tag for the new entity.
     * @param tag the tag of the entity to use as input for the duplicate.
     * @param insertAfter the position in the feature list where the new entity will be inserted.
     */
    @PrimitiveModelEntity.MethodDoc(doc=" Creates a new entity with tag <em><code>newTag</code></em> duplicating the entity tagged <em><code>tag</code></em> and inserts it in this list at a specified position.",
    ret="The duplicated model entity", type=MethodType.WRITE)
    public T duplicateTo(
    		@PrimitiveModelEntity.ParamDoc(name="newTag",doc="Tag of the new entity")
    		String newTag,
    		@PrimitiveModelEntity.ParamDoc(name="tag",doc="Tag of the entity to duplicate")
    		String tag,
    		@PrimitiveModelEntity.ParamDoc(name="insertAfter",doc="The tag of the entity to insert the new entity after, or empty string to insert the new entity first in the list")
    		String insertAfter);
    
    /**
     * Returns a string array with the tags of all entities.
     * @return a string array with all the tags of the entities in the list.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc="Returns a string array with the tags of all entities.",
    		ret="Tag vector", type=MethodType.READ)
    public String[] tags();
    
    /**
     * @return true if an entity with the requested tag exists in the list.
     */
    @Override
    public boolean hasTag(String tag);
    
    /**
     * Returns the number of entities in the list.
     * @return The number of entities in the list.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Returns the number of entities",
    		ret="Number of entities", type=MethodType.READ)
    public int size();
    
    /**
	 * Remove a feature/node from the tree.
	 */
    @PrimitiveModelEntity.MethodDoc(doc="Removes an entity",
    		type=MethodType.WRITE)
	public void remove(
			@PrimitiveModelEntity.ParamDoc(name="tag",doc="Tag of entity to remove")
			String tag);
	
    /**
     * Finds a unique tag based on the base name of an object.
     * @param basetag The base tag.
     * @return Tag with an incremented unique number as a suffix.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Returns a unique tag in the list context",
            ret="A unique tag", type=MethodType.READ)
    public String uniquetag(
            @PrimitiveModelEntity.ParamDoc(name="tag",doc="The base for the unique tag")
            String basetag);
    
    /**
     * Makes a unique tag within a scope determined by a model node in the model tree.
     * @param baseTag the base tag and an integer is added to this string to obtain a unique tag.
     * @param modelTag Tag of the model node.
     * @return the unique tag.
     */
    public String uniquetag(String baseTag, String modelTag);
    
    /**
     * Check if {@code tag} is available for use in {@code domain} of this list's ModelNode.
     */
    public boolean isTagAvailable(String tag, String domain);

    /**
     * @return a map of the tags of this list linked to the corresponding entity. 
     * This is used to to map a tag to the corresponding entity.
     */
    public Map<String, T> getTag2Feature();
    
    public List<T> getListView();

    /**
     * Returns -1 when the tag is absent, so check the result before calling get(int).
     */
    @PrimitiveModelEntity.MethodDoc(doc="Returns the position in the list of the object with the given tag.", 
    		ret="The zero based index of the entity, or -1 if the entity does not exist.", type = MethodType.READ)
    public int index(
			@PrimitiveModelEntity.ParamDoc(name="tag",doc="Tag of entity to look up")
			String tag);

    /**
     * Gets a model object entity in the list based on the entity tag.
     * @param tag The tag of the desired entity.
     * @return The found entity.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Get an entity in the list with a given tag", ret="The specified entity", type=MethodType.ACCESS)
    public T get(
            @PrimitiveModelEntity.ParamDoc(name="tag",doc="Tag of entity to access")
            String tag);
    
    /**
     * Gets a model object entity in the list based on index.
     * @param index The index of the entity.
     * @return The found entity.
     */
    public T get(int index);
    
    /**
	 * Gets the active entities in the list
	 * @return the active entities in the list
	 */
    @Override
    public List<T> getActiveList();
    
    
    /**
	 * Remove all entities in the list.
	 */
    @PrimitiveModelEntity.MethodDoc(doc="Remove all entities in the list.",type = MethodType.WRITE)
	public void clear();
    
    /**
     * Copies the object.
     * @param newTag The new tag.
     * @param tag The tag of the object to copy. The tag can be on the form "tag1/tag2/tag3"
     * in order to copy an object in any Model and/or Component. If no Component tag is specified,
     * the model component node in which the copied object was once created in will be default.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Creates a copy of an entity and inserts it in this list. "+
                                        "The tag of the entity to copy is given as a path of tags, '<code>tag1/tag2/tag3</code>' etc.", 
    		ret="The copied model entity", type=MethodType.WRITE)
    public T copy(
    		@PrimitiveModelEntity.ParamDoc(name="newTag", doc="The tag of the new entity")
    		String newTag,
    		@PrimitiveModelEntity.ParamDoc(name="tag", doc="Tag of the entity to copy")
    		String tag);
    
    // Paste when copying from Model Tree.
    public ModelEntity insertNewEntity(ModelEntity object, String scopedName, CopyPasteInfo info);
    
    /**
     * Copies an object and assigns it to the given model node.
     * @param newTag The new tag.
     * @param tag The tag of the object to copy. The tag can be on the form "tag1/tag2/tag3"
     * in order to copy an object in any Model and/or Component. If no Component tag is specified,
     * the model component node in which the copied object was once created in will be default.
     * @param model The tag of the destination model node.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Creates a copy of an entity, inserts it in this list and assigns it to the given model node. "+
                                        "The tag of the entity to copy is given as a path of tags, '<code>tag1/tag2/tag3</code>' etc.", 
    		ret="The copied model entity", type=MethodType.WRITE)
    public T copy(
    		@PrimitiveModelEntity.ParamDoc(name="newTag", doc="The tag of the new entity")
    		String newTag,
    		@PrimitiveModelEntity.ParamDoc(name="tag", doc="Tag of the entity to copy")
    		String tag,
    		@PrimitiveModelEntity.ParamDoc(name="model", doc="Tag of the destination model node")
    		String model);
    
    /**
     * @return <code>true</code> if the list implements the method {@link #copyTo(String, String, String)}.
     */
    public boolean hasCopyTo();
    
    /**
     * Creates a copy of an object, inserting it at the specified position.
     * @param newTag The tag of the new object.
     * @param tag The tag of the object to copy.
     * @param insertAfter The tag of the object in the feature list to insert the new object after.
     * If the string is empty the new object will be inserted first.
     */
    @PrimitiveModelEntity.MethodDoc(doc="Creates a copy of an entity and inserts it to this list at a specified position. "+
            							"The tag of the entity to copy is given as a path of tags, '<code>tag1/tag2/tag3</code>' etc.", 
		ret="The copied model entity", type=MethodType.WRITE)
	public T copyTo(
			@PrimitiveModelEntity.ParamDoc(name="newTag", doc="The tag of the new entity")
    		String newTag,
    		@PrimitiveModelEntity.ParamDoc(name="tag", doc="Tag of the entity to copy")
    		String tag,
    		@PrimitiveModelEntity.ParamDoc(name="insertAfter", doc="The tag of the entity to insert the new entity after, or empty string to insert the new entity first in the list")
    		String insertAfter);
    
    /**
     * Creates a copy of an object from a model node.
     * @param newTag The tag of the new object.
     * @param tag The tag of the object to copy.
     * @param modelTag The tag of the model node.
     */
    public T copyFromModel(String newTag, String tag, String modelTag);
    
    public boolean containsName(String name);

    /**
     * @param name a name
	 * @return {@code true} if there is a chance that {@code name} may be valid in this list
	 */
	public boolean mightContainName(String name);

	public abstract boolean containsLabel(String label);

	public void checkContains(String name);
	
	/**
	 * Marks whether the tag set has been built; setTagsInitialized controls when it must be
	 * rebuilt.
	 */
	public boolean isTagsInitialized();

	public void setTagsInitialized(boolean initialized);

	public abstract Map<String, Integer> getAllTagsMap();
	
	@Override
	public abstract ModelEntityListMethod<? extends T> method();

	public abstract T findObject(String tag, String name);

	/**
	 * The internal add, remove and move methods work on positions and tags directly, without the
	 * checks of the public API.
	 */
	public abstract void internalRemove(String tag);

	/**
	 * pos is the insert position within the list order.
	 */
	public abstract void internalAdd(int pos, T me);
	
	/**
	 * from and to are list positions; whether to refers to the position before or after removal is
	 * not specified here.
	 */
	public abstract void internalMove(int from, int to);
	
    // Implementation of Iterable, IModelEntityList
    @Override
    public default Spliterator<T> spliterator()
    {
        // The spliterator reports the size() taken when it is created, so changing the list while
        // streaming breaks that count.
        return Spliterators.spliterator( iterator(), size(),
            Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.DISTINCT );
    }

    public default Stream<T> stream()
    {
        // Sequential stream only; the underlying iterator is not split for parallel use.
        return StreamSupport.stream( spliterator(), false );
    }

    public default Stream<T> activeStream()
    {
        // Filters on isActive at the time the stream is consumed, not when it is created.
        return stream().filter( e -> e.isActive() );
    }
    
    public abstract boolean moveRequiresNewView(Object target, int targetIndex);
    
	abstract public boolean isStaticList();

	abstract public void setGroupAdjustOnMove(boolean b);

	abstract public boolean groupAdjustOnMove();

}

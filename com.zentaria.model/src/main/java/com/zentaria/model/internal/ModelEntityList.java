package com.zentaria.model.internal;

import java.util.List;

import org.eclipse.emf.common.util.EMap;

/** <p>Representation of the object ModelEntityList.
 *
 */
public interface ModelEntityList<T extends ModelEntity> extends ModelEntity, Iterable<T> {
    /** <p>Gets the parent model.
     */
    public Model getModel();
    /** <p>Sets the parent model.
     */
    public void setModel(Model value);
    /**
     * fromTag names an existing entry and toTag the new one. Whether toTag may already exist is
     * not fixed here.
     */
    public T duplicate(String fromTag, String toTag);
    /** <p>Gets the tags of the items in the list.
     */
    public String[] tags();
    /**
     * Check this before get(String) when a missing tag must not be treated as present.
     */
    public boolean hasTag(String tag);
    public int size();
    /** <p>Removes a model entity feature from the feature list.
     */
    public void remove(String tag);
    /**
     * This builds a free tag from baseTag for use by create methods on subtypes.
     */
    public String uniquetag(String baseTag);
    /** <p>Gets the features mapped by tag.
     */
    public EMap<String, T> getList();
    /** <p>Gets the feature location in the list.
     */
    public int index(String ftag);
    /** <p>Gets the feature with the tag.
     */
    public T get(String tag);
    /** <p>Returns a filtered active list of features.
     */
    public List<T> getActiveList();
    /**
     * This removes every feature in the list.
     */
    public void clear();
    /**
     * This is the two-argument copy. The three-argument overload adds a reference scope.
     */
    public T copy(String fid, String ftag);
    /** <p>Duplicate a model entity feature within the feature list.
     */
    public T copy(String fid, String ftag, String refScope);
    /**
     * This copies a feature across from another model.
     */
    public T copyFromModel(String singleMeshFeatureTag, String feature, String superord);

} // ModelEntityList

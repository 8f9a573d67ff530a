package com.zentaria.model.internal;

import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.interfaces.IEntity;
import com.zentaria.util.license.LicenseType;

import org.eclipse.emf.common.util.EList;

/** <p>Representation of the object ModelEntity.
 *
 */
public interface ModelEntity extends PrimitiveModelEntity, IEntity {
    /** <p>Gets the entity this one was derived from.
     */
    public ModelEntity getDerivedFrom();
    /** <p>Sets the entity this one was derived from.
     */
    public void setDerivedFrom(ModelEntity value);
    /** <p>get the active flag.
     */
    public boolean isActiveFlag();
    /** <p>Gets the tags of the entity.
     */
    public EList<ModelEntityTag> getTags();
    /**
     * Flag strings are kept here as plain strings. ModelEntityFlags gives the known literals,
     * looked up with ModelEntityFlags.get(String).
     */
    public EList<String> getEntityFlags();
    /**
     * This returns the current property set, while createPropSet builds a new one.
     */
    public ModelEntityPropSet getPropSet();
    /** <p>Generic method for setting properties.

    @param tag is the string path of the property object.
    @param value is the value of the property.
     */
    public ModelEntity set(String tag, Object value);
    /** <p>Retrieve the property names.
     */
    public String[] properties();
    /** <p>Retrieve the value of the property.
     */
    public Object get(String tag);
    /** <p>Turns the model property entity to default value.
     */
    public ModelEntity defaults();
    /** <p>set the tag of the model entity as active.<p>
     */
    public ModelEntity active(boolean value);
    /** <p>Is the tag activated?.<p>
     */
    public boolean isActive();
    /** <p>Gets the tag string.<p>
     */
    public String tag();
    /** <p>Sets the tag string.<p>
     */
    public ModelEntity tag(String value);
    /** <p>Copies the model entity with same scope and tag.
     */
    public ModelEntity copy();
    /** <p>Returns the string vector of the matchtags.<p>
     */
    public String[] matchtags();
    /** <p>Update a matchtag entry. Creates a new one, if entry does not exists.
     */
    public ModelEntity setmatchtag(String key, String[] value);
    /** <p>Returns the matchtag entry for the key.
     */
    public String[] getmatchtag(String key);
    /** <p>Adds a value to a matchtag entry.
     */
    public ModelEntity addmatchtag(String key, String value);
    /**
     * This compares matchtags with another entity. The overload below tests a single key/value
     * pair.
     */
    public boolean match(ModelEntity match);
    public boolean match(String key, String value);
    /**
     * This is kept apart from equals, so it does not affect hashing or collection lookup.
     */
    public boolean equalsValue(Object obj);
    /**
     * These three queries line up with the noremove, norename and nodeactivate flags in
     * ModelEntityFlags.
     */
    public boolean isRemovable();
    public boolean isRetagable();
    public boolean isDeactivatable();
    /** <p>Update associations for listening entities of this model entity.
     */
    public void assocUpdate(GeomSequence geom, int[][] listen);
    /**
     * This creates a property set, as opposed to getPropSet, which returns the one already held.
     */
    public ModelEntityPropSet createPropSet();
    /** <p>Returns the user name of the object.
     */
    public String name();
    /** <p>Sets the user name of the object.
     */
    public ModelEntity name(String value);
    public IEntityProperties getEntityAnnotation();
    /** <p>Gets the comments for an object.
     */
    public String comments();
    /** <p>Sets the comments for an object.
     */
    public ModelEntity comments(String value);
    /** <p>Gets the author of an object.
     */
    public String author();
    /** <p>Sets the author of an object.
     */
    public ModelEntity author(String value);
    /** <p>Gives the date created attribute.
     */
    public String dateCreated();
    /** <p>Gets the version of the object.
     */
    public String version();
    /** <p>Sets the version of the object.
     */
    public ModelEntity version(String value);
    /** <p>get the default name of the model entity.
     */
    public String getDefaultName();
    /** <p>reinitialize the model entity.
     */
    public void reInitialize(boolean fromGui, boolean res);
    /** <p>Gets the model tag to which this model entity contributes.
     */
    public String model();
    /** <p>Sets the model tag to which this model entity contributes.
     */
    public ModelEntity model(String value);
    /** <p>Gets the model node tracing back to the model.
     */
    public ModelNode getParentModel();

    /** <p>Gets the coordinate names of the spatial frame of the entity's component (x, y, z where it has no geometry).
     */
    public default String[] getCoordNames() {
        ModelNode node = getParentModel();
        GeomSequence geom = node != null ? node.getGeom() : null;
        Frame frame = geom != null ? geom.getSpatialFrame() : null;
        return frame != null ? frame.coord() : new String[] { "x", "y", "z" };
    }
    /** <p>Gets the scope to which this model entity belongs.
     */
    public String scope();
    /**
     * The result is derived from the given tag. It is not itself a tag from a list.
     */
    public String getUniqueName(String tag);
    /** <p>Gives the scope of which this model entity belongs and the tag and property separated by dots.
     */
    public String scopeDot();
    /** <p>Gives the date last modified attribute.
     */
    public String dateModified();
    /** <p>Get the last modified field of the object.
     */
    public String lastModifiedBy();
    /** <p>Gives the scope and tag of the model entity separated by a dot.
     */
    public String shortScopeDot();
    /**
     * This returns licenses as a two-level array. The exact flag changes which licenses are
     * reported.
     */
    public LicenseType[][] getRequiredLicenses(boolean exact);
    /** <p>Tag independent help for the object.
     */
    public String help();
    /** <p>Tag dependent help for the object.
     */
    public String help(String tag);
    /** <p>Returns a marker for the documentation of the object.
     */
    public String docMarker();
    /**
     * isImport tells an import apart from a plain load.
     */
    public void postLoadInitialize(boolean isImport);
    public IUnitConverter getConverter();
    public boolean canUndoRemove();
    public boolean canUndoDuplicate();
    /** <p>Gives the scope of which this model entity belongs and the tag and property separated by dots.
     */
    public String xmeshScopeDot();
    /** <p>Gives the scope and tag of the model entity separated by a dot.
     */
    public String shortXmeshScopeDot();
    public void createDuplicate(ModelEntity entity);
    /** <p>handles migration task after loading.
     */
    public void postLoadMigrate();
    /**
     * This returns the entity for chaining, like author(String).
     */
    public ModelEntity resetAuthor(String authorName);
    /** <p>check if the tag is active.
     */
    @Deprecated
	public boolean isactive();

} // ModelEntity

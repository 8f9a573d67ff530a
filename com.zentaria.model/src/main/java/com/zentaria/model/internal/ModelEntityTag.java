package com.zentaria.model.internal;

/** <p>Representation of the object ModelEntityTag.
 *
 */
public interface ModelEntityTag extends PrimitiveModelEntity {
    /** <p>Gets the tag string as an array of strings.
     */
    public String[] getValues();
    /** <p>Sets the tag string by an array of strings.
     */
    public void setValues(String[] value);
    /** <p>Is entity tag read only.
     */
    public boolean isReadOnly();
    /** <p>Set the entity tag as read only.
     */
    public void setReadOnly(boolean value);
    /** <p>Does another model entity tag match with this entity tag.
     */
    public boolean match(ModelEntityTag tag);
    /** <p>creates set object.
     */
    public ModelEntityTag all();
    /** <p>Sets the tag string.
     */
    public ModelEntityTag set(String[] value);
    /** <p>Adds an entry to the tag string.
     */
    public ModelEntityTag add(String tag);
    /** <p>gets the tags.
     */
    public String[] get();
    /** <p>remove a tag string.
     */
    public ModelEntityTag remove(String tag);

} // ModelEntityTag

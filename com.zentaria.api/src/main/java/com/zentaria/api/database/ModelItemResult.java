package com.zentaria.api.database;

import java.util.Collection;

/**
 * An interface for the result from 
 * {@link com.zentaria.api.database.Items#get() Items.get()} for an item that is a model,
 * {@link com.zentaria.api.database.Items#query() Items.query()}
 * when {@link ItemType#MODEL} is set in
 * {@link QueryItemParam#withItemTypes(ItemType...)}), or from
 * {@link com.zentaria.api.database.Items#query(QueryItemParam)} when
 * {@link ItemType#MODEL} is set in a type group of {@link QueryItemParam#itemTypes()}.
 * Contains information about the model item in the database. See {@link Item}.
 *
 */
public interface ModelItemResult extends ItemResult {
    /**
     * Returns the application program and version used to save the model. A product flavor
     * might be included but not a specific build version. This information is only
     * included in the result for models that are saved in {@link ItemSaveType#REGULAR}.
     * Returns an empty string for {@link ItemSaveType#DRAFT}.
     * @return The application program and version used to save the model or an empty string.
     */
    String savedIn(); 
    
    /**
     * Returns the filename, including suffix but without path, for the mph-file created
     * when the model was saved to the database. For example "MyModel.mph". This value
     * might be changed to reflect the version of the item saved in the database. All
     * suffixes are changed to ".mph".
     * @return The filename.
     */
    String filename(); 
    
    /**
     * Returns the description for the model item.
     * @return The description.
     */
    String description(); 
    
    /**
     * Returns the set of keys to the tags that are currently assigned to the model item.
     * @return The set of item keys.
     */
    Collection<ItemKey> assignedTagItemKeys(); 
    
    /**
     * Returns the set of tags that are currently assigned to the model item. See {@link TagItemLabelResult}.
     * @return The set of tags.
     */
    Collection<TagItemLabelResult> assignedTags(); 
    
    /**
     * Returns the location uri of the model or an empty string if this information is
     * missing. The location uri is the absolute path with the file name and suffix to the
     * model in the local file system from which the model item was saved to the database.
     * @return The model location uri.
     */
    String modelLocationUri(); 
    
    /**
     * Returns the commit comment.
     * @return The commit comment.
     */
    String commitComment(); 
}

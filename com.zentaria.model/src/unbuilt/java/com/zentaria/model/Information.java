package com.zentaria.model;

/** 
 * Represents an information field (meta data).  
 */
public interface Information extends ModelEntity  {
    public String title();
    public String body();
    /**
     * The title and body setters return Information, so both can be chained.
     */
    public Information title(String title);
    public Information body(String text);
}

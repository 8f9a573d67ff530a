/*
 * Declares the common surface of model nodes: a tag, label, icon, active flag, timestamps and
 * authorship metadata, plus comments, help and doc-marker text, and owning-model and scope
 * strings. Setters mostly return the entity for chaining.
 */
package com.zentaria.model;

public interface ModelEntity extends PrimitiveModelEntity {
    String tag();

    String label();

    String icon();

    boolean isActive();

    long timeCreated();

    long timeModified();

    String comments();

    String help();

    String docMarker();

    String version();

    String author();

    String dateCreated();

    String dateModified();

    String lastModifiedBy();

    String model();

    String scope();

    ModelEntity active(boolean b);

    ModelEntity tag(String tag);

    ModelEntity label(String s);

    ModelEntity comments(String s);

    /**
     * Unlike the other setters, help(String) and docMarker(String) return a String instead of the
     * entity, so they cannot continue a chain.
     */
    String help(String s);

    String docMarker(String s);

    ModelEntity version(String v);

    ModelEntity author(String name);

    ModelEntity model(String name);

    ModelEntity resetAuthor(String n);

    /**
     * The deprecated name and isactive members sit beside tag, label and isActive.
     */
    @Deprecated
    String name();

    @Deprecated
    ModelEntity name(String s);

    @Deprecated
    boolean isactive();

}

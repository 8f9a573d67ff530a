package com.zentaria.model;

/**
 * fieldname and its setter are deprecated in favour of field. geom has no setter in this
 * interface.
 */
public interface Field extends ModelEntity
{
    /**
     * variable name
     * */
    String field();

    /**
     * set variable name
     * */
    Field field(String var);

    /**
     * variable name
     * */
    @Deprecated
    String fieldname();

    /**
     * set variable name
     * */
    @Deprecated
    Field fieldname(String list);

    /**
     * geometry
     * */
    String geom();

    /**
     * shape
     * */
    String[] shape();

    /**
     * shape
     * */
    Field shape(String[] shape);

    /**
     * type
     * */
    String type();

    /**
     * set type
     * */
    Field type(String type);
}

package com.zentaria.applapi;

/**
 * A property of a physics interface that a design's link makes.
 */
public abstract class LinkTarget extends ApplProp {

    protected LinkTarget(String name, String descr, ApplMode mode) {
        super(name, descr, mode);
    }
}

package com.zentaria.applapi;

/**
 * A link of a whole design: it registers the interface's resources and fields and is required
 * for the interface to be made.
 */
public interface DesignLinkNode extends ResourceRegistrar, MeshField, RequiredLink {
}

package com.zentaria.transport.util;

/**
 * A physics interface of the transport base: an interface whose dependent variables are transported
 * quantities (species, heat, momentum), built from the transport features.
 */
public interface TransportInterface {
}

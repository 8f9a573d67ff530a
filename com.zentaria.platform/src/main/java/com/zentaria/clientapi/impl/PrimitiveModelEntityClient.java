package com.zentaria.clientapi.impl;

/**
 * A model entity of the client API: a proxy of an entity of a model on the server, with no
 * internal object in this process.
 */
public interface PrimitiveModelEntityClient
{
}

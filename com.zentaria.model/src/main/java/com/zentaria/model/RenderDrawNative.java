/*
 * Adds no members to ModelEntity; RenderDrawArrayNative holds instances of it.
 */
package com.zentaria.model;

public interface RenderDrawNative extends ModelEntity {

}

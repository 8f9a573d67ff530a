/*
 * Typed list of RenderDrawNative entries that inherits every list operation from
 * GenericModelEntityList.
 */
package com.zentaria.model;

public interface RenderDrawArrayNative
		extends GenericModelEntityList<RenderDrawNative> {

}

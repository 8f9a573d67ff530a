/*
 * Marker interface that declares no members of its own.
 */
package com.zentaria.propwidgets;

public interface IPropMarker {
}

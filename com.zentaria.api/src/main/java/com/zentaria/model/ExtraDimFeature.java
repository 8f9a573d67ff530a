/*
 * Narrows PropFeature's selection(String) so that it returns a LocalSelection.
 */
package com.zentaria.model;

public interface ExtraDimFeature extends PropFeature
{
    @Override
    LocalSelection selection(String type);
}

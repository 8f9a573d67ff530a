/*
 * Narrows PropFeature's selection(String) return type to LocalSelection and adds nothing else.
 */
package com.zentaria.model;

public interface BEMFeature extends PropFeature
{
    /**
     * selection
     * */
    @Override
    LocalSelection selection(String selection);
}

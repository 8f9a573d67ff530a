/*
 * Supplies the mesh suggestions for one geometry sequence.
 */
package com.zentaria.model.automodeling;

import com.zentaria.model.dbimodel.GeomSequence;

public interface IAutoMeshProvider {
    public IAutoMeshSuggestion[] getMeshSuggestion(GeomSequence geom);
}

/*
 * Declares the list of reduced models, adding archive import and export by tag and bookkeeping of
 * solver sequence tags to the generic property-feature list. Its create returns T rather than
 * PropFeature, so callers get the list's own element type.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.definitions.IDefinitionsList;

import java.io.IOException;

@PrimitiveModelEntity.TypeDoc(value = "feature")
public interface ReducedModelList<T extends ReducedModel> extends IListMove, PropFeatureList<T>, IDefinitionsList<ReducedModel> {

    @Override
    @MethodDoc(doc = "Creates a reduced model instance of the specified type", ret = "Created reduced model instance", type = MethodType.WRITE)
    T create(@ParamDoc(name = "tag", doc = "Reduced model tag") String tag, @ParamDoc(name = "type", doc = "Reduced model type") String type);

    /**
     * Both archive methods declare IOException, so callers must handle failures while reading or
     * writing the archive.
     */
    @MethodDoc(doc = "Imports a reduced model instance from a given archive", ret = "Imported reduced model instance", type = MethodType.WRITE)
    T importReducedModel(@ParamDoc(name = "tag", doc = "Reduced model tag") String tag, @ParamDoc(name = "zipFilename", doc = "Reduced model archive container") String archive) throws IOException;

    @MethodDoc(doc = "Exports a reduced model instance into a given archive", type = MethodType.WRITE)
    void exportReducedModel(@ParamDoc(name = "tag", doc = "Reduced model tag") String tag, @ParamDoc(name = "zipFilename", doc = "Reduced model archive container") String archive) throws IOException;

    /**
     * Overrides includeInComparison with the same false result as the PrimitiveModelEntity
     * default, keeping the list out of comparisons.
     */
    @Override
    default boolean includeInComparison() {
        return false;
    }

    String[] getSolverSequenceTags();

    void setSolverSequenceTags(String[] tags);

    /**
     * A second tag array kept apart from getSolverSequenceTags, with its own setter.
     */
    String[] getSolverSequenceTags2Remove();

    void setSolverSequenceTags2Remove(String[] tags);

    /**
     * Takes an old and a new tag plus a flag; disposeSolverSequences below takes a single tag.
     */
    void updateSolverSequences(boolean update, String oldTag, String newTag);

    void disposeSolverSequences(String tag);
}

/*
 * Movable list of ReducedModel entries that can also import a model from a file or export one to a
 * file, each by a file type string. Both calls may throw IOException, which callers must handle.
 */
package com.zentaria.model;

import java.io.IOException;

public interface ReducedModelList extends PropFeatureList<ReducedModel>, IListMove
{
    void exportReducedModel(String file, String filetype) throws IOException;

    ReducedModel create(String label, String type);

    ReducedModel importReducedModel(String file, String fileType) throws IOException;
}

/*
 * Copy-paste hooks with defaults under which nothing extra is collected for copying and references
 * in pasted results are left unchanged.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

import java.util.Collection;
import java.util.List;

public interface ICopyPasteOperation<T extends ModelEntity> {
    default void collectObjectsToCopy(T toBeChecked, Collection<PrimitiveModelEntity> preExisting, CopyPasteInfo copyPasteInfo) {
        return;
    }

    default boolean allowPasteConflictMessages(CopyPasteInfo copyPasteInfo) {
        // Conflict messages are allowed only when copyPasteInfo reports pasting from another
        // model.
        return copyPasteInfo.isPastingFromAnotherModel();
    }

    default void handleReferencesInPaste(T lFeature, T pasteResult, List<ModelEntity> nodePath, CopyPasteInfo copyPasteInfo) {
    }
}

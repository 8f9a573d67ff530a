/*
 * Contract for material operations on prop blocks: an implementation is initialized from a
 * feature, reports a short name, and reads and writes a material's appearance string.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.IPropBlockOperation;

public interface IMaterialOperation<T extends IPropBlock> extends IPropBlockOperation<T> {
   void initialize(PropFeature feature);

   String getShortName();

   void setAppearance(Material material, String appearance);

   String getAppearance(Material material);
}

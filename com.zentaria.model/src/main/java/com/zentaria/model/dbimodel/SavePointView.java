/*
 * Marker subtype of View for result-feature views, with no added members.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc("A view used by result features")
public interface SavePointView extends View {

}

/*
 * Describes a movable list of extra dimension features that is also a definitions list; each new
 * entry is created from a tag and a type name.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.definitions.IDefinitionsList;

/**
 * A list of extra dimension features
 */
@TypeDoc(value = "List of extra dimension features")
public interface ExtraDimList<T extends ExtraDimFeature> extends IListMove, PropFeatureList<T>, IDefinitionsList<ExtraDimFeature> {
    /**
     * Implicitly static, as every interface field is. Its text is reused as the ParamDoc for the
     * type argument of create and lists the three accepted type names in HTML.
     */
    final String
            extraDimTypes = ("Type of extra dimension feature: one of <em><code>AttachDimensions</code></em>, " +
                             "<em><code>PointsToAttach</code></em>, or <em><code>Integration</code></em>");

    /**
     * Returns ExtraDimFeature rather than the list's element type T.
     */
    @Override
    @MethodDoc(doc = "Creates an extra dimension feature", ret = "Created extra dimension feature", type = MethodType.WRITE)
    ExtraDimFeature create(@ParamDoc(name = "tag", doc = "Extra dimension feature tag") String tag, @ParamDoc(name = "type", doc = extraDimTypes) String extraDimType);

}

/*
 * Typed list of application features whose create method is redeclared so it can carry
 * documentation.
 */
package com.zentaria.model.dbimodel.application;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeatureList;

@PrimitiveModelEntity.TypeDoc("Application feature list")
public interface AppFeatureList<T extends AppFeature>
        extends PropFeatureList<T> {
    
    /**
     * Returns AppFeature rather than T. A list declared for a narrower feature subtype therefore
     * still hands back the base type from create.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(
            doc = "Create an application feature.",
            ret = "Created feature.",
            type = PrimitiveModelEntity.MethodType.WRITE )
    AppFeature create(
            @PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Feature tag.")
                    String tag,
            @PrimitiveModelEntity.ParamDoc(name = "oper", doc = "Type of feature.")
                    String oper);
}

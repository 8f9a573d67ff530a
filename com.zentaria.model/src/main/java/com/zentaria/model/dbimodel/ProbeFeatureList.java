/*
 * Lists probe features by combining IListMove, PropFeatureList and IDefinitionsList; its create is
 * overridden only to return ProbeFeature instead of the wider PropFeature.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.definitions.IDefinitionsList;

@PrimitiveModelEntity.TypeDoc(value = "List of probes")
public interface ProbeFeatureList<T extends ProbeFeature> extends IListMove, PropFeatureList<T>, IDefinitionsList<ProbeFeature> {

    @Override
    @MethodDoc(doc = "Create a probe feature.", ret = "Created probe feature.", type = MethodType.WRITE)
    ProbeFeature create(@ParamDoc(name = "tag", doc = "Feature tag.") String tag, @ParamDoc(name = "oper", doc = "Type of feature.") String oper);

}

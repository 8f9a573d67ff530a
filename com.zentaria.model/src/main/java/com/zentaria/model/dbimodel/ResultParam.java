/*
 * Declares the parameter node of the results tree, adding access to a parameter database, transfer
 * through an IUnitConverter and a createReset step that takes another ResultParam as source.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.util.interfaces.IUnitConverter;

@TypeDoc("Result parameters")
public interface ResultParam extends ParamBase {
    public IParamDatabase getParamDatabase();

    public void transferTo(IUnitConverter converter);

    public void createReset(ResultParam source, boolean reset);

    public void doSetCluster(String tag, String origRefSet, String csvTags, String origDimSet);
}

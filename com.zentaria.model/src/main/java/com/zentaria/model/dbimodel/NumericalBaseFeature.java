/*
 * Narrows getOperation to INumericalBaseOperation and gives table column descriptions and units,
 * each with an includeEval flag.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.operations.INumericalBaseOperation;

@PrimitiveModelEntity.TypeDoc("Numerical features evaluate numerical data, such as integrals over a specific set of boundaries")
public interface NumericalBaseFeature extends ResultBaseFeature {
    @Override
    public INumericalBaseOperation getOperation();

    public String[] getTableColumnDescriptions(boolean includeEval);

    public String[] getTableColumnUnits(boolean includeEval);
}

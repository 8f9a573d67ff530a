/*
 * Factory that builds an IParamDatabase for a model from a unit converter and an entity method
 * interface.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.nativeutil.constants.EntityMethodInterface;
import com.zentaria.util.interfaces.IUnitConverter;

public interface IParameterDatabaseProvider {
    IParamDatabase create(Model model, IUnitConverter converter, EntityMethodInterface entityMethodInterface);
}

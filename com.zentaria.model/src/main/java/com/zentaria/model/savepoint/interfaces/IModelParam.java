/*
 * Parameter expressions that can add themselves to a parameter database.
 */
package com.zentaria.model.savepoint.interfaces;

import com.zentaria.model.util.IParamDatabase;

public interface IModelParam extends IExpressionBase {

    void addParametersToDatabase(IParamDatabase aParamDatabase);
    
}

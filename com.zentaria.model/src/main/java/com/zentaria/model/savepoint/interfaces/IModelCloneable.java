/*
 * Model that can produce a clone from a Model template.
 */
package com.zentaria.model.savepoint.interfaces;

import com.zentaria.model.dbimodel.Model;

public interface IModelCloneable extends IModel, Cloneable {

    IModel clone(Model mphTemplate);
}

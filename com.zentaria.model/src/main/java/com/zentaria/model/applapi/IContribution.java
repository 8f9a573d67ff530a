/*
 * A contribution of type T that reports its providing entity and its container, and reacts to
 * association updates.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.savepoint.interfaces.IModelEntity;

public interface IContribution<T> {

    IModelEntity getProvider();

    IContributionContainer getContainer();

    void assocUpdate(AssocUpdate au);

    T getType();

}

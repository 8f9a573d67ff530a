/*
 * Model subtype that adds no members of its own.
 */
package com.zentaria.model.dbimodel.application;

import com.zentaria.model.dbimodel.Model;

public interface AppBuilderModel extends Model {
}

/*
 * Application model that merges Model and AppBuilderModel and adds no members.
 */
package com.zentaria.model.dbimodel.application;

import com.zentaria.model.dbimodel.Model;

public interface AppModel extends Model, AppBuilderModel {

}

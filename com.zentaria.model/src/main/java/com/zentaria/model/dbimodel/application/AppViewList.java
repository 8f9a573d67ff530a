/*
 * View list specialized for application views; it adds no members.
 */
package com.zentaria.model.dbimodel.application;

import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewList;

public interface AppViewList<T extends View> extends ViewList<T> {

}

/*
 * A button action that also serves context menus and can return questions to ask before it runs.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.nativeutil.properties.ActionContextMenuInfo;

public interface IApplButtonContextAction extends IApplButtonAction, ActionContextMenuInfo.ActionInfo {
   String[] questionBeforeRunning(ParameterContainer container);
}

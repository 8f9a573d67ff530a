/*
 * Declares what a feature type supplies to the GUI: labels, images, menus and toolbars, view info,
 * help and documentation data, copy-paste and delete support, and a GuiInfo with its display
 * preferences. Most methods take the selected object, while the view and menu methods take a
 * ContextInfo instead. Only getCopyAsCodeInfo has a default, and it builds a new CopyAsCodeInfo on
 * each call.
 */
package com.zentaria.model.edit.util;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public interface IFeatureDataProvider {
	public CsStyledText getStyledText(Object selected);
	public String getText(Object selected);
	public String getTypeName(ContextInfo info);
  public Object getImage(Object selected, boolean addDrag);
  public CsMenuManager createContextMenu(ContextInfo info );
  public CsToolBarManager createContextToolBar( ContextInfo info, FeatureViewInfo vi );
  public boolean addLicenseInfoToPropertiesView();
  public String getViewTag(ContextInfo info);
  public FeatureViewInfo getFeatureViewInfo(ContextInfo info);
  public void initializeView(ContextInfo info, FeatureViewInfo viewInfo);
  public boolean doNotCasheView(ContextInfo info);
  public GuiInfo getGuiInfo(Object sel, GeomSequence foundGeometry);
  public String getHelpContextID(Object selected);
  public String getHelpSearchExpression(Object selected);
  public int getDocHeadingLevel(Object selected);
  public ReportOperationID getReportContentsID(Object selected);
  public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object sel);
  public boolean addDeleteMenuItem(Object sel );

  /**
   * What copying the entity as code offers (the method editor's insert-code items): getting it; creating,
   * setting and running it only where a provider says so.
   */
  public default CopyAsCodeInfo getCopyAsCodeInfo(com.zentaria.model.dbimodel.ModelEntity entity) {
    // The entity parameter is the dbimodel ModelEntity, a different type from the internal
    // ModelEntity this package uses elsewhere; the default ignores it.
    return new CopyAsCodeInfo(true, false, false, false);
  }
}

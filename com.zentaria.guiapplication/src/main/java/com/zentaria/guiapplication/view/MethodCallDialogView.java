/*
 * Dialog for entering the arguments of a method call feature. preInit wraps the feature's prop set
 * in a method-call property set tied to the desktop, and fillPanel adds the properties named by
 * the transient method's inputNames to an inner panel, with a filler below it.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.gui.views.DialogViewInfo;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.MethodCallPropSet;
import com.zentaria.guimph.prop.PropPanelBuilder;
import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.edit.properties.ModelEntityWidgetPropSet;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.widgets.CsButtonPanel;
import com.zentaria.widgets.CsFiller;

public class MethodCallDialogView extends DialogViewInfo {
  public static String ID = "methodcall_dialog";
  private MethodCallFeature feature;

  public MethodCallDialogView(MethodCallFeature f) {
    super(ID, "Enter_arguments", CsButtonPanel.OkCancelType.OK_CANCEL);
    this.feature = f;
  }

  @Override
  public void preInit() {
    // The properties are set before super.preInit, which this override calls last.
    ModelEntityPropSet basicPropSet = getFeature().getPropSet();
    
    MethodCallPropSet methodArgsPropSet = new MethodCallPropSet(new ModelEntityWidgetPropSet(
        basicPropSet), getFeature());  
    methodArgsPropSet.setDesktopWindow((MphDesktopWindow) getDesktop());
    setProperties(methodArgsPropSet);
    super.preInit();
  }

  private MethodCallFeature getFeature() {
    return this.feature;
  }

  protected void fillPanel(com.zentaria.propwidgets.PropGridPanel pnl) {
    ModelEntityPropSet settingsSet = getFeature().getPropSet();

    com.zentaria.propwidgets.PropGridPanel methodArgsPnl = new com.zentaria.propwidgets.PropGridPanel("method_args_panel", null);
    
    setDialogSize(500, -1);
    methodArgsPnl.setSize(480, -1);

    // Only the properties named in inputNames are shown, in that order.
    String[] inputNames = getFeature().getTransientMethod().getStringArray("inputNames");
    
    PropPanelBuilder.addProperties(getDesktop(), methodArgsPnl, settingsSet, inputNames, false, false);

    pnl.setColumnCount(1);
    pnl.addWidget(methodArgsPnl, 0, 0);
    // The filler takes the second row of the single-column panel, below the arguments.
    pnl.addWidget(new CsFiller(250, 10), 1, 0);
  }

  public boolean removeViewOnHideDialog() {
    return true;
  }
}

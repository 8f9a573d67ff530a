/*
 * A symbol label that writes unit text in the form its widget can show: equation labels get LaTeX
 * unit markup with LaTeX turned on, and plain labels get units converted to Unicode with degree
 * signs as symbols. After each superclass update the appearance is applied to the widget.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.propwidgets.PropSymbol;
import com.zentaria.propwidgets.PropSymbolLabel;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsEquationLabel;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsWidget;

public class PropLabelWidget extends PropSymbolLabel {
  public PropLabelWidget(String key, PropSymbol.Encoding encoding, String[] args){
    super(key, encoding, args);
  }
  
  @Override
  public CsWidget getWidget(){
    if(widget == null){
      super.getWidget();
    }
    return widget;
  }
  
  protected void updateLabelText(String text){
    CsWidget widget = getWidget(); 
    if(widget instanceof CsEquationLabel){
      ((CsEquationLabel) widget).localizeIfNeeded(FlStringUtil.laTeXUnit(text, true));
      ((CsEquationLabel) widget).setLatexEnabled(true);
    } else if(widget instanceof CsLabel){
      text = FlStringUtil.convertUnitToUnicode(text, FlStringUtil.DegreeFormat.SYMBOL);
      ((CsLabel) widget).localizeIfNeeded(text);
    }
  }
  @Override
  public void updateWidget(){
    super.updateWidget(); 
    updateAppearance(widget);
  }
}

/*
 * A view container whose views are selection view states of SelectionPropertyWidget. Showing a
 * view first clears the owner's highlight, two requests count as the same view by selection key
 * and target axis, and selectViewForMode picks the view whose selection key matches the selection
 * stored on the model's root feature.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.guiapplication.util.SelectionInput;
import com.zentaria.guiapplication.util.SelectionPropertyWidget;
import com.zentaria.guigraphics.selection.SelectionMode;
import com.zentaria.guimph.views.ViewContainer;
import com.zentaria.guimph.views.ViewRequest;
import com.zentaria.guimph.views.ViewState;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Set;

public class SelectionFeatureView extends ViewContainer {

  private final ApplicationViewManager owner; 
  private final String selectionProperty; 
  
  public SelectionFeatureView(ApplicationViewManager view, String name, String selectionProperty) {
    super(name);
    owner = view; 
    this.selectionProperty = selectionProperty;
  }

  protected void initialize() {}
  @Override
  public void showView(ViewRequest key, boolean force){  
    // Cleared before the switch so the previous view's highlight is gone before the new view is
    // shown.
    owner.clearHighlight();
    super.showView(key, force);
  }

  protected boolean isSameView(ViewRequest left, ViewRequest right){
    SelectionPropertyWidget.SelectionViewState leftSource = (SelectionPropertyWidget.SelectionViewState) left.getSource(); 
    SelectionPropertyWidget.SelectionViewState rightSource = (SelectionPropertyWidget.SelectionViewState) right.getSource(); 
    
    // Views match when selection key and target axis are equal and the new request has a non-empty
    // selection. Both sources must be SelectionPropertyWidget views or the casts throw.
    if(leftSource.getSelectionKey().equals(rightSource.getSelectionKey()) &&
        leftSource.getTargetAxis().equals(rightSource.getTargetAxis()) && 
        !(rightSource.getSelection() instanceof SelectionInput.EmptySelection) ){
      return true;
    } else {
      return false; 
    }
  }

  protected void selectViewForMode(SelectionMode selectionMode){

    AppFeature feature = desktop.getModel().modelData();     
    String selection = feature.getString(selectionProperty); 
    String[] propRef = selection.split(":"); 
    // A feature-list reference with a colon is resolved one step: for
    // /AppBuilderFeatureList/x:sel1 the split gives two parts and the property sel1 is read
    // instead.
    if(selection.startsWith("/AppBuilderFeatureList/") && propRef.length > 1){
      selection = feature.getString(propRef[1]);   
    }

    // An empty or null result leaves currentView unchanged.
    if(FlStringUtil.isNullOrEmpty(selection)){
      return; 
    }
    
    // Every view state is cast to SelectionViewState; if several match, the last one met in the
    // map's order wins.
    for(ViewState viewState: (Set<ViewState>) (Set) views.keySet()){
      if(((SelectionPropertyWidget.SelectionViewState) viewState).getSelectionKey().equals(selection)){
        currentView = viewState;
      }
    }  
    
  }
  
}

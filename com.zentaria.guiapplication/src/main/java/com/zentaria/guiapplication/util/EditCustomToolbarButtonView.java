/*
 * Dialog view for editing a custom toolbar item, with a check that stops its identifier from being
 * set to a tag already present on the base feature. show creates the view and passes every
 * argument on to the shared local-model dialog. attachFeature records the form's tag and builds
 * the feature groups from the form's design operation. preShow then hooks a focus listener on the
 * identifier field that checks each edited value against the existing tags.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.ApplyAction;
import com.zentaria.gui.views.DiscardAction;
import com.zentaria.gui.views.PostCloseOperation;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.design.edit.operations.IGuiDesignOperation;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.LocalModel;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsButtonPanel;
import com.zentaria.widgets.events.CsFocusAdapter;
import com.zentaria.widgets.events.CsFocusEvent;

public class EditCustomToolbarButtonView extends LocalModelDialogViewInfo {

  private static final String ID = "edit_custom_toolbar_button_view";
  private static final String DESC = "Edit_custom_toolbar_item";

  private FeatureGroup[] featureGroups;

  /**
   * originalTag stays at the attached form's tag, so keeping the item's own name is allowed;
   * currentTag is the last accepted value, used to restore the field when a new value is rejected.
   */
  private String currentTag, originalTag;

  /**
   * Cleared while the focus handler runs, so a focus-lost event fired during that handling returns
   * at once instead of validating again.
   */
  private boolean validating = true;

  public static PropFeature getFeature(DesktopWindow desktop) {
    return getViewFeature(desktop, ID);
  }

  public static LocalModel getAndClearLocalModel(DesktopWindow desktop) {
    return getViewLocalModel(desktop, ID);
  }

  public static void show(PropFeature feature,
                          LocalModel lModel,
                          ApplyAction applyAction,
                          DiscardAction ignoreApplyAction,
                          PostCloseOperation viewAction,
                          Callback confirmationCallback,
                          DesktopWindow win,
                          boolean forceChoice,
                          AppOperationID groupID) {
    showLocalModelDialog(new EditCustomToolbarButtonView(ignoreApplyAction),
        feature,
        lModel,
        applyAction,
        ignoreApplyAction,
        viewAction,
        confirmationCallback,
        win,
        forceChoice,
        groupID);
  }

  public EditCustomToolbarButtonView(DiscardAction ignoreApply) {
    // A discard action switches the buttons to OK/discard; without one the dialog shows OK/cancel.
    super(ID, DESC, ignoreApply != null ? CsButtonPanel.OkCancelType.OK_DISCARD : CsButtonPanel.OkCancelType.OK_CANCEL);
  }

  @Override
  protected FeatureGroup[] getFeatureGroups() {
    return featureGroups;
  }

  @Override
  protected void attachFeature(PropFeature form, DesktopWindow desktop) {
    // Create the GUI for the feature
    currentTag = originalTag = form.tag();
    String id = form.getOperationID();
    IGuiDesignOperation o = (IGuiDesignOperation) GuiOperationManager.createFeatureData(OperationType.APPLICATION, id);
    featureGroups = o.getFeatureGroups(desktop, form);
  }


  @Override
  public void preShow() {
    super.preShow();
    getTextField("identifier_feature_annotation").addFocusListener(new CsFocusAdapter() {
      @Override
      public void focusLost(CsFocusEvent event) {
        if (!validating) {
          return;
        }
        validating = false;
        try {
          String currentValue = getTextField("identifier_feature_annotation").getText();

          // A value is rejected only if the tag exists and differs from the original, e.g. with
          // originalTag b1, entering b1 passes while entering an existing b2 fails. The field is
          // reset to the last accepted tag before the exception is thrown.
          if (baseFeature.getFeature().hasTag(currentValue) && !FlStringUtil.equals(originalTag, currentValue)) {
            getTextField("identifier_feature_annotation").setValue(currentTag);
            FlException exception = new FlException("An_object_with_the_given_name_already_exists");
            exception.addParameterPair("Tag", currentValue);
            throw exception;
          }
          currentTag = currentValue;
        } finally {
          // Restored in finally so validation resumes even after the exception above.
          validating = true;
        }
      }
    });
    validating = true;
  }
}

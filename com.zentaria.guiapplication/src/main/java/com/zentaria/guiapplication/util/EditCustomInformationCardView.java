/*
 * Dialog view that edits one information card whose settings travel in a String array: value,
 * icon, text and a combined foreground entry. show builds the view, hands it the caller's array
 * and registers the view as an apply operation before opening the local-model dialog under the
 * information-card group. attachFeature copies the array into the form and keeps only the second
 * feature group of the form's design operation for display. apply writes the edited form back into
 * the same array, so the caller sees the changes in the array it passed in.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.ApplyAction;
import com.zentaria.gui.views.DiscardAction;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.design.edit.operations.IGuiDesignOperation;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.LocalModel;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsButtonPanel;

import java.util.Arrays;

public class EditCustomInformationCardView extends LocalModelDialogViewInfo implements ApplyAction {


  public static final String ID = "edit_information_card_view";
  public static final String DESC = "Edit_information_card";

  private FeatureGroup[] featureGroups;
  private String[] information;


  public static PropFeature getFeature(DesktopWindow desktop) {
    return LocalModelDialogViewInfo.getViewFeature(desktop, ID);
  }


  public static LocalModel getAndClearLocalModel(DesktopWindow desktop) {
    return getViewLocalModel(desktop, ID);
  }

  public static void show(PropFeature feature,
                          LocalModel lModel,
                          ApplyAction applyAct,
                          DiscardAction discardAction,
                          DesktopWindow win,
                          String[] information) {

    // The view always uses the OK/discard button layout.
    EditCustomInformationCardView view = new EditCustomInformationCardView(CsButtonPanel.OkCancelType.OK_DISCARD);
    view.setInformation(information);
    // The view registers itself as an apply operation in addition to the applyAct passed to the
    // dialog below.
    view.addApplyOperation(view);

    showLocalModelDialog(view,
        feature,
        lModel,
        applyAct,
        discardAction,
        null, // viewAction
        null,
        win,
        true,
        AppOperationID.INFORMATION_CARD);
  }

  private EditCustomInformationCardView(CsButtonPanel.OkCancelType type) {
    super(ID, DESC, type);
  }

  @Override
  public void apply() {
    PropFeature f = getFeature(getDesktop());

    // The array is written in place, so it needs at least four slots; a shorter one throws
    // ArrayIndexOutOfBoundsException.
    information[0] = f.getString("value");
    information[1] = f.getString("icon");
    information[2] = f.getString("text");

    String shapeStyle = f.getString(AppPropertyID.FOREGROUND_COLOR.getPropertyName());
    double[] customBackgroundColor = f.getDoubleArray("customforeground");
    // Slot 3 becomes the style string followed by the custom colour values, joined by
    // Arrays.toString into bracketed, comma-separated text such as [s, a, b, c].
    Object[] objs = ArrayUtil.concat(new String[][]{new String[]{shapeStyle}, FlStringUtil.valueOf(customBackgroundColor)});
    String str = Arrays.toString(objs);
    information[3] = str;
  }

  @Override
  protected FeatureGroup[] getFeatureGroups() {
    return featureGroups;
  }

  @Override
  protected void attachFeature(PropFeature form, DesktopWindow desktop) {
    // Create the GUI for the feature
    form.set("value", information[0]);
    form.set("icon", information[1]);
    form.set("text", information[2]);
    // Element 0 of the parsed slot is always taken as the foreground style, so the parsed array
    // must not be empty.
    String[] customForeground = ArrayUtil.parseArray(information[3]);
    form.set(AppPropertyID.FOREGROUND_COLOR.getPropertyName(), customForeground[0]);
    // Colour values are restored only when exactly three follow the style, e.g. [s, a, b, c] gives
    // four parts and a three-element double array; any other count leaves customforeground as the
    // form had it.
    if (customForeground.length == 4) {
      form.set("customforeground", ParseUtil.parseDoubles(ArrayUtil.removeAt(customForeground, new int[] { 0 })));
    }
    String id = form.getOperationID();
    IGuiDesignOperation o = (IGuiDesignOperation) GuiOperationManager.createFeatureData(OperationType.APPLICATION, id);
    FeatureGroup[] groups = o.getFeatureGroups(desktop, form);
    // Only the second group is shown, so the design operation must return at least two groups.
    featureGroups = new FeatureGroup[]{groups[1]};
  }

  private void setInformation(String[] information) {
    this.information = information;
  }
}

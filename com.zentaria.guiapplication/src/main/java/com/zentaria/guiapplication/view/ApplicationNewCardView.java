/*
 * Runs a dialog that adds a card to a card stack feature. preInit builds the properties. A
 * "cardType" choice offers "local", which asks for a new name, or "existing", which picks a form
 * that is neither the enclosing form nor circular. An activating value defaults to the first
 * "valueN" not already in the stack's "values". fillPanel lays these out. apply turns the chosen
 * option into a CardCreateCommand and runs it on the desktop's command stack. The command checks
 * uniqueness again and creates either a CARD feature or a CARD_REFERENCE feature that points at
 * the chosen form.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.application.util.FormReferenceUtil;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.views.ApplyAction;
import com.zentaria.gui.views.DiscardAction;
import com.zentaria.gui.views.DialogViewInfo;
import com.zentaria.guiapplication.util.WindowLayoutUtil;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.ModelCommand;
import com.zentaria.guimph.prop.PropPanelBuilder;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.nativeutil.properties.OptionList;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropValidator;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.propwidgets.PropertyContext;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsButtonPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ApplicationNewCardView extends DialogViewInfo implements ApplyAction, DiscardAction {
  public static final String ID = "new_card_view";
  private com.zentaria.propwidgets.PropGridPanel innerPanel;
  /**
   * preInit and CardCreateCommand.perform act only when this is a PropFeature; for any other value
   * preInit sets no properties and skips super.preInit.
   */
  private Object feature;

  public ApplicationNewCardView(Object feature) {
    super(ID, "Add_card", CsButtonPanel.OkCancelType.OK_CANCEL);
    this.feature = feature;
    // The dialog registers itself as both its apply and its discard operation, so apply and
    // discard below are what those operations run.
    this.setPostCreateApply();
  }

  public void setPostCreateApply() {
    this.addApplyOperation(this);
    this.addDiscardOperation(this);
  }

  protected void fillPanel(com.zentaria.propwidgets.PropGridPanel panel) {
    PropertyGroup allProperty = this.getProperties().getPropertyGroup();
    panel.fillBoth();
    panel.clearMargins();
    innerPanel = new com.zentaria.propwidgets.PropGridPanel("inner");
    innerPanel.clearMargins();
    innerPanel.fillBoth();
    panel.add(this.innerPanel, 0, 0);
    // Only cardType and activatingVal are listed here; "name" and "form" are registered under
    // cardType's options rather than at this level.
    PropPanelBuilder.addProperties(getDesktop(),innerPanel, allProperty, new String[]{"cardType","activatingVal"}, false, false);
  }

  public void preInit() {
    if (feature instanceof PropFeature) {
      final PropFeature stackFeature = (PropFeature) feature;
      // The default name is a tag made unique within the stack's feature list, built from CARD's
      // short name.
      String identifier = stackFeature.getFeature().uniquetag(AppOperationID.CARD.shortName());
      PropertySet set = new PropertySet("new_card_view","x");
      StringProperty identifierProp = new StringProperty("name", "Name", identifier, new IdentifierValidator());
      PropFeature formFeature= PropFeatureUtil.findMatchingFeature(stackFeature, new IOperationID[] { AppOperationID.FORM });
      Iterator<?> it=((PropFeatureList)stackFeature.getModel().appBuilderFeature()).getListView().iterator();
      List forms = new ArrayList();
      // Only offer forms that are not the enclosing form and would not create a circular reference
      while (it.hasNext()){
        Object child=it.next();
        if (child instanceof PropFeature) {
          PropFeature next = (PropFeature) child;
          // Each candidate gets a fresh stack seeded with the enclosing form, so every circularity
          // check starts from the same path and one candidate's walk does not carry into the next.
          Stack visitedFeatures = new Stack();
          visitedFeatures.push(formFeature);
          if (AppOperationID.FORM.isOfType(next)) {
            if (next==formFeature || FormReferenceUtil.isCircular(next, visitedFeatures))
              continue;
            forms.add(next.tag());
          }
        }
      }
      // When no form qualifies, both arrays stay empty and the "existing" option is left out
      // below.
      String[] tags=new String[forms.size()];
      String[] values=new String[forms.size()];
      if (forms.size()!=0) {
        forms.toArray(tags);
        for(int i=0;i<tags.length;i++){
          // Each tag gets a "#"-prefixed counterpart, e.g. tag "Main" gives "#Main"; both arrays
          // go to the OptionList for the form field.
          values[i] = "#" + tags[i];
        }
      }
      ChoiceProperty cardType;
      if(tags.length>0) {
        cardType = new ChoiceProperty("cardType", "Card_type", "local", new String[]{"local", "existing"}, new String[]{"Local[scope]", "Existing_form"});
        OptionList formValidator = new OptionList(tags, values);
        // The form field starts on the first eligible form.
        cardType.registerProp("existing", new StringProperty("form", "Form", tags[0], formValidator));
      }else{
        cardType = new ChoiceProperty("cardType", "Card_type", "local", new String[]{"local"}, new String[]{"Local[scope]"});
      }
      cardType.annotate().setWidgetType(IAnnotation.WidgetType.RADIO);
      set.registerProp(cardType);
      // The name property hangs under the "local" option and is also registered in the set itself.
      cardType.registerProp("local", identifierProp);
      set.registerProp(identifierProp);
      PropValidator validator = new PropValidator() {
        public boolean isValid(String s) {
          // The stack's "values" are read on every call, so the check reflects the cards present
          // at that moment.
          return !ArrayUtil.contains(stackFeature.getStringArray("values"), s);
        }

        public String[] describeValid() {
          return new String[]{"Activating_values_must_be_unique_in_a_card_stack"};}
      };
      // Find the first activating value not yet used in the card stack
      String baseVal = "value";
      int index = 1;
      // With "value1" and "value2" already used, both fail and index stops at 3, giving "value3";
      // the loop ends once the number passes every used value.
      while (!validator.isValid(baseVal + index)){
        index++;
      }
      String value = baseVal + index;
      StringProperty actVal = new StringProperty("activatingVal", "Activating_value", value, validator);
      actVal.annotate().setImmediate(true);
      set.registerProp(actVal);
      this.setProperties(new PropertyContext(PropertyGroup.of(set)));
      // The properties must be in place before super.preInit runs.
      super.preInit();
    }
  }

  public void preShow() {
    super.preShow();
    this.getTextField("name").requestFocusState();
  }

  public void apply() throws FlException {
    PropertyGroup allProperty = this.getProperties().getPropertyGroup();
    MphDesktopWindow desktopWindow = (MphDesktopWindow) this.getDesktop();
    ChoiceProperty cardType = (ChoiceProperty)allProperty.getFromAllProperty("cardType");
    String value = allProperty.getFromAllProperty("activatingVal").getString();
    CardCreateCommand command;
    // "local" creates a CARD whose tag is the typed name. Any other choice reads the "form" field
    // of the existing option and creates a CARD_REFERENCE.
    if(cardType.getString().equals("local")) {
      String identifier = cardType.getPropSet().getString("name");
      command = new ApplicationNewCardView.CardCreateCommand(desktopWindow, identifier, value, feature,AppOperationID.CARD);
    }else{
      String identifier = cardType.getPropSet().getString("form");
      command = new ApplicationNewCardView.CardCreateCommand(desktopWindow, identifier, value, feature,AppOperationID.CARD_REFERENCE);
    }
    desktopWindow.getCommandStack().execute(command);
  }

  public void discard() {
  }

  private static class CardCreateCommand extends ModelCommand {
    private final String name;
    private final String value;
    private final Object feature;
    private final AppOperationID operation;

    public CardCreateCommand(MphDesktopWindow desktopWindow, String operationName, String value, Object feature, AppOperationID operation) {
      super(desktopWindow.getModel());
      this.name = operationName;
      this.feature = feature;
      this.value = value;
      this.operation = operation;
    }

    public void perform() {
      try {
        if (this.feature instanceof PropFeature) {
          PropFeature stackFeature = (PropFeature) this.feature;
          // A feature that is not a card stack yields no card and no error.
          if (AppOperationID.CARD_STACK.isOfType(stackFeature)) {
            // Uniqueness is checked again at perform time because the stack's values can differ
            // from when the dialog validated them.
            if (ArrayUtil.contains(stackFeature.getStringArray("values"), this.value))
              throw new FlException("Activating_values_must_be_unique_in_a_card_stack");
            this.createFeature(stackFeature.getFeature(), this.name, operation);
          }
        }
      } catch (RuntimeException e) {
        // Runtime failures are passed to WindowLayoutUtil.rethrowAsFlException instead of escaping
        // as they are.
        WindowLayoutUtil.rethrowAsFlException(e);
      }
    }

    private PropFeature createFeature(PropFeatureList<? extends PropFeature> list, String name, AppOperationID id) {
      PropFeature feature;
      // A reference card gets a generated unique tag from "[form]" plus the short name, and the
      // form tag goes into its "form" property. A local card uses name itself as its tag.
      if (AppOperationID.CARD_REFERENCE.equals(id)) {
        feature = list.create(list.uniquetag("[form]" + id.shortName()), id.id());
        feature.set("form", name);
      } else
        feature = list.create(name, id.id());
      // Both kinds of card store the activating value under "value".
      feature.set("value", this.value);
      return feature;
    }
  }

  private static class IdentifierValidator extends PropValidator {
    public IdentifierValidator() {
    }

    /**
     * A name passes only if it is an appropriate Java filename, a valid tag and not one of
     * FlStringUtil's reserved Java literals.
     */
    public boolean isValid(String s) {
      return FlStringUtil.isAppropriateJavaFilename(s) && FlStringUtil.checkValidTag(s) && !ArrayUtil.contains(FlStringUtil.javaReservedLiterals, s);
    }

    /**
     * An array is valid only if every element is; an empty array is valid.
     */
    public boolean isValid(String[] ss) {
      String[] items = ss;
      int length = ss.length;

      for(int i = 0; i < length; ++i) {
        String s = items[i];
        if(!this.isValid(s)) {
          return false;
        }
      }

      return true;
    }

    public String[] describeValid() {
      return new String[]{"A_valid_identifier"};
    }
  }
}

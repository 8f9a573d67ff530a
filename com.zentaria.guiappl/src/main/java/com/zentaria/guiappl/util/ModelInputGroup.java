/*
 * A settings section for a feature's model inputs: quantity properties whose names start with a
 * given prefix and that are visible. The constructor passes whether any such input exists to the
 * base class. buildView places a card panel with an empty first page. Each activation builds a new
 * numbered page with a variable array for every visible input, plus a sub-panel for pressure
 * inputs. It then swaps that page in for the old one and binds and attaches it.
 */
package com.zentaria.guiappl.util;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.util.QuantityProperty;
import com.zentaria.applapi.variables.QuantityVariable;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.CardGroupView;
import com.zentaria.guiappl.view.ContainerPanel;
import com.zentaria.guiappl.view.EquCoeffCell;
import com.zentaria.guiappl.view.EquationView;
import com.zentaria.guiappl.view.PhysicsFeatureAccess;
import com.zentaria.guiappl.view.FeatureViewBase;
import com.zentaria.guiappl.view.ModelDataAccess;
import com.zentaria.guiappl.view.ScalarFieldControl;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.widgets.CsLayoutGroup;

public class ModelInputGroup extends FeatureViewBase
{
  protected int index = 0;
  private ModelInputCardPanel cardPanel;
  /**
   * The number of the page now in the card panel. It starts at 1 for the page made by buildView
   * and grows by one on each activation, so page names never repeat.
   */
  private int panelCount = 1;

  public ModelInputGroup(PhysicsFeature physicsFeature)
  {
    this(hasModelInputs(physicsFeature));
  }

  protected ModelInputGroup(boolean hasModelInputs) {
    super(VariableDB.ApiRes.y
      .name(), 
      "Model_inputs", hasModelInputs);
  }

  /**
   * Uses the same filter as onActivated and returns true at the first visible match. A feature
   * with no such property gives false.
   */
  protected static final boolean hasModelInputs(PhysicsFeature physicsFeature)
  {
    ApplFeature applFeature = (ApplFeature)physicsFeature.getApplfeature();

    for (QuantityProperty modelInput : (Iterable<QuantityProperty>)(Iterable)applFeature.getPropertiesOfType(QuantityProperty.class, false)) {
      if (modelInput.getName().startsWith(
        VariableDB.ApiRes.y.name()))
      {
        if (physicsFeature.isVisible(modelInput.getName(), 0)) {
          return true;
        }
      }
    }

    return false;
  }

  @Override
  protected final void buildView(ApplFeatureViewInfo info)
  {
    this.cardPanel = new ModelInputCardPanel(info, 
      panel.getLayoutGroup());

    this.cardPanel.addPanel("modelinput" + this.panelCount, 
      new ContainerPanel("modelinput_panel" + this.panelCount, info));

    this.index = panel.addComponentAt(this.cardPanel, this.index, 0);
  }

  /**
   * A hook for subclasses to add rows. It receives the next free row and returns the row after its
   * own; here it returns the row unchanged.
   */
  protected int layoutExtra(ModelDataAccess modelData, ContainerPanel panel, int row)
  {
    return row;
  }

  // Whether the extra rows are laid out before the model inputs rather than after them.
  protected boolean applyVisibility() {
    return true;
  }

  // Builds a fresh panel for the visible model inputs and swaps it into the card panel.
  @Override
  protected void onActivated(final ModelDataAccess modelData) {
    PhysicsFeature physicsFeature = (PhysicsFeature)modelData.getParameterContainer(null);
    ApplFeature applFeature = (ApplFeature)physicsFeature.getApplfeature();

    // The old number is kept so the previous page can be removed by name once the new one is
    // built. On the first activation, "modelinput1" is replaced by "modelinput2".
    int oldPanelCount = this.panelCount;
    this.panelCount += 1;
    ContainerPanel panel = new ContainerPanel("modelinput_panel" + this.panelCount, this.viewInfo);

    int row = 0;
    if (applyVisibility()) {
      row = layoutExtra(modelData, panel, row);
    }
    for (QuantityProperty modelInput : (Iterable<QuantityProperty>)(Iterable)applFeature.getPropertiesOfType(QuantityProperty.class, false)) {
      if (modelInput.getName().startsWith(VariableDB.ApiRes.y.name()))
      {
        if (physicsFeature.isVisible(modelInput.getName(), 0))
        {
          VariableDataBase variable = new QuantityVariable(modelInput.getQuantity());
          row = panel.addVariableArray(variable, row, true, 
            createModelListener());

          // A pressure input gets a card below it with the pressure equation, the flag that picks
          // that equation and a scalar field; the last two are shown only in advanced mode.
          if (PhysicalQuantityID.PRESSURE.equals(modelInput.getQuantity()))
          {
            CardGroupView cardPanel = new CardGroupView(variable.matName() + "_prefcardpanel", this.viewInfo, panel.getLayoutGroup());
            row = panel.addComponentAt(cardPanel, row, 0);

            ContainerPanel subPanel = new ContainerPanel(variable.name() + "_prefpanel", this.viewInfo);

            int subRow = 0;
            subRow = subPanel.addComponent(
              new EquationView(this.viewInfo, "pressure", new PressurePrefInfo()), 
              subRow);

            subRow = subPanel.addField(VariableDB.ApiRes.aU.name(), 
              subRow, new EquCoeffCell(this.viewInfo, VariableDB.ApiRes.aU.name()), createModelListener().advancedOnly());

            subPanel.addField(VariableDB.ApiVar.w.name(), 
              subRow, new ScalarFieldControl(this.viewInfo, VariableDB.ApiVar.w.name()), createModelListener().advancedOnly());

            // The card is keyed by the flag's name.
            cardPanel.addPanel(VariableDB.ApiRes.aU.name(), subPanel);
          }
        }
      }
    }
    if (!applyVisibility()) {
      // The returned row is not used here, because nothing follows.
      layoutExtra(modelData, panel, row);
    }
    // Removing and then adding leaves the new page as the one that getCurrentName reports.
    this.cardPanel.removePanel("modelinput" + oldPanelCount);
    this.cardPanel.addPanel("modelinput" + this.panelCount, panel);

    // Binding happens only after every row exists, so each field added above is bound to the
    // current model data.
    panel.bindModel(modelData);
    panel.attach();
  }

  /**
   * Picks the equation text from the flag. An inactive flag gives an empty string, "1" adds the
   * p_ref term, and any other value shows p alone.
   */
  private static class PressurePrefInfo
    implements NamesProvider
  {
    public String[] getNames(ModelDataAccess modelData)
    {
      PhysicsFeature physicsFeature = ((PhysicsFeatureAccess)modelData).getPhysicsFeature();

      if (!physicsFeature.isActive(VariableDB.ApiRes.aU.name())) {
        return new String[] { "" };
      }
      if (physicsFeature.getString(VariableDB.ApiRes.aU.name()).equals("1")) {
        return new String[] { "\\[p_{A} = p+p_{\\textrm{ref}}\\]" };
      }

      return new String[] { "\\[p_{A} = p\\]" };
    }
  }

  /**
   * A card panel whose current card is the page added most recently; before any page is added, the
   * name is null.
   */
  private static class ModelInputCardPanel extends CardGroupView
  {
    private String groupName;

    public ModelInputCardPanel(ApplFeatureViewInfo info, CsLayoutGroup csLayoutGroup)
    {
      super("modelinput_cardpanel", info, csLayoutGroup);
    }

    @Override
    public void addPanel(String name, ContainerPanel panel)
    {
      super.addPanel(name, panel);
      this.groupName = name;
    }

    @Override
    protected String getCurrentName()
    {
      return this.groupName;
    }
  }
}

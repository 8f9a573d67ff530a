/*
 * Makes a set of grid panels share column widths. Each column gets the largest width that any
 * contributing panel reported, and the merged widths go back to every member. Panels join through
 * addPanel, which also registers a lifecycle listener, so later notifications either merge that
 * panel's sizes or drop it from the group. The widths only ever grow: removing a panel leaves them
 * as they are.
 */
package com.zentaria.widgets;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CsLayoutGroup {
  private String name;
  private boolean frozen = false;
  private Set<CsAbstractGridPanel<?,?>> panels = new HashSet<>();
  /**
   * Merged column widths. Starts empty and is replaced by a longer, zero-padded copy when a panel
   * reports more columns than it holds.
   */
  private int[] sizes = new int[0];
  private WidgetCallback panelListener = new WidgetCallback() {
    @Override
    public void handleWidget(CsWidget widget, int status) {
      @SuppressWarnings({"unchecked", "rawtypes"})
      CsAbstractGridPanel<?,?> panel = (CsAbstractGridPanel) widget;
      // Status 1 merges the reporting panel's sizes. Status 2 removes the panel, which also
      // unregisters this listener. Any other status is ignored.
      if (status == 1) {
        updateSizes(new CsAbstractGridPanel[] { panel });
      } else if (status == 2) {
        removePanel(panel);
      }
    }
  };

  public CsLayoutGroup() {}

  public CsLayoutGroup(String name) {
    this.name = name;
  }

  public void addPanel(CsAbstractGridPanel<?,?> panel) {
    if (panel == null) {
      throw new NullPointerException("A member of a layout group must not be null.");
    }
    if (panels.contains(panel)) {
      throw new IllegalArgumentException("Layout group already contains grid panel '" + panel.getTag() + "'.");
    }
    // The listener, the back-reference and set membership are all set up here, and removePanel
    // undoes all three.
    panel.addLifeCycleListener(panelListener);
    panel.setLayoutGroup(this);
    panels.add(panel);
    // An unnamed or empty-named group takes the tag of the first panel added.
    if (name == null || "".equals(name)) {
      name = panel.getTag();
    }
  }

  public void removePanel(CsAbstractGridPanel<?,?> panel) {
    if (panel == null) {
      throw new NullPointerException("A member of a layout group must not be null.");
    }
    if (!panels.contains(panel)) {
      throw new IllegalArgumentException("There is no grid panel '" + panel.getTag() + "' in the layout group.");
    }
    panel.removeLifeCycleListener(panelListener);
    panel.setLayoutGroup((CsLayoutGroup) null);
    panels.remove(panel);
  }

  public String getName() {
    return name;
  }

  public void updatePanelSizes(CsAbstractGridPanel<?,?> panel) {
    if (panel != null && panels.contains(panel)) {
      updateSizes(new CsAbstractGridPanel[] { panel });
    }
  }

  /**
   * Example: sizes [50, 80] and a panel reporting [60, 40, 30] first become a zero-padded [50, 80,
   * 0], then [60, 80, 30].
   */
  private void updateSizes(CsAbstractGridPanel<?,?>[] myPanels) {
    for (CsAbstractGridPanel<?,?> panel : myPanels) {
      int[] panelSizes = panel.getColumnSizes();
      if (panelSizes.length > sizes.length) {
        int[] newSizes = new int[panelSizes.length];
        System.arraycopy(sizes, 0, newSizes, 0, sizes.length);
        sizes = newSizes;
      }
      for (int i = 0; i < panelSizes.length; i++) {
        sizes[i] = Math.max(sizes[i], panelSizes[i]);
      }
    }
    // Only members receive the merged widths, even when updateSizesForList brought in panels from
    // outside the group.
    for (CsAbstractGridPanel<?,?> panel : panels) {
      panel.setColumnSizes(sizes);
    }
  }

  public void updateSizesForList(List<CsGridPanel> list) {
    CsGridPanel[] panels = list.toArray(new CsGridPanel[0]);
    updateSizes(panels);
  }

  /**
   * Marks this group as frozen.
   */
  public void freeze() {
    // Only isFrozen reads this flag; adding, removing and size merging behave the same whether or
    // not the group is frozen.
    frozen = true;
  }

  /**
   * Checks whether the group is frozen.
   * @return true if frozen, false otherwise.
   */
  public boolean isFrozen() {
    return frozen;
  }

}

/*
 * Shows physical and virtual memory figures in a fixed-width status line label, with a localized
 * tooltip naming each figure.
 */
package com.zentaria.gui.swt;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.FlLocale;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class MemoryStatusItem extends ContributionItem {

  private CLabel memoryLabel;

  public MemoryStatusItem() {
    super("status_memory");
  }

  @Override
  public void fill(Composite parent) {
    // fill must run before setMemoryText, which uses the label created here.
    new Label(parent, SWT.SEPARATOR);
    memoryLabel = new CLabel(parent, SWT.LEFT);
    StatusLineLayoutData memoryLabelData = new StatusLineLayoutData();
    memoryLabelData.widthHint = 140;
    memoryLabel.setLayoutData(memoryLabelData);
  }

  public void setMemoryText(String memory, String memoryVirtual) {
    if(memoryLabel.isDisposed()) {
      return;
    }
    // With "120 MB" and "300 MB" the label reads "120 MB | 300 MB"; on Windows the tooltip calls
    // the first figure the working set.
    memoryLabel.setText(memory + " | " + memoryVirtual);
    String physicalMem = SystemUtil.isWindows() ?
        FlLocale.getString("Working_set") :
        FlLocale.getString("Physical_memory");
    memoryLabel.setToolTipText(physicalMem + ": " + memory + "  " +
        FlLocale.getString("Virtual_memory") + ": " + memoryVirtual);
  }

}

/*
 * Shows server text in a 260-pixel-wide status line label, preceded by a separator that is visible
 * only while that text is non-blank.
 */
package com.zentaria.gui.swt;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ServerStatusItem extends ContributionItem {

  private CLabel serverLabel;
  private Label separatorLabel;

  public ServerStatusItem() {
    super("status_clientserver");
  }

  @Override
  public void fill(Composite parent) {
    separatorLabel = new Label(parent, SWT.SEPARATOR);
    // The separator stays hidden until setServerText gets non-blank text, which must come after
    // fill.
    separatorLabel.setVisible(false);
    serverLabel = new CLabel(parent, SWT.LEFT);
    StatusLineLayoutData memoryLabelData = new StatusLineLayoutData();
    memoryLabelData.widthHint = 260;
    serverLabel.setLayoutData(memoryLabelData);
  }

  public void setServerText(String server) {
    serverLabel.setText(server);
    separatorLabel.setVisible(server != null && server.trim().length() > 0);
  }
}

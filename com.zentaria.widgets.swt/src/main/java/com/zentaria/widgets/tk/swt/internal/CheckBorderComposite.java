/*
 * Draws a bordered group whose caption is a check box or radio button, with a content composite
 * inside the border for the caller's controls. The button and the group are sibling children of
 * this composite, and updateLayout places them by hand. updateLayout runs on every resize and
 * after a text or font change. Layout, colour and font calls on this composite are redirected to
 * the content area or spread over the children, and computeSize returns a size that fits both the
 * button and the group.
 */
package com.zentaria.widgets.tk.swt.internal;

import com.zentaria.systemutils.SystemUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Layout;

/**
 * Composite with label and border that can be checked.
 */
public class CheckBorderComposite extends Composite {
  private Group group;
  private Composite contentComposite;
  private Button checkButton;

  public CheckBorderComposite(final Composite aParent, final int aStyle, boolean aUseRadioButton) {
    // In SWT, NO_RADIO_GROUP stops radio buttons among this composite's children from acting as
    // one automatic group.
    super(aParent, SWT.NO_RADIO_GROUP);
    if (aUseRadioButton) {
      checkButton = new Button(this, SWT.RADIO);
    } else {
      checkButton = new Button(this, SWT.CHECK);
    }

    group = new Group(this, SWT.NO_RADIO_GROUP);
    // The group's own caption is blank. The visible label text lives on checkButton, which
    // updateLayout places over the group's top edge.
    group.setText(" ");

    {
      // With zero margins and a single column, the content composite fills the group except for a
      // 5-pixel gap at the top.
      GridLayout layout = new GridLayout(1, false);
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      layout.marginTop = 5;
      group.setLayout(layout);
    }

    {
      contentComposite = new Composite(group, SWT.NO_RADIO_GROUP);

      GridData contentCLData = new GridData();
      contentCLData.grabExcessHorizontalSpace = true;
      contentCLData.grabExcessVerticalSpace = true;
      contentCLData.horizontalAlignment = SWT.FILL;
      contentCLData.verticalAlignment = SWT.FILL;

      contentComposite.setLayoutData(contentCLData);
    }

    {
      // Relayout when size changed
      this.addControlListener(new ControlAdapter() {
        @Override
        public void controlResized(ControlEvent e) {
          updateLayout();
        }
      });
    }
  }

  public Composite getContent() {
    return contentComposite;
  }

  protected Button getCheckButton() {
    return checkButton;
  }

  public void addCheckListener(final SelectionListener listener) {
    checkButton.addSelectionListener(listener);
  }

  public void removeCheckListener(final SelectionListener listener) {
    checkButton.removeSelectionListener(listener);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

    checkButton.setEnabled(enabled);
    group.setEnabled(enabled);
    contentComposite.setEnabled(enabled);
  }

  @Override
  public Layout getLayout() {
    return contentComposite.getLayout();
  }

  @Override
  public void setLayout(Layout layout) {
    contentComposite.setLayout(layout);
  }

  public boolean isChecked() {
    return checkButton.getSelection();
  }

  public void setChecked(boolean checkState) {
    checkButton.setSelection(checkState);
  }

  public String getText() {
    return checkButton.getText();
  }

  public void setText(final String aText) {
    checkButton.setText(aText);
    updateLayout();
  }

  @Override
  public Color getForeground() {
    return contentComposite.getForeground();
  }

  @Override
  public void setForeground(Color color) {
    group.setForeground(color);
    contentComposite.setForeground(color);
    checkButton.setForeground(color);
  }

  @Override
  public Color getBackground() {
    return contentComposite.getBackground();
  }

  @Override
  public void setBackground(Color color) {
    group.setBackground(color);
    contentComposite.setBackground(color);
    checkButton.setBackground(color);
  }

  @Override
  public Font getFont() {
    return group.getFont();
  }

  @Override
  public void setFont(Font font) {
    group.setFont(font);
    checkButton.setFont(font);

    updateLayout();
  }

  private void updateLayout() {
    // Standard SWT check: it throws when called off the UI thread or after disposal.
    checkWidget();

    final Point checkButtonSize = checkButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
    final Point composSize = getSize();

    // The button sits 8 pixels from the left edge. On macOS it is moved down by its height divided
    // by 3.5, truncated (a height of 20 gives 5); elsewhere it sits at the top.
    checkButton.setBounds(8, (int) (SystemUtil.isMacOSX ? checkButtonSize.y / 3.5 : 0), checkButtonSize.x, checkButtonSize.y);

    // extend panel to full size
    group.setBounds(0, 0, composSize.x, composSize.y);

    // The group spans the whole composite and overlaps the button, so the button is raised after
    // its bounds are set to keep it from being covered.
    checkButton.moveAbove(null); // bring to top
  }

  // Used from layout panels
  @Override
  public Point computeSize(final int wHint, final int hHint, final boolean changed) {
    checkWidget();

    final Point checkButtonPos = checkButton.getLocation();
    final Point checkBoxSize = checkButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);

    final Point grpPos = group.getLocation();
    final Point grpSize = group.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);

    // Adds 8 pixels to the right of the button to match its left offset. Example: a button at x 8
    // and 60 wide needs 76, and a group at x 0 with a preferred width of 120 needs 120, so the
    // width is 120.
    final int sizeX = Math.max(checkButtonPos.x + checkBoxSize.x + 8, grpPos.x + grpSize.x);
    final int sizeY = Math.max(checkButtonPos.y + checkBoxSize.y, grpPos.y + grpSize.y);

    Point s = new Point(sizeX, sizeY);
    // An explicit hint replaces the computed width or height. computeTrim then adds this
    // composite's own trim around the result.
    if (wHint != SWT.DEFAULT) {
      s.x = wHint;
    }
    if (hHint != SWT.DEFAULT) {
      s.y = hHint;
    }

    Rectangle trim = computeTrim(0, 0, s.x, s.y);
    return new Point(trim.width, trim.height);
  }
}

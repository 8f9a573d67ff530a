/*
 * Declares tag-based lookup of the widgets a container holds. A container reports its own tag and
 * can be asked whether a tag is present. It returns a widget either as a plain CsWidget or through
 * a getter that names the concrete widget class, such as getLabel or getTable. Only signatures are
 * declared, so nothing here states what a getter returns for an unknown tag or for a tag whose
 * widget is of another class.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.AbstractCsListBox;
import com.zentaria.widgets.CsButtonPanel;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsCheckBorderPanel;
import com.zentaria.widgets.CsCheckBox;
import com.zentaria.widgets.CsCheckBoxTree;
import com.zentaria.widgets.CsColorSelector;
import com.zentaria.widgets.CsComboBox;
import com.zentaria.widgets.CsDisplayTable;
import com.zentaria.widgets.CsDivider;
import com.zentaria.widgets.CsEquationLabel;
import com.zentaria.widgets.CsExtendedGridPanel;
import com.zentaria.widgets.CsForm;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsHyperlink;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsListBox;
import com.zentaria.widgets.CsProgressBar;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.CsRadioButton;
import com.zentaria.widgets.CsRadioButtonPanel;
import com.zentaria.widgets.CsScrollBar;
import com.zentaria.widgets.CsSlider;
import com.zentaria.widgets.CsTabbedPane;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTableListBox;
import com.zentaria.widgets.CsTextArea;
import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.CsToggleButton;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.PaintPanel;

public interface ICsWidgetContainer {
    /**
     * The container's own tag, as distinct from the tags passed to the lookups below.
     */
    public String getTag();
    /**
     * Lets a caller test for a tag before calling one of the typed getters.
     */
    public boolean hasWidget(String tag);
    /**
     * Untyped lookup returning the CsWidget for a tag; the getters after it return a named widget
     * class instead, sparing the caller a cast.
     */
    public CsWidget getWidget(String tag);
    public CsLabel getLabel(String tag);
    public CsHyperlink getHyperlink(String tag);
    public CsEquationLabel getEquationLabel(String tag);
    public PaintPanel getPaintPanel(String tag);
    public CsProgressBar getProgressBar(String tag);
    public CsPushButton getPushButton(String tag);
    public CsToggleButton getToggleButton(String tag);
    public CsTree getTree(String tag);
    public CsCheckBoxTree getCheckBoxTree(String tag);
    public CsCheckBox getCheckBox(String tag);
    public CsColorSelector getColorSelector(String tag);
    public CsRadioButton getRadioButton(String tag);
    public CsScrollBar getScrollBar(String tag);
    public CsSlider getSlider(String tag);
    public CsTextField getTextField(String tag);
    public CsTextArea getTextArea(String tag);
    public CsComboBox getComboBox(String tag);
    /**
     * Returns the list box with a wildcard element type, so callers can read from it but cannot
     * pass typed values to its generic methods without a cast.
     */
    public AbstractCsListBox<?> getAbstractListBox(String tag);
    public CsListBox getListBox(String tag);
    public CsTableListBox<?> getTableListBox(String tag);
    public CsExtendedGridPanel getExtendedGridPanel(String tag);
    public CsGridPanel getGridPanel(String tag);
    public CsTabbedPane getTabbedPane(String tag);
    public CsTable getTable(String tag);
    public CsDisplayTable getDisplayTable(String tag);
    public CsButtonPanel getButtonPanel(String tag);
    public CsRadioButtonPanel getRadioButtonPanel(String tag);
    public CsCardPanel getCardPanel(String tag);
    public CsCheckBorderPanel getCheckBorderPanel(String tag);
    public CsForm getForm(String tag);
    public CsToolBar getToolBar(String tag);
    public CsDivider getDivider(String tag);
}

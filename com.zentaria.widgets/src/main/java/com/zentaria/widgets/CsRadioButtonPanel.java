/*
 * Lays out one radio button per text in a grid, with all the buttons sharing one new button group.
 * values is indexed in parallel with the buttons and maps each button to a value. Buttons go down
 * column 0 when the panel is vertical and along row 0 otherwise. A vertical panel whose buttons
 * all have icons can put each button's text in a separate label beside it.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.util.methods.ColorValue;

public class CsRadioButtonPanel extends CsGridPanel
{
    private CsButtonGroup buttonGroup;
    private CsRadioButton[] buttons;
    private String[] values;
    private final String panelName;

    public CsRadioButtonPanel(String name, String[] values, String[] buttonTexts)
    {
        this(name, null, values, buttonTexts, true);
    }

    public CsRadioButtonPanel(String name, String title, String[] values, String[] buttonTexts, boolean vertical)
    {
        this(name, title, values, buttonTexts, null, vertical, false);
    }

    public CsRadioButtonPanel(String name, String title, String[] values, String[] buttonTexts, CsIcon[] icons, boolean vertical, boolean externalTextLabelsForIcons)
    {
        // The grid itself is tagged with the name plus "_panel"; each button is tagged with the
        // name plus its value.
        super(name + "_panel", title);
        this.panelName = name;

        if (values == null)
            values = new String[0];
        if (buttonTexts == null)
            buttonTexts = new String[0];

        setVerticalAlignment(4);

        this.values = values;
        this.buttonGroup = new CsButtonGroup();
        // The button count comes from buttonTexts. values, and icons when it is given, are indexed
        // by the same i, so they must be at least that long.
        this.buttons = new CsRadioButton[buttonTexts.length];

        // External labels are used only for a vertical panel with external labels requested in
        // which every button has an icon. A single missing icon turns them off for all buttons.
        boolean allIconsAndioLabels = (externalTextLabelsForIcons) && (vertical);
        for (int i=0; (allIconsAndioLabels) && (i<buttonTexts.length); ++i)
        	if ((icons==null) || (icons[i]==null))
        		allIconsAndioLabels = false;
        
        for (int i = 0; i < buttonTexts.length; i++)
        {
            if (icons != null && icons[i] != null)
                this.buttons[i] = new CsRadioButton(this.panelName + values[i], allIconsAndioLabels ? "" : buttonTexts[i], icons[i], this.buttonGroup);
            else
                this.buttons[i] = new CsRadioButton(this.panelName + values[i], buttonTexts[i], this.buttonGroup);

            if (vertical)
                if (!allIconsAndioLabels)
                	addWidget(this.buttons[i], i, 0);
                else
                {
                	/* Icon button followed by its text in a separate label */
                	CsGridPanel buttonPanel = new CsGridPanel();
                	buttonPanel.setLabel("ExternalLabelBigButtonGridStyle");
                	buttonPanel.clearMargins();
                	
                	buttonPanel.addWidget(this.buttons[i], 0, 0);
                	
                	// Each row holds the button at column 0, a filler 15 wide at column 1 and the
                	// text label at column 2.
                	CsFiller filler = new CsFiller(15, 0);
                	buttonPanel.addWidget(filler, 0, 1);
                	
                    CsLabel buttonLabel = new CsLabel(buttonTexts[i]);
                	buttonPanel.addWidget(buttonLabel, 0, 2);
                	
                	addWidget(buttonPanel, i, 0);
                }
            else
                addWidget(this.buttons[i], 0, i);
        }
    }

    /** The start of each button's tag: the panel's name, which the button's value follows. */
    public String getTagPrefix()
    {
        return this.panelName;
    }

    @Override
    public CsRadioButton getRadioButton(String value){
        // Button 0 is the default, so values[0] is never compared. When several later values
        // match, the last match wins. With no buttons, reading buttons[0] throws
        // ArrayIndexOutOfBoundsException.
        CsRadioButton button = buttons[0];
        for (int i=1;i<values.length;i++){
            if (values[i].equals(value)){
                button = buttons[i];
            }
        }
        return button;
    }


    public CsRadioButton[] getButtons()
    {
        return this.buttons;
    }

    public void localizeIfNeeded(String selectedButtonValue)
    {
        for (int i = 0; i < this.values.length; i++)
            if (this.values[i].equals(selectedButtonValue))
            {
                try
                {
                    // The button's events are suspended only when the panel's are, but they are
                    // resumed in every case. If values repeat, every matching button is switched
                    // on.
                    if (this.areEventsSuspended()) this.buttons[i].suspendEvents();
                    this.buttons[i].setOn(true);
                }
                finally
                {
                    this.buttons[i].resumeEvents();
                }
            }
    }

    public String getSelectedValue()
    {
        for (int i = 0; i < this.values.length; i++)
            if (this.buttons[i].isOn())
                return this.values[i];
        // Returns the first button that is on, or an empty string when none is on.
        return "";
    }
    
    public void nextAnonymousName(){
        // Marks each button big, so that later text changes keep its icon.
        for (int i = 0; i < this.values.length; i++){
            buttons[i].setBigButton();
        }
    }
    
    @Override
    public void bindContext(CsActionManager widgetUpdater)
    {
        super.bindContext(widgetUpdater);
        for (CsRadioButton button : buttons){
            button.bindContext(widgetUpdater);
        }
    }

    @Override
    public void setForegroundColor(ColorValue color){
        super.setForegroundColor(color);
        for (CsRadioButton button : buttons){
            button.setForegroundColor(color);
        }
    }

    public String compactGrid(){
        return this.panelName;
    }

}

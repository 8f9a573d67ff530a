/*
 * Adapts one Swing Action, created in the constructor, to the toolkit action interface. Name,
 * description, icon, mnemonic, accelerator, command key and enabled state live in that Action's
 * key/value store. Firing the Action forwards to whatever handler was last set. Most interface
 * methods below the core ones are aliases that route to them, so a change to a core method changes
 * its aliases too. Selection and key display names are not kept.
 */
package com.zentaria.widgets.tk.swing;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.tk.actionhandlers.IActionHandler;
import com.zentaria.widgets.tk.interfaces.ITkAction;
import com.zentaria.widgets.tk.swing.internal.SwingKeyUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

public class SwingAction implements ITkAction 
{     
    /**
     * Created once and never replaced, so every Swing component built from getAction shares this
     * state.
     */
    private Action action = null;
    
    private IActionHandler handler = null;
    
	public SwingAction() 
	{
		action = new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent arg0) 
			{
                // The handler is read when the action fires, not when the component is built, so
                // setHandler works at any time. With no handler set, firing does nothing.
                invokeHandler();
			}
		};
	}
    
    private void invokeHandler() 
    {
        if (handler != null) {
            handler.actionPerformed();
        }
    }

    public Action getAction() 
	{        
		return action;
	}
    
    @Override
    public Object getToolkitAction() 
	{        
		return getAction();
	}

    @Override
    public void setHandler(IActionHandler handler) 
    {
        this.handler = handler;    
    }

	@Override
	public void setIcon(CsIcon icon) 
	{
        if (icon != null) {
            // The image is loaded from the icon's URL. Passing null removes any icon shown by
            // components.
            action.putValue(Action.SMALL_ICON, new ImageIcon(icon.getURL()));
        }
        else {
            action.putValue(Action.SMALL_ICON, null);
        }
	}

	@Override
	public String getName() 
	{        
		// Returns null if no name has been set yet.
		return (String) action.getValue(Action.NAME);
	}

	@Override
	public void setName(String name) 
	{
        action.putValue(Action.NAME, name);
	}
	
    @Override
    public void setAccessibleName(String name) 
    {
        // don't care
    }

	@Override
	public String getDescription() 
	{        
		return (String) action.getValue(Action.SHORT_DESCRIPTION);
	}

	@Override
	public void setDescription(String description)
	{
        action.putValue(Action.SHORT_DESCRIPTION, description);
	}

	@Override
	public void setMnemonic(Character mnemonic) 
	{
        if (mnemonic != null) {
            // The character's code is stored as the mnemonic key code, e.g. 'F' becomes 70. Null
            // clears the mnemonic.
            action.putValue(Action.MNEMONIC_KEY, (int)mnemonic);
        }
        else {
            action.putValue(Action.MNEMONIC_KEY, null);
        }
	}

	@Override
	public void setAcceleratorKey(int key) 
	{
        // Values of 0 or below clear the accelerator. Others are decoded by
        // SwingKeyUtil.toKeyStroke from the native layout, e.g. 0x441 becomes Ctrl+A.
        if (key > 0) {
            action.putValue(Action.ACCELERATOR_KEY, SwingKeyUtil.toKeyStroke(key));
        }
        else {
            action.putValue(Action.ACCELERATOR_KEY, null);
        }
	}

	@Override
	public boolean isEnabled() 
	{        
		return action.isEnabled();
	}

	@Override
	public void setEnabled(boolean enabled) 
	{
        action.setEnabled(enabled);
	}

	@Override
	public boolean isSelected() 
	{        
		// Always false; setSelected ignores its argument, so isChecked is false as well.
		return false;
	}

	@Override
	public void setSelected(boolean selected) 
	{
		// don't care
	}

	@Override
	public String getKeyDisplayName(int key) 
	{
		// Always null, so formatAccelerator gives no text either.
		return null;
	}

	// The members below give the interface's other names to the members above.

	@Override
	public Object getNativeItem() {
		return getToolkitAction();
	}

	@Override
	public void setActionHandler(IActionHandler actionHandler2) {
		setHandler(actionHandler2);
	}

	@Override
	public String getLabel() {
		return getName();
	}

	@Override
	public void setLabel(String label) {
		setName(label);
	}

	@Override
	public void setText(String text) {
		setName(text);
	}

	@Override
	public String getText() {
		return getName();
	}

	@Override
	public void setId(String id) {
		// The id goes under the action command key, which Swing copies into each ActionEvent.
		// setTag writes the same key, so the last call wins.
		getAction().putValue(Action.ACTION_COMMAND_KEY, id);
	}

	@Override
	public void setTag(String tag) {
		setId(tag);
	}

	@Override
	public String getToolTip() {
		return getDescription();
	}

	@Override
	public void setToolTip(String toolTip) {
		setDescription(toolTip);
	}

	@Override
	public void setAccelerator(int accelerator) {
		setAcceleratorKey(accelerator);
	}

	@Override
	public boolean isChecked() {
		return isSelected();
	}

	@Override
	public void setChecked(boolean checked) {
		setSelected(checked);
	}

	@Override
	public String formatAccelerator(int accelCode) {
		return getKeyDisplayName(accelCode);
	}
}

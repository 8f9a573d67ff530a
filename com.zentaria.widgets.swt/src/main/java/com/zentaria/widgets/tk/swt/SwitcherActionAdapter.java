/*
 * Wraps a JFace action so a toolbar can show it either as text or as an icon, depending on the
 * display mode, and forwards everything else to the wrapped action. In Normal mode getText returns
 * the action's text and getImageDescriptor returns null. In any other mode the text is null and
 * the image is the action's. The hover image is always reported as null, even though
 * setHoverImageDescriptor still forwards to the action. Property listeners are registered on the
 * wrapped action, so changes made through the setters reach them, but setDisplayMode fires no
 * event.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.events.CsDesktopToolbar;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Event;

public class SwitcherActionAdapter implements IAction {

	/**
	 * Receives every call that does not depend on the mode; the constructor accepts only an
	 * Action, though the field is typed as IAction.
	 */
	IAction action;
	/**
	 * Starts as Normal, so a newly built adapter shows text and no image.
	 */
	private CsDesktopToolbar.DisplayMode displayMode = CsDesktopToolbar.DisplayMode.Normal;

	public SwitcherActionAdapter(Action action) {
		super();
		this.action = action;
	}

	@Override
	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		action.addPropertyChangeListener(listener);
	}

	@Override
	public int getAccelerator() {
		return action.getAccelerator();
	}

	@Override
	public String getActionDefinitionId() {
		return action.getActionDefinitionId();
	}

	@Override
	public String getDescription() {
		return action.getDescription();
	}

	@Override
	public ImageDescriptor getDisabledImageDescriptor() {
		return action.getDisabledImageDescriptor();
	}

	@Override
	public HelpListener getHelpListener() {
		return action.getHelpListener();
	}

	public ImageDescriptor getHoverImageDescriptor() {
		return null;
	}

	@Override
	public String getId() {
		return action.getId();
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return (displayMode == CsDesktopToolbar.DisplayMode.Normal ? null : action.getImageDescriptor());
	}

	@Override
	public IMenuCreator getMenuCreator() {
		return action.getMenuCreator();
	}

	@Override
	public int getStyle() {
		return action.getStyle();
	}

	@Override
	public String getText() {
		return (displayMode == CsDesktopToolbar.DisplayMode.Normal ? action.getText() : null);
	}

	@Override
	public String getToolTipText() {
		return action.getToolTipText();
	}

	@Override
	public boolean isChecked() {
		return action.isChecked();
	}

	@Override
	public boolean isEnabled() {
		return action.isEnabled();
	}

	@Override
	public boolean isHandled() {
		return action.isHandled();
	}

	@Override
	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		action.removePropertyChangeListener(listener);
	}

	@Override
	public void run() {
		action.run();
	}

	@Override
	public void runWithEvent(Event event) {
		action.runWithEvent(event);
	}

	@Override
	public void setAccelerator(int keycode) {
		action.setAccelerator(keycode);
	}

	@Override
	public void setActionDefinitionId(String id) {
		action.setActionDefinitionId(id);
	}

	@Override
	public void setChecked(boolean checked) {
		action.setChecked(checked);
	}

	@Override
	public void setDescription(String text) {
		action.setDescription(text);
	}

	@Override
	public void setDisabledImageDescriptor(ImageDescriptor newImage) {
		action.setDisabledImageDescriptor(newImage);
	}

	@Override
	public void setEnabled(boolean enabled) {
		action.setEnabled(enabled);
	}

	@Override
	public void setHelpListener(HelpListener listener) {
		action.setHelpListener(listener);
	}

	@Override
	public void setHoverImageDescriptor(ImageDescriptor newImage) {
		action.setHoverImageDescriptor(newImage);
	}

	@Override
	public void setId(String id) {
		action.setId(id);
	}

	@Override
	public void setImageDescriptor(ImageDescriptor newImage) {
		action.setImageDescriptor(newImage);
	}

	@Override
	public void setMenuCreator(IMenuCreator creator) {
		action.setMenuCreator(creator);
	}

	@Override
	public void setText(String text) {
		action.setText(text);
	}

	@Override
	public void setToolTipText(String text) {
		action.setToolTipText(text);
	}

	/**
	 * Only stores the mode; anything already showing this action has to call getText and
	 * getImageDescriptor again to reflect the change.
	 */
	public void setDisplayMode(CsDesktopToolbar.DisplayMode displayMode) {
		this.displayMode = displayMode;
	}

}

/*
 * Adapts an SWT Link to IButton: text and selection listeners reach the link, while the image,
 * size and selection methods do nothing or return null or false.
 */
package com.zentaria.widgets.tk.swt;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Link;

public class LinkButtonProxy implements IButton {
	private final Link link;
	
	public LinkButtonProxy(Link link) {
		this.link = link;
	}
	
	@Override
	public String getText() {
		return link.getText();
	}
	
	@Override
	public void setText(String text) {
		// Wraps the text in an anchor tag so the Link shows it as a link; getText then returns it
		// with the tags.
		link.setText(new StringBuilder("<a>").append(text).append("</a>").toString());
	}
	
	@Override
	public Image getImage() {
		return null;
	}
	
	@Override
	public void setImage(Image image) {
	}
	
	@Override
	public void setSize(int x, int y) {
	}
	
	@Override
	public boolean getSelection() {
		return false;
	}
	
	@Override
	public void setSelection(boolean value) {
	}
	
	@Override
	public void addSelectionListener(SelectionListener listener) {
		link.addSelectionListener(listener);
	}

	@Override
	public void setFixedSize(int width, int height) {
		// Delegates to the empty setSize, so it has no effect.
		setSize(width, height);
	}
}

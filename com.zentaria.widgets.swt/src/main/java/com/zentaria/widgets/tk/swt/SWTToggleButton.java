/*
 * Toggle button made through WidgetProxy, as a big button when isBigButton or isSmallFont holds
 * and as a standard button otherwise, with SWT.TOGGLE in both cases. In text-or-icon mode, setting
 * text clears the icon and setting an icon clears the text. setIcon acquires the new image from
 * resourceManager, prefers a _32 variant for big buttons, releases the previous image and lays out
 * the parent again.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.tk.interfaces.ITkToggleButton;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SWTToggleButton extends SWTStateButton implements ITkToggleButton {
	

	@Override
	protected Control createControl(Composite parent) {
		if (isBigButton() || isSmallFont()) {	
			final int flags = SWT.TOGGLE;
			return WidgetProxy.getWidgetProxy().createBigButton(parent,flags,isSmallFont());
		} else {
			final int flags = SWT.TOGGLE;
			return WidgetProxy.getWidgetProxy().createButton(parent,flags);
		}
	}
	
   

	@Override
	public void setText(final String text) {
		// A null text leaves the icon in place.
		if (text != null && isTextOrIcon()) { //text replaces the icon
			this.setIcon((CsIcon) null);
		} 
		super.setText(text); 
	}
	
   
   @Override
   public void setIcon(CsIcon icon) {
	   // The old image is captured before it is replaced and released only after the new one is
	   // set, so the image in use is released once it has been replaced.
	   final Image oldImage = getButton().getImage();
	   if (icon != null) {
		  if (isTextOrIcon()) {
			  getButton().setText(""); //icon replaces the text
		  }
		  if (isBigButton()) {
			  	// For big buttons, a.png becomes a_32.png when that file exists.
			  	String name32 = icon.getName().replace(".png", "_32.png");
			  	CsIcon icon32 = new CsIcon(name32);
				if (icon32.exists()) {
					icon = icon32;
				}		
		   }		
		   getButton().setImage(resourceManager.getImage(icon));
	   } else {
		   getButton().setImage(null);
	   }
	   if (oldImage != null) {
		   resourceManager.release(oldImage);
	   }
	   // The parent is laid out again because the new image or cleared text can change the
	   // button's size.
	   getControl().getParent().layout();
   }
	
   
   @Override
   public void setPreferredSize(int width, int height) {
	   if (isBigButton()) {
		   // Big buttons also get their size fixed on the button itself before the inherited
		   // preferred size is set.
		   getButton().setFixedSize(width,height);
	   }
	   super.setPreferredSize(width,height);
   }
    
	
}

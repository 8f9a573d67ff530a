/*
 * Holds an x, y position and a z index for a widget in a fixed layout container, and passes all
 * three to a toolkit layout info when one is created.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.tk.interfaces.ITkFixedLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;

/**
 * Info used for fixed layout containers.
 */
public class CsFixedLayoutInfo extends CsLayoutInfo {
    
    /**
     * Values are stored as given, with no range checks.
     */
    public CsFixedLayoutInfo(int x, int y, int zIndex) {
        this.y = y;
        this.x = x;
        this.zIndex = zIndex;
    }
    
    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int z) {
        this.zIndex = z;
    }
    
    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder();
    	sb.append("CsFixedLayoutInfo [y=").append(this.y).append(", x=").append(this.x).append(", zIndex=").append(this.zIndex).append("]");
    	return sb.toString();
    }
    
    private int y;
    
    private int x;
    
    private int zIndex;

	/**
	 * This class keeps no reference to the returned info. Setter calls made after this point reach
	 * the toolkit only if a new info is created.
	 */
	@Override
	protected ITkLayoutInfo createTkLayoutInfo(ITkWidgetFactory factory) {
		ITkFixedLayoutInfo info = factory.createFixedLayoutInfo();
		info.setX(x);
		info.setY(y);
		info.setZIndex(zIndex);
		return info;
	}
}

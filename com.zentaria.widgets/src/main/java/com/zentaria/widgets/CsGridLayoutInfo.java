/*
 * Holds fill and grow policies and horizontal and vertical insets for a grid layout. The values
 * are kept first in its own fields and, once initialized, in a toolkit ITkGridLayoutInfo created
 * by the widget factory. Each getter and setter checks initialized: before it, values live in the
 * fields and applyToTk pushes them across; after it, reads and writes go straight to the toolkit
 * object, and the fields keep their earlier values.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.tk.interfaces.ITkAbstractGridLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkGridLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;

/**
 * Grid layout information with fill and grow policies and horizontal and vertical insets.
 */
public class CsGridLayoutInfo extends CsAbstractGridLayoutInfo {

	private int fillPolicy = 0;
	private int growPolicy = 0;
	private int verticalInsets = 0;
	private int horizontalInsets = 0;
	
	/**
	 * Creates the toolkit info and stores it in the inherited tkInfo; createTkInfo routes through
	 * here, so tkInfo holds the ITkGridLayoutInfo that the casts below rely on.
	 */
	protected ITkGridLayoutInfo initialize(ITkWidgetFactory factory) {
    	tkInfo = factory.createGridLayoutInfo();
    	return (ITkGridLayoutInfo)tkInfo;
	}
    
	/**
	 * The fill and grow policies and the horizontal and vertical insets are pushed here.
	 */
	@Override
	protected void applyToTk() {
		((ITkGridLayoutInfo)tkInfo).setFillPolicy(fillPolicy);
		((ITkGridLayoutInfo)tkInfo).setGrowPolicy(growPolicy);
		((ITkGridLayoutInfo)tkInfo).setHorizontalInsets(horizontalInsets);
		((ITkGridLayoutInfo)tkInfo).setVerticalInsets(verticalInsets);
	}

	@Override
	public void copySettings(CsAbstractGridLayoutInfo other) {
		super.copySettings(other);
		// Other CsAbstractGridLayoutInfo subclasses pass on only the shared settings. Values are
		// read through the getters, so an initialized source supplies its toolkit values.
		if (other instanceof CsGridLayoutInfo) {
			CsGridLayoutInfo info = (CsGridLayoutInfo) other;
			
			this.fillPolicy = info.getFillPolicy();
			this.growPolicy = info.getGrowPolicy();
			this.verticalInsets = info.getVerticalInsets();
			this.horizontalInsets = info.getHorizontalInsets();
		}
	}
	
	public int getHorizontalInsets() {
        if (initialized) {
        	return ((ITkGridLayoutInfo)tkInfo).getHorizontalInsets();
        }
        else {
        	return horizontalInsets;
        }
	}

    public void setHorizontalInsets(int horizontalInsets) {
        // Zero is allowed; a negative value throws before anything is stored or sent to the
        // toolkit.
        if (horizontalInsets < 0) {
            throw new IllegalArgumentException("Horizontal insets cannot be negative.");
        }
        if (initialized) {
        	((ITkGridLayoutInfo)tkInfo).setHorizontalInsets(horizontalInsets);
        }
        else {
        	this.horizontalInsets = horizontalInsets;
        }
	}

    public int getVerticalInsets() {
        if (initialized) {
        	return ((ITkGridLayoutInfo)tkInfo).getVerticalInsets();
        }
        else {
        	return verticalInsets;
        }
	}

    public void setVerticalInsets(int verticalInsets) {
        // Same rule as for horizontal insets: zero passes, a negative value throws first.
        if (verticalInsets < 0) {
            throw new IllegalArgumentException("Vertical insets cannot be negative.");
        }
        if (initialized) {
        	((ITkGridLayoutInfo)tkInfo).setVerticalInsets(verticalInsets);
        }
        else {
        	this.verticalInsets = verticalInsets;
        }
	}

    public int getFillPolicy() {
        if (initialized) {
            return ((ITkGridLayoutInfo)tkInfo).getFillPolicy();
        }
        else {
            return fillPolicy;
        }
	}
	
	public void setFillPolicy(int fillPolicy) {
	    // Only 0 through 3 are accepted; for example, 4 or -1 throws, and nothing is stored.
	    switch (fillPolicy) {
	    case 0:
	    case 1:
	    case 2:
	    case 3:
	        if (initialized) {
	            ((ITkGridLayoutInfo)tkInfo).setFillPolicy(fillPolicy);
	        }
	        else {
	            this.fillPolicy = fillPolicy;
	        }
	        return;
	    default:
	        throw new IllegalArgumentException("The fill policy must be one of NONE, HORIZONTAL, VERTICAL OR BOTH.");
	        
	    }
	}
	
    public int getGrowPolicy() {
        if (initialized) {
            return ((ITkGridLayoutInfo)tkInfo).getGrowPolicy();
        }
        else {
            return growPolicy;
        }
	}
    
    public void setGrowPolicy(int growPolicy) {
        // Same accepted range as the fill policy, 0 through 3; any other value throws without a
        // change.
        switch (growPolicy) {
        case 0:
        case 1:
        case 2:
        case 3:
            if (initialized) {
                ((ITkGridLayoutInfo)tkInfo).setGrowPolicy(growPolicy);
            }
            else {
                this.growPolicy = growPolicy;
            }
            return;
        default:
            throw new IllegalArgumentException("Grow policy must be one of NONE, HORIZONTAL, VERTICAL OR BOTH.");
            
        }
	}
	
	@Override
	protected ITkAbstractGridLayoutInfo createTkInfo(ITkWidgetFactory factory) {
		return initialize(factory);
	}
}

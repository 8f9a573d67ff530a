package com.zentaria.widgets;

import com.zentaria.widgets.tk.interfaces.ITkAbstractGridLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkExtendedGridLayoutInfo;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;

/**
 * A widget layout info that can be attached to a {@link CsExtendedGridPanel} when
 * adding widgets. It has similar properties as a {@link CsGridLayoutInfo} but the
 * horizontal and vertical gap between widget can be tuned in the scope of a single
 * row and column.
 * 
 */
public class CsExtendedGridLayoutInfo extends CsAbstractGridLayoutInfo {
	
    /**
     * Copy settings from another layout info instance.
     * 
     * @param info the info to copy from
     */
    @Override
    public void copySettings(CsAbstractGridLayoutInfo info) {
        // Base settings are copied first; gap handling then depends on the source type.
        super.copySettings(info);

        if (info instanceof CsExtendedGridLayoutInfo) {
            CsExtendedGridLayoutInfo ei = ((CsExtendedGridLayoutInfo) info);
            
            horizontalGap = ei.horizontalGap;
            verticalGap = ei.verticalGap;

        } else if (info instanceof CsGridLayoutInfo) {
            CsGridLayoutInfo gi = ((CsGridLayoutInfo) info);
            
            // The gaps of a plain grid info are added to this info's current gaps (defaults 5 and
            // 3) rather than replacing them. For example, a vertical gap of 2 gives 3 + 2 = 5.
            if (gi.getVerticalInsets() > 0)
                verticalGap += gi.getVerticalInsets();
            
            if (gi.getHorizontalInsets() > 0)
                horizontalGap += gi.getHorizontalInsets();
            
            // Fill policy 1 or 3 maps to horizontal alignment 9, and 2 or 3 maps to vertical
            // alignment 9; policy 3 sets both.
            if (gi.getFillPolicy() == 1 || gi.getFillPolicy() == 3) {
                setHorizontalAlignment(9);
            }
            
            if (gi.getFillPolicy() == 2 || gi.getFillPolicy() == 3) {
                setVerticalAlignment(9);
            }
        }
    }

    public int getHorizontalGap() {
        // Once initialized, reads and writes go to the toolkit info and the local fields go stale.
        if (initialized)
            return ((ITkExtendedGridLayoutInfo) tkInfo).getHorizontalGap();

        return horizontalGap;
    }

    /**
     * Sets the horizontal pixel gap between widgets in this layout info's widget's
     * column at least, and the next column.
     * 
     * @param horizontalGap the gap
     */
    public void setHorizontalGap(int horizontalGap) {
        if (initialized)
            ((ITkExtendedGridLayoutInfo) tkInfo).setHorizontalGap(horizontalGap);
        else
            this.horizontalGap = horizontalGap;
    }

    public int getVerticalGap() {
        if (initialized)
            return ((ITkExtendedGridLayoutInfo) tkInfo).getVerticalGap();

        return verticalGap;
    }

    /**
     * Sets the vertical pixel gap between widgets in this layout info's widget's row
     * at least, and the next row.
     * 
     * @param verticalGap the gap
     */
    public void setVerticalGap(int verticalGap) {
        if (initialized)
            ((ITkExtendedGridLayoutInfo) tkInfo).setVerticalGap(verticalGap);
        else
            this.verticalGap = verticalGap;
    }

    @Override
	protected ITkAbstractGridLayoutInfo createTkInfo(ITkWidgetFactory factory) {
        // Stores the toolkit info in tkInfo; the gap getters and setters cast it to
        // ITkExtendedGridLayoutInfo.
        return initialize(factory);
    }

    protected ITkExtendedGridLayoutInfo initialize(ITkWidgetFactory factory) {
        tkInfo = factory.createExtendedGridLayoutInfo();
        return (ITkExtendedGridLayoutInfo) tkInfo;
    }
    
    @Override
    protected void applyToTk() {
    	((ITkExtendedGridLayoutInfo) tkInfo).setHorizontalGap(horizontalGap);
    	((ITkExtendedGridLayoutInfo) tkInfo).setVerticalGap(verticalGap);
    }
    
    private int horizontalGap = 5;

    private int verticalGap = 3;
    
}

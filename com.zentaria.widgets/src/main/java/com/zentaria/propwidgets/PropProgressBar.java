/*
 * Maps a numeric property onto a horizontal progress bar as a whole percentage of the range from
 * minimum to maximum. Nothing is written back to the property.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.widgets.CsProgressBar;
import com.zentaria.widgets.CsWidget;

public class PropProgressBar extends PropWidgetBase {
    private CsProgressBar progressBar = null;

    double minimum = 0.0, maximum = 100.0;

    public PropProgressBar(String selection, double min, double max) {
        super(selection);
        minimum = min;
        maximum = max;
    }

    @Override
    public CsWidget getWidget() {
        if (progressBar == null) {
            progressBar = new CsProgressBar(getTag(), CsProgressBar.Orientation.HORIZONTAL);
        }
        return progressBar;
    }

    @Override
    protected void applyToWidget() {
        PropertyBinding property = getProperty2();
        if (property!=null) {
            progressBar.suspendEvents();
            try {
                double value = property.getDouble();
                // Scales the value into 0 to 100 and rounds it. For example, with min 0 and max
                // 200, a value of 50 gives (50 - 0) / 200 × 100 = 25.
                int progress = (int) Math.round((value-minimum)/(maximum-minimum)*100);
                progressBar.describeTree(progress);
            } finally {
                progressBar.resumeEvents();
            }
        }
    }

    @Override
    protected void applyUpdate() {
    }

}

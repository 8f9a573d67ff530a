package com.zentaria.guiapplication.view;

import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.CsProgressBar;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsAdjustmentEvent;

import java.util.function.Consumer;

/**
 * A progress bar widget that computes its ticks from the slider annotation
 * and forwards adjustments to an event dispatcher
 */
public class AdjustmentProgressWidget extends com.zentaria.propwidgets.PropProgressWidget {

	/** Takes the adjustment events of the bar and dispatches the adjusted tick's value; null without a dispatcher. */
	private Consumer adjustmentConsumer;

	/**
	 * The default constructor
	 * @param progressBarTag the tag of the progress bar
	 * @param theIndices the values that are to be shown in the progress bar
	 * @param adjustmentHandler the dispatcher of adjustments, may be null
	 */
	public AdjustmentProgressWidget(final String progressBarTag, final double[] theIndices, 
			final WidgetEventDispatcher adjustmentHandler) {
		super(progressBarTag, theIndices);
		setAdjustmentHandler(adjustmentHandler);
	}

	/**
	 * Full constructor
	 * @param progressBarTag the tag of the progress bar
	 * @param theProgressMaxValue the maximum progress value
	 * @param isVertical flag passed to the progress widget
	 * @param orientation the orientation of the progress bar
	 * @param adjustmentHandler the dispatcher of adjustments, may be null
	 */
	public AdjustmentProgressWidget(final String progressBarTag, 
			final int theProgressMaxValue, final boolean isVertical, 
			final CsProgressBar.Orientation orientation,
			final WidgetEventDispatcher adjustmentHandler) {
		// The second constructor passes no indices to the base class.
		super(progressBarTag, null, theProgressMaxValue, isVertical, orientation);
		setAdjustmentHandler(adjustmentHandler);
	}
	
	/**
	 * @return the progress bar, created on first use
	 */
	@Override
	public CsWidget getWidget() {			
		if (progressBar == null) {
			super.getWidget();
		}
		return progressBar;
	}	
	
	/**
	 * Updates the widget and the style of the progress bar
	 */
	@Override
	public void updateWidget() {
		super.updateWidget();
		updateStyle(progressBar);
	}
	
	// -- the progress bar adjust mechanism
	
	/**
	 * @param currentData the annotation information 
	 * @param steps the steps used when there is no annotation
	 * @return the current set of integer ticks on the slider based on the annotation 
	 * information and number of steps
	 */
	protected double[] computeIntegerTicks(PropAnnotationInfo.SliderInfo currentData, int steps) {
		// obtain the range from the annotation or from the property value
		double[] computedIndices = null;
		String[] keys = null;
		int annoSteps = steps;
		if (currentData != null) {
			// Annotation steps override the given steps even when the annotation has no range.
			annoSteps = currentData.getSteps();
		}
		if (currentData != null && currentData.hasRange()) {
			// from annotation
			final double minValue = currentData.getMin();
			final double maxValue = currentData.getMax();
			computedIndices = new double[] {minValue, maxValue};
		} else {
			// Without a range, the first property key supplies a two-element index range.
			keys = propertyMap.keySet().toArray(new String[0]);
		}
		final int[] indexRange;
		if (computedIndices != null) {
			// Bounds are rounded and clamped to the int range before the cast.
			indexRange = new int[] {(int) Math.max(Math.round(computedIndices[0]), Integer.MIN_VALUE),
					(int) Math.min(Math.round(computedIndices[1]), Integer.MAX_VALUE)};
		} else {
			// find the index range in the property value
			indexRange = getPropertyValue(keys[0]).getIntArray();
		}

		// A single value sets the bar to 0..1 and returns one tick.
		if (indexRange[0] == indexRange[1]) {
			progressBar.setMinimum(0);
			progressBar.setMaximum(1);
			return new double[] {indexRange[0]}; // only one value is available
		}				
		// A reversed range is swapped so ticks always ascend.
		if (indexRange[0] > indexRange[1]) {
			final int tempInt = indexRange[0];
			indexRange[0] = indexRange[1];
			indexRange[1] = tempInt;
		}
		
		final double[] resultIndices;
		// Wide ranges are thinned to annoSteps intervals; for 0..100 with 10 steps the increment
		// is 10.0.
		if ((indexRange[1] - indexRange[0]) > annoSteps) {
			final double inc = (double) (indexRange[1] - indexRange[0]) / (double) (annoSteps);
			resultIndices = ArrayUtil.range(indexRange[0], inc, indexRange[1]);
			for (int index = 0; index < resultIndices.length; index++) {
				resultIndices[index] = Math.round(resultIndices[index]);
			}
		} else {
			// Otherwise every integer in the range is a tick; 2..5 gives 2, 3, 4, 5.
			resultIndices = ArrayUtil.range(indexRange[0], 1.0, indexRange[1]);
		}	
		
		// make sure that the minimum and maximum index are included
		if (resultIndices.length > 1) {
			// Rounding may shift the ends, so the exact bounds are restored.
			resultIndices[0] = indexRange[0];
			resultIndices[resultIndices.length - 1] = indexRange[1];
		}
		
		return resultIndices;
	}
	
	/**
	 * @param currentData the annotation information 
	 * @param steps the steps used when there is no annotation
	 * @return the current set of ticks on the slider based on the annotation 
	 * information and number of steps
	 */
	protected double[] computeDoubleTicks(PropAnnotationInfo.SliderInfo currentData, int steps) {
		int annoSteps = steps;
		if (currentData != null) {
			annoSteps = currentData.getSteps();
		}
		
		double[] xArray = null;
		String[] keys = null;
		final double value;
		
		// check for annotation like in the previous case...
		if (currentData != null && currentData.hasRange()) {
			// from annotation
			final double min = currentData.getMin();
			final double max = currentData.getMax();
			xArray =  new double[]{min, max};
		} else {
			keys = propertyMap.keySet().toArray(new String[0]);
		}
		// otherwise take the range from the property value
		if (xArray == null) {
			xArray = getPropertyValue(keys[0]).getDoubleArray();
		} 
		
		// A single value sets the bar to 0..1 and returns one tick.
		if (xArray[0] == xArray[1]) {
			progressBar.setMinimum(0);
			progressBar.setMaximum(1);
			return new double[] {xArray[0]}; // only one value is available
		}				
		if (xArray[0] > xArray[1]) {
			final double tempDouble = xArray[0];
			xArray[0] = xArray[1];
			xArray[1] = tempDouble;
		}
		
		// A non-finite lower bound becomes 0; a non-finite upper bound becomes lower + 1.
		if (Double.isNaN(xArray[0]) || Double.isInfinite(xArray[0])) {
			xArray[0] = 0.0;
		}
		
		if (Double.isNaN(xArray[1]) || Double.isInfinite(xArray[1])) {
			xArray[1] = xArray[0] + 1.0;
		}
		// For 0..1 with 4 steps the increment is 0.25, giving 0, 0.25, 0.5, 0.75, 1.
		value = (xArray[1] - xArray[0]) / annoSteps;
		final double[] newXArray = ArrayUtil.range(xArray[0], value, xArray[1]);
		
		// make sure that the minimum and maximum value are included
		if (newXArray.length > 1) {
			// The exact bounds are restored in case the range step misses them.
			newXArray[0] = xArray[0];
			newXArray[newXArray.length - 1] = xArray[1];
		}
		return newXArray;
	}
	
	/**
	 * Initializes a mechanism that forwards progress bar adjustments to the given dispatcher
	 */
	private void setAdjustmentHandler(final WidgetEventDispatcher adjustmentHandler) {
		// Without a dispatcher no consumer is installed.
		if (adjustmentHandler == null) {
			return;
		}
		adjustmentConsumer = new Consumer() {
			/**
			 * Dispatches the value for the adjusted position
			 */
			public void onAdjusted(final CsAdjustmentEvent event) {
				// The event's new value is a tick index, whose value string is parsed as a double
				// and dispatched.
				final int value = event.getNewValue();
				adjustmentHandler.dispatchDataChange(
						Double.parseDouble(AdjustmentProgressWidget.this.getValueString(value)),
						AdjustmentProgressWidget.this.getWidget()); 
			}

			@Override
			public void accept(Object o) {
				onAdjusted((CsAdjustmentEvent) o);
			}
		};
	}

}

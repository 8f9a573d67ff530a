package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlNumberUtil;
import com.zentaria.widgets.CsProgressBar;
import com.zentaria.widgets.CsSlider;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsAdjustmentEvent;
import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.events.ICsAdjustmentListener;

import java.util.Arrays;
import java.util.function.Consumer;
import java.util.stream.DoubleStream;

/**
 * Maps a double property onto integer slider positions: either a fixed list of values, or in range
 * mode a list built from annotation or property bounds each time the widget is refreshed.
 */
public class PropSliderWidget extends PropWidgetBase implements
		ICsAdjustmentListener {
	/** The slider widget itself. */
	protected CsSlider slider = null;

	/**
	 * Labels for the entries in the slider. Same as {@link #values}, but as
	 * strings.
	 */
	private String[] labels;

	/** The list of present values */
	double[] values;

	/** Whether this slider is using ranges instead of discrete values. */
	private boolean rangeMode = false;
	
	/** The number of range steps. This is used only in range mode. */
	private int rangeSteps = 0;
	
	/** Set to true to use a logarithmic range scale. Used only in range mode. */
	private boolean logScale;

	/** The widget orientation. */
	private CsProgressBar.Orientation ori = CsProgressBar.Orientation.HORIZONTAL;

	/**
	 * This flag is used to indicate that the slider is currently storing the
	 * values to the property: its input is ignored while this flag is true, in
	 * order to prevent the value-update from causing this semi-circular
	 * reaction.
	 */
	private boolean storing;

	/**
	 * Whether events emitted by the widget are ignored. Should be set while the
	 * slider is reconfigured by program code, rather than by the user.
	 */
	private boolean suppressEvents;

	/** Called when the value changes. */
	protected Consumer<CsAdjustmentEvent> adjustmentHandler;

	/**
	 * Creates the slider with value range from start to stop, with given step
	 * size.
	 */
	public PropSliderWidget(String selection, double start, double stop,
			double step) {
		// ArrayUtil.range takes start, step, stop in that order, unlike this constructor's start,
		// stop, step.
		this(selection, ArrayUtil.range(start, step, stop));
	}

	/**
	 * Creates a slider with a list of selected values
	 * 
	 * @param valueRange
	 */
	public PropSliderWidget(String selection, double[] valueRange) {
		super(selection);
		setTag(getSelection() + "_slider");
		setValues(valueRange);
	}

	/**
	 * Creates a slider with range steps. The number of value range is
	 * determined according to the values in the property.
	 * 
	 * @param selection
	 * @param property	name of the property whose value matches the selected slider value (must be a double)
	 * @param steps		nominal number of value steps
	 */
	public PropSliderWidget(String selection, String property, int steps) {
		this(selection, property, steps, false);
	}

	/**
	 * Creates a slider with range steps. The number of value range is
	 * determined according to the values in the property.
	 * 
	 * @param selection
	 * @param property	name of the property whose value matches the selected slider value (must be a double)
	 */
	public PropSliderWidget(String selection, String property, int steps, boolean isLog) {
		this(selection, property, steps, isLog, CsProgressBar.Orientation.HORIZONTAL);
	}

	/**
	 * Creates a slider with range steps. The number of value range is
	 * determined according to the values in the property.
	 * 
	 * @param selection
	 * @param property	name of the property whose value matches the selected slider value (must be a double)
	 */
	public PropSliderWidget(String selection, String property, int steps, boolean isLog, CsProgressBar.Orientation ori) {
		super(selection, property != null ? new String[]{property} : null );
		// In range mode the values are computed only once the slider exists, so values stays null
		// until getWidget or applyToWidget runs.
		rangeMode = true;
		rangeSteps = steps;
		setTag(getSelection() + "_slider");
		logScale = isLog;
		this.ori = ori;
	}

	public void setSuppressEvents(boolean flag) {
		suppressEvents = flag;
	}

	/** Sets the list of values, and their default label. */
	private void setValues(double[] valueRange) {
		// The array is kept as given, not copied; labels are rebuilt so both arrays always have
		// the same length.
		values = valueRange;
		labels = new String[values.length];
		for (int i = 0; i < values.length; i++)
			labels[i] = formatValue(values[i]);
	}

	/**
	 * Retrieves the value from the given property, and returns the index of the
	 * closest matching element in the slider.
	 */
	public int getIndexFromProperty(PropertyBinding property) {
		final double value;
		try {
			value = property.getDouble();
		} catch (FlException e) {
			return 0;
		}
		// Returns the first index whose value reaches the property value, so a value between two
		// entries maps to the higher one.
		return findIndex(value, true);
	}

	/**
	 * Returns the index of the first value not below the given one, optionally
	 * with a small relative tolerance; the last index if there is none.
	 */
	public int findIndex(double value, boolean checkDiff) {
		// The relative tolerance of value * 1e-16 lets a value that differs from an entry only by
		// rounding still match that entry; for negative values it works the other way round. An
		// empty values array returns -1.
		for (int i = 0; i < values.length; i++)
			if (values[i]+ (checkDiff ? value * 1e-16 : 0) >= value)
				return i;
		return values.length - 1;
	}

	/**
	 * Retrieves the label for the given index.
	 * 
	 * @param index
	 * @return the label
	 */
	public String getLabel(int index) {
		// An out-of-range index is treated as a value: the first label whose value is above it is
		// returned, else the last label.
		if (index < labels.length && index >= 0)
			return labels[index];
		else {
			for (int i = 0; i < labels.length; i++) {
				if (values[i] > index)
					return labels[i];
			}
		}
		return labels[labels.length - 1];
	}

	/** Returns the slider, creating it on first use. */
	@Override
	public CsWidget getWidget() {
		if (slider == null) {
			final PropertyBinding property = getProperty2();
			if (rangeMode) {
				// Range mode starts with a maximum of rangeSteps + 2, and applyAnnotation then
				// resets minimum and maximum from the computed values.
				slider = new CsSlider(getTag(), ori, 0, rangeSteps + 2, 0);
				applyAnnotation(property.getAnnotations().getSliderInfo());
			} else {
				slider = new CsSlider(getTag(), ori, 0, values.length - 1, getIndexFromProperty(property));
			}
			slider.addAdjustmentListener(this);

			// For non-continuous sliders the property is also written on mouse release, so a drag
			// commits once, when it ends.
			if (property != null && property.getAnnotations().getSliderInfo()!=null &&	!property.getAnnotations().getSliderInfo().isContinuous()) { 
				slider.addMouseReleaseListener(new Consumer<CsMouseEvent>() {
					@Override
					public void accept(CsMouseEvent t) {
						valueAdjusted(new CsAdjustmentEvent(slider, slider.getValue2(), slider.getValue2(), false));
					}
				});
			}
			applyStyleTo(slider);
		}
		return slider;
	}

	/**
	 * Requires getWidget to have run already, since the slider is changed before the values are.
	 */
	public void resetRange(double[] values) {
		slider.setMinimum(0);
		slider.setMaximum(values.length-1);		
		setValues(values);
	}
	
	private void applyAnnotation(PropAnnotationInfo.SliderInfo ann) {
		double[] values = null;
		// A slider annotation overrides the log flag given to the constructor.
		boolean isLog = logScale;
		if (ann!=null) {
			isLog = ann.isLogarithmic();
		}
		if (isLog) {
			values = computeLogValues(ann, rangeSteps);
		} else {
			values = computeLinearValues(ann, rangeSteps);
		}
		if (values!=null) {
			setValues(values);
			if (values.length>1) {
				// Both ends are found through findIndex, so the slider runs from 0 to
				// values.length - 1.
				slider.setMinimum(findIndex(values[0], false));
				slider.setMaximum(findIndex(values[values.length-1], false));
			}
		}
	}

	protected double[] computeLogValues(PropAnnotationInfo.SliderInfo ann, int steps) {
		double[] values = null;
		double[] range = null;
		String[] pnames = null;
		if (ann!=null && ann.hasRange()) {
			range = new double[]{ann.getMin(), ann.getMax()}; 			
		} else {
			pnames = propertyMap.keySet().toArray(new String[0]);
		}
		int[] rangeInt = null;
		if (range!=null) {
			// Annotation bounds are rounded and clamped into int range before the cast, so very
			// large bounds do not wrap around.
			rangeInt = new int[] {
					(int)Math.max(Math.round(range[0]), Integer.MIN_VALUE),
					(int)Math.min(Math.round(range[1]), Integer.MAX_VALUE)};
		} else { 			
			rangeInt = getPropertyByName(pnames[0]).getIntArray();
		}
		if (rangeInt[0] == rangeInt[1]) {
			rangeInt[1] += 0.00 * Math.abs(rangeInt[0]);
			if (rangeInt[1] == rangeInt[0])
				rangeInt[1]++;
		}
		for (int i=0; i<2; i++) {
			if (rangeInt[1]>steps) {
				// The step is max/steps, so for example max 100 with 10 steps gives 1, 11, 21,
				// ..., and the last entry is forced to 100; entries are then rounded to whole
				// numbers.
				values = 
					ArrayUtil.range(1, (double)rangeInt[1]/steps, 
							rangeInt[1]);
				values[values.length-1] = rangeInt[1];
				for (int j=0; j<values.length; ++j) {
					values[j] = Math.round(values[j]);
				}
			} else {
				values = 
					ArrayUtil.range(1, 1,
							(double)rangeInt[1]);
			}		
			if (values.length>1) {
				// The first entry is replaced by the lower bound, and entries not above it are
				// dropped, because the list itself always starts at 1.
				final int lower = rangeInt[0];
				values[values.length-1] = rangeInt[1];
				values = DoubleStream.concat(DoubleStream.of(lower),
						Arrays.stream(values, 1, values.length).filter(v -> v > lower)).toArray();
				break;
			}
			rangeInt[1] = rangeInt[0] + 0 * Math.abs(rangeInt[0]);
			if (rangeInt[1] == rangeInt[0])
				rangeInt[1]++;
		}
		return values;
	}

	protected double[] computeLinearValues(PropAnnotationInfo.SliderInfo ann, int steps) {
		double[] values = null;
		double[] range = null;
		String[] pnames = null;
		if (ann!=null && ann.hasRange()) {
			range = new double[]{ann.getMin(), ann.getMax()}; 			
		} else {
			pnames = propertyMap.keySet().toArray(new String[0]);
		}
		if (range==null) {
			range = getPropertyByName(pnames[0]).getDoubleArray();
		}
		// Equal bounds are widened by 10% of their magnitude, or by 1 at zero, so a step size can
		// be computed.
		if (range[0] == range[1]) {
			range[1] += 0.1 * Math.abs(range[0]);
			if (range[1] == range[0])
				range[1]++;
		}
		for (int i=0; i<2; i++) {
			// NaN or infinite bounds become 0 and lower + 1.
			if (Double.isNaN(range[0]) || Double.isInfinite(range[0]))
				range[0] = 0;
			if (Double.isNaN(range[1]) || Double.isInfinite(range[1]))
				range[1] = range[0]+1;
			double inc = FlNumberUtil.getStepSize(range[0], range[1], steps);
			values = FlNumberUtil.getRange(range[0], range[1], inc);			
		
			if (values.length>1) {
				values[0] = range[0];
				values[values.length-1] = range[1];
				break;
			}
			// If fewer than two values resulted, the range is widened once and retried; a second
			// failure returns that short array.
			range[1] = range[0] + 0.1 * Math.abs(range[0]);
			if (range[1] == range[0])
				range[1]++;
		}
		return values;
	}

	/** Applies the property value to the slider */
	@Override
	protected void applyToWidget() {
		PropertyBinding property = getProperty2();
		// Skips the write-back triggered by this widget's own store in applyUpdate.
		if (property == null || storing)
			return;

		setSliderText(property.getAnnotations().getToolTip());
		PropAnnotationInfo.SliderInfo ann = property.getAnnotations().getSliderInfo();
		if (ann!=null && ann.hasEnabledState()) {
			getWidget().setEnabled(!ann.isDisabled());
		}				
		
		// Events are suspended so that repositioning the slider does not write the value back to
		// the property.
		slider.suspendEvents();
		try {
			if (rangeMode) {
				applyAnnotation(ann);
			}
			int value = 0;
			try {
				value = getIndexFromProperty(property);
			} catch (FlException e) {				
			}
			slider.describeTree(value);
		} finally {
			slider.resumeEvents();
		}

		updateWidget();
	}

	/**
	 * Updates the widget due to a change in property, without modifying the
	 * actual value of the widget.
	 */
	@Override
	public void updateWidget() {
		applyAnnotations(slider);
	}

	/** Applies the slider position to the property. */
	@Override
	protected void applyUpdate() {
		if (getProperty2() != null) {
			storing = true;
			try {
				// The label text, not the numeric value, is what is stored to the property.
				String newValue = getLabel(slider.getValue2());
				getProperty2().set(newValue);
			} finally {
				storing = false;
			}
		} else
			throw new NullPointerException(
					"Trying to store value to a null property in '"
							+ getSelection() + "'.");
	}

	@Override
	public void valueAdjusted(CsAdjustmentEvent event) {
		if (suppressEvents)
			return;
		clearState();
		if (shouldNotify(event))
			adjustmentHandler.accept(event);
	}

	/** Formats a value as an integer when possible, else rounded to 15 significant digits. */
	private String formatValue(double value) {
		if (FlNumberUtil.isInteger(value))
			return Integer.toString((int)value);
		else {
			// Scales by 10^(14 - exponent) before rounding, keeping 15 significant digits; for
			// example 0.1234 gives a scale of 10^15.
			double magn = Math.pow(10.0, 14-(int)Math.floor(Math.log10(Math.abs(value)))); 
			return Double.toString(FlNumberUtil.round(value * magn)/magn); 
		}
	}
	
	private void setSliderText(String text) {
		if (slider != null)
			slider.setToolTip(text);
	}

	private boolean shouldNotify(CsAdjustmentEvent event) {
		final PropertyBinding property = getProperty2();
		if (adjustmentHandler == null)
			return false;
		if (property != null) {
			PropAnnotationInfo.SliderInfo asu = property.getAnnotations().getSliderInfo();
			// Non-continuous sliders notify only when an adjustment has finished, not during
			// dragging.
			if (asu != null && !asu.isContinuous())
				return !event.isAdjusting();
		}
		return true;
	}
}

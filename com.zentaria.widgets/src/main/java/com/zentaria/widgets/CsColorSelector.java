/*
 * Pairs a push button with a colour swatch label in a grid panel; clicking the button opens the
 * shared colour chooser dialog. When a different colour comes back, setColor stores it, repaints
 * the swatch and calls fireColorChanged, which notifies listeners and records a command. The click
 * handler turns off the chooser's own recording, so the change is recorded once, by the selector.
 * The palette passed in is cloned, and the chooser's default palette is used when it is null.
 */
package com.zentaria.widgets;

import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;
import com.zentaria.widgets.recorder.RecorderColorCommand;
import com.zentaria.widgets.tk.interfaces.ITkGridPanel;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * CsColorSelector creates a CsColorSelector widget.
 */
public class CsColorSelector
		extends CsContainer
{

	// Palette used when constructing color chooser
	private ColorValue[] palette;

	// Currently selected Color
	private ColorValue color;

	// Listeners
	private ArrayList<ICsColorListener> listeners = new ArrayList<ICsColorListener>();

	// Button used to invoke color chooser.
	private CsPushButton button;

	// Swatch visually displaying color.
	private CsLabel swatch;

	// Key used to lookup label associated with this selector.
	private String labelKey;

	// Key used to lookup descriptive name of the color chooser.
	private String descriptionKey;

	/**
	 * Constructor.
	 *
	 * @param tag The tag of the widget, identifying it uniquely within the page.
	 * @param color Initial color.
	 */
	public CsColorSelector(final String tag, final IWindow window,
			final String labelKey, final String descriptionKey,
			ColorValue color, ColorValue[] palette)
	{
		super(tag);

		// Initial color
		this.color = color;
		// A null initial colour falls back to black, so setColor has a non-null colour to call
		// equals on.
		if(this.color == null)
			this.color = CsColor.BLACK;
		
		this.labelKey = labelKey;
		this.descriptionKey = descriptionKey;

		button = new CsPushButton(getTag() + "_color_button", labelKey);
		// The button click is not recorded; only the resulting colour change is, through
		// fireColorChanged.
		button.setRecordable(false);

		CsGridLayoutInfo buttonInfo = button.createDefaultLayoutInfo();
		buttonInfo.setPlacement(0, 0, 1, 1);
		buttonInfo.setGrowPolicy(0);
		buttonInfo.setFillPolicy(1);
		buttonInfo.setHorizontalAlignment(5);
		buttonInfo.setVerticalAlignment(4);
		button.setLayoutInfo(buttonInfo);

		addChild(button);
		registerTag(button);

		// Swatch
		swatch = new CsLabel(tag + "_label", "");
		// The swatch shows the colour by using it for both background and foreground.
		swatch.setSize(25, 25);
		swatch.setBackgroundColor(this.color);
		swatch.setForegroundColor(this.color);
		
		CsGridLayoutInfo swatchInfo = swatch.createDefaultLayoutInfo();
		// Puts the swatch in the cell after the button's (0, 0), in the two-cell grid set by
		// applyLayout.
		swatchInfo.setPlacement(0, 1, 1, 1);
		swatchInfo.setGrowPolicy(0);
		swatchInfo.setFillPolicy(1);
		swatchInfo.setHorizontalAlignment(5);
		swatchInfo.setVerticalAlignment(4);
		swatch.setLayoutInfo(swatchInfo);

		addChild(swatch);
		registerTag(swatch);
		
		button.addTriggerListener(new ICsTriggerListener(){
			@Override
			public void triggerActivated(CsTriggerEvent event){
				ColorValue initialColor = CsColorSelector.this.color;
				// The chooser's static recording flag is set to false, so its recordColorCommand
				// records nothing for this click.
				CsColorChooser.setEnabled(false);
				CsColorChooser.showColorChooserWithPalette(window, CsColorSelector.this.getTag(), CsColorSelector.this.getPathTag(), CsColorSelector.this.getModelTag(), CsColorSelector.this.getFormTag(), descriptionKey, initialColor, CsColorSelector.this.palette, CsColorSelector.this.widgetFactory);
				// This is the chooser's static selected colour, which stays as previously set when
				// the dialog is skipped. RGB components are compared, so a colour with the same
				// components as the current one causes no update.
				final CsColor newColor = CsColorChooser.getSelectedColor();
				if (newColor != null && !Arrays.equals(newColor.getRGBComponents(), initialColor.getRGBComponents())) {
					// With dispatching set, fireColorChanged records the command with the flags
					// true and false, in place of the false and true used for direct setColor
					// calls.
					CsColorSelector.this.dispatching = true;
					CsColorSelector.this.setColor(newColor);
					CsColorSelector.this.dispatching = false;
				}
			}
		});

		// The listener reads this field only at click time, so assigning it after the listener is
		// registered still takes effect.
		this.palette = (palette != null ? palette.clone() : CsColorChooser.defaultPalette);
	}

	@Override
	public void setPathTag(String pathTag)
	{
		super.setPathTag(pathTag);
		// Each child's path tag is the selector's path tag followed by the child's own tag;
		// children not yet created are skipped.
		if (button != null) {
			button.setPathTag(pathTag + button.getTag());
		}
		if (swatch != null) {
			swatch.setPathTag(pathTag + swatch.getTag());
		}
	}

	@Override
	protected ITkWidget createTkWidget()
	{
		return widgetFactory.createGridPanel(null, false, false, false, false);
	}

	@Override
	protected void applyLayout() {
		super.applyLayout();
		ITkGridPanel panel = (ITkGridPanel) getTkWidget();
		panel.setInsets(0, 0, 0, 0);
		panel.setGaps(5, 5);
		panel.setGridSize(1, 2);
	}
	
	/**
	 * Set currently selected color.
	 *
	 * @param color The current color.
	 */
	public void setColor(ColorValue color)
	{
		// Without a GUI only the swatch repaint is skipped; the stored colour, listeners and
		// recording still update.
		if (swatch.widgetFactory.isGuiAvailable()) {
			swatch.setBackgroundColor(color);
			swatch.setForegroundColor(color);
		}

		// Listeners fire and a command is recorded only when the new colour is not equal to the
		// stored one.
		if (!this.color.equals(color)) {
			this.color = color;
			fireColorChanged(color);
		}
	}

	/**
	 * Gets the currently selected color.
	 *
	 * @return The current color
	 */
	public ColorValue getColor()
	{
		return color;
	}

	public ColorValue[] getPalette()
	{
		return palette;
	}

	public void setPalette(ColorValue[] palette)
	{
		this.palette = palette;
	}

	public String getLabelText()
	{
		return FlLocale.getString(labelKey);
	}

	public String getDescriptionText()
	{
		return FlLocale.getString(descriptionKey);
	}
	
	private void fireColorChanged(final ColorValue color)
	{
		// Suspended events silence the listeners, but the command below is still recorded.
		if (!this.areEventsSuspended()) {
			for ( final ICsColorListener listener : this.listeners ) {
				listener.colorChanged( color );
			}

		}
		recordCommand( new RecorderColorCommand( this.getModelTag(), this.getFormTag(), this.getTag(), this.getPathTag(),
				RecorderColorCommand.RecordingType.COLOR_CHOOSER, color ), this.dispatching, !this.dispatching );
	}

	public void addColorListener(final ICsColorListener ICsColorListener)
	{
		this.listeners.add(ICsColorListener);
	}

	public void removeColorListener(final ICsColorListener icsColorListener)
	{
		this.listeners.remove(icsColorListener);
	}
}

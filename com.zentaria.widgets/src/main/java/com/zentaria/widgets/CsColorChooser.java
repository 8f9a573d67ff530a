package com.zentaria.widgets;

import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.recorder.RecorderColorCommand;
import com.zentaria.widgets.tk.interfaces.ITkColorChooser;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;

/**
 * All state here is static and therefore shared by every window and caller, including the
 * selection and the flags.
 */
public class CsColorChooser {

	private static boolean enabled = true;

	private static boolean skipDialog = false;

	private static CsColor selectedColor = null;

	/**
	 * The default palette, shared by every chooser; CsColorSelector uses this same array directly
	 * when it is given no palette.
	 */
	static ColorValue[] defaultPalette = {
			CsColor.BLUEHIGHHUE,
			CsColor.REDHIGHHUE,
			CsColor.GREENHIGHHUE,
			CsColor.YELLOWHIGHHUE,
			CsColor.NEUTRALHIGHHUE,
			CsColor.BLUESOFT,
			CsColor.MAGENTASOFT,
			CsColor.TURQUOISE,
			CsColor.LIGHTSALMON,
			CsColor.DIMGRAY,
			CsColor.BLUELOWHUE,
			CsColor.REDLOWHUE,
			CsColor.GREENLOWHUE,
			CsColor.YELLOWLOWHUE,
			CsColor.NEUTRALLOWHUE,
			CsColor.BLUESOFTLOWHUE,
			CsColor.VIOLET,
			CsColor.CYANSOFT,
			CsColor.LIGHTSALMONLOWHUE,
			CsColor.SILVER,
			CsColor.BLUESHADE,
			CsColor.REDSHADE,
			CsColor.GREENSHADE,
			CsColor.YELLOWSHADE,
			CsColor.NEUTRALSHADE,
			CsColor.BLUESOFTSHADE,
			CsColor.MEDIUMVIOLETRED,
			CsColor.CYANSOFTSHADE,
			CsColor.LIGHTSALMONSHADE,
			CsColor.BLACK,
			CsColor.BLUETINT,
			CsColor.REDTINT,
			CsColor.GREENTINT,
			CsColor.YELLOWTINT,
			CsColor.NEUTRALTINT,
			CsColor.LIGHTSTEELBLUE,
			CsColor.FIREBRICK,
			CsColor.LIGHTCYAN,
			CsColor.LINEN,
			CsColor.GRAY
			};

	public static CsColor getSelectedColor()
	{
		return selectedColor;
	}

	public static void setSelectedColor( CsColor selectedColor )
	{
		CsColorChooser.selectedColor = selectedColor;
	}

	/**
	 * Set to true in order to skip showing the color chooser dialog.
	 *
	 * @param skipDialog If the dialog window should be skipped.
	 */
	public static void setSkipDialog( boolean skipDialog )
	{
		CsColorChooser.skipDialog = skipDialog;
	}

	public static void showColorChooser( IWindow window, String tag, String pathTag, String modelTag, String formTag,
			String descriptionKey, ColorValue color, ITkWidgetFactory factory )
	{
		showColorChooserWithPalette( window, tag, pathTag, modelTag, formTag, descriptionKey, color,
				defaultPalette, factory );
	}

	/**
	 * When the dialog is skipped or the factory returns no chooser, the previous selectedColor is
	 * kept, and that stale value is what gets recorded.
	 */
	public static void showColorChooserWithPalette( IWindow window, String tag, String pathTag, String modelTag,
			String formTag, String descriptionKey, ColorValue color, ColorValue[] palette, ITkWidgetFactory factory )
	{

		if ( !skipDialog ) {
			ITkColorChooser colorChooserDialog = factory.createColorChooser();

			if ( colorChooserDialog != null ) {
				selectedColor = colorChooserDialog.showDialog( window.getNativeWindow(), FlLocale.getString( descriptionKey ),
						color, palette );
			}
		}
		// Recording happens after the dialog regardless of whether the color changed, but only
		// while recording is enabled.
		recordColorCommand( tag, pathTag, formTag, modelTag, factory );
	}

	/**
	 * Sets whether the selected color is recorded.  Default is true.
	 *
	 * @param enabled Boolean indicating whether the selected color is recorded.
	 */
	public static void setEnabled( boolean enabled ) {
		CsColorChooser.enabled = enabled;
	}

	/**
	 * Gets whether the selected color is recorded.
	 *
	 * @return Boolean indicating whether the selected color is recorded.
	 */
	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Record color command.
	 *
	 * @param tag
	 * 		The tag of the widget.
	 * @param pathTag
	 * 		The pathTag of the widget.
	 * @param formTag
	 * 		The formTag of the widget.
	 * @param modelTag
	 * 		The modelTag of the widget.
	 * @param factory
	 * 		The factory which can record a command.
	 */
	public static void recordColorCommand( String tag, String pathTag, String formTag, String modelTag,
			ITkWidgetFactory factory ) {
		if ( enabled ) {
			RecorderColorCommand command = new RecorderColorCommand( formTag, modelTag, tag, pathTag,
					RecorderColorCommand.RecordingType.COLOR_CHOOSER, selectedColor );
			factory.getRecorder().record( command );
		}
	}

}

/*
 * Keeps two size summaries on an image feature. sizedesc shows width and height converted to the
 * other unit: pixels become millimetres, and anything else becomes pixels. screensizedesc shows
 * the screen size in pixels. Every activation recomputes both.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffectHandler;

import java.util.Locale;

public class ImageSizeUpdater implements SideEffectHandler {

	public ImageSizeUpdater(PropFeature feature) {
		this.feature = feature;
	}

	@Override
	public void activate(Property input) {
		ImageSizeUpdater.updateSizeDescriptions(this.feature);
	}

	public static void updateSizeDescriptions(PropFeature feature) {
		String unit = feature.getString("unit");
		double[] imageSize = new double[] { feature.getDouble("width"),
				feature.getDouble("height") };
		int resolution = feature.getInt("resolution");
		if ("px".equals(unit)) {
			unit = "mm";
			for (int dim = 0; dim < 2; ++dim) {
				// Pixels to millimetres at resolution per inch: 600 px at 300 gives 600 * 25.4 /
				// 300 = 50.8, shown as 51 mm.
				imageSize[dim] *= 25.4 / (double)resolution;
			}
		}
		else {
			for (int dim = 0; dim < 2; ++dim) {
				if ("mm".equals(unit)) {
					// Millimetres are first turned into inches; any other unit is multiplied by
					// the resolution as it stands, so 2 at resolution 300 gives 600 px.
					imageSize[dim] /= 25.4;
				}
				imageSize[dim] *= (double)resolution;
			}
			unit = "px";
		}
		StringBuffer sb = new StringBuffer();
		for (int dim = 0; dim < 2; ++dim) {
			if (dim == 1) {
				sb.append(" x ");
			}
			// Locale.US with no decimals gives whole numbers in the same format on any default
			// locale.
			sb.append(String.format(Locale.US, "%.0f", imageSize[dim]));
		}
		sb.append(' ').append(unit);
		feature.set("sizedesc", sb.toString());
		int width = feature.getInt("screenwidthpx");
		int height = feature.getInt("screenheightpx");
		feature.set("screensizedesc", width + " x " + height + " px");
	}

	private final PropFeature feature;

}

package com.zentaria.core.plot;

/**
 * The styles that a plot can take from the plot before it: each row holds the style's name, the
 * suffix of the plot's "inherit&lt;name&gt;" flag, and its description.
 */
public final class InheritableStyles {

	public static final String[][] PROPERTIES = {
		{ "color", "Color" },
		{ "range", "Range" },
		{ "deformscale", "Deformation_scale_factor" },
		{ "heightscale", "Height_scale_factor" },
		{ "arrowscale", "Arrow_scale_factor" },
		{ "tubescale", "Tube_radius_scale_factor" },
		{ "spherescale", "Sphere_radius_scale_factor" } };

	private InheritableStyles() {
	}
}

/*
 * Text field control for a file path with an added Browse button that opens the desktop's file
 * dialog, filtered by the given file types, and writes the chosen path into the bound value at
 * this control's entry index.
 */
package com.zentaria.guiappl.view;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.util.classes.FlFileTypes;

public class FileSelectorView extends ScalarFieldControl
{
	private FeatureWidget[] browseButton;
	private FlFileTypes.Type[] fileTypes;

	public FileSelectorView( final ApplFeatureViewInfo applFeatureViewInfo, final String s, final FlFileTypes.Type[] fileTypes ) {
		this(applFeatureViewInfo, s, fileTypes, 0);
	}

	public FileSelectorView( final ApplFeatureViewInfo applFeatureViewInfo, final String s, final FlFileTypes.Type[] fileTypes, final int n ) {
		super(applFeatureViewInfo, s, n);
		this.fileTypes = fileTypes;
	}

	@Override
	public FeatureWidget[] getSubWidgets() {
		// The button is created on first request, and later calls return the same array.
		if (this.browseButton == null) {
			this.browseButton = new FeatureWidget[] { new LabelledView(this.featureName, "Browse...", new BrowseAction()) };
		}
		return this.browseButton;
	}


	private class BrowseAction implements Action2 {
		public void execute() {
			final String selectFile = ((MphDesktopWindow) FileSelectorView.this.featureInfo.getDesktop()).selectFile("Select_file", null, 0, FileSelectorView.this.fileTypes);
			// A null result leaves the value unchanged.
			if (selectFile != null) {
				FileSelectorView.this.dataBinding.setDisplayValue(selectFile, FileSelectorView.this.entryIndex);
			}
		}
	}
}

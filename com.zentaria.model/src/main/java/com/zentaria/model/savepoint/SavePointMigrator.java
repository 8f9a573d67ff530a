/*
 * Migrates each save point model stored in a version below CURRENT_VERSION, using its complete
 * loaded model, and returns true if any migration ran.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.nativemph.util.ModelLoadOptions;

public class SavePointMigrator
{
	public static final int CURRENT_VERSION = 3;

	public static boolean migrate(Model model, ModelLoadOptions.LoadMode loadMode)
	{
		boolean modified = false;
		for (IModel spModel : model.getSavePointModels())
		{
			SpModel converter = (SpModel) spModel;
			if (converter.savedInVersion() < CURRENT_VERSION)
			{
				Model complete = model.getCompleteSavePointModel(spModel.tag(), true, false, loadMode);
				// When no complete model is returned, that save point is skipped and stays
				// unmigrated.
				if (complete != null)
				{
					converter.migrate(complete);
					modified = true;
				}
			}
		}

		return modified;
	}
}

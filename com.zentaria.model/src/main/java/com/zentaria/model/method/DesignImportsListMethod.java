/*
 * After the normal search, resolves the "url" of every import entry to a local file path and adds
 * it to the search under "downQueue". This lets a search follow a design down to the files it
 * imports.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.util.BuilderUtil;
import com.zentaria.model.util.IModelSearch;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.ModelFileLocation;

public class DesignImportsListMethod<T extends PropFeature> extends
		DesignEntityListMethod<T> {

	public DesignImportsListMethod(
			PrimitiveModelEntity primitivemodelentity) {
		super(primitivemodelentity);
	}

	@Override
	public void search(IModelSearch imodelsearch) {
		super.search(imodelsearch);
		PropFeatureList<T> features = getMe();
		ModelFileLocation url2 = BuilderUtil.getURI(getModel());
		for (PropFeature  input: features) {
			// Each url is trimmed and resolved against the entry's plugin. It is then converted to
			// a file location relative to this design's own location.
			String url3= input.getString("url").trim();
			ModelFileLocation url1 = BuilderUtil.getRelativeURIFromPlugin(url3, input);
			url1 = BuilderUtil.convertUriToFileUri(url1, url2);
			// Entries that cannot be converted to a file location are skipped and add nothing to
			// the search.
			if(url1 == null  )
				continue;
			imodelsearch.addSearchProperty("downQueue", FileManagerUtil.uriToPath(url1.toString()));
		}
	}
}

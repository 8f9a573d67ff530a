/*
 * Returns the first parameter database that a registered provider agrees to create for the given
 * model, unit converter and entity. Providers are looked up lazily from the plugin extension point
 * and cached in a volatile array. If every provider returns null, an FlException is thrown.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.nativeutil.constants.EntityMethodInterface;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.PluginUtil;

import java.util.ArrayList;

/**
 * Utility for picking up the parameter database from the first provider that supplies one.
 */
public class ParameterManager {
	private static final String PROVIDER_PACKAGE = "com.zentaria.model.paramprovider";
	
	private static volatile IParameterDatabaseProvider[] providers = null;

	public static IParamDatabase create(Model m, IUnitConverter units, EntityMethodInterface entity) {
		if (providers == null) {
			loadProviders();
		}

		IParameterDatabaseProvider[] all = providers;
		for (int i = 0; i < all.length; i++) {
			IParamDatabase db = all[i].create(m, units, entity);
			if (db != null) {
				return db;
			}
		}

		throw new FlException("Unknown_operation");
	}
	
	private static void loadProviders() {
		ArrayList elist = new ArrayList();
		IParameterDatabaseProvider[] found = PluginUtil.getExtensions("com.zentaria.model.paramprovider", IParameterDatabaseProvider.class);

		for (int i = 0; i < found.length; i++) {
			IParameterDatabaseProvider p = found[i];
			elist.add(p);
		}

		IParameterDatabaseProvider[] loaded = new IParameterDatabaseProvider[elist.size()];
		elist.toArray(loaded);
		// The finished array is published in one volatile write, so concurrent first calls may
		// load twice but never read a partly filled array.
		providers = loaded;
	}
}

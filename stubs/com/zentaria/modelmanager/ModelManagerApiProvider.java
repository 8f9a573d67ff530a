// Stand-in for the Model Manager server's client connection: the provider of the model-database
// client API, registered at com.zentaria.api.databaseapiproviderclient (stubs/plugin.xml) for the
// provider holders of api.database.common and of api.database. The server is not part of this code
// base; the client API built here sends its requests to the in-memory stand-in
// (ModelManagerInvoker on ModelManagerStore) of this process.
package com.zentaria.modelmanager;

import com.zentaria.api.database.DatabaseApi;
import com.zentaria.api.database.clientutil.DatabaseClientApiFactory;
import com.zentaria.api.database.common.DatabaseApiProvider;

public class ModelManagerApiProvider implements DatabaseApiProvider, com.zentaria.api.database.DatabaseApiProvider {

	private final DatabaseApi databaseApi = DatabaseClientApiFactory.create(new ModelManagerInvoker());

	@Override
	public DatabaseApi databaseApi() {
		return databaseApi;
	}
}

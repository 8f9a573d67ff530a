// Stand-in for the native kernel's provider of parameter databases (extension point
// com.zentaria.model.paramprovider). The kernel is not part of this build: this gives each model
// the plain stand-in database below.
package com.zentaria.nativemph.param;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.IParameterDatabaseProvider;
import com.zentaria.nativeutil.constants.EntityMethodInterface;
import com.zentaria.util.interfaces.IUnitConverter;

public class NativeParamDatabaseProvider implements IParameterDatabaseProvider {

	@Override
	public IParamDatabase create(Model model, IUnitConverter converter, EntityMethodInterface entityMethodInterface) {
		return new NativeParamDatabase(entityMethodInterface, converter);
	}
}

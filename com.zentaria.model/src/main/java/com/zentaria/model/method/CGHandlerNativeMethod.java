/*
 * Creates a native CGHandler after checking the DESIGN and CADIMPORT licenses, stores it on the
 * entity and returns it.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CGHandlerNative;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.nativemph.geom.CGHandler;
import com.zentaria.nativeutil.license.LicenseChecker;
import com.zentaria.util.license.LicenseType;

public class CGHandlerNativeMethod extends ModelEntityMethod {

  public CGHandlerNativeMethod(PrimitiveModelEntity pme) {
    super(pme);
  }

  @Override
  public CGHandlerNative getMe() {
    return (CGHandlerNative) getEntity();
  }

  public CGHandler getCGHandlerRaw() {
    LicenseChecker.checkLicense(LicenseType.DESIGN);
    LicenseChecker.checkLicense(LicenseType.CADIMPORT);
    // A new handler is built on each call and replaces the one stored before.
    final CGHandler handler = new CGHandler();
    getMe().setCgHandler(handler);
    return handler;
  }

}

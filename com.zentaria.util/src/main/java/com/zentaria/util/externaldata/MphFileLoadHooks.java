package com.zentaria.util.externaldata;

import com.zentaria.util.file.ExternalDataProvider;

/** A model file loader, as the external data loaders see it. */
public interface MphFileLoadHooks extends ExternalDataProvider {
}

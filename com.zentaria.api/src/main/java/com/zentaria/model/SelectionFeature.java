/*
 * A Selection that is also a PropFeature and can export plots and images. It narrows model(String)
 * to return SelectionFeature and keeps getReferenceArray deprecated.
 */
package com.zentaria.model;

import java.util.List;

public interface SelectionFeature extends IPlotAndImageExport, Selection,
    PropFeature
{
    @Override
    SelectionFeature model(String tag);

    @Override
    @Deprecated
    List<?> getReferenceArray(String property);
}

/*
 * Presents contour data as a two-dimensional data set built on ContourDataset2. Coordinate names
 * are given only for the source's own space dimension, taken from the source. Any other dimension,
 * and every call to fillDataInto, raises an FlException, so other sets cannot interpolate through
 * it.
 */
package com.zentaria.post.dataset;

import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.util.exceptions.FlException;

public class ContourDataset extends ContourDataset2 {
    public ContourDataset(String tag) {
        super(tag, 2);
    }

    public String getDescription() {
        return "Contour";
    }

    public String getShortName() {
        return "con";
    }

    @Override
    public String[] getCoordNames(int dim) {
        if (dim == sourceSDim)
            return source.getCoordNames(dim);
        else 
            throw new FlException("Operation_cannot_be_performed_on_contour_data_sets");
    }

    @Override
    public void fillDataInto(ExpressionList ec, PostData pd, PostArgs pa, int mdim, ArgStack dc) {
        throw new FlException("Operation_cannot_be_performed_on_contour_data_sets");
    }
}

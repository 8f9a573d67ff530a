package com.zentaria.api.database.param;

import java.util.Collection;

/**
 * Input parameter for Database API's update file item method.
 *
 * @see UpdateFileItemParamGenerator
 */
public interface UpdateFileItemParam extends UpdateItemParam {

    /**
     * @return description or <code>null</code> if none
     */
    String description();

    /**
     * @return parameters of source files
     * @see SourceFileParam
     */
    Collection<SourceFileParam> sourceFiles();
}

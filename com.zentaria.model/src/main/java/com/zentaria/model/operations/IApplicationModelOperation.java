package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Application operations that also build a class loader for the model's builder features.
 */
public interface IApplicationModelOperation extends IApplicationFeatureOperation {

    /**
     * Name of the root of an application model.
     */
    public final static String applicationModelRoot = "Root";

    /**
     * Create a class loader for the given features.
     *
     * @param featureList
     * @param factoryCancel
     * @return A class loader for this model.
     */
    ClassLoader createClassLoader(AppBuilderFeatureList<? extends AppBuilderFeature> featureList, AtomicBoolean factoryCancel);

    /**
     * @return True if the class loader can be cached.
     */
    boolean isClassLoaderCachable();

}

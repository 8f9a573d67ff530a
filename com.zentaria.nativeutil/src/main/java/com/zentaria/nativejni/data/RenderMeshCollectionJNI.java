package com.zentaria.nativejni.data;

import com.zentaria.nativejni.FlNativeObject;

/**
 * Native render data of a collection of meshes.
 */
public class RenderMeshCollectionJNI extends FlNativeObject {
}

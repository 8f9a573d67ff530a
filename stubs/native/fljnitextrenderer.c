/*
 * Stand-in for the native text renderer (libfljnitextrenderer), whose Java face is
 * com.zentaria.textrenderer.TextRenderer: the renderer is not rebuilt. It starts, knows no font
 * families, takes any text, and gives a blank (all zero, transparent) image of one pixel, padding
 * left out, so that equation and text labels are shown without their text drawn.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_zentaria_textrenderer_TextRenderer_nInit(JNIEnv *env, jclass cls, jstring root,
		jint display, jint resolution, jboolean buffered, jstring logDir) {
	return JNI_TRUE;
}

JNIEXPORT jobjectArray JNICALL Java_com_zentaria_textrenderer_TextRenderer_nGetAllFontFamilyNames(JNIEnv *env, jclass cls) {
	return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

JNIEXPORT void JNICALL Java_com_zentaria_textrenderer_TextRenderer_createDefaultNative(JNIEnv *env, jobject renderer,
		jobject pointer, jint resolution, jboolean buffered) {
}

JNIEXPORT void JNICALL Java_com_zentaria_textrenderer_TextRenderer_createNative(JNIEnv *env, jobject renderer,
		jobject pointer, jint resolution, jstring font, jint style, jint size, jboolean buffered) {
}

JNIEXPORT void JNICALL Java_com_zentaria_textrenderer_TextRenderer_cleanupNative(JNIEnv *env, jobject renderer,
		jobject pointer) {
}

JNIEXPORT jboolean JNICALL Java_com_zentaria_textrenderer_TextRenderer_setText(JNIEnv *env, jobject renderer,
		jobject pointer, jint encoding, jstring text) {
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_zentaria_textrenderer_TextRenderer_setPadding(JNIEnv *env, jobject renderer,
		jobject pointer, jint x, jint y) {
}

JNIEXPORT jint JNICALL Java_com_zentaria_textrenderer_TextRenderer_getWidth(JNIEnv *env, jobject renderer, jobject pointer) {
	return 1;
}

JNIEXPORT jint JNICALL Java_com_zentaria_textrenderer_TextRenderer_getHeight(JNIEnv *env, jobject renderer, jobject pointer) {
	return 1;
}

JNIEXPORT void JNICALL Java_com_zentaria_textrenderer_TextRenderer_render(JNIEnv *env, jobject renderer, jobject pointer,
		jbyteArray target, jint width, jint height, jint format) {
}

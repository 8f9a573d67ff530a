/*
 * Stand-in for the renderer's common graphics library (libflgraphics_common), which
 * com.zentaria.graphics3d.Canvas3dNativeUtil loads before the graphics window's camera is made:
 * the renderer is not rebuilt and draws nothing. A camera (com.zentaria.graphics3d.Camera3d) keeps
 * the values it is given (position and directions, rotation point, field of view, sizes, offset,
 * viewing scale, projection type, axis scales) and hands them back; a zoom about the center
 * multiplies its viewing scale, and automatic or reset axis scales are 1.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

enum { POS = 0, LOOK = 3, UP = 6, ROT = 9, FOV = 12, ORTHO = 13, OFFSET = 14, SCALE = 16, AXIS = 17, PROJ = 20, N = 21 };

static jfieldID pointerField(JNIEnv *env, jobject d) {
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, d), "pointer", "J");
}

static float *camera(JNIEnv *env, jobject d) {
	return (float *) (intptr_t) (*env)->GetLongField(env, d, pointerField(env, d));
}

static void create(JNIEnv *env, jobject d) {
	float *c = calloc(N, sizeof(float));
	c[LOOK + 2] = -1;
	c[UP + 1] = 1;
	c[SCALE] = c[AXIS] = c[AXIS + 1] = c[AXIS + 2] = 1;
	(*env)->SetLongField(env, d, pointerField(env, d), (jlong) (intptr_t) c);
}

#define CAMERA(name) Java_com_zentaria_graphics3d_Camera3d_##name
#define GET(name, index) JNIEXPORT jfloat JNICALL CAMERA(name)(JNIEnv *env, jobject o, jobject d) { return camera(env, d)[index]; }
#define SET1(name, index) JNIEXPORT void JNICALL CAMERA(name)(JNIEnv *env, jobject o, jobject d, jfloat a) { camera(env, d)[index] = a; }
#define SET2(name, index) JNIEXPORT void JNICALL CAMERA(name)(JNIEnv *env, jobject o, jobject d, jfloat a, jfloat b) { \
	camera(env, d)[index] = a; camera(env, d)[index + 1] = b; }
#define SET3(name, index) JNIEXPORT void JNICALL CAMERA(name)(JNIEnv *env, jobject o, jobject d, jfloat a, jfloat b, jfloat c) { \
	camera(env, d)[index] = a; camera(env, d)[index + 1] = b; camera(env, d)[index + 2] = c; }

JNIEXPORT void JNICALL CAMERA(createNative)(JNIEnv *env, jobject o, jobject d) {
	create(env, d);
}

/* The settings' camera is not kept by the stand-in: the connected camera is one of its own. */
JNIEXPORT void JNICALL CAMERA(connectNative)(JNIEnv *env, jobject o, jobject d, jobject settings) {
	create(env, d);
}

JNIEXPORT void JNICALL CAMERA(cleanupNative)(JNIEnv *env, jobject o, jobject d) {
	free(camera(env, d));
	(*env)->SetLongField(env, d, pointerField(env, d), 0);
}

JNIEXPORT void JNICALL CAMERA(zoomCenter)(JNIEnv *env, jobject o, jobject d, jfloat factor) {
	camera(env, d)[SCALE] *= factor;
}

JNIEXPORT void JNICALL CAMERA(setOverrideResizeBehaviour)(JNIEnv *env, jobject o, jobject d, jboolean override, jint behaviour) {
}

JNIEXPORT void JNICALL CAMERA(setPosition)(JNIEnv *env, jobject o, jobject d, jfloat px, jfloat py, jfloat pz, jfloat lx, jfloat ly,
		jfloat lz, jfloat ux, jfloat uy, jfloat uz) {
	float *c = camera(env, d);
	c[POS] = px; c[POS + 1] = py; c[POS + 2] = pz;
	c[LOOK] = lx; c[LOOK + 1] = ly; c[LOOK + 2] = lz;
	c[UP] = ux; c[UP + 1] = uy; c[UP + 2] = uz;
}

JNIEXPORT void JNICALL CAMERA(setProjectionType)(JNIEnv *env, jobject o, jobject d, jint type) {
	camera(env, d)[PROJ] = type;
}

JNIEXPORT jint JNICALL CAMERA(getProjectionType)(JNIEnv *env, jobject o, jobject d) {
	return (jint) camera(env, d)[PROJ];
}

JNIEXPORT void JNICALL CAMERA(setAxisViewScalesAuto)(JNIEnv *env, jobject o, jobject d) {
	camera(env, d)[AXIS] = camera(env, d)[AXIS + 1] = camera(env, d)[AXIS + 2] = 1;
}

JNIEXPORT void JNICALL CAMERA(resetAxisViewScales)(JNIEnv *env, jobject o, jobject d) {
	camera(env, d)[AXIS] = camera(env, d)[AXIS + 1] = camera(env, d)[AXIS + 2] = 1;
}

SET3(setRotationPoint, ROT)
SET1(setFieldOfView, FOV)
SET1(setOrthographicSize, ORTHO)
SET2(setRelativeViewOffset, OFFSET)
SET1(setViewingScale, SCALE)
SET3(setAxisViewScales, AXIS)
GET(getPositionX, POS) GET(getPositionY, POS + 1) GET(getPositionZ, POS + 2)
GET(getLookAtDirectionX, LOOK) GET(getLookAtDirectionY, LOOK + 1) GET(getLookAtDirectionZ, LOOK + 2)
GET(getUpDirectionX, UP) GET(getUpDirectionY, UP + 1) GET(getUpDirectionZ, UP + 2)
GET(getRotationPointX, ROT) GET(getRotationPointY, ROT + 1) GET(getRotationPointZ, ROT + 2)
GET(getFieldOfView, FOV) GET(getOrthographicSize, ORTHO)
GET(getRelativeViewOffsetX, OFFSET) GET(getRelativeViewOffsetY, OFFSET + 1)
GET(getViewingScale, SCALE)
GET(getAxisViewScaleX, AXIS) GET(getAxisViewScaleY, AXIS + 1) GET(getAxisViewScaleZ, AXIS + 2)

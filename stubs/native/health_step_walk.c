/*
 * Stand-in for the app's native library "health.step.walk" (CoreUtils.getS).
 * The maker's key can't be had: getS returns no key, so CoreUtils.decrypt falls back
 * to handing values back as stored.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_health_step_walk_core_CoreUtils_getS(JNIEnv *env, jclass cls, jobject context) {
    return NULL;
}

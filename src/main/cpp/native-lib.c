/*
 * native-lib: the keys that MainApplication and UIActivity read through JNI. The real keys are
 * the maker's and are not part of this project, so none is here: each function returns an empty
 * string, except getPublicKey, whose value the billing library refuses at start-up when empty; it
 * returns a marker that is no key, so no purchase can ever verify. The VPN SDK gets an empty
 * carrier.
 */
#include <jni.h>

static jstring empty(JNIEnv *env) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_ixsafen_vpn_MainApplication_getPublicKey(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "no-key");
}

JNIEXPORT jstring JNICALL
Java_com_ixsafen_vpn_MainApplication_getCarrierKey(JNIEnv *env, jobject thiz) {
    return empty(env);
}

JNIEXPORT jstring JNICALL
Java_com_ixsafen_vpn_MainApplication_getCarrierId(JNIEnv *env, jobject thiz) {
    return empty(env);
}

JNIEXPORT jstring JNICALL
Java_com_ixsafen_vpn_activity_UIActivity_getGoogleRewardedAdKey(JNIEnv *env, jobject thiz) {
    return empty(env);
}

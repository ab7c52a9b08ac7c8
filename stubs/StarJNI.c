/* Stand-in for the game's native library (the game engine and its game): it keeps the last message
   that Java sends to the game, so that it can be read back. It prints nothing. */
#include <jni.h>

static jint last;

JNIEXPORT void JNICALL Java_com_easefun_iap_StarJNI_sendMessage(JNIEnv *env, jclass cls, jint message) {
	last = message;
}

JNIEXPORT jint JNICALL Java_com_easefun_iap_StarJNI_getMessage(JNIEnv *env, jclass cls) {
	return last;
}

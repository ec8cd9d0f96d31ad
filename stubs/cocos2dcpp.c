/*
 * Stand-in for the game's native library (libcocos2dcpp.so), which this project does not hold:
 * NativeHelper's two purchase callbacks, each printing its name and the item's id on System.out.
 */
#include <jni.h>
#include <stdio.h>

static void print(JNIEnv *env, const char *callback, jint id) {
    char line[64];
    snprintf(line, sizeof line, "%s %d", callback, id);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
            "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NativeHelper_buysuccallback(JNIEnv *env, jclass c, jint id) {
    print(env, "buysuccallback", id);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NativeHelper_buyfailcallback(JNIEnv *env, jclass c, jint id) {
    print(env, "buyfailcallback", id);
}

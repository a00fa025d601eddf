/*
 * Stand-in for the app's native library libnative-lib.so (replaces the shipped native-lib).
 * It exports the one native method the code declares, com.lorronex.base.MyApplication.show(),
 * which here returns the placeholder token "stand-in-token", never the shipped value.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_lorronex_base_MyApplication_show(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "stand-in-token");
}

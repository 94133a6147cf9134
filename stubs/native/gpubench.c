/*
 * Stand-in for the native engine libgpubench (the benchmark's game engine and
 * renderer, which is not part of this repository): one JNI function per
 * native method of GPUBenchActivity, each logging what it received through
 * android.util.Log with the tag "gpubench". It renders nothing.
 */
#include <jni.h>
#include <stdio.h>

#define CLASS(name) Java_com_valnelia_gpubench_GPUBenchActivity_##name

static void logi(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i",
			"(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "gpubench");
	jstring msg = (*env)->NewStringUTF(env, text);
	(*env)->CallStaticIntMethod(env, log, i, tag, msg);
	(*env)->DeleteLocalRef(env, msg);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

/* Copies a Java string into buf, or "null". */
static const char *cstr(JNIEnv *env, jstring s, char *buf, size_t size)
{
	const char *chars;

	if (s == NULL)
		return "null";
	chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return buf;
}

static jint intField(JNIEnv *env, jobject o, const char *name)
{
	jclass c = (*env)->GetObjectClass(env, o);
	return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, name, "I"));
}

static jfloat floatField(JNIEnv *env, jobject o, const char *name)
{
	jclass c = (*env)->GetObjectClass(env, o);
	return (*env)->GetFloatField(env, o, (*env)->GetFieldID(env, c, name, "F"));
}

static jboolean boolField(JNIEnv *env, jobject o, const char *name)
{
	jclass c = (*env)->GetObjectClass(env, o);
	return (*env)->GetBooleanField(env, o, (*env)->GetFieldID(env, c, name, "Z"));
}

JNIEXPORT void JNICALL CLASS(nativeEnvJ2C)(JNIEnv *env, jclass cls,
		jstring settingsPath, jstring dataPath, jstring apkFilePath)
{
	char a[1024], b[1024], c[1024], msg[3200];

	snprintf(msg, sizeof msg, "nativeEnvJ2C settings=%s data=%s apk=%s",
			cstr(env, settingsPath, a, sizeof a), cstr(env, dataPath, b, sizeof b),
			cstr(env, apkFilePath, c, sizeof c));
	logi(env, msg);
}

JNIEXPORT void JNICALL CLASS(nativeOnSurfaceCreated)(JNIEnv *env, jclass cls,
		jfloat density, jint glVersion, jboolean full, jboolean lowPhone)
{
	char msg[160];

	snprintf(msg, sizeof msg, "nativeOnSurfaceCreated density=%.2f glVersion=%d full=%d lowPhone=%d",
			density, glVersion, full, lowPhone);
	logi(env, msg);
}

JNIEXPORT void JNICALL CLASS(nativeOnSurfaceChanged)(JNIEnv *env, jclass cls,
		jint width, jint height)
{
	char msg[80];

	snprintf(msg, sizeof msg, "nativeOnSurfaceChanged %dx%d", width, height);
	logi(env, msg);
}

JNIEXPORT void JNICALL CLASS(nativeDrawIteration)(JNIEnv *env, jclass cls)
{
	static long frames;
	char msg[64];

	snprintf(msg, sizeof msg, "nativeDrawIteration frame=%ld", ++frames);
	logi(env, msg);
}

JNIEXPORT void JNICALL CLASS(nativeOnPause)(JNIEnv *env, jclass cls)
{
	logi(env, "nativeOnPause");
}

JNIEXPORT void JNICALL CLASS(nativeOnResume)(JNIEnv *env, jclass cls)
{
	logi(env, "nativeOnResume");
}

JNIEXPORT void JNICALL CLASS(nativeOnSurfaceDestroyed)(JNIEnv *env, jclass cls)
{
	logi(env, "nativeOnSurfaceDestroyed");
}

/* mType 0 is an EMMouseEvent, 1 an EMKeyEvent. */
JNIEXPORT void JNICALL CLASS(nativeSendEvent)(JNIEnv *env, jclass cls, jobject event)
{
	char msg[200];

	if (intField(env, event, "mType") == 0)
		snprintf(msg, sizeof msg, "nativeSendEvent touch action=%d id=%d x=%.1f y=%.1f",
				intField(env, event, "mAction"), intField(env, event, "mID"),
				floatField(env, event, "mX"), floatField(env, event, "mY"));
	else
		snprintf(msg, sizeof msg,
				"nativeSendEvent key keycode=%d char=%d pressed=%d alt=%d shift=%d sym=%d",
				intField(env, event, "mKeycode"), intField(env, event, "mUChar"),
				boolField(env, event, "mIsPressed"), boolField(env, event, "mIsAltPressed"),
				boolField(env, event, "mIsShiftPressed"), boolField(env, event, "mIsSymPressed"));
	logi(env, msg);
}

JNIEXPORT void JNICALL CLASS(nativeSendInputText)(JNIEnv *env, jclass cls, jstring text)
{
	char buf[1024], msg[1100];

	snprintf(msg, sizeof msg, "nativeSendInputText %s", cstr(env, text, buf, sizeof buf));
	logi(env, msg);
}

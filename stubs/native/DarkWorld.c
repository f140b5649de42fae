/*
 * Stand-in for the game's native core, libDarkWorld. It keeps the screen's pixel buffer, the last
 * touch event and the last charge result, and on each timer tick paints a small square where the
 * last touch was (a colour per event kind) and one in the top-left corner for the last charge
 * (green paid, red not). On start it shows title background 1. The rest do nothing.
 */
#include <jni.h>

#define JNI(name) Java_com_jalsara_AndDarkfree1_Native_##name
#define MARK 8

static jshortArray g_pixbuf;
static jint g_width, g_height;
static jint g_event, g_x, g_y;
static jint g_charge = -1;
static jint g_cursor;

static void fill(JNIEnv *env, jint x, jint y, jshort colour)
{
	jshort row[MARK];
	jint i;
	if (g_pixbuf == NULL || x < 0 || y < 0 || x + MARK > g_width || y + MARK > g_height)
		return;
	for (i = 0; i < MARK; i++)
		row[i] = colour;
	for (i = 0; i < MARK; i++)
		(*env)->SetShortArrayRegion(env, g_pixbuf, (y + i) * g_width + x, MARK, row);
}

JNIEXPORT void JNICALL JNI(startCletN)(JNIEnv *env, jobject thiz, jshortArray pixbuf,
		jbyteArray recvBuf, jint w, jint h)
{
	if (g_pixbuf != NULL)
		(*env)->DeleteGlobalRef(env, g_pixbuf);
	g_pixbuf = (*env)->NewGlobalRef(env, pixbuf);
	/* screens at least 800 wide are drawn into an 800x480 bitmap */
	g_width = w >= 800 ? 800 : w;
	g_height = w >= 800 ? 480 : h;
	g_event = 0;
	g_charge = -1;
	(*env)->CallVoidMethod(env, thiz,
			(*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "ChangeTitleState", "(I)V"), 1);
}

JNIEXPORT void JNICALL JNI(timerCallbackN)(JNIEnv *env, jobject thiz)
{
	if (g_event == 23) fill(env, g_x, g_y, (jshort) 0xF800);      /* down: red */
	else if (g_event == 24) fill(env, g_x, g_y, (jshort) 0x07E0); /* up: green */
	else if (g_event == 25) fill(env, g_x, g_y, (jshort) 0x001F); /* move: blue */
	if (g_charge >= 0)
		fill(env, 0, 0, g_charge == 1 ? (jshort) 0x07E0 : (jshort) 0xF800);
}

JNIEXPORT void JNICALL JNI(handleCletEventN)(JNIEnv *env, jobject thiz, jbyte event, jint x, jint y)
{
	g_event = event;
	g_x = x;
	g_y = y;
}

JNIEXPORT void JNICALL JNI(setMenuCursorN)(JNIEnv *env, jobject thiz, jint cursor)
{
	g_cursor = cursor;
}

JNIEXPORT jint JNICALL JNI(LGTBillGetChargeSlotIDN)(JNIEnv *env, jobject thiz)
{
	return g_cursor;
}

JNIEXPORT void JNICALL JNI(chargeN)(JNIEnv *env, jobject thiz, jint charge)
{
	g_charge = charge;
}

JNIEXPORT void JNICALL JNI(setDialogColN)(JNIEnv *env, jobject thiz, jint col) {}
JNIEXPORT void JNICALL JNI(setGMenuColN)(JNIEnv *env, jobject thiz, jint col) {}
JNIEXPORT void JNICALL JNI(initThemeSoundN)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL JNI(ShotSound2N)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL JNI(LGTBillWriteN)(JNIEnv *env, jobject thiz) {}

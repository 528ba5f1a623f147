/* JNI side of gpsadjust.JniClient: rejects fixes by accuracy and speed, smooths the rest with
 * libGpsFilter. A call with speed 0 only measures (the state is kept); a call with a speed
 * commits the smoothed point as the new state. */
#include <jni.h>
#include "com_zenrelio_dl_gpsadjust_JniClient.h"
#include "GpsFilter.h"

#define FIX_INTERVAL 2.0      /* s between fixes, as the route service asks the location client */
#define WALK_MAX_SPEED 8.333334
#define RIDE_MAX_SPEED 22.222223
#define MAX_REJECTS 5         /* after this many rejected fixes in a row the track restarts */

static gps_filter state;
static int rejects;

JNIEXPORT void JNICALL Java_com_zenrelio_dl_gpsadjust_JniClient_Init(JNIEnv *env, jclass cls)
{
    state.valid = 0;
    rejects = 0;
}

JNIEXPORT void JNICALL Java_com_zenrelio_dl_gpsadjust_JniClient_DeInit(JNIEnv *env, jclass cls)
{
    state.valid = 0;
    rejects = 0;
}

static void put(JNIEnv *env, jobject result, double lat, double lng)
{
    jclass c = (*env)->GetObjectClass(env, result);
    (*env)->SetDoubleField(env, result, (*env)->GetFieldID(env, c, "lat", "D"), lat);
    (*env)->SetDoubleField(env, result, (*env)->GetFieldID(env, c, "lng", "D"), lng);
}

/* nPostion: location type (1 = GPS), timeout: the callers pass the sport type (3 = ride).
 * Returns 0 for an accepted fix, 1 for a rejected one (result then holds the last point). */
JNIEXPORT jint JNICALL Java_com_zenrelio_dl_gpsadjust_JniClient_Adjust(JNIEnv *env, jclass cls, jobject result,
        jdouble lat, jdouble lng, jfloat speed, jdouble accuracy, jint nPostion, jint timeout)
{
    double acc = accuracy > 0 ? accuracy : (nPostion == 1 ? 10.0 : 30.0);
    double maxAcc = nPostion == 1 ? 20.0 : 50.0;
    double maxSpeed = timeout == 3 ? RIDE_MAX_SPEED : WALK_MAX_SPEED;
    gps_filter out;

    if (!state.valid) {
        if (speed > 0) {
            gps_filter_reset(&state, lat, lng, acc);
            rejects = 0;
        }
        put(env, result, lat, lng);
        return 0;
    }
    if (acc > maxAcc || speed > maxSpeed) {
        put(env, result, state.lat, state.lng);
        if (++rejects >= MAX_REJECTS)
            state.valid = 0;
        return 1;
    }
    gps_filter_update(&state, lat, lng, acc, (speed > 0 ? speed : maxSpeed) * FIX_INTERVAL, &out);
    if (speed > 0) {
        state = out;
        rejects = 0;
    }
    put(env, result, out.lat, out.lng);
    return 0;
}

/* JNI side of step.StepJniClient: counts steps from accelerometer samples.
 * The magnitude of the acceleration is smoothed over 3 samples; each peak that rises far enough
 * above the last valley and above gravity, and comes at least 0.25 s after the previous step, is a
 * step. Steps only count inside a walk: a run of 4 steps with gaps under 2 s is counted at once,
 * later steps of the run one by one; a longer gap starts a new run. */
#include <jni.h>
#include <math.h>
#include "com_zenrelio_dl_step_StepJniClient.h"

#define GRAVITY 9.80665f
#define MIN_PEAK (GRAVITY + 1.0f)   /* peak above gravity, m/s^2 */
#define MIN_SWING 2.0f              /* peak - valley, m/s^2 */
#define RUN_STEPS 4

static int rate = 20;               /* samples per second */
static float win[3];
static int nwin;
static float prev;
static int rising;
static float valley;
static long sample, lastStep;
static int run;
static int steps;

static void reset(void)
{
    nwin = 0;
    rising = 0;
    prev = valley = GRAVITY;
    sample = 0;
    lastStep = -1000000;
    run = 0;
    steps = 0;
}

JNIEXPORT void JNICALL Java_com_zenrelio_dl_step_StepJniClient_Init(JNIEnv *env, jclass cls)
{
    reset();
}

JNIEXPORT void JNICALL Java_com_zenrelio_dl_step_StepJniClient_DeInit(JNIEnv *env, jclass cls)
{
    reset();
}

JNIEXPORT void JNICALL Java_com_zenrelio_dl_step_StepJniClient_setMaxValue(JNIEnv *env, jclass cls, jint value)
{
    if (value > 0)
        rate = value;
}

static void onPeak(float peak)
{
    long gap = sample - lastStep;
    if (peak < MIN_PEAK || peak - valley < MIN_SWING || gap * 4 < rate)
        return;
    if (gap > 2 * rate)
        run = 0;
    lastStep = sample;
    run++;
    if (run == RUN_STEPS)
        steps += RUN_STEPS;
    else if (run > RUN_STEPS)
        steps++;
}

JNIEXPORT jint JNICALL Java_com_zenrelio_dl_step_StepJniClient_didUpdateAcceleromterData(JNIEnv *env, jclass cls,
        jfloat x, jfloat y, jfloat z)
{
    float m;
    win[sample % 3] = sqrtf(x * x + y * y + z * z);
    sample++;
    if (nwin < 3) {
        nwin++;
        return steps;
    }
    m = (win[0] + win[1] + win[2]) / 3;
    if (m > prev) {
        if (!rising)
            valley = prev;
        rising = 1;
    } else if (m < prev) {
        if (rising)
            onPeak(prev);
        rising = 0;
    }
    prev = m;
    return steps;
}

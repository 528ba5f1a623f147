/* JNI side of scalecalc.ScaleCalc: body composition from bioelectrical impedance.
 * Fat-free mass and total body water: Sun et al. 2003 (NHANES III) equations; skeletal muscle:
 * Janssen et al. 2000; BMR: Katch-McArdle. Bone is taken as 5.5% of fat-free mass. */
#include <jni.h>
#include "com_zenrelio_dl_scalecalc_ScaleCalc.h"

static void put(JNIEnv *env, jobject o, jclass c, const char *name, double v)
{
    (*env)->SetFloatField(env, o, (*env)->GetFieldID(env, c, name, "F"), (jfloat) v);
}

/* Returns 0 on success, 1 for height/weight/age out of range, 2 for impedance out of range,
 * 3 when the result is not a plausible body. */
JNIEXPORT jint JNICALL Java_com_zenrelio_dl_scalecalc_ScaleCalc_Calculate(JNIEnv *env, jclass cls, jobject result,
        jfloat height, jfloat weight, jint age, jint sex, jint impedance,
        jint unused1, jint unused2, jint unused3, jfloat unused4, jfloat unused5)
{
    int male = sex == 1;
    double h2r, ffm, tbw, sm, bone, fat, vf;
    jclass c;

    if (height < 90 || height > 250 || weight < 10 || weight > 300 || age < 6 || age > 100)
        return 1;
    if (impedance < 150 || impedance > 1500)
        return 2;
    h2r = (double) height * height / impedance;
    if (male) {
        ffm = -10.68 + 0.65 * h2r + 0.26 * weight + 0.02 * impedance;
        tbw = 1.20 + 0.45 * h2r + 0.18 * weight;
    } else {
        ffm = -9.53 + 0.69 * h2r + 0.17 * weight + 0.02 * impedance;
        tbw = 3.75 + 0.45 * h2r + 0.11 * weight;
    }
    sm = 0.401 * h2r + 3.825 * male - 0.071 * age + 5.102;
    bone = 0.055 * ffm;
    fat = (weight - ffm) / weight * 100;
    if (fat < 3 || fat > 70 || tbw >= ffm)
        return 3;
    /* visceral fat level 1..59: grows with fat above the sex's lean level and with age */
    vf = (fat - (male ? 10 : 18)) * (male ? 0.55 : 0.45) + (age - 20) * 0.08;
    if (vf < 1)
        vf = 1;
    if (vf > 59)
        vf = 59;

    c = (*env)->GetObjectClass(env, result);
    put(env, result, c, "bodyfat", fat);
    put(env, result, c, "moisture", tbw / weight * 100);
    put(env, result, c, "bone", bone);
    put(env, result, c, "skeletal", sm / weight * 100);
    put(env, result, c, "viscusfat", vf);
    put(env, result, c, "bmr", 370 + 21.6 * ffm);
    put(env, result, c, "bmi", weight / (height / 100.0 * height / 100.0));
    put(env, result, c, "muscle", (ffm - bone) / weight * 100);
    put(env, result, c, "protein", (ffm - tbw - bone) / weight * 100);
    return 0;
}

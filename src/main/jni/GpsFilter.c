/* One Kalman step on the position. The variance is in square metres and the same gain is used for
 * latitude and longitude, so no degree/metre conversion is needed. */
#include "GpsFilter.h"

void gps_filter_reset(gps_filter *f, double lat, double lng, double accuracy)
{
    f->valid = 1;
    f->lat = lat;
    f->lng = lng;
    f->var = accuracy * accuracy;
}

/* move: how far (m) the user may have gone since the state, accuracy: fix accuracy (m) */
void gps_filter_update(const gps_filter *f, double lat, double lng, double accuracy, double move, gps_filter *out)
{
    double p = f->var + move * move;
    double k = p / (p + accuracy * accuracy);
    out->valid = 1;
    out->lat = f->lat + k * (lat - f->lat);
    out->lng = f->lng + k * (lng - f->lng);
    out->var = (1 - k) * p;
}

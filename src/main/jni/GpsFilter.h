/* libGpsFilter: position smoothing used by libGpsAdjust */
#ifndef GPS_FILTER_H
#define GPS_FILTER_H

typedef struct {
    int valid;
    double lat, lng;
    double var; /* position variance, m^2 */
} gps_filter;

void gps_filter_reset(gps_filter *f, double lat, double lng, double accuracy);
void gps_filter_update(const gps_filter *f, double lat, double lng, double accuracy, double move, gps_filter *out);

#endif

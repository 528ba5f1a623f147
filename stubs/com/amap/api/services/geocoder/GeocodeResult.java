// Stand-in for the AMap SDK (not available here): the answer to a forward geocode (the app never asks for one).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}

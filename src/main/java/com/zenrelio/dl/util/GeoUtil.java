package com.zenrelio.dl.util;

public class GeoUtil {
}

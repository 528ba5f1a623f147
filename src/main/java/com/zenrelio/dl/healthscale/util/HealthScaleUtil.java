package com.zenrelio.dl.healthscale.util;

public class HealthScaleUtil {
}

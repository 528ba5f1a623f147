package com.zenrelio.dl.util;

public class StringUtils {
}

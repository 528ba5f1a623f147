package com.zenrelio.dl.util;

public class AccountUtils {
}

package com.zenrelio.dl.pay.util;

public class PayHelper {
}

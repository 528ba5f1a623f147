package com.zenrelio.dl.custom;

public class WebClientCustom extends android.webkit.WebChromeClient {}

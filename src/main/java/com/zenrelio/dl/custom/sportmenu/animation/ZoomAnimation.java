package com.zenrelio.dl.custom.sportmenu.animation;

public class ZoomAnimation extends android.view.animation.Animation {}

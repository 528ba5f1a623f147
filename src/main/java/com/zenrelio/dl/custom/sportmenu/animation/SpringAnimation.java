package com.zenrelio.dl.custom.sportmenu.animation;

public class SpringAnimation {}

package com.zenrelio.dl.custom;

public abstract class RoundedDrawable extends android.graphics.drawable.Drawable {}

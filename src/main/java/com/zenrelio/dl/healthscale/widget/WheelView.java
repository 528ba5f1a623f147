package com.zenrelio.dl.healthscale.widget;

public class WheelView extends android.widget.ScrollView { public WheelView(android.content.Context c){super(c);} public WheelView(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

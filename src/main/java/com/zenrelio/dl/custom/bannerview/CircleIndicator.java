package com.zenrelio.dl.custom.bannerview;

public class CircleIndicator extends android.view.View { public CircleIndicator(android.content.Context c){super(c);} public CircleIndicator(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

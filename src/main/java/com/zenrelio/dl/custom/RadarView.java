package com.zenrelio.dl.custom;

public class RadarView extends android.view.View { public RadarView(android.content.Context c){super(c);} public RadarView(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

package com.zenrelio.dl.custom.timeview;

public class TimeView extends android.view.View { public TimeView(android.content.Context c){super(c);} public TimeView(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

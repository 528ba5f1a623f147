package com.zenrelio.dl.custom.timeview;

public class HealthTimeView extends android.view.View { public HealthTimeView(android.content.Context c){super(c);} public HealthTimeView(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

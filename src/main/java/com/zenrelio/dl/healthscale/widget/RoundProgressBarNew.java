package com.zenrelio.dl.healthscale.widget;

public class RoundProgressBarNew extends android.view.View { public RoundProgressBarNew(android.content.Context c){super(c);} public RoundProgressBarNew(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

package com.zenrelio.dl.custom.bannerview;

public class CircleFlowIndicator extends android.view.View { public CircleFlowIndicator(android.content.Context c){super(c);} public CircleFlowIndicator(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

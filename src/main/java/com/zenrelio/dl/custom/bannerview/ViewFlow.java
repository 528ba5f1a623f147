package com.zenrelio.dl.custom.bannerview;

public class ViewFlow extends android.widget.FrameLayout { public ViewFlow(android.content.Context c){super(c);} public ViewFlow(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

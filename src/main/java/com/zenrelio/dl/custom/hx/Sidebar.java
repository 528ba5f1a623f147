package com.zenrelio.dl.custom.hx;

public class Sidebar extends android.view.View { public Sidebar(android.content.Context c){super(c);} public Sidebar(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

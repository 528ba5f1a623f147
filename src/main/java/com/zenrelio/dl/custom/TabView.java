package com.zenrelio.dl.custom;

public class TabView extends android.widget.LinearLayout { public TabView(android.content.Context c){super(c);} public TabView(android.content.Context c, android.util.AttributeSet a){super(c,a);} public interface OnTabChangeListener{} }

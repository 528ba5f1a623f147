package com.zenrelio.dl.custom;

public class ViewPageForTab extends android.support.v4.view.ViewPager { public ViewPageForTab(android.content.Context c){super(c);} public ViewPageForTab(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

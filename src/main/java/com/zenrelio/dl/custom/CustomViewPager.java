package com.zenrelio.dl.custom;

public class CustomViewPager extends android.support.v4.view.ViewPager { public CustomViewPager(android.content.Context c){super(c);} public CustomViewPager(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

package com.zenrelio.dl.custom;

public class FixedSpeedScroller extends android.widget.Scroller { public FixedSpeedScroller(android.content.Context c){super(c);} }

package com.zenrelio.dl.custom;

public class GridViewForScrollView extends android.widget.GridView { public GridViewForScrollView(android.content.Context c){super(c);} public GridViewForScrollView(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

package com.zenrelio.dl.custom.custommap;

public class MapImageView extends android.widget.ImageView { public MapImageView(android.content.Context c){super(c);} public MapImageView(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

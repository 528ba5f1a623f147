package com.zenrelio.dl.custom.magicview;

public class MagicScrollView extends android.widget.ScrollView { public MagicScrollView(android.content.Context c){super(c);} public MagicScrollView(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

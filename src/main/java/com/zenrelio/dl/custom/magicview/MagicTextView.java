package com.zenrelio.dl.custom.magicview;

public class MagicTextView extends android.widget.TextView { public MagicTextView(android.content.Context c){super(c);} public MagicTextView(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

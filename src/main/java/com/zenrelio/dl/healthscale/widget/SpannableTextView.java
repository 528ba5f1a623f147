package com.zenrelio.dl.healthscale.widget;

public class SpannableTextView extends android.widget.TextView { public SpannableTextView(android.content.Context c){super(c);} public SpannableTextView(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

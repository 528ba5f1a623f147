package com.zenrelio.dl.custom;

public class LetterView extends android.view.View { public LetterView(android.content.Context c){super(c);} public LetterView(android.content.Context c, android.util.AttributeSet a){super(c,a);} public interface OnTouchingLetterListener{} }

package com.zenrelio.dl.custom;

public class UISwitchButton extends android.widget.CheckBox { public UISwitchButton(android.content.Context c){super(c);} public UISwitchButton(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

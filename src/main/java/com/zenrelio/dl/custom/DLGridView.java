package com.zenrelio.dl.custom;

public class DLGridView extends android.widget.GridView { public DLGridView(android.content.Context c){super(c);} public DLGridView(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

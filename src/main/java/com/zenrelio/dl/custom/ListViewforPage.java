package com.zenrelio.dl.custom;

public class ListViewforPage extends android.widget.ListView { public ListViewforPage(android.content.Context c){super(c);} public ListViewforPage(android.content.Context c, android.util.AttributeSet a){super(c,a);}}

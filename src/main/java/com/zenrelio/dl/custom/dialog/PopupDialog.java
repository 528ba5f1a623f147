package com.zenrelio.dl.custom.dialog;

public class PopupDialog extends android.app.Dialog { public PopupDialog(android.content.Context c){super(c);} }

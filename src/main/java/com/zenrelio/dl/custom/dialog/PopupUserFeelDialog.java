package com.zenrelio.dl.custom.dialog;

public class PopupUserFeelDialog extends android.app.Dialog { public PopupUserFeelDialog(android.content.Context c){super(c);} }

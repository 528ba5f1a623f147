package com.zenrelio.dl.custom.dialog;

public class PopupHdSelectDialog extends android.app.Dialog { public PopupHdSelectDialog(android.content.Context c){super(c);} public interface HdSelectDialogOnClick{} }

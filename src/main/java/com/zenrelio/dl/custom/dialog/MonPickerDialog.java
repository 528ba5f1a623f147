package com.zenrelio.dl.custom.dialog;

public class MonPickerDialog extends android.app.DatePickerDialog { public MonPickerDialog(android.content.Context c){super(c);} }

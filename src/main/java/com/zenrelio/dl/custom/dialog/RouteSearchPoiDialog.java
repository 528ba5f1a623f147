package com.zenrelio.dl.custom.dialog;

public class RouteSearchPoiDialog extends android.app.Dialog { public RouteSearchPoiDialog(android.content.Context c){super(c);} public interface OnListItemClick{} }

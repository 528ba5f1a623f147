package com.zenrelio.dl.custom;

public class ActionSheet extends android.support.v4.app.Fragment { public interface ActionSheetListener{} }

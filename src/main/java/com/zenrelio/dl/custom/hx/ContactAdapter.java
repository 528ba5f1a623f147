package com.zenrelio.dl.custom.hx;

public class ContactAdapter extends android.widget.BaseAdapter {}

package com.zenrelio.dl.telecontrol.adapter;

public class DeviceListAdapter extends android.widget.BaseAdapter {}

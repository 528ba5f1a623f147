package com.zenrelio.dl.custom.custommap;

public class MapMarker {}

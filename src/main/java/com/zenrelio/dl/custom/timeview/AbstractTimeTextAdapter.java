package com.zenrelio.dl.custom.timeview;

public abstract class AbstractTimeTextAdapter {}

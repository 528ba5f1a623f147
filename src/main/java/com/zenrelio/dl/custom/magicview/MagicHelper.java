package com.zenrelio.dl.custom.magicview;

public class MagicHelper {}

package com.zenrelio.dl.mode;

public class RunningItem {
}

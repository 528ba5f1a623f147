package com.zenrelio.dl.mode;

public class PlanDetailItem {
}

package com.zenrelio.dl.losingweight.bean;

public class LosingWeightBean {
}

package com.zenrelio.dl.losingweight.data;

public class LosingWeightDao {
}

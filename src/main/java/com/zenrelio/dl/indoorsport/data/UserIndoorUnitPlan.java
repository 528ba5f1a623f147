package com.zenrelio.dl.indoorsport.data;

public class UserIndoorUnitPlan {
}

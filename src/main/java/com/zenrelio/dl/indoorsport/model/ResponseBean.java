package com.zenrelio.dl.indoorsport.model;

public class ResponseBean {
}

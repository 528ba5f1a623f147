package com.zenrelio.dl.indoorsport.model;

public class ResponseUpdateRecordBean {
}

package com.zenrelio.dl.bean;

public class LiveBean {
}

package com.zenrelio.dl.bean;

public class PushBean {
}

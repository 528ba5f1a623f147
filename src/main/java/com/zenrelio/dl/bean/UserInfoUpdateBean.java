package com.zenrelio.dl.bean;

public class UserInfoUpdateBean {
}

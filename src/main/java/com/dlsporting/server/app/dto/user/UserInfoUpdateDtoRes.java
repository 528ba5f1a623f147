package com.dlsporting.server.app.dto.user;

import java.io.Serializable;

public class UserInfoUpdateDtoRes implements Serializable {
	public cmark.ZZ_UserInfoUpdateDtoRes__integralNum integralNum;
	public cmark.ZZ_UserInfoUpdateDtoRes__refuseDesc refuseDesc;
	public cmark.ZZ_UserInfoUpdateDtoRes__reqResult reqResult;
}

package com.dlsporting.server.app.dto.core;

import java.io.Serializable;

// Status part of a server reply: reqResult "0" means accepted, refuseDesc carries the reason of a refusal.
public class BaseAppResDto implements Serializable {
	public String reqResult;
	public String refuseDesc;

	public String getReqResult() {
		return reqResult;
	}
}

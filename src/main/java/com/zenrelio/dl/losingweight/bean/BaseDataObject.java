/*
 * Base for weight-loss records: a record time, a private id with accessors, and an empty response
 * type extending HDDataBean.BaseResponseObj.
 */
package com.zenrelio.dl.losingweight.bean;

import com.zenrelio.dl.huodong.bean.HDDataBean;
import java.io.Serializable;

public class BaseDataObject implements Serializable {
	public String recordTime;
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public static class ResponseObj extends HDDataBean.BaseResponseObj {
	}
}

/*
 * Groups into one reply a run record, a VsRecord with a second record and its user, and a DateRun
 * held as yp.
 */
package com.dlsporting.server.app.dto.sport;

import com.dlsporting.server.common.model.DateRun;
import com.dlsporting.server.common.model.SportRunRecord;
import java.io.Serializable;

public class RecordDetailDtoRes implements Serializable {
	private SportRunRecord record;
	private VsRecord vsRecord;
	/**
	 * Left null unless setYp is called.
	 */
	private DateRun yp;

	public SportRunRecord getRecord() {
		return record;
	}

	public void setRecord(SportRunRecord record) {
		this.record = record;
	}

	public VsRecord getVsRecord() {
		return vsRecord;
	}

	public void setVsRecord(VsRecord vsRecord) {
		this.vsRecord = vsRecord;
	}

	public DateRun getYp() {
		return yp;
	}

	public void setYp(DateRun yp) {
		this.yp = yp;
	}
}

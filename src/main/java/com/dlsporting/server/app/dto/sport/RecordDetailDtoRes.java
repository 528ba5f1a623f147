package com.dlsporting.server.app.dto.sport;

import java.io.Serializable;

public class RecordDetailDtoRes implements Serializable {
	private cmark.ZZ_RecordDetailDtoRes__record record;
	private cmark.ZZ_RecordDetailDtoRes__vsRecord vsRecord;
	private cmark.ZZ_RecordDetailDtoRes__yp yp;

	public cmark.ZZ_RecordDetailDtoRes__record getRecord() {
		return record;
	}

	public cmark.ZZ_RecordDetailDtoRes__vsRecord getVsRecord() {
		return vsRecord;
	}

	public cmark.ZZ_RecordDetailDtoRes__yp getYp() {
		return yp;
	}
}

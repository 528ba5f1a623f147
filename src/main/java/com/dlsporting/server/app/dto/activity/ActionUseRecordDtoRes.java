package com.dlsporting.server.app.dto.activity;

import java.io.Serializable;

public class ActionUseRecordDtoRes implements Serializable {
	private cmark.ZZ_ActionUseRecordDtoRes__actionAddress actionAddress;
	private cmark.ZZ_ActionUseRecordDtoRes__actionChkAddress actionChkAddress;
	private cmark.ZZ_ActionUseRecordDtoRes__actionRecord actionRecord;
	private cmark.ZZ_ActionUseRecordDtoRes__sortId sortId;
	private cmark.ZZ_ActionUseRecordDtoRes__userPassList userPassList;
	private cmark.ZZ_ActionUseRecordDtoRes__userRoadForAction userRoadForAction;

	public cmark.ZZ_ActionUseRecordDtoRes__actionAddress getActionAddress() {
		return actionAddress;
	}

	public cmark.ZZ_ActionUseRecordDtoRes__actionChkAddress getActionChkAddress() {
		return actionChkAddress;
	}

	public cmark.ZZ_ActionUseRecordDtoRes__actionRecord getActionRecord() {
		return actionRecord;
	}

	public cmark.ZZ_ActionUseRecordDtoRes__sortId getSortId() {
		return sortId;
	}

	public cmark.ZZ_ActionUseRecordDtoRes__userPassList getUserPassList() {
		return userPassList;
	}

	public cmark.ZZ_ActionUseRecordDtoRes__userRoadForAction getUserRoadForAction() {
		return userRoadForAction;
	}
}

/*
 * Carries a single integer record id from a response, through a getter and setter.
 */
package com.zenrelio.dl.indoorsport.model;

public class ResponseUpdateRecordBean {
	private int indoorRecordId;

	public int getIndoorRecordId() {
		return indoorRecordId;
	}

	public void setIndoorRecordId(int indoorRecordId) {
		this.indoorRecordId = indoorRecordId;
	}
}

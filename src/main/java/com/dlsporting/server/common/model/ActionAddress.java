package com.dlsporting.server.common.model;

import java.io.Serializable;

public class ActionAddress implements Serializable {
	private cmark.ZZ_ActionAddress__actionId actionId;
	private cmark.ZZ_ActionAddress__endAddress endAddress;
	private cmark.ZZ_ActionAddress__endLatitude endLatitude;
	private cmark.ZZ_ActionAddress__endLongitude endLongitude;
	private cmark.ZZ_ActionAddress__enterAddress enterAddress;
	private cmark.ZZ_ActionAddress__enterLatitude enterLatitude;
	private cmark.ZZ_ActionAddress__enterLongitude enterLongitude;
	private cmark.ZZ_ActionAddress__startAddress startAddress;
	private cmark.ZZ_ActionAddress__startLatitude startLatitude;
	private cmark.ZZ_ActionAddress__startLongitude startLongitude;
	private cmark.ZZ_ActionAddress__startLongitudeScope startLongitudeScope;
	public cmark.ZZ_ActionAddress__endAdvertimgUrl endAdvertimgUrl;
	public cmark.ZZ_ActionAddress__endSignValue endSignValue;
	public cmark.ZZ_ActionAddress__enterAdvertimgUrl enterAdvertimgUrl;
	public cmark.ZZ_ActionAddress__enterSignValue enterSignValue;
	public cmark.ZZ_ActionAddress__startAdvertimgUrl startAdvertimgUrl;
	public cmark.ZZ_ActionAddress__startSignValue startSignValue;

	public cmark.ZZ_ActionAddress__actionId getActionId() {
		return actionId;
	}

	public cmark.ZZ_ActionAddress__endAddress getEndAddress() {
		return endAddress;
	}

	public cmark.ZZ_ActionAddress__endLatitude getEndLatitude() {
		return endLatitude;
	}

	public cmark.ZZ_ActionAddress__endLongitude getEndLongitude() {
		return endLongitude;
	}

	public cmark.ZZ_ActionAddress__enterAddress getEnterAddress() {
		return enterAddress;
	}

	public cmark.ZZ_ActionAddress__enterLatitude getEnterLatitude() {
		return enterLatitude;
	}

	public cmark.ZZ_ActionAddress__enterLongitude getEnterLongitude() {
		return enterLongitude;
	}

	public cmark.ZZ_ActionAddress__startAddress getStartAddress() {
		return startAddress;
	}

	public cmark.ZZ_ActionAddress__startLatitude getStartLatitude() {
		return startLatitude;
	}

	public cmark.ZZ_ActionAddress__startLongitude getStartLongitude() {
		return startLongitude;
	}

	public cmark.ZZ_ActionAddress__startLongitudeScope getStartLongitudeScope() {
		return startLongitudeScope;
	}
}

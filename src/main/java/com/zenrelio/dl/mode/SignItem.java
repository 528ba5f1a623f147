/*
 * Public-field marker for a map point, with an AMap LatLng, a type, sign and validity flags, and
 * barcode text.
 */
package com.zenrelio.dl.mode;

import com.amap.api.maps.model.LatLng;

public class SignItem {
	public LatLng latLng;
	public int type;
	public boolean isSign;
	public int checkPointPosition;
	public boolean isValid;
	public String barcodeText;
	public String showPic;
	public String actionId;
	public boolean toBigMap;
}

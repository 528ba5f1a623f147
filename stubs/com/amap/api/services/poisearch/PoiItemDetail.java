// Stand-in for the AMap SDK (not available here): details of one place (the app never asks for them).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}

package com.zenrelio.dl.community.imagepicker.model;

public class PhotoModel {
}

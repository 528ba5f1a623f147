package com.zenrelio.dl.tools;

public class ImageUtils2 {
}

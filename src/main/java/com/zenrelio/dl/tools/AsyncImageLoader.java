package com.zenrelio.dl.tools;

public class AsyncImageLoader {
    public interface ImageLoadListener {}
}

/*
 * Every call throws UnsupportedOperationException, whatever the input, so callers in the package
 * can get no result from it.
 */
package com.zenrelio.dl.tools;

/**
 * 文本编解码在本构建中不提供：两个方法都拒绝执行
 */
class TextCodec {

    static String encode(String text) {
        throw new UnsupportedOperationException("TextCodec is not available");
    }

    static String decode(String text) {
        throw new UnsupportedOperationException("TextCodec is not available");
    }
}

package com.zenrelio.dl.tools;

public abstract class ImageWorker {
}

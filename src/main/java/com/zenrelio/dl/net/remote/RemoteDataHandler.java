package com.zenrelio.dl.net.remote;

public class RemoteDataHandler {
}

package com.nordetix.moreapp.util;

import java.io.IOException;

public class SendProtocolBuffer {

	/** POSTs a protocol buffer message and returns the server's answer, another message. */
	public static byte[] httpSend(String url, byte[] body) throws IOException {
		return DoPost.post(url, "application/x-protobuf", body);
	}
}

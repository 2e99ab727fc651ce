package com.tutk.IOTC;

/**
 * Stand-in for the TUTK IOTC camera SDK (native, not served): the IO control requests that the
 * app sends.
 */
public class AVIOCTRLDEFs {
    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        /** The request's body; the stand-in camera reads none of it. */
        public static byte[] parseContent() {
            return new byte[8];
        }
    }
}

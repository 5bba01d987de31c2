/*
 * Holds the QR code source: qrCodePath wins when non-empty, otherwise qrCodeId is decoded.
 */
package com.lu.share;

import java.io.Serializable;

/** The QR code drawn under a shared screenshot: an image file, or a drawable when there is none. */
public class QrCodeEntity implements Serializable {
    public String qrCodePath;   //绝对路径
    public int qrCodeId;    //资源Id
}

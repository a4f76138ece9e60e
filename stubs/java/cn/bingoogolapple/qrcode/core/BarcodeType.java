// Stand-in for BGAQRCode-Android (not served): which barcode formats a scanner looks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL, HIGH_FREQUENCY
}

/*
 * Stand-in for the share SDK's message class (package com.tencent.mm.sdk.modelmsg): the media
 * object to share and its thumbnail bytes.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /** What a message carries (an image, ...). */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public byte[] thumbData;
}
